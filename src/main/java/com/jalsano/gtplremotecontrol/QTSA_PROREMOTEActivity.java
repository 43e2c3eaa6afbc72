/*
 * Opens one saved favourite remote and sends its infrared codes when buttons are pressed. onCreate
 * reads the intent extras from the list screen, sets up an IrTransmitter and an IrSignalBuilder
 * for the same detected transmitter type, and loads the favourite's JSON code map. onClick looks
 * up the pressed view's tag in that map, parses the code into a frequency and pattern, and
 * transmits it. The transmitter is started in onResume and stopped in onDestroy.
 */
package com.jalsano.gtplremotecontrol;

import android.app.Activity;
import android.content.Context;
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

public class QTSA_PROREMOTEActivity extends Activity {

    int remoteIndex;
    String remoteType;
    // IR
    Vibrator vibrator;
    TextView headerText;
    private IrTransmitter transmitter;
    IrSignalBuilder signalBuilder;
    private int burstCount = 0;
    private int repeatCount = 0;
    private int startOffset = 0;
    private int frequencyKhz = 24;

    AppHelper remoteStorage;
    /**
     * Maps a button's tag to its code string. It stays null if loading fails, and then every
     * onClick ends in the caught exception.
     */
    JSONObject codes = null;
    boolean isBusy = false;
    boolean isSending = false;

    Boolean sendFlag = false;


    ArrayList<RemoteItem> savedRemoteList = new ArrayList<RemoteItem>();



    @Override
    public void onBackPressed() {
        // QTSA_PairedActivity.current is a static reference. If it is set, going back also
        // finishes that activity.
        if (QTSA_PairedActivity.current != null) {
            QTSA_PairedActivity.current.finish();
        }

        super.onBackPressed();
    }


    /**
     * Only tags with a non-empty code in the map vibrate for 100 ms and transmit; any other press
     * does nothing.
     */
    public void onClick(View v) {
        try {

            if (codes.has(v.getTag().toString()) && !codes.getString(v.getTag().toString()).equalsIgnoreCase("")) {

                vibrator.vibrate(100);

                String code = codes.getString(v.getTag().toString());
                try {
                    // Codes starting with "0000 " are first passed through
                    // RemoteFileUtils.convertIrCode to get the comma-separated form parsed below.
                    if (code.startsWith("0000 ")) {
                        code = RemoteFileUtils.convertIrCode(code);
                    }

                    // The first comma-separated value is the frequency and the rest are the
                    // pattern. For example, "5,10,20" gives frequency 5 and pattern {10, 20}; a
                    // non-numeric part throws and is caught below, so nothing is sent.
                    String parts[] = code.split(",");

                    List<String> patternList = new ArrayList<>();

                    for (int i = 0; i < parts.length; i++) {

                        if (i != 0) {

                            patternList.add(parts[i]);
                        }
                    }
                    int frequency = Integer.parseInt(parts[0]);

                    String[] patternParts = patternList.toArray(new String[patternList.size()]);

                    int pattern[] = new int[patternParts.length];
                    for (int i = 0; i < patternParts.length; i++) {
                        pattern[i] = Integer.parseInt(patternParts[i]);
                    }

                    // The signal is built by the builder made for the detected transmitter type,
                    // so the encoding matches the transmitter that sends it.
                    transmitter.transmit(signalBuilder.build(new IrCommand(IrFormat.Cycles, frequency, pattern)));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            // The outer catch covers failures before parsing starts, such as a null code map or a
            // view with no tag.
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qtsa_activity_proremote);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        headerText = (TextView) findViewById(R.id.id_header);
        // These params are only written to the log and are not used again.
        Bundle params = new Bundle();
        params.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("remote"));
        params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("remote") + "==>" + getIntent().getIntExtra("index", 0));
        Log.e("Project_Remote_Data", "params_for_tvremote" + params);
        remoteStorage = new AppHelper(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        transmitter = new IrTransmitter(getApplication());
        // The same detected type is given to both createTransmitter and the signal builder, so the
        // two must be kept in step.
        int transmitterType = transmitter.detect();
        transmitter.createTransmitter(transmitterType);
        signalBuilder = new IrSignalBuilder(transmitterType);

        headerText.setText(getIntent().getStringExtra("remote_name"));

        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        headerText.setTypeface(font);
        TextView fasttext = (TextView) findViewById(R.id.b2);
        TextView rewtext = (TextView) findViewById(R.id.Ok);

        TextView btntxt_1 = (TextView) findViewById(R.id.b1);
        btntxt_1.setTypeface(font);
        fasttext.setTypeface(font);
        rewtext.setTypeface(font);

        remoteIndex = getIntent().getIntExtra("index", 0);
        remoteType = getIntent().getStringExtra("remote");

        ImageView backButton = (ImageView) findViewById(R.id.id_back);

        backButton.setOnClickListener(new ProBackClickListener());

        // The "file" extra is the favourite's file name passed by the list screen.
        // RemoteFileUtils.loadFavourite opens it, and any failure is logged, leaving codes null.
        String fileName = getIntent().getStringExtra("file");

        try {
            // open json file
            codes = RemoteFileUtils.loadFavourite(this, fileName);
        } catch (Exception e2) {
            e2.printStackTrace();
            Log.e("Exception", String.valueOf(e2.getMessage()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate has created the
        // transmitter.
        if (transmitter != null) {
            transmitter.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The transmitter is started on each resume, after onCreate has created it.
        if (transmitter != null) {
            transmitter.start();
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

    final class ProBackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            onBackPressed();
        }
    }
}
