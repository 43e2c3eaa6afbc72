/*
 * Shows the user's favourite remotes, each stored as a file named "company@name" in a Favourites
 * folder under the app's internal files directory. It opens the matching remote screen on tap,
 * deletes one entry after a long-press confirmation, and deletes all of them in a background task.
 * onCreate wires the views and listeners, then sizes the back arrow, add-remote tile and delete
 * button from the screen's pixel size. loadSavedRemotes rebuilds the shared savedRemotes list from
 * the folder, switches between the list and empty layouts, and sets a fresh RemoteAdapter; it runs
 * in onCreate, on every onResume, and after a delete-all. The adapter holds the same list object
 * as savedRemotes, so a single-row delete through the adapter also changes savedRemotes.
 */
package com.jalsano.gtplremotecontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsano.AppHelper;
import com.jalsano.RemoteItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class QTSA_MainActivity extends Activity {

    ImageView backButton;
    RecyclerView remoteList;
    RemoteAdapter adapter;
    LinearLayout addRemoteLayout;
    LinearLayout yesRemoteLayout;
    LinearLayout noRemoteLayout;
    AppHelper storage;

    ImageView deleteButton;

    /**
     * Cleared and refilled by loadSavedRemotes. The RemoteAdapter made there keeps a reference to
     * this same list, not a copy, so its remove calls shrink this list too.
     */
    ArrayList<RemoteItem> savedRemotes = new ArrayList<RemoteItem>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is locked to portrait. The pixel sizes computed later in onCreate are taken
        // from the current width and height, so they assume this orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qtsa_activity_main3);
        backButton = (ImageView) findViewById(R.id.idback);

        // The screen is kept awake while this activity is in front, and the window is switched to
        // fullscreen so the status bar is hidden.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        storage = new AppHelper(this);
        addRemoteLayout = (LinearLayout) findViewById(R.id.layout_add_remote);
        deleteButton = (ImageView) findViewById(R.id.del);
        remoteList = (RecyclerView) findViewById(R.id.listSavedRemote);
        yesRemoteLayout = (LinearLayout) findViewById(R.id.yes_remote);
        noRemoteLayout = (LinearLayout) findViewById(R.id.no_remote);

        backButton.setOnClickListener(new MainBackClickListener());
        addRemoteLayout.setOnClickListener(new AddRemoteClickListener());
        TextView textView1 = (TextView) findViewById(R.id.t22);
        textView1.setTypeface(Typeface.createFromAsset(
                getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf"));
        // The vertical layout manager is attached before loadSavedRemotes sets an adapter, because
        // a RecyclerView cannot lay out any rows without one.
        remoteList.setLayoutManager(new LinearLayoutManager(this));

        // load remote list
        loadSavedRemotes();

        deleteButton.setOnClickListener(new DeleteAllClickListener());


        // The back arrow is sized against a 1080x1920 reference, with its width 80/1080 of the
        // screen width. Integer division makes that width exactly 80 for screen widths from 1080
        // to 1093 px, and then the height is fixed at 80 px. Otherwise the height scales from the
        // screen height, with 60 px subtracted first on screens taller than 1280 px. For 720x1280:
        // width 720*80/1080 = 53, height 1280*80/1920 = 53. For 1440x2560: width 106, height
        // 2500*80/1920 = 104.
        LinearLayout.LayoutParams imageLayout;

        //================= back arrow button ================================
        if (getResources().getDisplayMetrics().widthPixels * 80 / 1080 == 80) {
            imageLayout = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 80 / 1080, 80);
        } else {
            if (getResources().getDisplayMetrics().heightPixels > 1280) {
                imageLayout = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 80 / 1080, (getResources().getDisplayMetrics().heightPixels - 60) * 80 / 1920);
            } else {
                imageLayout = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 80 / 1080, getResources().getDisplayMetrics().heightPixels * 80 / 1920);
            }
        }
        // Gravity and margin are set after the size branch, so every branch gets them. The 35 is
        // raw pixels, not density-independent units.
        imageLayout.gravity = Gravity.CENTER_VERTICAL;
        imageLayout.leftMargin = 35;
        backButton.setLayoutParams(imageLayout);

        //================== add remote layout ============================
        LinearLayout.LayoutParams msgLp;

        // The add-remote tile uses the same reference scheme with 452 in place of 80. Here the
        // fixed-height case only covers screen widths from 1080 to 1082 px. For 720x1280 the tile
        // is 720*452/1080 = 301 wide and 1280*452/1920 = 301 high.
        if (getResources().getDisplayMetrics().widthPixels * 452 / 1080 == 452) {
            msgLp = new LinearLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels * 452 / 1080,
                    452);
        } else {
            if (getResources().getDisplayMetrics().heightPixels > 1280) {
                msgLp = new LinearLayout.LayoutParams(
                        getResources().getDisplayMetrics().widthPixels * 452 / 1080,
                        (getResources().getDisplayMetrics().heightPixels - 60) * 452 / 1920);
            } else {
                msgLp = new LinearLayout.LayoutParams(
                        getResources().getDisplayMetrics().widthPixels * 452 / 1080,
                        getResources().getDisplayMetrics().heightPixels * 452 / 1920);

            }

        }

        msgLp.gravity = Gravity.CENTER;
        addRemoteLayout.setLayoutParams(msgLp);


        //=================== delete button allign ===================
        RelativeLayout.LayoutParams closeButtonRule;
        // The delete button follows the same scheme with 60, which matches for widths from 1080 to
        // 1097 px. In that matching case the fixed height is 202 px rather than 60.
        if (getResources().getDisplayMetrics().widthPixels * 60 / 1080 == 60) {
            closeButtonRule = new RelativeLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels * 60 / 1080,
                    202);

        } else {

            if (getResources().getDisplayMetrics().heightPixels > 1280) {
                closeButtonRule = new RelativeLayout.LayoutParams(
                        getResources().getDisplayMetrics().widthPixels * 60 / 1080,
                        (getResources().getDisplayMetrics().heightPixels - 60) * 60 / 1920);
            } else {
                closeButtonRule = new RelativeLayout.LayoutParams(
                        getResources().getDisplayMetrics().widthPixels * 60 / 1080,
                        getResources().getDisplayMetrics().heightPixels * 60 / 1920);

            }
        }

        // The delete button is pinned to the right edge of its RelativeLayout parent, centred
        // vertically, with a 35 px gap from that edge.
        closeButtonRule.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButtonRule.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonRule.rightMargin = 35;
        deleteButton.setLayoutParams(closeButtonRule);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reloading here picks up any change made to the Favourites folder while another activity
        // was in front. On first launch the list is therefore loaded twice, once in onCreate and
        // once here.
        super.onResume();

        // load remote list
        loadSavedRemotes();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Rebuilds savedRemotes from the folder contents, then updates the visibility of the list
     * layout, empty layout and delete button. It replaces the RecyclerView's adapter on every
     * call.
     */
    public final void loadSavedRemotes() {
        savedRemotes.clear();

        // The folder is created when it is missing, so listFiles reads a real directory; on a
        // fresh install the list simply comes out empty.
        File directory = new File(new ContextWrapper(getApplicationContext()).getFilesDir().getAbsolutePath() + "/Favourites/");
        if (!directory.exists()) {
            directory.mkdir();
        }

        File[] files = directory.listFiles();
        RemoteItem remoteItem;
        for (int i = 0; i < files.length; i++) {
            // The name checks run in order and the first substring found decides the type. For
            // example, a name containing both "proj" and "sounds" becomes proj.
            remoteItem = new RemoteItem();

            // files of any other kind are still listed, without type or icon
            if (files[i].getName().contains("animations")) {
                remoteItem.iconName = "av_ic";
                remoteItem.type = "AV";
            } else if (files[i].getName().contains("controls")) {
                remoteItem.iconName = "camera_ic";
                remoteItem.type = "CAMERA";
            } else if (files[i].getName().contains("fonts")) {
                remoteItem.iconName = "ac_ic";
                remoteItem.type = "AC";
            } else if (files[i].getName().contains("objects")) {
                remoteItem.iconName = "tv_ic";
                remoteItem.type = "TV";
            } else if (files[i].getName().contains("proj")) {
                remoteItem.iconName = "smartbox_ic";
                remoteItem.type = "proj";
            } else if (files[i].getName().contains("sounds")) {
                remoteItem.iconName = "settopbox_ic";
                remoteItem.type = "STB";
            } else if (files[i].getName().contains("customs")) {
                remoteItem.iconName = "dvd_ic";
                remoteItem.type = "DVD";
            }

            // The text before the first "@" becomes company and the text after it becomes name;
            // anything after a second "@" is dropped. For example, "abc@def_objects" gives company
            // "abc", name "def_objects" and type TV.
            String[] names = files[i].getName().split("@");
            remoteItem.name = names[1];
            remoteItem.company = names[0];
            // The full file name is kept so the row's delete can find the file again, and so it
            // can be passed to the remote screen as the "file" extra.
            remoteItem.fileName = files[i].getName();

            savedRemotes.add(remoteItem);
        }

        // File.listFiles promises no particular order, so the displayed order is simply the
        // reverse of whatever the file system returned.
        Collections.reverse(savedRemotes);
        // A non-empty list shows the list layout and the delete-all button. An empty one hides
        // both and shows the empty-state layout instead.
        if (savedRemotes.size() != 0) {
            yesRemoteLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            noRemoteLayout.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.GONE);
            yesRemoteLayout.setVisibility(View.GONE);
            noRemoteLayout.setVisibility(View.VISIBLE);
        }

        // The new adapter wraps the same savedRemotes object, so the adapter and this activity
        // share one list.
        adapter = new RemoteAdapter(QTSA_MainActivity.this, savedRemotes);
        remoteList.setAdapter(adapter);
    }
    /**
     * Binds one RemoteItem to each row. It routes a tap to the activity for that item's type and
     * handles long-press deletion of a single favourite.
     */
    public final class RemoteAdapter extends RecyclerView.Adapter {
        Context context;
        public ArrayList<RemoteItem> remotes;

        public RemoteAdapter(Context context, ArrayList<RemoteItem> remotes) {
            this.context = context;
            this.remotes = remotes;
        }

        @Override
        public int getItemCount() {
            return remotes.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with attachToRoot false because RecyclerView attaches row views
            // itself.
            return new RemoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qtsa_save_remote_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder view, final int position) {
            RemoteViewHolder holder = (RemoteViewHolder) view;
            final RemoteItem remote = remotes.get(position);

            holder.nameText.setText(remote.name);
            // The icon is found by looking up a drawable resource whose name equals iconName, for
            // example "tv_ic" for TV entries.
            holder.icon.setImageResource(getResources().getIdentifier(remote.iconName, "drawable", getApplicationContext().getPackageName()));
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each if compares remote.type ignoring case against one type name, and at
                    // most one matches because the names differ. Every branch sends the same set
                    // of extras and differs only in the target activity and the "folder" string,
                    // such as "font/" for AC. index and remoteId are sent as they are, since
                    // loadSavedRemotes never assigns them.
                    if (remote.type.equalsIgnoreCase("ac")) {
                        Intent intent = new Intent(QTSA_MainActivity.this, QTSA_ACREMOTEActivity.class);
                        intent.putExtra("index", remote.index);
                        intent.putExtra("remote", remote.remoteId);
                        intent.putExtra("remote_name", remote.name);


                        intent.putExtra("main", remote.name);
                        intent.putExtra("Company", remote.company);
                        intent.putExtra("folder", "font/");
                        intent.putExtra("file", remote.fileName);
                        startActivity(intent);
                    }
                    if (remote.type.equalsIgnoreCase("tv")) {
                        Intent intent = new Intent(QTSA_MainActivity.this, QTSA_TVREMOTEActivity.class);
                        intent.putExtra("index", remote.index);
                        intent.putExtra("remote", remote.remoteId);
                        intent.putExtra("remote_name", remote.name);
                        intent.putExtra("folder", "ob/");
                        intent.putExtra("Company", remote.company);
                        intent.putExtra("main", remote.name);
                        intent.putExtra("file", remote.fileName);
                        startActivity(intent);
                    }

                    if (remote.type.equalsIgnoreCase("proj")) {
                        Intent intent = new Intent(QTSA_MainActivity.this, QTSA_PROREMOTEActivity.class);
                        intent.putExtra("index", remote.index);
                        intent.putExtra("remote", remote.remoteId);
                        intent.putExtra("remote_name", remote.name);
                        intent.putExtra("folder", "proj/");
                        intent.putExtra("Company", remote.company);
                        intent.putExtra("main", remote.name);
                        intent.putExtra("file", remote.fileName);
                        startActivity(intent);
                    }
                    if (remote.type.equalsIgnoreCase("stb")) {
                        Intent intent = new Intent(QTSA_MainActivity.this, QTSA_STBREMOTEActivity.class);
                        intent.putExtra("index", remote.index);
                        intent.putExtra("remote", remote.remoteId);
                        intent.putExtra("remote_name", remote.name);
                        intent.putExtra("folder", "sngmp/");
                        intent.putExtra("Company", remote.company);
                        intent.putExtra("main", remote.name);
                        intent.putExtra("file", remote.fileName);
                        startActivity(intent);
                    }

                    if (remote.type.equalsIgnoreCase("dvd")) {
                        Intent intent = new Intent(QTSA_MainActivity.this, QTSA_DVDREMOTEActivity.class);
                        intent.putExtra("index", remote.index);
                        intent.putExtra("remote", remote.remoteId);
                        intent.putExtra("remote_name", remote.name);
                        intent.putExtra("folder", "cust/");
                        intent.putExtra("Company", remote.company);
                        intent.putExtra("main", remote.name);
                        intent.putExtra("file", remote.fileName);
                        startActivity(intent);
                    }

                    if (remote.type.equalsIgnoreCase("CAMERA")) {
                        Intent intent = new Intent(QTSA_MainActivity.this, QTSA_CAMERAREMOTEActivity.class);
                        intent.putExtra("index", remote.index);
                        intent.putExtra("remote", remote.remoteId);
                        intent.putExtra("remote_name", remote.name);
                        intent.putExtra("folder", "controls/");
                        intent.putExtra("Company", remote.company);
                        intent.putExtra("main", remote.name);
                        intent.putExtra("file", remote.fileName);
                        startActivity(intent);
                    }

                    if (remote.type.equalsIgnoreCase("av")) {
                        Intent intent = new Intent(QTSA_MainActivity.this, AvRemoteActivity.class);
                        intent.putExtra("index", remote.index);
                        intent.putExtra("remote", remote.remoteId);
                        intent.putExtra("remote_name", remote.name);
                        intent.putExtra("folder", "ani/");
                        intent.putExtra("Company", remote.company);
                        intent.putExtra("main", remote.name);
                        intent.putExtra("file", remote.fileName);
                        startActivity(intent);
                    }
                }
            });

            // Returning true consumes the long press, so the row's tap listener does not also fire
            // and open the remote.
            holder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(QTSA_MainActivity.this);
                    builder.setMessage("Do you want to delete?");
                    builder.setPositiveButton("Yes", new ConfirmDeleteRemoteListener());
                    builder.setNegativeButton("No", new CancelDeleteListener());

                    builder.create();
                    builder.show();
                    return true;
                }

                // Closes the dialog and leaves the list and files unchanged.
                final class CancelDeleteListener implements DialogInterface.OnClickListener {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }

                // Removes the entry at the position captured when the row was bound. It then
                // deletes the matching file and refreshes the visibility and rows the same way
                // loadSavedRemotes does.
                final class ConfirmDeleteRemoteListener implements DialogInterface.OnClickListener {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        remotes.remove(position);
                        // The folder is recreated here if it has gone missing, so listFiles still
                        // has a directory to scan.
                        File directory = new File(new ContextWrapper(getApplicationContext()).getFilesDir().getAbsolutePath() + "/Favourites/");
                        if (!directory.exists()) {
                            directory.mkdir();
                        }

                        File[] files = directory.listFiles();

                        for (int i = 0; i < files.length; i++) {
                            // Names are compared ignoring case, so every file whose name differs
                            // from fileName only in letter case is deleted as well.
                            if (files[i].getName().equalsIgnoreCase(remote.fileName)) {
                                files[i].delete();
                            }
                        }

                        if (remotes.size() != 0) {
                            yesRemoteLayout.setVisibility(View.VISIBLE);
                            deleteButton.setVisibility(View.VISIBLE);
                            noRemoteLayout.setVisibility(View.GONE);
                        } else {
                            deleteButton.setVisibility(View.GONE);
                            yesRemoteLayout.setVisibility(View.GONE);
                            noRemoteLayout.setVisibility(View.VISIBLE);
                        }

                        // A full refresh rebinds every row, so each row's listeners capture its
                        // new position after the removal.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Looks up the icon, name and row views once per inflated row, so onBindViewHolder only
         * sets their content.
         */
        public final class RemoteViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView icon;
            LinearLayout rowLayout;

            public RemoteViewHolder(View view) {
                super(view);
                icon = (ImageView) view.findViewById(R.id.image_rc);
                nameText = (TextView) view.findViewById(R.id.rc_name);
                // The typeface is loaded from assets again for each holder that is created.
                nameText.setTypeface(Typeface.createFromAsset(
                        getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf"));
                rowLayout = (LinearLayout) view.findViewById(R.id.rc_row);
            }
        }
    }

    final class AddRemoteClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            // Opens the selection screen. Any favourite added there shows up here through the
            // reload in onResume.
            startActivity(new Intent(QTSA_MainActivity.this, QTSA_SelecActivity.class));
        }
    }

    /**
     * onPreExecute shows a blocking progress dialog on the UI thread. doInBackground deletes the
     * folder's files on a worker thread, and onPostExecute, back on the UI thread, closes the
     * dialog, reloads the list and shows a toast.
     */
    public final class ClearRemotesTask extends AsyncTask {

        ProgressDialog progressDialog;

        @Override
        public final Object doInBackground(Object[] p1) {
            // The folder is made first so listFiles returns entries for an existing directory; a
            // newly made folder just yields nothing to delete.
            File directory = new File(new ContextWrapper(getApplicationContext()).getFilesDir().getAbsolutePath() + "/Favourites/");
            if (!directory.exists()) {
                directory.mkdir();
            }

            File[] files = directory.listFiles();
            // Each file's delete result is ignored, so a file that cannot be removed stays and
            // appears again after the reload.
            for (File file : files) {
                file.delete();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // loadSavedRemotes already applies this same visibility rule, so the block below sets
            // the same states a second time.
            loadSavedRemotes();

            if (savedRemotes.size() != 0) {
                yesRemoteLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                noRemoteLayout.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.GONE);
                yesRemoteLayout.setVisibility(View.GONE);
                noRemoteLayout.setVisibility(View.VISIBLE);
            }
            Toast.makeText(QTSA_MainActivity.this, "All Remote Deleted Successfully", Toast.LENGTH_SHORT).show();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(QTSA_MainActivity.this);
            progressDialog.setMessage("Please Wait...");
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it
            // after the deletion.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    final class DeleteAllClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            AlertDialog.Builder warningDialog = new AlertDialog.Builder(QTSA_MainActivity.this);
            warningDialog.setTitle("Delete");
            warningDialog.setMessage("Are you sure want to delete all remotes ?");
            warningDialog.setPositiveButton("Yes", new ConfirmDeleteAllListener());
            // A null listener on "No" means that button only closes the dialog.
            warningDialog.setNegativeButton("No", null);
            warningDialog.show();
        }

        final class ConfirmDeleteAllListener implements DialogInterface.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // A new task is created for each confirmation because an AsyncTask instance can be
                // executed only once.
                new ClearRemotesTask().execute(new Void[0]);
            }
        }
    }

    final class MainBackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // The on-screen back arrow behaves exactly like the system back key.
            onBackPressed();
        }
    }
}
