/*
 * Shows a portrait, fullscreen, screen-on menu of device categories. Each category tile starts its
 * own selection activity, and the rate and share tiles open or share the app's store listing. On
 * API 23 and above, onCreate requests the two storage permissions that are neither granted nor
 * marked false in the "MyPrefs" preferences, using request code 200. It then sizes the icons from
 * the display's pixel size against a 1080x1920 base, and stores itself in the static
 * activityInstance field.
 */
package com.jalsano.gtplremotecontrol;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The listener fields are wired up in onCreate. The lifecycle overrides below only delegate to
 * Activity, so all setup happens once per creation.
 */
public class QTSA_SelecActivity extends Activity {
    /**
     * Holds the result of filterUngrantedPermissions. It is assigned only on API 23 and above and
     * stays null on older devices.
     */
    private ArrayList<String> permissionsToRequest;
    private String[] requiredPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Set to the most recently created instance in onCreate. Nothing in this class clears it.
     */
    public static QTSA_SelecActivity activityInstance;
    ImageView acIcon,avReceiverIcon,backButton,cameraIcon,dvdPlayerIcon,rateIcon,setTopBoxIcon,shareIcon,smartBoxIcon,tvIcon;
    /**
     * Must be assigned before filterUngrantedPermissions runs, because that method reads it for
     * every denied permission.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    LinearLayout acLayout,avReceiverLayout,cameraLayout,dvdPlayerLayout,projectorLayout,rateLayout,setTopBoxLayout,shareLayout,tvLayout;
    Boolean enabled=false ;
    /**
     * Returns, in input order, each permission that is not granted and whose "MyPrefs" entry is
     * absent or true. The nested do-while loops are one loop that continues past any rejected
     * permission. For example, with WRITE denied and no stored key, READ denied and stored false,
     * the result is just WRITE. An empty input returns an empty list.
     */
    private ArrayList<String> filterUngrantedPermissions(ArrayList<String> requiredPermissions) {
        ArrayList<String> ungrantedPermissions = new ArrayList<>();
        Iterator<String> iterator = requiredPermissions.iterator();

        while(true) {
            String permission;
            boolean shouldAsk;
            do {
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return ungrantedPermissions;
                        }

                        permission = iterator.next();
                        // checkSelfPermission exists only from API 23, which is why onCreate calls
                        // this method only behind the SDK check.
                        shouldAsk = checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
                    } while(!shouldAsk);
                } while(!this.prefs.getBoolean(permission, true));

                // Reached only when getBoolean with default true gave true. So a stored key here
                // is true and the absent case keeps shouldAsk true: both paths add the permission.
                if (this.prefs.contains(permission)) {
                    shouldAsk = this.prefs.getBoolean(permission, true);
                }
            } while(!shouldAsk);

            ungrantedPermissions.add(permission);
        }
    }

    @Override
    public void onBackPressed() {
        // The back button's listener also routes here, so tapping it behaves like the system back
        // key.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate and before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.qtsa_activity_main2);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tvLayout = (LinearLayout)findViewById(R.id.layouttv);
        // Set before any view lookups beyond the TV tile. Any code reading this field sees the new
        // instance once onCreate reaches this point.
        activityInstance = this;
        this.tvLayout.setOnClickListener(new QTSA_SelecActivity.TvClickListener());
        this.backButton = ((ImageView)this.findViewById(R.id.a2back));
        // This must come before the permission check below, which dereferences prefs inside
        // filterUngrantedPermissions.
        this.prefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.permissionsToRequest = this.filterUngrantedPermissions(new ArrayList<>(Arrays.asList(this.requiredPermissions)));
            if (this.permissionsToRequest.size() > 0) {
                // The array is sized to the list, so toArray fills it directly. The answer arrives
                // in onRequestPermissionsResult under code 200.
                this.requestPermissions(this.permissionsToRequest.toArray(new String[this.permissionsToRequest.size()]), 200);
            }
        }

        TextView title = (TextView)this.findViewById(R.id.t11);
        // The font file must be present in the app's assets for the title to get its typeface.
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        title.setTypeface(typeface);
        this.backButton.setOnClickListener(new QTSA_SelecActivity.BackClickListener());
        this.setTopBoxLayout = (LinearLayout)this.findViewById(R.id.layoutsettopbox);
        this.setTopBoxLayout.setOnClickListener(new QTSA_SelecActivity.NetBoxClickListener());
        this.rateLayout = ((LinearLayout)this.findViewById(R.id.rate11));
        this.shareLayout = ((LinearLayout)this.findViewById(R.id.share11));
        this.acLayout = ((LinearLayout)this.findViewById(R.id.layoutac));
        this.acLayout.setOnClickListener(new QTSA_SelecActivity.AcClickListener());

        this.avReceiverLayout = ((LinearLayout)this.findViewById(R.id.layoutavreciver));
        this.avReceiverLayout.setOnClickListener(new QTSA_SelecActivity.AvReceiverClickListener());
        this.dvdPlayerLayout = ((LinearLayout)this.findViewById(R.id.layoutdvdplayer));
        this.dvdPlayerLayout.setOnClickListener(new QTSA_SelecActivity.DvdPlayerClickListener());
        this.projectorLayout = ((LinearLayout)this.findViewById(R.id.layoutprojector));
        this.setTopBoxIcon = ((ImageView)this.findViewById(R.id.lstb));
        this.tvIcon = ((ImageView)this.findViewById(R.id.ltv));
        this.cameraIcon = ((ImageView)this.findViewById(R.id.lcamera));
        this.rateIcon = ((ImageView)this.findViewById(R.id.lrate));
        this.shareIcon = ((ImageView)this.findViewById(R.id.lshare));
        this.acIcon = ((ImageView)this.findViewById(R.id.lac));
        this.avReceiverIcon = ((ImageView)this.findViewById(R.id.lavreceiver));
        this.dvdPlayerIcon = ((ImageView)this.findViewById(R.id.ldvdplayer));
        this.smartBoxIcon = ((ImageView)this.findViewById(R.id.lsmartbox));
        // First tries the market: scheme. If no installed app handles it,
        // ActivityNotFoundException triggers the https listing URL for the same package name.
        this.rateLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                try {
                    QTSA_SelecActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + QTSA_SelecActivity.this.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    QTSA_SelecActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + QTSA_SelecActivity.this.getPackageName())));
                }

            }
        });
        // Sends the store URL as plain text through ACTION_SEND. The intent is started directly
        // rather than wrapped in a chooser.
        this.shareLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction("android.intent.action.SEND");
                sharingIntent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + QTSA_SelecActivity.this.getPackageName());
                sharingIntent.setType("text/plain");
                QTSA_SelecActivity.this.startActivity(sharingIntent);
            }
        });
        this.projectorLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                QTSA_SelecActivity.this.startActivity(new Intent(QTSA_SelecActivity.this, QTSA_SelectPROJActivity.class));
            }
        });
        this.cameraLayout = ((LinearLayout)this.findViewById(R.id.layoutcamera));
        this.cameraLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                QTSA_SelecActivity.this.startActivity(new Intent(QTSA_SelecActivity.this, QTSA_SelectDSLRActivity.class));
            }
        });
        // Icon sizes are scaled from a 1080x1920 reference layout
        android.widget.LinearLayout.LayoutParams l;

        // Width is always 315 scaled by width/1080, with integer division truncating. The first
        // branch holds for widths 1080 to 1083 and fixes the height at 315. Otherwise the height
        // scales by height/1920, less 60 pixels on screens taller than 1280. For 720x1280, both
        // sides are 315*720/1080 = 315*1280/1920 = 210. For 1440x2560, the width is 420 and the
        // height is 315*2500/1920 = 410.
        if (315*getResources().getDisplayMetrics().widthPixels/1080==315)
            l = new android.widget.LinearLayout.LayoutParams(315*getResources().getDisplayMetrics().widthPixels/1080, 315);
        else if (getResources().getDisplayMetrics().heightPixels>1280)
            l=new android.widget.LinearLayout.LayoutParams(315*getResources().getDisplayMetrics().widthPixels/1080, 315*(getResources().getDisplayMetrics().heightPixels-60)/1920);
        else
            l=new android.widget.LinearLayout.LayoutParams(315*getResources().getDisplayMetrics().widthPixels/1080, 315*(getResources().getDisplayMetrics().heightPixels)/1920);
        // One LayoutParams object is shared by all nine icons, so changing l later changes every
        // icon's size and gravity.
        l.gravity= Gravity.CENTER;
        acIcon.setLayoutParams(l);
        avReceiverIcon.setLayoutParams(l);
        cameraIcon.setLayoutParams(l);
        dvdPlayerIcon.setLayoutParams(l);
        smartBoxIcon.setLayoutParams(l);
        rateIcon.setLayoutParams(l);
        setTopBoxIcon.setLayoutParams(l);
        shareIcon.setLayoutParams(l);
        tvIcon.setLayoutParams(l);

        android.widget.LinearLayout.LayoutParams l2;

        // Same scaling as above with a base of 60. For example, 720x1280 gives 60*720/1080 = 40 by
        // 60*1280/1920 = 40.
        if (60*getResources().getDisplayMetrics().widthPixels/1080==60)
            l2 = new android.widget.LinearLayout.LayoutParams(60*getResources().getDisplayMetrics().widthPixels/1080, 60);
        else if (getResources().getDisplayMetrics().heightPixels>1280)
            l2=new android.widget.LinearLayout.LayoutParams(60*getResources().getDisplayMetrics().widthPixels/1080, 60*(getResources().getDisplayMetrics().heightPixels-60)/1920);
        else
            l2=new android.widget.LinearLayout.LayoutParams(60*getResources().getDisplayMetrics().widthPixels/1080, 60*(getResources().getDisplayMetrics().heightPixels)/1920);
        l2.gravity= Gravity.CENTER_VERTICAL;
        l2.leftMargin= 35;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only passes the result to Activity. No answer is written to prefs here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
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
     * Forwards to onBackPressed, which finishes through the default Activity behaviour.
     */
    final class BackClickListener implements android.view.View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public final void onClick(View view) {
            QTSA_SelecActivity.this.onBackPressed();
        }
    }

    /**
     * Opens QTSA_SelectNETBOXActivity from the set-top box tile, on top of this menu.
     */
    final class NetBoxClickListener implements android.view.View.OnClickListener {
        NetBoxClickListener() {
        }

        @Override
        public final void onClick(View view) {
            QTSA_SelecActivity.this.startActivity(new Intent(QTSA_SelecActivity.this, QTSA_SelectNETBOXActivity.class));
        }
    }

    final class TvClickListener implements android.view.View.OnClickListener {
        TvClickListener() {
        }

        @Override
        public final void onClick(View view) {
          // Logs at error level on every TV tap before launching the TV selection screen.
          Log.e("display", "Not Loaded_pela");
            QTSA_SelecActivity.this.startActivity(new Intent(QTSA_SelecActivity.this, QTSA_SelectTVActivity.class));
        }
    }

    /**
     * The AC, AV receiver and DVD listeners each start one fixed selection activity, with no
     * extras in the intent.
     */
    final class AcClickListener implements android.view.View.OnClickListener {
        AcClickListener() {
        }

        @Override
        public final void onClick(View v) {
            QTSA_SelecActivity.this.startActivity(new Intent(QTSA_SelecActivity.this, QTSA_SelectACActivity.class));
        }
    }

    final class AvReceiverClickListener implements android.view.View.OnClickListener {
        AvReceiverClickListener() {
        }

        @Override
        public final void onClick(View v) {
            QTSA_SelecActivity.this.startActivity(new Intent(QTSA_SelecActivity.this, QTSA_SelectAVActivity.class));
        }
    }

    final class DvdPlayerClickListener implements android.view.View.OnClickListener {
        DvdPlayerClickListener() {
        }

        @Override
        public final void onClick(View v) {
            QTSA_SelecActivity.this.startActivity(new Intent(QTSA_SelecActivity.this, QTSA_SelectDVDActivity.class));
        }
    }

}
