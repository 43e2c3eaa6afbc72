/*
 * Drives a generic IR remote screen. onCreate inflates the layout that layoutId picks, detects the
 * transmitter type and loads the key-to-code JSON named by the "file" extra. onClick looks up each
 * tapped button's tag in that JSON, parses the code into a carrier frequency and a pulse pattern,
 * and transmits it. The transmitter is started in onResume and stopped in onDestroy. The camera
 * remote reuses all of this by overriding layoutId alone.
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

import com.infrared.transmitter.IrTransmitter;
import com.infrared.transmitter.pattern.IrCommand;
import com.infrared.transmitter.pattern.IrFormat;
import com.infrared.transmitter.pattern.IrSignalBuilder;

import org.json.JSONObject;

public class QTSA_DVDREMOTEActivity extends Activity {
    TextView headerView;
    IrSignalBuilder irFrameBuilder;
    Vibrator vibrator;
    private IrTransmitter transmitter;

    JSONObject remoteCodes = null;

    /**
     * Subclasses override this to swap the button layout. onCreate calls it before any
     * findViewById, so every such layout must contain id_header and id_back.
     */
    int layoutId() {
        return R.layout.qtsa_activity_dvdremote;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also finishes the activity held in QTSA_PairedActivity.current, when one is set, so Back
        // does not land on that screen.
        if (QTSA_PairedActivity.current != null)
            QTSA_PairedActivity.current.finish();
    }

    final class BackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Keys with no entry or an empty code return before the vibration. The code string is then
     * read as "frequency,duration,duration,...": "38000,9000,4500" gives frequency 38000 and
     * pattern {9000, 4500}. Any exception (null tag, null remoteCodes, bad number) is caught and
     * only printed.
     */
    public void onClick(View v) {
        try {
            String key = v.getTag().toString();
            if (!remoteCodes.has(key) || remoteCodes.getString(key).equalsIgnoreCase(""))
                return;
            vibrator.vibrate(100);
            String code = remoteCodes.getString(key);
            // Codes beginning with "0000 " are first rewritten by RemoteFileUtils.convertIrCode
            // into the comma form parsed below.
            if (code.startsWith("0000 "))
                code = RemoteFileUtils.convertIrCode(code);
            String[] irCommands = code.split(",");
            int frequency = Integer.parseInt(irCommands[0]);
            int[] pattern = new int[irCommands.length - 1];
            for (int i = 1; i < irCommands.length; i++) {
                pattern[i - 1] = Integer.parseInt(irCommands[i]);
            }
            transmitter.transmit(irFrameBuilder.build(new IrCommand(IrFormat.Cycles, frequency, pattern)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(layoutId());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.headerView = (TextView) findViewById(R.id.id_header);
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        transmitter = new IrTransmitter(getApplication());
        // The same detected type is used both to create the transmitter and to build frames, so
        // frames always match the transmitter in use.
        int transmitterType = transmitter.detect();
        transmitter.createTransmitter(transmitterType);
        irFrameBuilder = new IrSignalBuilder(transmitterType);
        this.headerView.setText(getIntent().getStringExtra("remote_name"));
        this.headerView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf"));
        Log.e(getClass().getSimpleName(), getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("remote") + "==>" + getIntent().getIntExtra("index", 0));
        ((ImageView) findViewById(R.id.id_back)).setOnClickListener(new BackClickListener());
        // This loads last; until it has run, remoteCodes is null and any onClick ends in the catch
        // block.
        remoteCodes = RemoteFileUtils.loadFavourite(this, getIntent().getStringExtra("file"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.transmitter != null) {
            this.transmitter.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The transmitter is restarted on every resume but stopped only in onDestroy, not on
        // pause.
        if (transmitter != null)
            transmitter.start();
    }
}
