/*
 * Starts the app through its launch intent and checks that the splash screen hands over to the
 * home screen after a delay. keySeed is a static value shared by the splash and home screens: the
 * test sets it first, and the home screen must extend it during setup. The home screen also has to
 * ask for permissions with request code 200.
 */
package com.jalsano.gtplremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.jalsano.QTSA_Splashscreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher shows the splash, then the home screen; the storage permissions are asked. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensHomeScreen() {
        // Set before any screen is built, because the home screen appends to this static value and
        // the final check expects the suffix exactly once.
        QTSA_Splashscreen.keySeed = "GtplRemote";
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("com.jalsano.gtplremotecontrol");
        assertEquals(QTSA_Splashscreen.class.getName(), launch.getComponent().getClassName());

        ActivityController<QTSA_Splashscreen> splash = Robolectric.buildActivity(QTSA_Splashscreen.class, launch).setup();
        // Right after setup nothing has been started yet; the handover waits on the main looper.
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        // Advancing the main looper by three seconds runs the delayed handover. Within that time
        // the splash must start the home screen and finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(QTSA_SplashHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // The home screen is built from the very intent the splash started.
        QTSA_SplashHomeActivity home = Robolectric.buildActivity(QTSA_SplashHomeActivity.class, next).setup().get();
        assertEquals("GtplRemoteYOUR_KEY_SUFFIX", QTSA_Splashscreen.keySeed);
        assertEquals(200, shadowOf(home).getLastRequestedPermission().requestCode);
    }
}
