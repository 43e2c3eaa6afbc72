/*
 * Runs a set-top-box remote screen that sends infrared codes taken from a JSON config. onCreate
 * detects the transmitter type, builds the transmitter and a signal builder for that type, and
 * loads the config named by the "file" extra. It then hides buttons whose config entries are
 * missing, zero or empty. A config with a "type" key holds integer key codes, which sendKeyCode
 * encodes as RC5, RC6 or a default format. A config without it holds raw comma-separated timings,
 * which sendRawCode parses. onClick, back and the extra-key grid all look up a config key by the
 * tapped view's tag or label and send its code. The transmitter is started in onResume and stopped
 * in onDestroy.
 */
package com.jalsano.gtplremotecontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ircodes.protocol.encode.IrCodeFactory;
import com.jalsano.AppHelper;
import com.jalsano.RemoteItem;
import com.infrared.transmitter.IrTransmitter;
import com.infrared.transmitter.pattern.IrCommand;
import com.infrared.transmitter.pattern.IrFormat;
import com.infrared.transmitter.pattern.IrSignalBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The config field is shared by the visibility setup, every send path and the extra-key dialog, so
 * it must be loaded before any of them runs.
 */
public class QTSA_STBREMOTEActivity extends Activity {
    TextView header;
    ImageView powerButton;
    ImageView menuButton;
    ImageView muteButton;
    ImageView extraButton;
    LinearLayout extraButtonLayout;
    RelativeLayout arrowControl;
    Button backButton;
    Button indexButton;

    /**
     * Created once in onCreate, started on each resume and stopped when the activity is destroyed.
     */
    private IrTransmitter transmitter;
    Vibrator vibrator;
    /**
     * Built with the same transmitter type passed to createTransmitter, so the patterns it builds
     * suit the hardware that detect() chose.
     */
    IrSignalBuilder signalEncoder;
    String remoteId;
    AppHelper remoteStore;
    boolean isLoading = false;
    /**
     * Maps key names such as "mute", "menu", "up" and "back" to codes. It stays null if loading
     * fails.
     */
    JSONObject config = null;
    boolean isConnected = false;
    ArrayList<RemoteItem> items = new ArrayList<>();
    /**
     * Holds the most recent encoded code; each sendKeyCode call overwrites it.
     */
    IrCodeFactory currentCode;
    int index;
    Boolean isEnabled = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qtsa_activity_stbremote);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        header = (TextView) findViewById(R.id.id_header);
        powerButton = (ImageView) findViewById(R.id.powerOnOff);
        menuButton = (ImageView) findViewById(R.id.menu_full);
        muteButton = (ImageView) findViewById(R.id.id_mute);
        extraButton = (ImageView) findViewById(R.id.id_extra);
        arrowControl = (RelativeLayout) findViewById(R.id.arrow_control);
        extraButtonLayout = (LinearLayout) findViewById(R.id.id_extra_button);

        backButton = (Button) findViewById(R.id.id_back_btn);
        indexButton = (Button) findViewById(R.id.id_index);
        remoteStore = new AppHelper(this);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        transmitter = new IrTransmitter(getApplication());
        // The detected type must be known before the transmitter and the signal builder are
        // created, so these three steps have to run in this order.
        int transmitterType = transmitter.detect();
        transmitter.createTransmitter(transmitterType);
        signalEncoder = new IrSignalBuilder(transmitterType);


        Bundle bundle = new Bundle();
        // Example: Company "Acme", remote "r1" and index 3 give "Acme==r1" and "Acme___r1==>3".
        // The bundle is only logged.
        bundle.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("remote"));
        bundle.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("remote") + "==>" + getIntent().getIntExtra("index", 0));

        Log.e("STB_Remote_Data", "params_for_tvremote" + bundle);

        header.setText(getIntent().getStringExtra("remote_name"));
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        header.setTypeface(typeface);

        TextView textView2m = (TextView) findViewById(R.id.b2);
        TextView okLabel = (TextView) findViewById(R.id.Ok);
        TextView textView1 = (TextView) findViewById(R.id.b1);

        textView1.setTypeface(typeface);
        textView2m.setTypeface(typeface);
        okLabel.setTypeface(typeface);

        index = getIntent().getIntExtra("index", 0);
        remoteId = getIntent().getStringExtra("remote");

        ImageView btnBack = (ImageView) findViewById(R.id.id_back);
        btnBack.setOnClickListener(new BackButtonClickListener());

        String file = getIntent().getStringExtra("file");

        try {
            // A failure is printed and config keeps its null value.
            config = RemoteFileUtils.loadFavourite(this, file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Integer-coded configs mark an unused key with 0 and raw configs mark it with an
            // empty string, so the two branches test the same keys differently.
            if (config.has("type")) {
                // Mute is hidden when its key is missing or set to 0.
                if (!config.has("mute")) {
                    muteButton.setVisibility(View.GONE);
                } else if (config.getInt("mute") == 0) {
                    muteButton.setVisibility(View.GONE);
                }

                if (!config.has("menu")) {
                    menuButton.setVisibility(View.GONE);
                } else if (config.getInt("menu") == 0) {
                    menuButton.setVisibility(View.GONE);
                }


                if (!config.has("extra")) {
                    extraButton.setVisibility(View.GONE);
                } else if (config.getString("extra").equalsIgnoreCase("")) {
                    extraButton.setVisibility(View.GONE);
                }

                // A 0 for either up or down hides the whole arrow pad. Missing up and down keys
                // leave it visible.
                if (config.has("up")) {
                    if (config.getInt("up") == 0) {
                        arrowControl.setVisibility(View.GONE);
                    }
                }
                if (config.has("down")) {
                    if (config.getInt("down") == 0) {
                        arrowControl.setVisibility(View.GONE);
                    }
                }

                // Without a "raw" key the back button is always hidden. With it, the button is
                // hidden only when "exit" is 0 and "back" is missing or 0, and a missing "exit"
                // leaves it shown.
                if (!config.has("raw")) {
                    backButton.setVisibility(View.INVISIBLE);
                } else if (config.has("exit")) {
                    if (config.getInt("exit") == 0) {

                        if (!config.has("back")) {
                            backButton.setVisibility(View.INVISIBLE);
                        } else if (config.getInt("back") == 0) {
                            backButton.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                if (!config.has("index")) {
                    // INVISIBLE keeps the button's space in the layout, unlike GONE, and
                    // setClickable(false) also stops it from taking taps.
                    indexButton.setVisibility(View.INVISIBLE);
                    indexButton.setClickable(false);
                } else if (config.getInt("index") == 0) {
                    indexButton.setVisibility(View.INVISIBLE);
                    indexButton.setClickable(false);
                }

                // If any of the four colour keys is missing, getInt throws and the catch below
                // ends the pass, leaving the colour row visible. Since this is the last check, no
                // other step is skipped.
                if ((config.getInt("blue") == 0) || (config.getInt("red") == 0)
                        || (config.getInt("green") == 0) || (config.getInt("yellow") == 0)) {
                    extraButtonLayout.setVisibility(View.GONE);
                }
            } else {
                // Raw configs store strings, so an empty value means the key is unused. getString
                // still returns numeric values in text form.
                if (!config.has("mute")) {
                    muteButton.setVisibility(View.GONE);
                } else if (config.getString("mute").equalsIgnoreCase("")) {
                    muteButton.setVisibility(View.GONE);
                }

                if (!config.has("menu")) {
                    menuButton.setVisibility(View.GONE);
                } else if (config.getString("menu").equalsIgnoreCase("")) {
                    menuButton.setVisibility(View.GONE);
                }


                if (!config.has("extra")) {
                    extraButton.setVisibility(View.GONE);
                } else if (config.getString("extra").equalsIgnoreCase("")) {
                    extraButton.setVisibility(View.GONE);
                }

                if (config.has("up")) {
                    if (config.getString("up").equalsIgnoreCase("")) {
                        arrowControl.setVisibility(View.GONE);
                    }
                }
                if (config.has("down")) {
                    if (config.getString("down").equalsIgnoreCase("")) {
                        arrowControl.setVisibility(View.GONE);
                    }
                }

                if (!config.has("raw")) {
                    backButton.setVisibility(View.INVISIBLE);
                } else if (config.has("exit")) {
                    if (config.getString("exit").equalsIgnoreCase("")) {
                        if (!config.has("back")) {
                            backButton.setVisibility(View.INVISIBLE);
                        } else if (config.getString("back").equalsIgnoreCase("")) {
                            backButton.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                if (!config.has("index")) {
                    indexButton.setVisibility(View.INVISIBLE);
                    indexButton.setClickable(false);

                } else if (config.getString("index").equalsIgnoreCase("")) {
                    indexButton.setVisibility(View.INVISIBLE);
                    indexButton.setClickable(false);
                }

                // Any single empty colour hides the whole row of four.
                if ((config.getString("blue").equalsIgnoreCase("")) || (config.getString("red").equalsIgnoreCase(""))
                        || (config.getString("green").equalsIgnoreCase("")) || (config.getString("yellow").equalsIgnoreCase(""))) {
                    extraButtonLayout.setVisibility(View.GONE);
                }
            }

        } catch (JSONException e) {
            // A thrown JSONException ends the visibility pass at that key, so every later button
            // keeps its layout default.
            e.printStackTrace();

        }


        // Attached even when the extra button is hidden, in which case it simply never fires.
        extraButton.setOnClickListener(new ExtraButtonClickListener());

    }

    /**
     * The config "type" is compared without regard to case. Only "rc5" and "rc6" read the config
     * "freq" value; any other type uses the default factory, which takes only the key code. Every
     * path builds a command in cycle format from the encoded frequency and pattern, and failures
     * are printed, not thrown.
     */
    public final void sendKeyCode(int codeToSend) {

        try {
            if (config.getString("type").equalsIgnoreCase("rc5")) {
                currentCode = IrCodeFactory.RC5CodeFactory.encode(config.getInt("freq"), codeToSend);
                transmitter.transmit(signalEncoder.build(new IrCommand(IrFormat.Cycles, currentCode.frequency, currentCode.pattern)));

            } else if (config.getString("type").equalsIgnoreCase("rc6")) {
                currentCode = IrCodeFactory.RC6CodeFactory.encode(config.getInt("freq"), codeToSend);
                transmitter.transmit(signalEncoder.build(new IrCommand(IrFormat.Cycles, currentCode.frequency, currentCode.pattern)));

            } else {
                currentCode = IrCodeFactory.DefaultCodeFactory.encode(codeToSend);
                transmitter.transmit(signalEncoder.build(new IrCommand(IrFormat.Cycles, currentCode.frequency, currentCode.pattern)));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A value starting with "0000 " is first passed through RemoteFileUtils.convertIrCode. Any
     * other value must already be comma-separated, with the carrier frequency first and the timing
     * pattern after it. Example: "38000,340,170,21,21" sends frequency 38000 with pattern [340,
     * 170, 21, 21].
     */
    public final void sendRawCode(String code) {
        try {
            String myRawCode;
            if (code.startsWith("0000 ")) {
                myRawCode = RemoteFileUtils.convertIrCode(code);

            } else {
                myRawCode = code;
            }

            // First value is the carrier frequency, the rest is the pattern
            String[] parts = myRawCode.split(",");
            List<String> patternList = new ArrayList<String>();
            for (int i = 0; i < parts.length; i++) {
                // Index 0 is the frequency, so it is left out of the pattern.
                if (i != 0) {
                    patternList.add(parts[i]);
                }
            }
            int frequency = Integer.parseInt(parts[0]);
            String[] irCodeArray = patternList.toArray(new String[patternList.size()]);

            int[] irCode = new int[irCodeArray.length];
            for (int i = 0; i < irCode.length; i++) {
                irCode[i] = Integer.parseInt(irCodeArray[i]);
            }

            transmitter.transmit(signalEncoder.build(new IrCommand(IrFormat.Cycles, frequency, irCode)));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The view's tag names the config key. A key that is missing or empty sends nothing, and a
     * view without a tag ends in the catch. Each send first vibrates for 100 ms, and the presence
     * of "type" chooses integer or raw sending.
     */
    public void onClick(View v) {

        try {
            if (config.has(v.getTag().toString())) {
                if (!config.getString(v.getTag().toString()).equalsIgnoreCase("")) {
                    vibrator.vibrate(100);

                    if (config.has("type")) {
                        sendKeyCode(config.getInt(v.getTag().toString()));
                    } else {
                        sendRawCode(config.getString(v.getTag().toString()));
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like onClick, except that a tag key with an empty value falls back to the "back"
     * entry. A tag key missing from the config sends nothing at all.
     */
    public void back(View v) {

        try {
            if (config.has(v.getTag().toString())) {
                if (!config.getString(v.getTag().toString()).equalsIgnoreCase("")) {
                    vibrator.vibrate(100);

                    if (config.has("type")) {
                        sendKeyCode(config.getInt(v.getTag().toString()));
                    } else {
                        sendRawCode(config.getString(v.getTag().toString()));
                    }
                } else {
                    // If "back" itself is missing, getString throws and the catch below swallows
                    // it.
                    if (!config.getString("back").equalsIgnoreCase("")) {
                        vibrator.vibrate(100);

                        if (config.has("type")) {
                            sendKeyCode(config.getInt("back"));
                        } else {
                            sendRawCode(config.getString("back"));
                        }
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Also finishes the activity held in QTSA_PairedActivity.current, so one back press closes
        // that screen as well as this one.
        if (QTSA_PairedActivity.current != null)
            QTSA_PairedActivity.current.finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers teardown without a transmitter having been assigned.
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

        // Restarted on every resume. Nothing in this class stops it on pause, only in onDestroy.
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

    final class BackButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Builds a new untitled dialog with a transparent background on each tap. The "extra" value is
     * split on commas into key names; for example, "info,guide" gives two grid cells. A missing or
     * empty value gives an empty grid.
     */
    final class ExtraButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Dialog dialog = new Dialog(QTSA_STBREMOTEActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.qtsa_extra_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            GridView gridview = (GridView) dialog.findViewById(R.id.gridview);
            ArrayList<String> list = new ArrayList<>();
            try {
                if (QTSA_STBREMOTEActivity.this.config.has("extra") && !QTSA_STBREMOTEActivity.this.config.getString("extra").equalsIgnoreCase("")) {
                    String extra = QTSA_STBREMOTEActivity.this.config.getString("extra");
                    if (extra.contains(",")) {
                        // split keeps surrounding spaces, so a label such as " guide" would not
                        // match the config key "guide" when tapped.
                        String[] extras = extra.split(",");
                        list.clear();
                        Collections.addAll(list, extras);
                    } else {
                        list.clear();
                        list.add(extra);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            gridview.setAdapter(new ExtraGridAdapter(list));
            dialog.show();
        }
    }

    /**
     * Each label is itself a config key, and tapping its cell sends that key's code the same way
     * onClick does.
     */
    public final class ExtraGridAdapter extends BaseAdapter {

        ArrayList<String> labels;

        public ExtraGridAdapter(ArrayList<String> labels) {
            this.labels = labels;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled cell reuses the holder stored in its tag instead of looking up the text
            // view again.
            GridItemViewHolder holder = null;
            if (convertView == null) {
                convertView = QTSA_STBREMOTEActivity.this.getLayoutInflater().inflate(R.layout.qtsa_extra_grid_item, parent, false);
                holder = new GridItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GridItemViewHolder) convertView.getTag();
            }
            holder.nameView.setText(labels.get(position));
            final GridItemViewHolder finalHolder = holder;
            // A new listener replaces the old one on every bind. It reads the label at tap time,
            // so a recycled cell sends the key it currently shows.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (QTSA_STBREMOTEActivity.this.config.has(finalHolder.nameView.getText().toString())) {
                            if (!QTSA_STBREMOTEActivity.this.config.getString(finalHolder.nameView.getText().toString()).equalsIgnoreCase("")) {
                                QTSA_STBREMOTEActivity.this.vibrator.vibrate(100);

                                if (QTSA_STBREMOTEActivity.this.config.has("type")) {
                                    QTSA_STBREMOTEActivity.this.sendKeyCode(QTSA_STBREMOTEActivity.this.config.getInt(finalHolder.nameView.getText().toString()));
                                } else {
                                    QTSA_STBREMOTEActivity.this.sendRawCode(QTSA_STBREMOTEActivity.this.config.getString(finalHolder.nameView.getText().toString()));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            return convertView;
        }

        /**
         * Caches the label view of one grid cell.
         */
        private final class GridItemViewHolder {
            TextView nameView;

            public GridItemViewHolder(View rootView) {
                this.nameView = (TextView) rootView.findViewById(R.id.txt_name);
            }
        }
    }
}
