/*
 * Shows a searchable list of air-conditioner brands. Picking one opens
 * QTSA_RemoteLetsStartActivity with the brand name and a remote file name taken from the brand's
 * position in a reference list. The list is either the fixed built-in array or, when ac.zip is in
 * the app's external Remotes folder and a comma-separated list is saved in preferences, that saved
 * list with duplicates removed and sorted. The adapter shows filteredBrands, which onCreate,
 * onResume and the search watcher refill in place before notifying the adapter. Picking a brand
 * outside the built-in set may first unzip ac.zip on a background task, which starts the next
 * screen when it finishes.
 */
package com.jalsano.gtplremotecontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsano.PrefUtils;

import net.lingala.zip4j.core.ZipFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class QTSA_SelectACActivity extends Activity {


    ImageView backButton;
    /**
     * Assigned the running instance in onCreate.
     */
    public static QTSA_SelectACActivity current;
    ListView listView;
    TextView noDataView;
    EditText searchBox;
    ImageView clearButton;

    /**
     * Set up in onCreate as a non-cancelable horizontal progress bar that runs from 0 to 100.
     */
    public ProgressDialog downloadDialog;
    org.a.a.a_2.a_3 downloader;
    org.a.a.b.b_2 callback;
    /**
     * The adapter holds this same list object. It must be cleared and refilled in place, never
     * reassigned, or notifyDataSetChanged will not show the change. It holds only the brands that
     * match the current search text.
     */
    List<String> filteredBrands = new ArrayList<String>();
    BrandAdapter brandAdapter;

    ProgressDialog waitDialog;
    /**
     * Built by BrandClickListener before UnzipTask runs, because UnzipTask.onPostExecute starts
     * whatever intent this field holds at that moment.
     */
    Intent nextIntent;
    BroadcastReceiver logReceiver = new LogReceiver();
    String[] brandNames = {"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier",
            "Hisense", "Hyundai", "LG", "M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic",
            "PhilcoAir Cleanerlon", "Samsung", "Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas",
            "York", "Aux", "Bosch", "Boss", "Hitachi", "O General", "Onida", "Sanyo", "Vestel", "Whirlpool",
            "Multi Jocker", "Lloyd"};

    /**
     * Fixed view of the built-in names that is never reassigned; a clicked brand found here always
     * opens with data=fromassets, even while a downloaded list is shown.
     */
    List<String> brandList = Arrays.asList(brandNames);
    /**
     * Source for the display and for searching; sorted in onCreate and rebuilt in onResume, with
     * duplicates removed when it comes from preferences.
     */
    String[] sortedBrands = {"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier",
            "Hisense", "Hyundai", "LG", "M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic",
            "PhilcoAir Cleanerlon", "Samsung", "Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas",
            "York", "Aux", "Bosch", "Boss", "Hitachi", "O General", "Onida", "Sanyo", "Vestel", "Whirlpool",
            "Multi Jocker", "Lloyd"};
    /**
     * Kept unsorted and with any duplicates, because a brand's 1-based index in this array names
     * its remote file.
     */
    String[] originalBrands = {"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier",
            "Hisense", "Hyundai", "LG", "M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic",
            "PhilcoAir Cleanerlon", "Samsung", "Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas",
            "York", "Aux", "Bosch", "Boss", "Hitachi", "O General", "Onida", "Sanyo", "Vestel", "Whirlpool",
            "Multi Jocker", "Lloyd"};

    public org.a.a.b.a_2 listener = new org.a.a.b.a_2() {
    };

    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();

        // Hides the cursor and keyboard each time the screen leaves the foreground;
        // SearchClickListener turns the cursor back on when the box is tapped.
        if (searchBox != null) {
            searchBox.setCursorVisible(false);
            hideKeyboard(searchBox, QTSA_SelectACActivity.this);
        }
    }

    @SuppressLint("LongLogTag")
    public void onResume() {
        super.onResume();

        // App-specific external folder that isZipPresent and UnzipTask read; mkdir creates only
        // this last level.
        File dirFile = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes");
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        searchBox.setCursorVisible(false);
        hideKeyboard(searchBox, QTSA_SelectACActivity.this);

        // The downloaded list is used only when ac.zip exists; otherwise the built-in list is
        // restored below.
        if (isZipPresent()) {
            searchBox.setText("");
            // An empty saved value keeps the lists loaded earlier and returns before the adapter
            // refresh at the end.
            if (PrefUtils.getString(QTSA_SelectACActivity.this, "SelectACActivity_data").equalsIgnoreCase("")) {
                return;
            } else {
                Log.e("SelectACActivity_data==>", PrefUtils.getString(QTSA_SelectACActivity.this, "SelectACActivity_data"));
                // For example, the saved value "b,a,b" gives originalBrands [b, a, b] and, after
                // the dedupe and sort below, sortedBrands [a, b]; picking a then yields fonts2.txt
                // from originalBrands.
                sortedBrands = PrefUtils.getString(QTSA_SelectACActivity.this, "SelectACActivity_data").split(",");
                originalBrands = PrefUtils.getString(QTSA_SelectACActivity.this, "SelectACActivity_data").split(",");


                // LinkedHashSet drops repeated names but keeps the order in which each name first
                // appears; the new array is sized to the number of distinct names.
                ArrayList<String> listWithoutDuplicates = new ArrayList<>(new LinkedHashSet<>(Arrays.asList(sortedBrands)));
                sortedBrands = new String[listWithoutDuplicates.size()];
                for (int f = 0; f < listWithoutDuplicates.size(); f++) {
                    sortedBrands[f] = listWithoutDuplicates.get(f);
                }

                // Natural String order is case-sensitive, so names that start with a capital
                // letter sort before names that start with a lower-case letter.
                Arrays.sort(sortedBrands, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return lhs.compareTo(rhs);
                    }
                });


                // All three lists are emptied and rebuilt from sortedBrands, so they match the new
                // list with no search filter applied.
                allBrands.clear();
                allBrandsCopy.clear();
                Collections.addAll(allBrands, sortedBrands);
                filteredBrands.clear();
                for (int i = 0; i < allBrands.size(); i++) {
                    filteredBrands.add(allBrands.get(i));
                    allBrandsCopy.add(allBrands.get(i));
                }

            }


        } else {

            // Without ac.zip the built-in names are restored, even if a saved list was shown on an
            // earlier resume.
            sortedBrands = new String[]{"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier",
                    "Hisense", "Hyundai", "LG", "M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic",
                    "PhilcoAir Cleanerlon", "Samsung", "Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas",
                    "York", "Aux", "Bosch", "Boss", "Hitachi", "O General", "Onida", "Sanyo", "Vestel", "Whirlpool",
                    "Multi Jocker", "Lloyd"};
            originalBrands = new String[]{"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier",
                    "Hisense", "Hyundai", "LG", "M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic",
                    "PhilcoAir Cleanerlon", "Samsung", "Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas",
                    "York", "Aux", "Bosch", "Boss", "Hitachi", "O General", "Onida", "Sanyo", "Vestel", "Whirlpool",
                    "Multi Jocker", "Lloyd"};
            Arrays.sort(sortedBrands, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });
            allBrands.clear();
            allBrandsCopy.clear();
            Collections.addAll(allBrands, sortedBrands);
            filteredBrands.clear();
            for (int i = 0; i < allBrands.size(); i++) {
                filteredBrands.add(allBrands.get(i));
                allBrandsCopy.add(allBrands.get(i));
            }
        }
        // Needed because filteredBrands was changed in place rather than replaced.
        brandAdapter.notifyDataSetChanged();

    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait, keeps the keyboard hidden at start, keeps the screen on and goes
        // fullscreen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.qtsa_activity_select_ac_new);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backButton = (ImageView) findViewById(R.id.idacnewback);

        QTSA_SelectACActivity.current = QTSA_SelectACActivity.this;

        // The dialog is only configured here and is not shown.
        downloadDialog = new ProgressDialog(QTSA_SelectACActivity.this);
        downloadDialog.setMessage("Downloading file. Please wait...");
        downloadDialog.setIndeterminate(false);
        downloadDialog.setMax(100);
        downloadDialog.setProgress(0);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(false);

        downloader = new org.a.a.a_2.a_3(QTSA_SelectACActivity.this);

        // 设置配置文件下载保存的目录
        String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Remotes";
        // This path is under the shared external storage root, not the app-specific folder that
        // isZipPresent checks. It always ends in /Remotes, so it is never empty.
        if (!TextUtils.isEmpty(downloadDir)) {
            File dir = new File(downloadDir);
            String logTag;
            StringBuilder message;
            String status;
            // Each branch builds the same message prefix with a different status suffix. The
            // suffix depends on whether the directory existed and, if not, whether mkdirs
            // succeeded. A single log call after the branches writes the message.
            if (!dir.exists()) {
                org.a.a.a.b_2.a(org.a.a.a_2.a(),
                        "configFileDownloadDir \u8981\u8bbe\u7f6e\u7684\u6587\u4ef6\u4e0b\u8f7d\u4fdd\u5b58\u76ee\u5f55\uff1a"
                        + downloadDir + " \u8fd8\u4e0d\u5b58\u5728\uff0c\u9700\u8981\u521b\u5efa\uff01");
                if (dir.mkdirs()) {
                    logTag = org.a.a.a_2.a();
                    message = new StringBuilder("configFileDownloadDir \u8981\u8bbe\u7f6e\u7684\u6587\u4ef6\u4e0b\u8f7d\u4fdd\u5b58\u76ee\u5f55\uff1a");
                    message.append(downloadDir);
                    status = " \u521b\u5efa\u6210\u529f\uff01";
                } else {
                    logTag = org.a.a.a_2.a();
                    message = new StringBuilder("configFileDownloadDir \u8981\u8bbe\u7f6e\u7684\u6587\u4ef6\u4e0b\u8f7d\u4fdd\u5b58\u76ee\u5f55\uff1a");
                    message.append(downloadDir);
                    status = " \u521b\u5efa\u5931\u8d25\uff01";
                }
            } else {
                logTag = org.a.a.a_2.a();
                message = new StringBuilder("configFileDownloadDir \u8981\u8bbe\u7f6e\u7684\u6587\u4ef6\u4e0b\u8f7d\u4fdd\u5b58\u76ee\u5f55\uff1a");
                message.append(downloadDir);
                status = " \u5df2\u5b58\u5728\uff0c\u4e0d\u9700\u8981\u521b\u5efa\uff01";
            }
            org.a.a.a.b_2.a(logTag, message.append(status).toString());
            // Only the directory path is given to the downloader inside this check; the setup
            // calls after it run whatever the directory outcome was.
            downloader.a = downloadDir;
        }
        downloader.b = 1;
        downloader.a();
        downloader.c = true;
        org.a.a.a.b_2.a(downloader.c);
        downloader.b();
        callback = new NoOpCallback();

        // Sorts the built-in names before they fill the lists; onResume runs after onCreate and
        // rebuilds the lists again.
        Arrays.sort(sortedBrands, new BrandComparator());
        final TextView headerView = (TextView) findViewById(R.id.header_select);
        headerView.setText("Select AC Brand");
        final Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        headerView.setTypeface(tf);
        backButton.setOnClickListener(new BackClickListener());
        listView = (ListView) findViewById(R.id.listviewACBrand);
        noDataView = (TextView) findViewById(R.id.nodata);
        searchBox = (EditText) findViewById(R.id.ed_search);
        searchBox.setTypeface(tf);
        clearButton = (ImageView) findViewById(R.id.id_cross);
        searchBox.setCursorVisible(false);
        listAssets(QTSA_SelectACActivity.this, "fon");

        // allBrands, filteredBrands and allBrandsCopy start with the same sorted entries, and
        // filteredBrands must be filled before it is wrapped by the adapter.
        Collections.addAll(allBrands, sortedBrands);
        for (int i = 0; i < allBrands.size(); i++) {
            filteredBrands.add(allBrands.get(i));
            allBrandsCopy.add(allBrands.get(i));
        }
        brandAdapter = new BrandAdapter(QTSA_SelectACActivity.this, filteredBrands);
        searchBox.setOnClickListener(new SearchClickListener());
        searchBox.addTextChangedListener(new SearchWatcher());
        clearButton.setOnClickListener(new ClearClickListener());
        listView.setAdapter(brandAdapter);
        listView.setOnItemClickListener(new BrandClickListener());
        LinearLayout.LayoutParams rl;

        // Width scales 60 px against a 1080-pixel-wide reference. At 1080 wide the result is 60,
        // with a fixed height of 60. At 720 wide the width is 40; a screen 1280 high then gets
        // 60*1280/1920 = 40, while one 1920 high takes the taller branch, 60*(1920-60)/1920 = 58
        // after integer division.
        if (((60 * getResources().getDisplayMetrics().widthPixels) / 1080) == 60) {
            rl = new LinearLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, 60);
        } else if (getResources().getDisplayMetrics().heightPixels > 1280) {
            rl = new LinearLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, (60 * (getResources().getDisplayMetrics().heightPixels - 60)) / 1920);
        } else {
            rl = new LinearLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, (60 * getResources().getDisplayMetrics().heightPixels) / 1920);

        }


        rl.gravity = Gravity.CENTER_VERTICAL;
        rl.leftMargin = 35;

        // Computes the same size with the same rules again and sets centred gravity on the new
        // object.
        if (((60 * getResources().getDisplayMetrics().widthPixels) / 1080) == 60) {
            rl = new LinearLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, 60);
        } else if (getResources().getDisplayMetrics().heightPixels > 1280) {
            rl = new LinearLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, (60 * (getResources().getDisplayMetrics().heightPixels - 60)) / 1920);
        } else {
            rl = new LinearLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, (60 * getResources().getDisplayMetrics().heightPixels) / 1920);
        }
        rl.gravity = Gravity.CENTER;

    }

    /**
     * Checks for ac.zip in the app-specific Remotes folder and logs the path and the result;
     * onResume and BrandClickListener call it each time rather than storing the answer.
     */
    public final boolean isZipPresent() {
        String zipPath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/ac.zip";
        File zipFile = new File(zipPath);
        Log.e("file path", "path==>" + zipPath);
        Log.e("file resent", "path==>" + zipFile.exists());

        return zipFile.exists();
    }


    /**
     * Extracts ac.zip off the main thread while a wait dialog covers the screen, then starts
     * nextIntent.
     */
    private final class UnzipTask extends AsyncTask<Void, Void, Void> {

        /**
         * Writes every entry of ac.zip under Remotes/Unzip/ and keeps the paths stored in the
         * archive, so an entry font/x ends up at Remotes/Unzip/font/x. Any failure is printed and
         * swallowed, and null is returned either way.
         */
        private Void unzipRemotes() {

            File zipFile;
            try {
                zipFile = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/ac.zip");
                Log.e("UnZipTask", "UnZipTask");
                String unzipDir = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/Unzip/";

                try {
                    ZipFile zipFileJava = new ZipFile(zipFile.getPath());
                    if (zipFileJava.isEncrypted()) {
                        zipFileJava.setPassword("");
                    }
                    zipFileJava.extractAll(unzipDir);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        protected final Void doInBackground(Void... params) {
            return unzipRemotes();
        }

        /**
         * Runs on the main thread after the background step, whether or not extraction succeeded;
         * on this path nextIntent carries no data extra.
         */
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            startActivity(nextIntent);
        }

        /**
         * Runs on the main thread before doInBackground; the dialog cannot be cancelled, so the
         * user waits until the task finishes.
         */
        protected final void onPreExecute() {
            super.onPreExecute();
            waitDialog = new ProgressDialog(QTSA_SelectACActivity.this);
            waitDialog.setMessage("Please wait...");
            waitDialog.setCancelable(false);
            waitDialog.show();
        }
    }

    /**
     * Natural, case-sensitive String order, the same order as the inline comparators in onResume.
     */
    final class BrandComparator implements Comparator<String> {
        public final int compare(String n0, String n1) {
            return n0.compareTo(n1);
        }

        BrandComparator() {
        }
    }

    /**
     * Returns the names listed under rootPath in the app's assets, or null when there are none or
     * when listing throws IOException.
     */
    private static String[] listAssets(Context context, String rootPath) {
        try {
            String[] strArr = context.getAssets().list(rootPath);
            if (strArr.length > 0) {
                return strArr;
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Brands in display order with no search filter; the search watcher refills filteredBrands
     * from this list when the search text is empty.
     */
    List<String> allBrands = new ArrayList<String>();

    /**
     * Filled alongside allBrands with the same entries each time the lists are rebuilt.
     */
    ArrayList<String> allBrandsCopy = new ArrayList<String>();


    /**
     * Backed by the list passed in rather than a copy, so in-place changes to filteredBrands
     * appear after notifyDataSetChanged.
     */
    final class BrandAdapter extends BaseAdapter {

        List<String> items;
        Context context;

        public BrandAdapter(Context context, List<String> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; BrandClickListener works from the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View workingView, ViewGroup parent) {
            ViewHolder viewHolder2;
            // A row view is inflated only when no view is available for reuse; the holder stored
            // as its tag avoids repeating the lookup and the font load.
            if (workingView == null) {
                workingView = LayoutInflater.from(this.context).inflate(R.layout.qtsa_tv_list_item, parent, false);
                viewHolder2 = new ViewHolder(workingView);
                workingView.setTag(viewHolder2);
            } else {
                viewHolder2 = (ViewHolder) workingView.getTag();
            }
            String item = items.get(position);
            // An entry that contains "fonts" is shown as the name at the same position in
            // sortedBrands instead of its own text.
            if (item.contains("fonts")) {
                viewHolder2.label.setText(sortedBrands[position]);
            } else {
                viewHolder2.label.setText(item);
            }
            return workingView;
        }

        private final class ViewHolder {
            TextView label;

            public ViewHolder(View view) {
                label = (TextView) view.findViewById(R.id.txt_tvbranname);
                // Each new holder loads the typeface from assets again.
                label.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf"));
            }
        }
    }

    final class NoOpCallback implements org.a.a.b.b_2 {
    }

    final class BrandClickListener implements AdapterView.OnItemClickListener {
        BrandClickListener() {
        }

        /**
         * position indexes filteredBrands, the list on screen, so the name matches the tapped row
         * even while a search is active.
         */
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            nextIntent = new Intent(QTSA_SelectACActivity.this, QTSA_RemoteLetsStartActivity.class);
            final String clickItem = filteredBrands.get(position);
            Log.i("clicked_item", clickItem);
            nextIntent.putExtra("remote_name", clickItem);

            nextIntent.putExtra("folder", "font/");
            nextIntent.putExtra("type", "AC");

            // Remote file number is the brand's 1-based position in the original list
            for (int i = 0; i < originalBrands.length; i++) {
                // Case-insensitive comparison where the first match wins; for example, a brand at
                // index 2 gets fonts3.txt. If nothing matches, no remote extra is added.
                if (originalBrands[i].equalsIgnoreCase(clickItem)) {
                    nextIntent.putExtra("remote", "fonts" + (i + 1) + ".txt");
                    Log.e("remote", "Name==>fonts" + (i + 1) + ".txt");
                    break;
                }
            }

            // Built-in names and a missing ac.zip both open the next screen straight away from
            // assets. Any other name needs its extracted file.
            if (brandList.contains(clickItem)) {
                nextIntent.putExtra("data", "fromassets");
                startActivity(nextIntent);
            } else if (!isZipPresent()) {
                nextIntent.putExtra("data", "fromassets");
                startActivity(nextIntent);
            } else {

                // Reads back the extras just set to build Remotes/Unzip/font/fontsN.txt under the
                // app-specific folder.
                String folder = nextIntent.getStringExtra("folder");
                String remote = nextIntent.getStringExtra("remote");
                String path = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/Unzip/" + folder + remote;
                File zipFile = new File(path);
                Log.e("file path", "zippath==>" + path);
                Log.e("file resent", "zippath==>" + zipFile.exists());

                // A file that is already extracted skips the unzip; otherwise UnzipTask extracts
                // the archive and then starts nextIntent.
                if (zipFile.exists()) {
                    startActivity(nextIntent);
                } else {
                    new UnzipTask().execute();
                }

            }
        }
    }

    final class SearchWatcher implements TextWatcher {

        public final void afterTextChanged(Editable e) {
        }

        /**
         * Lowercases the typed text with the device locale. Empty text restores all of allBrands;
         * otherwise each name in sortedBrands that contains the text, ignoring case, is kept in
         * sorted order. For example, typing "AI" keeps every name containing "ai" in any mix of
         * cases.
         */
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString().toLowerCase(Locale.getDefault());
            filteredBrands.clear();
            if (text.length() == 0) {
                filteredBrands.addAll(allBrands);
            } else {
                for (String brand : sortedBrands) {
                    if (brand.toLowerCase(Locale.getDefault()).contains(text)) {
                        filteredBrands.add(brand);
                    }
                }
            }
            brandAdapter.notifyDataSetChanged();
            // The clear button is shown only while the box holds text.
            if (searchBox.getText().toString().equalsIgnoreCase("")) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
            // An empty result swaps the list for the no-data message, and any match swaps them
            // back.
            if (filteredBrands.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);

            } else {
                noDataView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }

        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        SearchWatcher() {
        }
    }

    final class ClearClickListener implements View.OnClickListener {
        public final void onClick(View v) {
            // Clearing non-empty text fires onTextChanged, which restores the full list and hides
            // this button.
            searchBox.setText("");
        }
    }

    final class SearchClickListener implements View.OnClickListener {
        public final void onClick(View v) {
            // Makes the cursor visible again after onPause or onResume hid it, and asks for the
            // keyboard with SHOW_IMPLICIT.
            searchBox.setCursorVisible(true);
            ((InputMethodManager) QTSA_SelectACActivity.this.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    final class BackClickListener implements View.OnClickListener {
        public void onClick(View v) {
            onBackPressed();
        }
    }


    /**
     * Only logs when a broadcast arrives; it reads nothing from the intent.
     */
    final class LogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("Res", "onreceive==>");
        }

    }

    /**
     * Hides the keyboard attached to the view's window, with no extra flags.
     */
    private static void hideKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
