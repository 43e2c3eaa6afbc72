/*
 * Lets the user name a remote they just matched, saves that remote's JSON definition as an
 * encrypted file under the app's internal Favourites folder, and then opens the control screen for
 * the device type. onCreate reads the remote's JSON array, either through
 * RemoteFileUtils.loadJsonArray when a "data" extra is present or through loadUnzipJsonArray
 * otherwise, and keeps one entry in remoteData. Tapping the save area, or a granted permission
 * request with code 1, starts SaveRemoteTask. The task runs onPreExecute, then doInBackground,
 * then onPostExecute; doInBackground encrypts remoteData into a file named from the intent extras
 * and the typed name. onPostExecute routes on the "type" extra to one of seven remote activities.
 */
package com.jalsano.gtplremotecontrol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsano.QTSA_Splashscreen;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class QTSA_PairedActivity extends Activity {
    /**
     * Set to the newest instance at the end of onCreate, so other classes can reach this screen
     * through a static reference.
     */
    public static QTSA_PairedActivity current;
    String logTag = "QTSA_PairedActivity==>";
    /**
     * Used only by DeviceNameFilter: a typed character is rejected when it occurs anywhere in this
     * string, while a pasted run of several characters is rejected only when that exact run
     * appears in it.
     */
    public String forbiddenChars = "\u00cf\u20ac!\u00c5\u00b8\u00c5\u2019\u00c5\u201c~`\u00e2\u201a\u00b9\u00e2\u201a\u00ac@\"$%^&*()_#-+=|\\ ';:,.?/ 1 2 3 4 5 6 7 8 9 0 <>[]{}\u00c2\u00a2\u00c2\u00a3\u00c2\u00a4\u00c2\u00a5\u00c2\u00a6\u00c2\u00a7\u00c2\u00a8`\u00c2\u00a9\u00c2\u00aa\u00c2\u00ab\u00c2\u00ac\u00c2\u00ae\u00cb\u2030\u00c2\u00b0\u00c2\u00b1\u00c2\u00b2\u00c2\u00b3\u00c2\u00b4\u00c2\u00b5\u00c2\u00b6\u00c2\u00b8\u00c2\u00b9\u00c2\u00ba\u00c2\u00bb\u00c2\u00bc\u00c2\u00bd\u00c2\u00bd\u00c2\u00bf\u00c3\u20ac\u00c3\ufffd\u00c3\u201a\u00c3\u0192\u00c3\u201e\u00c3\u2026\u00c3\u2020\u00c3\u2021\u00c3\u02c6\u00c3\u2030\u00c3\u0160\u00c3\u2039\u00c3\u0152\u00c3\ufffd\u00c3\u017d\u00c3\ufffd\u00c3\ufffd\u00c3\u2018\u00c3\u2019\u00c3\u201c\u00c3\u201d\u00c3\u2022\u00c3\u2013\u00c3\u2014\u00c3\u02dc\u00c3\u2122\u00c3\u0161\u00c3\u203a\u00c3\u0153\u00c3\ufffd\u00c3\u017e\u00c3\u0178\u00c3\u00a4\u00c3\u00a5\u00c3\u00a6\u00c3\u00a7\u00c3\u00a8\u00c3\u00a9\u00c3\u00aa\u00c3\u00ab\u00c3\u00ac\u00c3\u00ad\u00c3\u00ae\u00c3\u00af\u00c3\u00b0\u00c3\u00b1\u00c3\u00b2\u00c3\u00b3\u00c3\u00b4\u00c3\u00b5\u00c3\u00b6\u00c3\u00b7\u00c3\u00b8\u00c3\u00b9\u00c3\u00ba\u00c3\u00bb\u00c3\u00bc\u00c3\u00bd\u00c3\u00be\u00c3\u00bf";
    LinearLayout pairDataLayout;
    EditText deviceNameInput;
    String remoteFile;
    /**
     * Read from the "index" extra and used twice: as the position in the loaded JSON array and as
     * the string key of the object inside that element. It also becomes the suffix of the saved
     * file name.
     */
    int index;
    /**
     * Stays null if loading fails in onCreate; a later save then throws on remoteData.toString(),
     * and the task reports failure.
     */
    JSONObject remoteData = null;
    int status = 0;
    private InputFilter nameFilter = new DeviceNameFilter();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait, keeps the screen on and hides the status bar before the layout's views
        // are looked up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qtsa_activity_paired);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pairDataLayout = (LinearLayout) findViewById(R.id.pair_data);
        deviceNameInput = (EditText) findViewById(R.id.ed_device_name);

        index = getIntent().getIntExtra("index", 0);
        remoteFile = getIntent().getStringExtra("remote");

        deviceNameInput.setText(getIntent().getStringExtra("devicename"));
        // Puts the cursor after the prefilled name so that typing adds to it rather than inserting
        // at the start.
        deviceNameInput.setSelection(deviceNameInput.length());

        // A "data" extra picks loadJsonArray and its absence picks loadUnzipJsonArray. For either
        // source, index 2 reads array element 2 and then that element's field "2". Any failure is
        // only printed, leaving remoteData null.
        if (getIntent().hasExtra("data")){
            Log.e("from", "Asstes");
            try {
                remoteData = RemoteFileUtils.loadJsonArray(this, remoteFile, getIntent().getStringExtra("folder"))
                        .getJSONObject(index)
                        .getJSONObject(String.valueOf(index));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Log.e("from", "Storage");
            try {
                remoteData = RemoteFileUtils.loadUnzipJsonArray(this, remoteFile, getIntent().getStringExtra("folder"))
                        .getJSONObject(index)
                        .getJSONObject(String.valueOf(index));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // LengthFilter runs first and caps the name at 40 characters; nameFilter then drops
        // forbidden input. setFilters replaces any filters set in the layout.
        deviceNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40),nameFilter});
        pairDataLayout.setOnClickListener(new SaveClickListener());
        current = this;

        ImageView backBtnC = findViewById(R.id.id_back);

        TextView received_signal = findViewById(R.id.t33);
        // One medium typeface is loaded from assets and shared by the title texts and the name
        // field; the heavy face is loaded separately for punList.
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        received_signal.setTypeface(typeface);

        TextView punList = findViewById(R.id.tr1);
        TextView p_tupair = findViewById(R.id.tpair);
        p_tupair.setTypeface(typeface);
        punList.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Heavy_0.otf"));
        deviceNameInput.setTypeface(typeface);

        backBtnC.setOnClickListener(new BackClickListener());

        // The width is widthPixels*466/1080 in every branch, with integer division truncating.
        // Only the height rule changes.
        int w = getResources().getDisplayMetrics().widthPixels*466/1080;

        int w1 = getResources().getDisplayMetrics().widthPixels*466/1080;
        int h = getResources().getDisplayMetrics().heightPixels*110/1920;

        // w1 equals 466 only for widths 1080 to 1082 pixels, for example 1082*466/1080 = 466.86,
        // truncated to 466. On those screens the height is fixed at 110 px.
        if (w1 == 466) {
            w = getResources().getDisplayMetrics().widthPixels*466/1080;
            h = 110;
        } else if(getResources().getDisplayMetrics().heightPixels>1280) {
            w = getResources().getDisplayMetrics().widthPixels*466/1080;
            h = (getResources().getDisplayMetrics().heightPixels-60)*110/1920;
        } else {
            // Otherwise the height scales directly: 1280 gives 1280*110/1920 = 73.
            w = getResources().getDisplayMetrics().widthPixels*466/1080;
            h = getResources().getDisplayMetrics().heightPixels*110/1920;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.gravity = Gravity.CENTER;
        pairDataLayout.setLayoutParams(params);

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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0) {
            return;
        }
        boolean allPermissionsGranted = true;
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }
        if (!allPermissionsGranted) {

            return;
        }

        switch (requestCode) {
            case 1:
                new SaveRemoteTask(getIntent().getStringExtra("remote_name") + "@"
                        + deviceNameInput.getText().toString() + "@"
                        + getIntent().getStringExtra("remote").replace(".txt", "") + "_"
                        + getIntent().getIntExtra("index", 0)+".txt").execute();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getIntent()==null){
            return;
        }

        if (getIntent().hasExtra("data")){
            Log.e("from", "Asstes");

        }else{
            Log.e("from", "Storage");

            // The folder and remote extras are joined with no separator, so the folder extra must
            // end with its own slash for this path to point inside it.
            File fm = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath(), "/Remotes/Unzip/"+getIntent().getStringExtra("folder")+getIntent().getStringExtra("remote"));

            if (!fm.exists()){
                RemoteFileUtils.restartApp(this);
            }
            fm = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath(), "/Remotes/ac.zip");

            if (!fm.exists()){
                RemoteFileUtils.restartApp(this);
            }
        }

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
     * Starts a save only when the name field is non-empty; otherwise it shows a toast and nothing
     * is written.
     */
    final class SaveClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {


            if (deviceNameInput.getText().length()>0){
                new SaveRemoteTask(getIntent().getStringExtra("remote_name") + "@"
                        + deviceNameInput.getText().toString() + "@"
                        + getIntent().getStringExtra("remote").replace(".txt", "") + "_"
                        + getIntent().getIntExtra("index", 0)+".txt").execute();
            }else {
                Toast.makeText(QTSA_PairedActivity.this, "Please enter device name", Toast.LENGTH_SHORT).show();
            }


        }
    }

    final class BackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            onBackPressed();
        }
    }

    final class DeviceNameFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted source is tested, not just the start..end range. Returning ""
            // discards the input, and returning null keeps it unchanged.
            if (source != null && forbiddenChars.contains(String.valueOf(source))){
                return "";
            }
            return null;
        }
    }

    /**
     * An untyped AsyncTask. It must be started with execute() so that onPreExecute sets folderPath
     * on the UI thread before saveRemoteFile uses it in the background.
     */
    public final class SaveRemoteTask extends AsyncTask {
        ProgressDialog progressDialog;
        ContextWrapper contextWrapper;
        String folderPath;
        File folder;
        /**
         * Read by onPostExecute to choose between the failure toast and navigation.
         */
        Boolean failed = false;
        String outputName;

        /**
         * Set only after the folder is prepared, and passed on as the "file" extra, so the next
         * screen can open the saved file.
         */
        String fileName;

        SaveRemoteTask(String name) {
            outputName = name;
        }


        /**
         * Writes the encrypted JSON to folderPath/outputName. Any exception, including a null
         * remoteData, ends in the outer catch with failed set, and the method always returns null.
         */
        private Void saveRemoteFile() {
            try{

                folder = new File(folderPath);
                if (!folder.exists()) {
                    // mkdir creates only the last directory; the mkdirs call below retries with
                    // any missing parents if it did not succeed.
                    folder.mkdir();
                }

                File file = new File(folder, outputName);
                BufferedOutputStream fos = null;
                fileName = file.getName();
                String msg = QTSA_PairedActivity.this.remoteData.toString();

                if (!folder.exists()) {
                    folder.mkdirs();
                }

                try {
                    // Deleting and recreating the file means that saving the same name again
                    // replaces the earlier favourite instead of appending to it.
                    if (file.exists()) {
                        file.delete();

                    }

                    file.createNewFile();
                    // The seed bytes come from the static keySeed in QTSA_Splashscreen, so files
                    // saved here can be read only by code that derives the key from that same
                    // seed.
                    byte[] key = QTSA_Splashscreen.keySeed.getBytes("UTF-8");

                    KeyGenerator kgen = KeyGenerator.getInstance("AES");

                    // The AES key is derived from a SHA1PRNG seeded with the shared key
                    SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", new SecureRandomProvider());
                    sr.setSeed(key);
                    // 128 bits gives a 16-byte AES key.
                    kgen.init(128, sr);
                    SecretKey skey = kgen.generateKey();
                    byte[] raw = skey.getEncoded();
                    // Encodes with the platform's default charset, not the explicit UTF-8 used for
                    // the key seed.
                    byte[] clear = msg.getBytes();
                    final SecretKeySpec skeySpec = new SecretKeySpec(raw, "MD5");

                    // With no mode or padding named, the provider's default AES transformation is
                    // used. The reading side must use the same default to decrypt.
                    final Cipher cipher = Cipher.getInstance("AES");

                    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                    byte[] encrypted = cipher.doFinal(clear);

                    fos = new BufferedOutputStream(new FileOutputStream(file));
                    fos.write(encrypted);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    // Both catch blocks rethrow, so every write or encryption error reaches the
                    // outer catch; the finally block still closes the stream if it was opened.
                    throw e;
                } catch (Exception e){
                    e.printStackTrace();
                    throw e;
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }

                failed = false;
            } catch (Exception e){
                e.printStackTrace();
                failed = true;

                // Closes the activity from the background thread; onPostExecute still runs
                // afterwards and shows the failure toast.
                finish();

            }

            return null;
        }

        @Override
        public final Object doInBackground(Object[] paramArrayOfObject) {
            return saveRemoteFile();
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Dismisses the dialog first, so it is closed on both the success path and the failure
            // path.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.d("file", "file==>" + folder);
            // Recreates the Favourites folder if it is missing, so listFiles below lists the saved
            // favourites; the loop only logs their names.
            if (folder.exists()) {
                Log.d(logTag, "intViews: Exist");
            } else {
                Log.d(logTag, "intViews: Not Exist");
                (new File(folderPath)).mkdir();
            }
            File[] files = folder.listFiles();
            Log.d("files", "files==>" + files);
            for (File file : files) {
                Log.e(logTag, "onPostExecute: " + file.getName());
            }
            // On failure nothing is opened and the user stays on this screen.
            if (failed) {
                Toast.makeText(QTSA_PairedActivity.this, "Sorry ! Your remote not save check device storage", Toast.LENGTH_SHORT).show();
                return;
            }
            if (getIntent()==null){
                 return;
            }

            // Each of the seven types (AC, AV Receiver, Camera, DVD, STB, Projector, TV) is
            // matched without regard to case. Each match opens that type's remote activity with
            // the same extras, then returns. An unknown type or a missing extra opens nothing.
            if (getIntent().hasExtra("type")){
                if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")){
                    Intent intent = new Intent(QTSA_PairedActivity.this, QTSA_ACREMOTEActivity.class);

                    intent.putExtra("index",getIntent().getIntExtra("index", 0));
                    intent.putExtra("remote",getIntent().getStringExtra("remote"));
                    // "remote_name" now carries the name the user typed, while the incoming
                    // "remote_name" moves to "Company".
                    intent.putExtra("remote_name",deviceNameInput.getText().toString());
                    intent.putExtra("Company",getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder",getIntent().getStringExtra("folder"));
                    intent.putExtra("file",fileName);

                    if (getIntent().hasExtra("data")){
                        // Passes the assets-versus-storage choice on, so the remote screen loads
                        // the JSON from the same source.
                        intent.putExtra("data","fromassets");
                    }

                    startActivity(intent);

                    // When RemoteFileUtils.enabledFlag is set, the selection screens are closed
                    // through their static instance fields, leaving the new remote screen above
                    // this one.
                    if (RemoteFileUtils.enabledFlag) {
                        QTSA_NewRemoteMatchActivity.instance.finish();
                        QTSA_RemoteLetsStartActivity.instance.finish();
                        QTSA_SelectACActivity.current.finish();
                        QTSA_SelecActivity.activityInstance.finish();
                    }
                    return;
                }

                if (getIntent().getStringExtra("type").equalsIgnoreCase("AV Receiver")){
                    Intent intent = new Intent(QTSA_PairedActivity.this, AvRemoteActivity.class);

                    intent.putExtra("index",getIntent().getIntExtra("index", 0));
                    intent.putExtra("remote",getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name",deviceNameInput.getText().toString());
                    intent.putExtra("Company",getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder",getIntent().getStringExtra("folder"));
                    intent.putExtra("file",fileName);

                    if (getIntent().hasExtra("data")){
                        intent.putExtra("data","fromassets");
                    }

                    startActivity(intent);

                    if (RemoteFileUtils.enabledFlag) {
                        QTSA_NewRemoteMatchActivity.instance.finish();
                        QTSA_RemoteLetsStartActivity.instance.finish();
                        QTSA_SelectAVActivity.current.finish();
                        QTSA_SelecActivity.activityInstance.finish();
                    }


                    return;
                }

                if (getIntent().getStringExtra("type").equalsIgnoreCase("Camera")){
                    Intent intent = new Intent(QTSA_PairedActivity.this, QTSA_CAMERAREMOTEActivity.class);

                    intent.putExtra("index",getIntent().getIntExtra("index", 0));
                    intent.putExtra("remote",getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name",deviceNameInput.getText().toString());
                    intent.putExtra("Company",getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder",getIntent().getStringExtra("folder"));
                    intent.putExtra("file",fileName);
                    if (getIntent().hasExtra("data")){
                        intent.putExtra("data","fromassets");
                    }
                    startActivity(intent);

                    if (RemoteFileUtils.enabledFlag) {
                        QTSA_NewRemoteMatchActivity.instance.finish();
                        QTSA_RemoteLetsStartActivity.instance.finish();
                        QTSA_SelectDSLRActivity.current.finish();
                        QTSA_SelecActivity.activityInstance.finish();
                    }


                    return;
                }

                if (getIntent().getStringExtra("type").equalsIgnoreCase("DVD")){
                    Intent intent = new Intent(QTSA_PairedActivity.this, QTSA_DVDREMOTEActivity.class);

                    intent.putExtra("index",getIntent().getIntExtra("index", 0));
                    intent.putExtra("remote",getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name",deviceNameInput.getText().toString());
                    intent.putExtra("Company",getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder",getIntent().getStringExtra("folder"));
                    intent.putExtra("file",fileName);

                    if (getIntent().hasExtra("data")){
                        intent.putExtra("data","fromassets");
                    }
                    startActivity(intent);

                    if (RemoteFileUtils.enabledFlag) {
                        QTSA_NewRemoteMatchActivity.instance.finish();
                        QTSA_RemoteLetsStartActivity.instance.finish();
                        QTSA_SelectDVDActivity.instance.finish();
                        QTSA_SelecActivity.activityInstance.finish();
                    }


                    return;
                }

                if (getIntent().getStringExtra("type").equalsIgnoreCase("STB")){
                    Intent intent = new Intent(QTSA_PairedActivity.this, QTSA_STBREMOTEActivity.class);

                    intent.putExtra("index",getIntent().getIntExtra("index", 0));
                    intent.putExtra("remote",getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name",deviceNameInput.getText().toString());
                    intent.putExtra("Company",getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder",getIntent().getStringExtra("folder"));
                    intent.putExtra("file",fileName);

                    if (getIntent().hasExtra("data")){
                        intent.putExtra("data","fromassets");
                    }
                    startActivity(intent);

                    if (RemoteFileUtils.enabledFlag) {
                        QTSA_NewRemoteMatchActivity.instance.finish();
                        QTSA_RemoteLetsStartActivity.instance.finish();
                        QTSA_SelectNETBOXActivity.currentInstance.finish();
                        QTSA_SelecActivity.activityInstance.finish();
                    }


                    return;
                }

                if (getIntent().getStringExtra("type").equalsIgnoreCase("Projector")){
                    Intent intent = new Intent(QTSA_PairedActivity.this, QTSA_PROREMOTEActivity.class);

                    intent.putExtra("index",getIntent().getIntExtra("index", 0));
                    intent.putExtra("remote",getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name",deviceNameInput.getText().toString());
                    intent.putExtra("Company",getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder",getIntent().getStringExtra("folder"));
                    intent.putExtra("file",fileName);

                    if (getIntent().hasExtra("data")){
                        intent.putExtra("data","fromassets");
                    }
                    startActivity(intent);

                    if (RemoteFileUtils.enabledFlag) {
                        QTSA_NewRemoteMatchActivity.instance.finish();
                        QTSA_RemoteLetsStartActivity.instance.finish();
                        QTSA_SelectPROJActivity.instance.finish();
                        QTSA_SelecActivity.activityInstance.finish();
                    }

                    return;
                }

                if (getIntent().getStringExtra("type").equalsIgnoreCase("TV")){
                    Intent intent = new Intent(QTSA_PairedActivity.this, QTSA_TVREMOTEActivity.class);

                    intent.putExtra("index",getIntent().getIntExtra("index", 0));
                    intent.putExtra("remote",getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name",deviceNameInput.getText().toString());
                    intent.putExtra("Company",getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder",getIntent().getStringExtra("folder"));
                    intent.putExtra("file",fileName);

                    if (getIntent().hasExtra("data")){
                        intent.putExtra("data","fromassets");
                    }
                    startActivity(intent);

                    if (RemoteFileUtils.enabledFlag) {
                        QTSA_NewRemoteMatchActivity.instance.finish();
                        QTSA_RemoteLetsStartActivity.instance.finish();
                        QTSA_SelectTVActivity.current.finish();
                        QTSA_SelecActivity.activityInstance.finish();
                    }

                    return;
                }

            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(QTSA_PairedActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            contextWrapper = new ContextWrapper(getApplicationContext());
            // Uses internal app storage, not the external directory that onResume checks; the
            // trailing slash is absorbed when the File is built.
            folderPath = contextWrapper.getFilesDir().getAbsolutePath() + "/Favourites/";
        }

    }
}
