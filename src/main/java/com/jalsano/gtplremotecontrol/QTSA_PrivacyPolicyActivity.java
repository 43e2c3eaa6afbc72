/*
 * Shows the privacy policy layout in fullscreen with a back image that closes the screen; the
 * image is sized from the display metrics at creation.
 */
package com.jalsano.gtplremotecontrol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class QTSA_PrivacyPolicyActivity extends Activity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_activity_privacy_policy1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView imageBackView = (ImageView) findViewById(R.id.imageViewBack);


        // The back image scales from a 1080x1920 reference: a 720x1280 screen gives 720*90/1080 =
        // 60 by 1280*90/1920 = 60 pixels, with a fixed 30 px left margin.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels*90/1080,
                getResources().getDisplayMetrics().heightPixels*90/1920);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        lp1.leftMargin =   30 ;

        imageBackView.setLayoutParams(lp1);
        imageBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Tapping the image takes the same path as the system back key.
                QTSA_PrivacyPolicyActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
