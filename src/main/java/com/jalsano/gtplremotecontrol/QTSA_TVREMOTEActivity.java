/*
 * Shows a TV remote screen and sends the infrared code stored for each tapped button. onCreate
 * sets up the window, fonts, the back arrow and an IR transmitter, then loads the codes object
 * from the favourites file named by the "file" extra. onClick uses the tapped view's tag as the
 * key into that object. It converts the code string into a frequency and pulse pattern and
 * transmits it. The transmitter is started on each onResume and stopped in onDestroy.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsano.AppHelper;
import com.jalsano.RemoteItem;
import com.infrared.transmitter.IrTransmitter;
import com.infrared.transmitter.pattern.IrCommand;
import com.infrared.transmitter.pattern.IrFormat;
import com.infrared.transmitter.pattern.IrSignalBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QTSA_TVREMOTEActivity extends Activity {
    TextView headerView;
    int remoteIndex;
    IrSignalBuilder irFrameBuilder;
    String remoteId;
    AppHelper appHelper;
    Vibrator vibrator;
    private IrTransmitter transmitter;
    private int volumeLevel = 0;
    private int modeCount = 0;
    private int channelIndex = 0;
    private int maxChannel = 24;

    /**
     * Codes keyed by button tag. This is null when loadFavourite finds no file or fails; then
     * onClick's has call throws and the outer catch swallows it.
     */
    JSONObject remoteCodes = null;

    boolean pendingFlag = false;
    boolean isActive = false;

    Boolean hasCodes = false;

    ArrayList<RemoteItem> commandList = new ArrayList<>();

    /**
     * Finishes this activity first, then also the one held in QTSA_PairedActivity.current, if one
     * is set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (QTSA_PairedActivity.current != null)
            QTSA_PairedActivity.current.finish();
    }

    /**
     * Routes the header's back arrow through onBackPressed, so it closes the same activities as
     * the system back key.
     */
    final class BackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Looks up the code by the view's tag. It returns early, without vibrating, when the key is
     * missing or its value is empty.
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
            vibrator.vibrate(100);
            String code = remoteCodes.getString(v.getTag().toString());
            try {
                // Codes starting with "0000 " are rewritten by convertIrCode into the comma form
                // "frequency,value,value," before parsing.
                if (code.startsWith("0000 "))
                    code = RemoteFileUtils.convertIrCode(code);
                String[] irCommands = code.split(",");
                List<String> patternList = new ArrayList<>();
                for (int i = 0; i < irCommands.length; i++) {
                    if (i != 0) {
                        patternList.add(irCommands[i]);
                    }
                }
                // The first field is the frequency and the remaining fields form the pattern. For
                // "38028,96,24," the frequency is 38028 and the pattern is [96, 24], because split
                // drops the trailing empty field.
                int frequency = Integer.parseInt(irCommands[0]);
                String[] patternParts = patternList.toArray(new String[patternList.size()]);
                int[] pattern = new int[patternParts.length];
                for (int i = 0; i < patternParts.length; i++) {
                    pattern[i] = Integer.parseInt(patternParts[i]);
                }
                // The pattern is sent as IrFormat.Cycles through the frame builder that matches
                // the detected transmitter type.
                IrCommand command = new IrCommand(IrFormat.Cycles, frequency, pattern);
                transmitter.transmit(irFrameBuilder.build(command));
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qtsa_activity_tvremote);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.headerView = (TextView) findViewById(R.id.id_header);
        this.appHelper = new AppHelper(this);
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        transmitter = new IrTransmitter(getApplication());
        // The same detected type configures both createTransmitter and IrSignalBuilder, so frames
        // match the transmitter that sends them.
        int transmitterType = transmitter.detect();
        transmitter.createTransmitter(transmitterType);
        irFrameBuilder = new IrSignalBuilder(transmitterType);
        this.headerView.setText(getIntent().getStringExtra("remote_name"));
        TextView channelLabel = (TextView) findViewById(R.id.cha);
        TextView okLabel = (TextView) findViewById(R.id.Ok);
        TextView volumeLabel = (TextView) findViewById(R.id.vol);
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        this.headerView.setTypeface(font);
        volumeLabel.setTypeface(font);
        channelLabel.setTypeface(font);
        okLabel.setTypeface(font);
        // These params are only logged. They combine the Company, remote and index extras, and
        // index defaults to 0.
        Bundle params = new Bundle();
        params.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("remote"));
        params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("remote") + "==>" + getIntent().getIntExtra("index", 0));
        Log.e("TV_Remote_Data", "params_for_tvremote" + params);
        this.remoteIndex = getIntent().getIntExtra("index", 0);
        this.remoteId = getIntent().getStringExtra("remote");
        ((ImageView) findViewById(R.id.id_back)).setOnClickListener(new BackClickListener());
        String fileName = getIntent().getStringExtra("file");
        try {
            // loadFavourite returns null rather than throwing for a missing or unreadable file, so
            // remoteCodes may stay null here.
            remoteCodes = RemoteFileUtils.loadFavourite(this, fileName);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Exception", String.valueOf(ex.getMessage()));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The transmitter is stopped only here, not on pause.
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
        // Starts the transmitter on every resume, including the first one after onCreate.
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
