/*
 * Steps the user through the candidate infrared codes for one brand and device type until one
 * operates the device, then passes the chosen code's index to QTSA_PairedActivity. The intent
 * supplies the remote file, folder, brand name and type, and the presence of a "data" extra
 * decides whether the JSON code list is read from assets or from unzipped files in external
 * storage. Touching the test area loads the entry at currentPosition - 1, transmits its power
 * code, advances the position and slides up a yes/no dialog; the arrows browse positions only
 * while no dialog is open. isBusy, currentPosition, selectedIndex and codeCount are the state
 * every listener reads and updates, and each relabel of testButton re-runs the arrow enabling
 * through a TextWatcher.
 */
package com.jalsano.gtplremotecontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.ircodes.protocol.encode.IrCodeFactory;
import com.infrared.transmitter.IrTransmitter;
import com.infrared.transmitter.pattern.IrCommand;
import com.infrared.transmitter.pattern.IrFormat;
import com.infrared.transmitter.pattern.IrSignalBuilder;
import com.infrared.transmitter.signal.IrSignal;

public class QTSA_NewRemoteMatchActivity extends Activity {
    /**
     * Assigned to this in onCreate and not cleared anywhere in this class, so it refers to the
     * most recently created instance.
     */
    public static QTSA_NewRemoteMatchActivity instance;
    ImageView backButton;
    /**
     * Created in onCreate and then given a concrete transmitter by detect() and
     * createTransmitter(); sendRawPattern, sendPattern and sendIrCode all transmit through it.
     */
    private IrTransmitter irManager;
    TextView powerText, headerText, acText, dialogText, testButton;
    Handler handler = new Handler();
    /**
     * True while the yes/no dialog is showing. The arrow listeners and the test-area touch
     * listener ignore input while it is set, and only the yes and no handlers clear it.
     */
    boolean isBusy = false;
    ImageView yesButton, noButton, leftArrow, rightArrow, powerButton;
    LinearLayout dialogLayout;
    Animation slideUpAnim, slideDownAnim;
    /**
     * Carrier frequency in hertz used only by sendRawPattern. sendPattern and sendIrCode take
     * their frequency from the code data instead.
     */
    private int irFrequency = 40000;
    /**
     * One-based number of the code shown and tested next, kept between 1 and codeCount by the
     * arrow listeners. The touch listener advances it after a successful send, so while the dialog
     * is up it already points one past the code under test.
     */
    int currentPosition = 1;
    LinearLayout testPowerLayout;
    Vibrator vibrator;
    /**
     * Entry last loaded by loadAssetEntry or loadStorageEntry. It stays null if the first load
     * fails, and the send methods read its "type", "freq", "raw", "power" and "Power Off" keys.
     */
    JSONObject remoteJson;
    /**
     * Length of the JSON array of candidate codes. It stays 0 if loading fails, which leaves the
     * right arrow disabled and the counter showing "00".
     */
    int codeCount;
    /**
     * Zero-based index of the code most recently sent, set by the touch listener; it is what the
     * yes button passes on as "index".
     */
    int selectedIndex;
    TextView hintText;
    /**
     * Result of the last encode in sendIrCode; its frequency and pattern are read immediately
     * after it is set.
     */
    IrCodeFactory irCode;
    /**
     * Built from the same detected transmitter type as irManager, and turns an IrCommand into the
     * signal object that irManager.transmit expects.
     */
    IrSignalBuilder irEncoder;

    /**
     * Defers to the default back handling; the on-screen back arrow routes here too.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qtsa_activity_new_remote_match);
        powerButton = findViewById(R.id.power);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        irManager = new IrTransmitter(getApplication());
        instance = this;
        // Loads entry 0 only so that codeCount is known before the labels and arrow states below
        // are set; the touch listener reloads the entry it actually sends.
        if (getIntent().hasExtra("data")) {
            loadAssetEntry(getIntent().getStringExtra("remote"), 0,0);
        } else {
            loadStorageEntry(getIntent().getStringExtra("remote"), 0,0);
        }
        // The detected type is needed twice: here for the transmitter and again at irEncoder
        // construction, so both agree on the hardware.
        int transmitterType = irManager.detect();
        irManager.createTransmitter(transmitterType);
        headerText = findViewById(R.id.header);
        headerText.setText(getIntent().getStringExtra("remote_name") + " Remote");

        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"AvenirLTStd-Medium.otf");
        ((TextView) findViewById(R.id.header)).setTypeface(typeface);

        TextView okText = findViewById(R.id.txt0);
        // Instruction line that names the device type from the intent.
        okText.setText("Only one remote work for your " + getIntent().getStringExtra("type") + " so test one by one.");
        okText.setTypeface(typeface);

        // Checks that the device reports a consumer infrared emitter.
        Boolean hasIr = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        // Consumer IR transmission was added to the Android API in KitKat (API 19), so older
        // versions get the same notice as devices without an emitter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle("Device Not Supported");
            alert.setMessage("Sorry! Your device not supported Infrared sensor for connecting remote");
            // The alert does not stop onCreate; the rest of the screen is still set up, and
            // pressing OK dismisses the dialog and finishes the activity.
            alert.setButton("OK", new SdkTooOldListener());
            alert.show();
        } else if (!hasIr) {
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle("Device Not Supported");
            alert.setMessage("Sorry! Your device not supported Infrared sensor for connecting remote");
            alert.setButton("OK", new NoIrListener());
            alert.show();
        }
        irEncoder = new IrSignalBuilder(transmitterType);
        testButton = findViewById(R.id.testbutton);
        testButton.setTypeface(typeface);

        powerText = findViewById(R.id.txt_power);

        acText = findViewById(R.id.txt_ac);
        headerText.setTypeface(typeface);

        hintText = findViewById(R.id.t111);
        hintText.setTypeface(typeface);
        dialogText = findViewById(R.id.txt_dialog);
        Typeface heavyTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"AvenirLTStd-Heavy_0.otf");
        dialogText.setTypeface(heavyTypeface);
        acText.setTypeface(heavyTypeface);
        powerText.setTypeface(heavyTypeface);

        backButton = findViewById(R.id.idnewremotematchback);
        testPowerLayout = findViewById(R.id.id_test_power);
        yesButton = findViewById(R.id.llyes);
        noButton = findViewById(R.id.llno);
        dialogLayout = findViewById(R.id.layout_dailog);
        // Stays hidden until the first test touch slides it up.
        dialogLayout.setVisibility(View.GONE);
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.app_bottom_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.app_bottom_down);
        leftArrow = findViewById(R.id.id_leftArrow);
        rightArrow = findViewById(R.id.id_rightArrow);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        backButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                onBackPressed();
            }
        });
        // Both numbers are zero-padded to two digits. For example, with remote_name "Sony", type
        // "TV", currentPosition 1 and codeCount 12, count is "12", p is "0", and the labels read
        // "Sony Remote 01" and "Test TV Remote (01/12)".
        String count = codeCount > 9 ? codeCount + "" : "0" + codeCount;
        String p = currentPosition > 9 ? "" : "0";
        // Both branches produce the same text; the padding depends only on p, so this pattern
        // recurs in every listener.
        if (currentPosition > 9) {
            powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + p + currentPosition);
            testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + p + currentPosition + "/" + count + ")");
        } else {
            powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + p + currentPosition);
            testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + p + currentPosition + "/" + count + ")");
        }
        try {
            // A missing "type" extra makes getStringExtra return null, and the resulting exception
            // is caught here, leaving acText as the layout defines it.
            if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                acText.setVisibility(View.VISIBLE);
            } else {
                acText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Touches on the whole test area, not just the power image, trigger a test.
        testPowerLayout.setOnTouchListener(new RemoteTouchListener());
        // The arrows are set by hand here because the TextWatcher is attached only after the first
        // labels were written. With a single code, or none loaded, there is nowhere to move, so
        // the right arrow starts disabled.
        if (currentPosition == codeCount || codeCount == 0) {
            rightArrow.setClickable(false);
            rightArrow.setAlpha(0.5f);
        } else {
            rightArrow.setClickable(true);
            rightArrow.setAlpha(1.0f);
        }
        yesButton.setOnClickListener(new PairDeviceClickListener());
        noButton.setOnClickListener(new NotWorkingClickListener());
        leftArrow.setOnClickListener(new PreviousRemoteClickListener());
        // The position starts at 1, so there is no previous code yet.
        leftArrow.setClickable(false);
        leftArrow.setAlpha(0.5f);
        rightArrow.setOnClickListener(new NextRemoteClickListener());
        // Every relabel of testButton, from arrows, touches or the no button, passes through here,
        // so arrow states follow currentPosition without each listener setting them.
        testButton.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (currentPosition == 1) {
                    leftArrow.setClickable(false);
                    leftArrow.setAlpha(0.5f);
                } else {
                    leftArrow.setClickable(true);
                    leftArrow.setAlpha(1.0f);
                }
                // At the last code only the right arrow is disabled; returning early skips
                // re-enabling it.
                if (currentPosition == codeCount) {
                    rightArrow.setClickable(false);
                    rightArrow.setAlpha(0.5f);
                    return;
                }
                rightArrow.setClickable(true);
                rightArrow.setAlpha(1.0f);
            }
            public void afterTextChanged(Editable s) {
            }
        });

        // Sizes are scaled from a 1080 by 1920 reference layout. The equality holds only for
        // widths from 1080 to a few pixels more (integer division truncates), where the height is
        // kept at 65. Otherwise the height scales with screen height: 720 by 1280 gives 43 by 43.
        if(65*(getResources().getDisplayMetrics().widthPixels) /1080==65){
            LinearLayout.LayoutParams paramsback = new LinearLayout.LayoutParams(65*(getResources().getDisplayMetrics().widthPixels) /1080, 65);
            paramsback.gravity = Gravity.CENTER_VERTICAL;
            paramsback.leftMargin=35;
            backButton.setLayoutParams(paramsback);
        }else {
            // Screens taller than 1280 pixels have 60 subtracted from the height before scaling;
            // for example, 1440 by 2560 gives 86 by 65 * 2500 / 1920 = 84.
            if(getResources().getDisplayMetrics().heightPixels<=1280) {
                LinearLayout.LayoutParams paramsback = new LinearLayout.LayoutParams(65*(getResources().getDisplayMetrics().widthPixels) /1080, 65*(getResources().getDisplayMetrics().heightPixels)/1920);
                paramsback.gravity = Gravity.CENTER_VERTICAL;
                paramsback.leftMargin=35;
                backButton.setLayoutParams(paramsback);
            }else {
                LinearLayout.LayoutParams paramsback = new LinearLayout.LayoutParams(65*(getResources().getDisplayMetrics().widthPixels) /1080, 65*(getResources().getDisplayMetrics().heightPixels-60)/1920);
                paramsback.gravity = Gravity.CENTER_VERTICAL;
                paramsback.leftMargin=35;
                backButton.setLayoutParams(paramsback);
            }
        }
        // Same scaling rule for the shared yes and no button size. On 720 by 1280 this gives 242 *
        // 720 / 1080 = 161 wide and 117 * 1280 / 1920 = 78 high.
        if(242*(getResources().getDisplayMetrics().widthPixels) /1080==242) {
            RelativeLayout.LayoutParams updateparams = new RelativeLayout.LayoutParams(242 * (getResources().getDisplayMetrics().widthPixels) / 1080, 117);
            updateparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            yesButton.setLayoutParams(updateparams);
            noButton.setLayoutParams(updateparams);
        }else {
            if(getResources().getDisplayMetrics().heightPixels<=1280) {
                RelativeLayout.LayoutParams updateparams = new RelativeLayout.LayoutParams(242 * (getResources().getDisplayMetrics().widthPixels) / 1080, 117*(getResources().getDisplayMetrics().heightPixels)/1920);
                updateparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                yesButton.setLayoutParams(updateparams);
                noButton.setLayoutParams(updateparams);
            }else {
                RelativeLayout.LayoutParams updateparams = new RelativeLayout.LayoutParams(242 * (getResources().getDisplayMetrics().widthPixels) / 1080, 117*(getResources().getDisplayMetrics().heightPixels-60)/1920);
                updateparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                yesButton.setLayoutParams(updateparams);
                noButton.setLayoutParams(updateparams);
            }
        }
        // Same rule for the square power image, which is 423 by 423 on the reference screen and
        // 282 by 282 on 720 by 1280.
        if(423*(getResources().getDisplayMetrics().widthPixels) /1080==423) {
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(423 * (getResources().getDisplayMetrics().widthPixels) / 1080, 423);
            params2.gravity = Gravity.CENTER_HORIZONTAL;
            powerButton.setLayoutParams(params2);
        }else {
            if(getResources().getDisplayMetrics().heightPixels<=1280) {
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(423 * (getResources().getDisplayMetrics().widthPixels) / 1080, 423* (getResources().getDisplayMetrics().heightPixels) / 1920);
                params2.gravity = Gravity.CENTER_HORIZONTAL;
                powerButton.setLayoutParams(params2);
            }else {
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(423 * (getResources().getDisplayMetrics().widthPixels) / 1080, 423* (getResources().getDisplayMetrics().heightPixels-60)/1920);
                params2.gravity = Gravity.CENTER_HORIZONTAL;
                powerButton.setLayoutParams(params2);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only storage-backed remotes are checked; asset data is always available in the package.
        if (getIntent().hasExtra("data")) {
            Log.e("from","Asstes");
        } else {
            Log.e("from","Storage");
            // The folder extra is joined directly to the remote name with no separator between
            // them, so the folder value itself must end in one if a subdirectory is meant.
            File file = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/" + "Remotes" + "/" + "Unzip" + "/" + getIntent().getStringExtra("folder") + "" + getIntent().getStringExtra("remote"));
            File file2 = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/" + "Remotes" + "/" + "ac.zip");
            // If either the unzipped remote file or ac.zip is absent, the app is restarted through
            // RemoteFileUtils; when both are missing the call is made twice.
            if (!file.exists())
                RemoteFileUtils.restartApp(this);
            if (!file2.exists())
                RemoteFileUtils.restartApp(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final class PreviousRemoteClickListener implements View.OnClickListener {
        PreviousRemoteClickListener() {
        }

        public final void onClick(View v) {
            // Browsing is ignored while the yes/no dialog is open, so the tested code and
            // selectedIndex cannot drift apart.
            if (!isBusy) {
                // Moving below code 1 is blocked; the TextWatcher then updates both arrows from
                // the new label.
                if (currentPosition != 1) {
                    currentPosition--;
                    String count = codeCount > 9 ? codeCount + "" : "0" + codeCount;
                    String p = currentPosition > 9 ? "" : "0";
                    if (currentPosition > 9) {
                        powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + p + currentPosition);
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + p + currentPosition + "/" + count + ")");
                    } else {
                        powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + p + currentPosition);
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + p + currentPosition + "/" + count + ")");
                    }
                }
            }
        }
    }

    final class NextRemoteClickListener implements View.OnClickListener {
        NextRemoteClickListener() {
        }

        public final void onClick(View v) {
            if (!isBusy) {
                // Stops at codeCount. With codeCount 0 and currentPosition 1 the condition is
                // true, but the right arrow is made unclickable in onCreate.
                if (currentPosition != codeCount) {
                    currentPosition++;
                    String count = codeCount > 9 ? codeCount + "" : "0" + codeCount;
                    String p = currentPosition > 9 ? "" : "0";
                    if (currentPosition > 9) {
                        powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + p + currentPosition);
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + p + currentPosition + "/" + count + ")");
                    } else {
                        powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + p + currentPosition);
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + p + currentPosition + "/" + count + ")");
                    }
                }
            }
        }
    }

    final class PairDeviceClickListener implements View.OnClickListener {
        PairDeviceClickListener() {
        }

        /**
         * Handles the "yes, it works" answer: it forwards the tested code's zero-based index plus
         * the brand, remote file, folder and type, and marks asset data with "data" = "fromassets"
         * so the next screen reads from the same source.
         */
        public final void onClick(View v) {
            Intent intent;
            // Each recognised type differs only in the suffix of "devicename", for example "Sony"
            // with type "STB" becomes "Sony Set-Top-Box". Type comparison ignores case.
            if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                intent = new Intent(QTSA_NewRemoteMatchActivity.this, QTSA_PairedActivity.class);
                intent.putExtra("index", QTSA_NewRemoteMatchActivity.this.selectedIndex);
                intent.putExtra("remote", getIntent().getStringExtra("remote"));
                intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                intent.putExtra("folder", getIntent().getStringExtra("folder"));
                intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " AC");
                intent.putExtra("type", getIntent().getStringExtra("type"));
                if (getIntent().hasExtra("data")) {
                    intent.putExtra("data", "fromassets");
                }
            } else if (getIntent().getStringExtra("type").equalsIgnoreCase("AV Receiver")) {
                intent = new Intent(QTSA_NewRemoteMatchActivity.this, QTSA_PairedActivity.class);
                intent.putExtra("index", QTSA_NewRemoteMatchActivity.this.selectedIndex);
                intent.putExtra("remote", getIntent().getStringExtra("remote"));
                intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                intent.putExtra("folder", getIntent().getStringExtra("folder"));
                intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " AV Receiver");
                intent.putExtra("type", getIntent().getStringExtra("type"));
                if (getIntent().hasExtra("data")) {
                    intent.putExtra("data", "fromassets");
                }
            } else if (getIntent().getStringExtra("type").equalsIgnoreCase("Camera")) {
                intent = new Intent(QTSA_NewRemoteMatchActivity.this, QTSA_PairedActivity.class);
                intent.putExtra("index", QTSA_NewRemoteMatchActivity.this.selectedIndex);
                intent.putExtra("remote", getIntent().getStringExtra("remote"));
                intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                intent.putExtra("folder", getIntent().getStringExtra("folder"));
                intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " Camera");
                intent.putExtra("type", getIntent().getStringExtra("type"));
                if (getIntent().hasExtra("data")) {
                    intent.putExtra("data", "fromassets");
                }
            } else if (getIntent().getStringExtra("type").equalsIgnoreCase("DVD")) {
                intent = new Intent(QTSA_NewRemoteMatchActivity.this, QTSA_PairedActivity.class);
                intent.putExtra("index", QTSA_NewRemoteMatchActivity.this.selectedIndex);
                intent.putExtra("remote", getIntent().getStringExtra("remote"));
                intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                intent.putExtra("folder", getIntent().getStringExtra("folder"));
                intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " DVD");
                intent.putExtra("type", getIntent().getStringExtra("type"));
                if (getIntent().hasExtra("data")) {
                    intent.putExtra("data", "fromassets");
                }
            } else if (getIntent().getStringExtra("type").equalsIgnoreCase("STB")) {
                intent = new Intent(QTSA_NewRemoteMatchActivity.this, QTSA_PairedActivity.class);
                intent.putExtra("index", QTSA_NewRemoteMatchActivity.this.selectedIndex);
                intent.putExtra("remote", getIntent().getStringExtra("remote"));
                intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                intent.putExtra("folder", getIntent().getStringExtra("folder"));
                intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " Set-Top-Box");
                intent.putExtra("type", getIntent().getStringExtra("type"));
                if (getIntent().hasExtra("data")) {
                    intent.putExtra("data", "fromassets");
                }
            } else if (getIntent().getStringExtra("type").equalsIgnoreCase("Projector")) {
                intent = new Intent(QTSA_NewRemoteMatchActivity.this, QTSA_PairedActivity.class);
                intent.putExtra("index", QTSA_NewRemoteMatchActivity.this.selectedIndex);
                intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " Projector");
                intent.putExtra("remote", getIntent().getStringExtra("remote"));
                intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                intent.putExtra("type", getIntent().getStringExtra("type"));
                intent.putExtra("folder", getIntent().getStringExtra("folder"));
                if (getIntent().hasExtra("data")) {
                    intent.putExtra("data", "fromassets");
                }
            } else {
                // For a type outside the listed ones nothing is started and the method returns,
                // leaving the dialog visible and isBusy set.
                if (getIntent().getStringExtra("type").equalsIgnoreCase("TV")) {
                    intent = new Intent(QTSA_NewRemoteMatchActivity.this, QTSA_PairedActivity.class);
                    intent.putExtra("index", QTSA_NewRemoteMatchActivity.this.selectedIndex);
                    intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " TV");
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    startActivity(intent);
                    dialogLayout.startAnimation(slideDownAnim);
                    dialogLayout.setVisibility(View.GONE);
                    isBusy = false;
                    // The touch listener had already advanced the position, so it is put back on
                    // the accepted code: testing code 3 sets selectedIndex to 2 and
                    // currentPosition to 4, and this restores 3.
                    currentPosition = selectedIndex + 1;
                }
                return;
            }
            startActivity(intent);
            dialogLayout.startAnimation(slideDownAnim);
            dialogLayout.setVisibility(View.GONE);
            isBusy = false;
            // Same reset as the TV branch, so that returning to this screen shows the accepted
            // code.
            currentPosition = selectedIndex + 1;
        }
    }

    final class NotWorkingClickListener implements View.OnClickListener {
        NotWorkingClickListener() {
        }

        /**
         * Handles the "no" answer. The label is refreshed to the already advanced currentPosition,
         * so the user sees the next candidate before the dialog slides away.
         */
        public final void onClick(View v) {
            String count = codeCount > 9 ? codeCount + "" : "0" + codeCount;
            String p = currentPosition > 9 ? "" : "0";
            if (currentPosition > 9) {
                powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + p + currentPosition);
                testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + p + currentPosition + "/" + count + ")");
            } else {
                powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + p + currentPosition);
                testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + p + currentPosition + "/" + count + ")");
            }
            dialogLayout.startAnimation(slideDownAnim);
            dialogLayout.setVisibility(View.GONE);
            isBusy = false;
            // When the rejected code was the last one (for example index 11 of 12), the search
            // wraps back to code 1 and the user gets a hint about positioning the device.
            if (selectedIndex == codeCount - 1) {
                Toast.makeText(QTSA_NewRemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();
                currentPosition = 1;
                String count2 = codeCount > 9 ? codeCount + "" : "0" + codeCount;
                String p2 = currentPosition > 9 ? "" : "0";
                if (currentPosition > 9) {
                    powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + p2 + currentPosition);
                    testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + p2 + currentPosition + "/" + count2 + ")");
                    return;
                }
                powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + p2 + currentPosition);
                testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + p2 + currentPosition + "/" + count2 + ")");
            }
        }
    }

    final class RemoteTouchListener implements View.OnTouchListener {
        RemoteTouchListener() {
        }

        /**
         * Returns true for every event so the layout consumes the whole gesture; only ACTION_DOWN
         * while no dialog is open does any work.
         */
        public final boolean onTouch(View v, MotionEvent event) {
            if (isBusy)
                return true;
            if (event.getAction() != MotionEvent.ACTION_DOWN)
                return true;
            // The labels are written before the send and before the position advances, so
            // powerText names the code that is about to be tested and the dialog text built from
            // it names the same code.
            String count = (codeCount > 9) ? (codeCount + "") : ("0" + codeCount);
            String p = (currentPosition > 9) ? "" : "0";
            if (currentPosition > 9) {
                powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + p + currentPosition);
                testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + p + currentPosition + "/" + count + ")");
            } else {
                powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + p + currentPosition);
                testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + p + currentPosition + "/" + count + ")");
            }
            // Gives 100 ms of haptic feedback for each test press.
            vibrator.vibrate(100);
            // On the last code the position is not advanced, so the arrows and counter stay on it
            // while the dialog asks about it.
            if (currentPosition == codeCount) {
                isBusy = true;
                dialogText.setText(powerText.getText().toString() + " is working for your " + getIntent().getStringExtra("type") + " ?");
                dialogLayout.startAnimation(slideUpAnim);
                dialogLayout.setVisibility(View.VISIBLE);
                if (getIntent().hasExtra("data")) {
                    // Position and index are passed equal because each array element is an object
                    // keyed by its own index as a string.
                    loadAssetEntry(getIntent().getStringExtra("remote"), currentPosition-1, currentPosition-1);
                } else {
                    loadStorageEntry(getIntent().getStringExtra("remote"), currentPosition-1, currentPosition-1);
                }
                // Recorded before sending, so yes and no still refer to this code even if the send
                // throws.
                selectedIndex = currentPosition - 1;
                try {
                    // AC entries are tested with their "Power Off" code, as a raw comma list when
                    // the entry has a "raw" key. Other devices use "power": an entry with a "type"
                    // key holds an integer code to encode, otherwise a frequency-prefixed pattern
                    // string.
                    if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                        if (remoteJson.has("raw")) {
                            sendRawPattern(remoteJson.getString("Power Off"));
                        } else {
                            sendPattern(remoteJson.getString("Power Off"));
                        }
                    } else if (remoteJson.has("type")){
                        sendIrCode(remoteJson.getInt("power"));
                    } else {
                        sendPattern(remoteJson.getString("power"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (getIntent().hasExtra("data")) {
                    loadAssetEntry(getIntent().getStringExtra("remote"), currentPosition-1, currentPosition-1);
                } else {
                    loadStorageEntry(getIntent().getStringExtra("remote"), currentPosition-1, currentPosition-1);
                }
                selectedIndex = currentPosition - 1;
                try {
                    if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                        if (remoteJson.has("raw")) {
                            sendRawPattern(remoteJson.getString("Power Off"));
                        } else {
                            sendPattern(remoteJson.getString("Power Off"));
                        }
                    } else if (remoteJson.has("type")){
                        sendIrCode(remoteJson.getInt("power"));
                    } else {
                        sendPattern(remoteJson.getString("power"));
                    }
                    // Inside the try, so if the entry lacks the expected key and getString or
                    // getInt throws, the position is not advanced and the same code is offered
                    // again.
                    currentPosition++;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // The dialog is shown after every test, whether or not the send succeeded; in the
            // last-code branch these steps repeat the ones already done there.
            isBusy = true;
            dialogText.setText(powerText.getText().toString() + " is working for your " + getIntent().getStringExtra("type") + " ?");
            dialogLayout.startAnimation(slideUpAnim);
            dialogLayout.setVisibility(View.VISIBLE);
            return true;
        }
    }

    final class NoIrListener implements DialogInterface.OnClickListener {
        NoIrListener() {
        }

        /**
         * OK on the unsupported-device alert closes the screen.
         */
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
        }
    }

    final class SdkTooOldListener implements DialogInterface.OnClickListener {
        SdkTooOldListener() {
        }

        /**
         * Same closing behaviour for the Android-version alert.
         */
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
        }
    }

    /**
     * Expects only durations separated by commas, spaces allowed: "9000, 4500, 560" becomes [9000,
     * 4500, 560] and is sent at the fixed 40000 Hz. Any parse or transmit error is caught and
     * logged, and nothing is sent.
     */
    public void sendRawPattern(String pattern) {
        try {
            String[] pattern1 = pattern.replace(" ", "").split(",");
            int[] pattern2 = new int[pattern1.length];
            for (int j = 0; j < pattern1.length; j++) {
                pattern2[j] = Integer.parseInt(pattern1[j]);
            }
            irManager.transmit(new IrSignal(irFrequency, pattern2));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }
    }

    /**
     * Expects the frequency first and then the durations, for example "38000,342,171,21" gives
     * frequency 38000 and pattern [342, 171, 21], sent as a Cycles command through irEncoder.
     */
    public void sendPattern(String pattern) {
        try {
            // Strings starting with "0000 " are first rewritten by RemoteFileUtils.convertIrCode
            // into the comma form parsed below.
            if (pattern.startsWith("0000 ")) {
                pattern = RemoteFileUtils.convertIrCode(pattern);
            }
            // Spaces are not stripped here, so every comma-separated value must be a bare integer;
            // otherwise parseInt throws, the exception is caught, and nothing is sent.
            String[] pattern1 = pattern.split(",");
            String[] newPattern;
            List<String> temp = new ArrayList<>();
            // Copies everything after index 0, which is the frequency, into the list of durations.
            for (int j = 0; j < pattern1.length; j++) {
                if (j != 0)
                    temp.add(pattern1[j]);
            }
            int frequency = Integer.parseInt(pattern1[0]);
            newPattern = new String[temp.size()];
            newPattern = temp.toArray(newPattern);
            int[] pattern2 = new int[newPattern.length];
            for (int j = 0; j < newPattern.length; j++) {
                pattern2[j] = Integer.parseInt(newPattern[j]);
            }
            irManager.transmit(irEncoder.build(new IrCommand(IrFormat.Cycles, frequency, pattern2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry's "type" selects the encoder: "rc5" and "rc6" use the entry's "freq" together with
     * the value, and any other type uses the default encoder with the value alone. The encoded
     * frequency and pattern are then sent as a Cycles command; failures, including a missing
     * "freq", are caught and printed.
     */
    public void sendIrCode(int value) {
        try {
            if (remoteJson.getString("type").equalsIgnoreCase("rc5")) {
                irCode = IrCodeFactory.RC5CodeFactory.encode(remoteJson.getInt("freq"), value);
                irManager.transmit(irEncoder.build(new IrCommand(IrFormat.Cycles, irCode.frequency, irCode.pattern)));
            } else if (remoteJson.getString("type").equalsIgnoreCase("rc6")) {
                irCode = IrCodeFactory.RC6CodeFactory.encode(remoteJson.getInt("freq"), value);
                irManager.transmit(irEncoder.build(new IrCommand(IrFormat.Cycles, irCode.frequency, irCode.pattern)));
            } else {
                irCode = IrCodeFactory.DefaultCodeFactory.encode(value);
                irManager.transmit(irEncoder.build(new IrCommand(IrFormat.Cycles, irCode.frequency, irCode.pattern)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the JSON array from the unzipped files in external storage for the intent's folder,
     * takes element position, then the object under the key String.valueOf(index). Example:
     * position 2 and index 2 read array[2]["2"].
     */
    public void loadStorageEntry(String file, int position, int index) {
        try {
            remoteJson = RemoteFileUtils.loadUnzipJsonArray(this, file, getIntent().getStringExtra("folder")).getJSONObject(position).getJSONObject(String.valueOf(index));
            // The array is read a second time to get its length; on any failure both fields keep
            // their previous values.
            codeCount = RemoteFileUtils.loadUnzipJsonArray(this, file, getIntent().getStringExtra("folder")).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asset counterpart of loadStorageEntry with the same element-then-key lookup and the same
     * handling of failures.
     */
    public void loadAssetEntry(String file, int position, int index) {
        try {
            remoteJson = RemoteFileUtils.loadJsonArray(this, file, getIntent().getStringExtra("folder")).getJSONObject(position).getJSONObject(String.valueOf(index));
            codeCount = RemoteFileUtils.loadJsonArray(this, file, getIntent().getStringExtra("folder")).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
