/*
 * Shows a start screen before remote matching and counts the candidate remotes for the chosen
 * brand and type. The presence of the "data" intent extra picks the source:
 * RemoteFileUtils.loadJsonArray when it is present, RemoteFileUtils.loadUnzipJsonArray when it is
 * absent. The same test decides, in onResume, whether two files under the app's external files
 * directory must exist, and whether the start tap passes the marker on. Tapping the start text
 * opens QTSA_NewRemoteMatchActivity with the same remote, folder, name and type extras. A device
 * without a consumer infrared emitter gets a blocking dialog that closes the screen.
 */
package com.jalsano.gtplremotecontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;

import java.io.File;

/**
 * Reads all of its inputs from the launching intent on each call, so the extras must stay
 * unchanged for the life of the screen.
 */
public class QTSA_RemoteLetsStartActivity extends Activity {

    TextView startText;
    /**
     * Set to the newest instance in onCreate; nothing in this class clears it.
     */
    public static QTSA_RemoteLetsStartActivity instance;
    Handler handler = new Handler();
    boolean ready = false;
    int step = 1;
    /**
     * Length of the loaded JSON array; it keeps its default of 0 if loading throws, so the heading
     * then reads "We found 0 remotes".
     */
    int remoteCount;

    TextView header;
    ImageView backButton;


    @Override
    public void onBackPressed() {
        // Also reached from the back image through BackButtonClickListener.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qtsa_activity_remote_lets_start);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        startText = (TextView) findViewById(R.id.txt_lets_start);

        // Only the presence of "data" matters here, not its value; onResume and
        // StartRemoteClickListener run the same test and must agree with it.
        if (getIntent().hasExtra("data")) {
            Log.e("from", "Asstes");
            String remote = getIntent().getStringExtra("remote");
            String folder = getIntent().getStringExtra("folder");
            try {
                // Any failure is printed and swallowed, so the screen still opens with a count of
                // 0.
                JSONArray clips = RemoteFileUtils.loadJsonArray(this, remote, folder);
                remoteCount = clips.length();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("from", "Storage");
            String remote = getIntent().getStringExtra("remote");
            String folderName = getIntent().getStringExtra("folder");
            try {
                // Both branches read the same "remote" and "folder" extras and differ only in
                // which loader they call.
                JSONArray array = RemoteFileUtils.loadUnzipJsonArray(this, remote, folderName);
                remoteCount = array.length();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        header = (TextView) findViewById(R.id.header);
        header.setText(getIntent().getStringExtra("remote_name") + " Remote");
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        header.setTypeface(typeface);

        startText.setTypeface(typeface);
        // Assigned after the content view and header are set up, so the published instance already
        // has its views.
        instance = this;

        TextView textView1 = (TextView) findViewById(R.id.txt1);
        textView1.setText("Point the remote at TV and tap the button.");

        // Back cannot dismiss this dialog and touching outside it does nothing, so OK, which
        // finishes the activity, is the only way out. The rest of onCreate still runs behind it.
        Boolean hasIr = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        if (!hasIr) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("QTSA_Device Not Supported");
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setMessage("Sorry! Your device not supported Infrared sensor for connecting remote");
            alertDialog.setOnCancelListener(new DialogCancelListener());
            alertDialog.setButton("OK", new DialogOkListener());
            alertDialog.show();
        }

        TextView textView2 = (TextView) findViewById(R.id.txt2);
        textView2.setText("Make sure TV responds.");


        backButton = (ImageView) findViewById(R.id.id_lets_start_back);
        backButton.setOnClickListener(new BackButtonClickListener());


        TextView textView = (TextView) findViewById(R.id.txt0);
        Typeface heavyTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Heavy_0.otf");
        textView.setTypeface(heavyTypeface);

        TextView textView11 = (TextView) findViewById(R.id.t1);
        TextView textView12 = (TextView) findViewById(R.id.t2);
        // These are the same txt1 and txt2 views as textView1 and textView2 above, fetched again
        // for styling.
        TextView textView21 = (TextView) findViewById(R.id.txt1);
        TextView textView22 = (TextView) findViewById(R.id.txt2);
        TextView textView23 = (TextView) findViewById(R.id.txt3);

        textView21.setTypeface(typeface);
        textView22.setTypeface(typeface);
        textView23.setTypeface(typeface);
        textView11.setTypeface(typeface);
        textView12.setTypeface(typeface);


        // Example: a count of 12 with remote_name "Sony" and type "TV" gives "We found 12 remotes
        // for your Sony TV".
        textView.setText("We found " + remoteCount + " remotes" + " for your " + getIntent().getStringExtra("remote_name")
                + " " + getIntent().getStringExtra("type"));

        startText.setOnClickListener(new StartRemoteClickListener());


        // Sizes are scaled from a 1080x1920 reference layout
        LinearLayout.LayoutParams ll = null;

        // Scaling example for the 60x60 back image: width 720 and height 1280 gives 720*60/1080 =
        // 40 by 1280*60/1920 = 40. Width 1440 and height 2560 gives 80 by (2560-60)*60/1920 = 78,
        // because integer division drops the fraction.
        int contentHeight = 60;
        int contentWidth = 60;
        // Integer division makes this true for widths from 1080 to 1097. Those widths keep the
        // unscaled height of 60.
        if (getResources().getDisplayMetrics().widthPixels * contentWidth / 1080 == contentWidth) {
            ll = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * contentWidth / 1080, contentHeight);
        } else if (getResources().getDisplayMetrics().heightPixels > 1280) {
            ll = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * contentWidth / 1080, (getResources().getDisplayMetrics().heightPixels - 60) * contentHeight / 1920);
        } else {
            ll = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * contentWidth / 1080, getResources().getDisplayMetrics().heightPixels * contentHeight / 1920);
        }

        ll.gravity = Gravity.CENTER_VERTICAL;
        // A raw pixel margin that is not scaled like the size.
        ll.leftMargin = 35;

        backButton.setLayoutParams(ll);


        LinearLayout.LayoutParams ll1 = null;

        int contentHeight1 = 117;
        int contentWidth1 = 615;

        // For 615, only widths 1080 and 1081 reach this branch. At 720x1280 the start text becomes
        // 410 by 1280*117/1920 = 78.
        if (getResources().getDisplayMetrics().widthPixels * contentWidth1 / 1080 == contentWidth1) {
            ll1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * contentWidth1 / 1080, contentHeight1);
        } else if (getResources().getDisplayMetrics().heightPixels > 1280) {
            ll1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * contentWidth1 / 1080, (getResources().getDisplayMetrics().heightPixels - 60) * contentHeight1 / 1920);
        } else {
            ll1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * contentWidth1 / 1080, getResources().getDisplayMetrics().heightPixels * contentHeight1 / 1920);
        }

        ll1.gravity = Gravity.CENTER_VERTICAL;

        startText.setLayoutParams(ll1);

    }

    /**
     * The "data" extra is forwarded only as a fixed marker, so the next screen has to test for its
     * presence, not its original value.
     */
    final class StartRemoteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(QTSA_RemoteLetsStartActivity.this, QTSA_NewRemoteMatchActivity.class);
            intent.putExtra("remote", getIntent().getStringExtra("remote"));
            intent.putExtra("folder", getIntent().getStringExtra("folder"));
            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
            intent.putExtra("type", getIntent().getStringExtra("type"));

            if (getIntent().hasExtra("data")) {
                intent.putExtra("data", "fromassets");
            }

            startActivity(intent);


        }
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
        super.onResume();

        // Only the storage source needs files on disk. The folder and remote extras are joined
        // here with no separator between them.
        if (getIntent().hasExtra("data")) {
            Log.e("from", "Asstes");
        } else {
            Log.e("from", "Storage");
            File detectedFile = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/Unzip/" + getIntent().getStringExtra("folder") + getIntent().getStringExtra("remote"));
            if (!detectedFile.exists()) {
                RemoteFileUtils.restartApp(QTSA_RemoteLetsStartActivity.this);
            }

            // Checked independently of the file above, so each missing file triggers its own
            // restartApp call.
            File fileAc = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/" + "ac.zip");
            if (!fileAc.exists()) {
                RemoteFileUtils.restartApp(QTSA_RemoteLetsStartActivity.this);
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
     * Dismisses the dialog first and then finishes the screen, so the dialog is not left attached
     * to a finishing activity.
     */
    final class DialogOkListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
        }
    }

    /**
     * Cancelling the dialog also closes the screen.
     */
    final class DialogCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            finish();
        }
    }

    /**
     * Sends the back image tap through onBackPressed.
     */
    final class BackButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

}
