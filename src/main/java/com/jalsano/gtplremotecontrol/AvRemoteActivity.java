/*
 * Shows an audio/video remote screen and sends the infrared code stored for each tapped button.
 * onCreate sets up the window, fonts and an IR transmitter, then loads a JSON object of codes from
 * the favourites file named by the intent's "file" extra. Taps reach onClick, which uses the
 * view's tag as the key into that object, and chngeMode, which steps through four mode keys. Both
 * pass the code string to sendCommand, which turns it into a frequency and pulse pattern and
 * transmits it. The transmitter is created in onCreate, started on each onResume and stopped in
 * onDestroy.
 */
package com.jalsano.gtplremotecontrol;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsano.AppHelper;
import com.jalsano.RemoteItem;
import com.infrared.transmitter.IrTransmitter;
import com.infrared.transmitter.pattern.IrCommand;
import com.infrared.transmitter.pattern.IrFormat;
import com.infrared.transmitter.pattern.IrSignalBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AvRemoteActivity extends Activity {
    TextView headerView;
    int remoteIndex;
    AppHelper appHelper;
    Vibrator vibrator;
    private IrTransmitter transmitter;
    IrSignalBuilder irFrameBuilder;
    private int volumeLevel = 0;
    /**
     * Position in the chngeMode cycle: it is 1 to 3 after a step and goes back to 0 on the fourth
     * step.
     */
    private int modeCount = 0;
    private int channelIndex = 0;
    private int maxChannel = 24;
    /**
     * Codes keyed by button tag or mode name, each a string such as "38028,96,24," or one starting
     * with "0000 ". It stays null when loadFavourite finds no file or fails. In that case onClick
     * ends in a caught exception and chngeMode returns early.
     */
    JSONObject remoteCodes = null;
    String remoteId;
    boolean pendingFlag = false;
    boolean isActive = false;

    Boolean hasCodes = false;

    ArrayList<RemoteItem> commandList = new ArrayList<>();

    /**
     * Handles a tap on view v, whose tag is the key into remoteCodes. A missing key or an empty
     * code returns without vibrating or sending. Any exception, including the one thrown while
     * remoteCodes is null, is caught and printed, so the tap does nothing.
     */
    public void onClick(View v) {
        String remoteId;
        try {
            remoteId = v.getTag().toString();
            if (!remoteCodes.has(remoteId))
                return;
            if (remoteCodes.getString(v.getTag().toString()).equalsIgnoreCase("")) {
                return;
            }
            // The 100 ms buzz happens only once a non-empty code is known to exist.
            vibrator.vibrate(100);
            String code = remoteCodes.getString(v.getTag().toString());
            this.sendCommand(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call advances modeCount and sends the code for the new step. Step 1 sends mode_DSP, 2
     * sends mode_PRO, 3 sends mode_SELECT, and 4 sends mode_SURROUND and resets the counter, so
     * the fifth call starts again at mode_DSP. A missing key still advances the count but sends
     * nothing, and no vibration is given.
     */
    public void chngeMode(View v) {
        // Returning before the increment keeps the cycle from moving while no codes are loaded.
        if (remoteCodes == null)
            return;
        modeCount++;
        if (this.modeCount == 1) {
            try {
                if (remoteCodes.has("mode_DSP")) {
                    String code = remoteCodes.getString("mode_DSP");
                    sendCommand(code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (this.modeCount == 2) {
            try {
                if (remoteCodes.has("mode_PRO")) {
                    String code = remoteCodes.getString("mode_PRO");
                    sendCommand(code);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        if (this.modeCount == 3) {
            try {
                if (remoteCodes.has("mode_SELECT")) {
                    String code = remoteCodes.getString("mode_SELECT");
                    sendCommand(code);
                }
            } catch (JSONException e22) {
                e22.printStackTrace();
            }
        }
        if (this.modeCount == 4) {
            this.modeCount = 0;
            try {
                if (remoteCodes.has("mode_SURROUND")) {
                    String code = remoteCodes.getString("mode_SURROUND");
                    sendCommand(code);
                }
            } catch (JSONException e222) {
                e222.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Also finishes the activity held in QTSA_PairedActivity.current, if one is set, before
        // this one closes.
        if (QTSA_PairedActivity.current != null)
            QTSA_PairedActivity.current.finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qtsa_activity_avremote);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.headerView = (TextView) findViewById(R.id.id_header);
        this.appHelper = new AppHelper(this);
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        transmitter = new IrTransmitter(getApplication());
        // The same detected type is passed to createTransmitter and to IrSignalBuilder, so frames
        // are built for the transmitter that sends them.
        int transmitterType = transmitter.detect();
        transmitter.createTransmitter(transmitterType);
        irFrameBuilder = new IrSignalBuilder(transmitterType);
        Bundle params = new Bundle();
        // These params are only written to the log. They join the Company and remote extras, with
        // the index extra defaulting to 0.
        params.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("remote"));
        params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("remote") + "==>" + getIntent().getIntExtra("index", 0));
        Log.e("AV_Remote_Data", "params_for_tvremote" + params);
        this.headerView.setText(getIntent().getStringExtra("remote_name"));
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        this.headerView.setTypeface(font);
        TextView b2 = (TextView) findViewById(R.id.b2);
        TextView okLabel = (TextView) findViewById(R.id.Ok);
        ((TextView) findViewById(R.id.b1)).setTypeface(font);
        b2.setTypeface(font);
        okLabel.setTypeface(font);
        this.remoteIndex = getIntent().getIntExtra("index", 0);
        this.remoteId = getIntent().getStringExtra("remote");
        String fileName = getIntent().getStringExtra("file");
        try {
            // loadFavourite returns null instead of throwing when the file is missing or cannot be
            // read, decrypted or parsed. In those cases remoteCodes stays null.
            remoteCodes = RemoteFileUtils.loadFavourite(this, fileName);
            Log.e("TAG;" + fileName, ":" + remoteCodes);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Exception", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Code strings are a decimal frequency followed by decimal pattern values, separated by
     * commas. Strings starting with "0000 " are first rewritten by RemoteFileUtils.convertIrCode.
     * For example, "38028,96,24," gives frequency 38028 and pattern [96, 24], since split drops
     * the trailing empty field. A parse failure is caught, so nothing is transmitted.
     */
    private void sendCommand(String code) {
        try {
            if (code.startsWith("0000 ")) {
                code = RemoteFileUtils.convertIrCode(code);
            }
            String[] irCommands = code.split(",");
            List<String> patternList = new ArrayList<>();
            // Index 0 holds the frequency, so only the later fields are collected as the pattern.
            for (int i = 0; i < irCommands.length; i++) {
                if (i != 0) {
                    patternList.add(irCommands[i]);
                }
            }
            int frequency = Integer.parseInt(irCommands[0]);
            String[] patternParts = patternList.toArray(new String[patternList.size()]);
            int[] pattern = new int[patternParts.length];
            for (int i = 0; i < patternParts.length; i++) {
                pattern[i] = Integer.parseInt(patternParts[i]);
            }
            // The pattern values are handed over as IrFormat.Cycles, built into a frame for the
            // detected transmitter type and sent.
            IrCommand command = new IrCommand(IrFormat.Cycles, frequency, pattern);
            transmitter.transmit(irFrameBuilder.build(command));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The transmitter is not stopped on pause, only here when the activity is destroyed.
        if (this.transmitter != null) {
            this.transmitter.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the transmitter on each resume, including the first one right after onCreate.
        if (transmitter != null)
            transmitter.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
