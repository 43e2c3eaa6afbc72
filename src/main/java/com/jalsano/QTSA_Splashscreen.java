/*
 * Shows the splash layout full-screen, then posts a delayed task on this activity's handler that
 * opens the home activity and finishes the splash, so Back from home does not return here.
 */
package com.jalsano;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.jalsano.gtplremotecontrol.QTSA_SplashHomeActivity;
import com.jalsano.gtplremotecontrol.R;

public class QTSA_Splashscreen extends Activity {
    // first part of the data key; the home screen appends its suffix
    public static String keySeed = "GtplRemote";
    /**
     * The delay is in milliseconds. The test helper idles the main looper for three seconds, so a
     * delay above that would leave the home screen unstarted in tests.
     */
    private static final int SPLASH_DELAY = 2000;
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtsa_activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        handler.postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(QTSA_Splashscreen.this, QTSA_SplashHomeActivity.class));
                finish();
            }
        }, SPLASH_DELAY);
    }
}
