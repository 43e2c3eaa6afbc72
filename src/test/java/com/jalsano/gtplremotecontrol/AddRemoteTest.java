/*
 * Walks from the home screen to the device-type screen and through each brand list to the "Let's
 * start" screen. It checks the extras each brand passes on (name, folder, code file, type, data)
 * and the remote count shown. It also covers the rate and share intents, the dialog shown and
 * dismissed on a phone without an IR emitter, and the home shortcut that goes straight to the GTPL
 * set-top-box codes.
 */
package com.jalsano.gtplremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Device types, brand lists with search, the "Let's start" screen and the GTPL shortcut. */
@RunWith(RobolectricTestRunner.class)
public class AddRemoteTest {

    /**
     * Each call runs a fresh walk from the launcher through AppFlow.home.
     */
    private static QTSA_SelecActivity types() {
        QTSA_SplashHomeActivity home = AppFlow.home();
        AppFlow.click(home, R.id.bu1);
        return AppFlow.next(home, QTSA_SelecActivity.class);
    }

    private static String found(Activity start) {
        return ((TextView) start.findViewById(R.id.txt0)).getText().toString();
    }

    @Test
    public void rateAndShareOpenTheStoreLink() {
        QTSA_SelecActivity types = types();
        AppFlow.click(types, R.id.rate11);
        // getNextStartedActivity removes the intent it returns, so the share check below reads the
        // next one.
        Intent rate = shadowOf(types).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.jalsano.gtplremotecontrol", rate.getDataString());
        AppFlow.click(types, R.id.share11);
        Intent share = shadowOf(types).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalsano.gtplremotecontrol",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachTileListsBrandsAndTheBrandOpensItsCodeFile() {
        // Each row holds the tile id, brand screen class, list id, brand, folder, code file, type
        // name and expected remote count. Some brand screens use listviewACBrand and others
        // listviewTVBrand.
        Object[][] rows = {
            {R.id.layouttv, QTSA_SelectTVActivity.class, R.id.listviewTVBrand, "Samsung", "ob/", "objects2.txt", "TV", 2},
            {R.id.layoutsettopbox, QTSA_SelectNETBOXActivity.class, R.id.listviewACBrand, "GTPL", "sngmp/", "sounds37.txt", "STB", 4},
            {R.id.layoutac, QTSA_SelectACActivity.class, R.id.listviewACBrand, "Daikin", "font/", "fonts4.txt", "AC", 4},
            {R.id.layoutavreciver, QTSA_SelectAVActivity.class, R.id.listviewTVBrand, "Yamaha", "ani/", "animations22.txt", "AV Receiver", 2},
            {R.id.layoutdvdplayer, QTSA_SelectDVDActivity.class, R.id.listviewACBrand, "Sony", "cust/", "customs31.txt", "DVD", 2},
            {R.id.layoutprojector, QTSA_SelectPROJActivity.class, R.id.listviewACBrand, "Epson", "proj/", "proj9.txt", "Projector", 2},
            {R.id.layoutcamera, QTSA_SelectDSLRActivity.class, R.id.listviewACBrand, "Nikon", "controls/", "controls4.txt", "Camera", 2},
        };
        QTSA_SelecActivity types = types();
        // One device-type screen is reused for every tile.
        for (Object[] row : rows) {
            String brand = (String) row[3];
            AppFlow.click(types, (Integer) row[0]);
            Activity brands = AppFlow.next(types, (Class<? extends Activity>) row[1]);
            ((EditText) brands.findViewById(R.id.ed_search)).setText("zzz");
            assertEquals(brand, View.VISIBLE, brands.findViewById(R.id.nodata).getVisibility());
            assertEquals(brand, View.GONE, brands.findViewById((Integer) row[2]).getVisibility());
            AppFlow.pickBrand(brands, (Integer) row[2], brand);
            assertEquals(brand, View.GONE, brands.findViewById(R.id.nodata).getVisibility());
            QTSA_RemoteLetsStartActivity start = AppFlow.next(brands, QTSA_RemoteLetsStartActivity.class);
            Intent in = start.getIntent();
            assertEquals(brand, in.getStringExtra("remote_name"));
            assertEquals(row[4], in.getStringExtra("folder"));
            assertEquals(row[5], in.getStringExtra("remote"));
            assertEquals(row[6], in.getStringExtra("type"));
            // Brands from the bundled lists always carry "data"; AcPackTest checks that a pack
            // brand does not.
            assertTrue(brand, in.hasExtra("data"));
            // For the first row the expected text is "We found 2 remotes for your Samsung TV".
            assertEquals("We found " + row[7] + " remotes for your " + brand + " " + row[6], found(start));
        }
    }

    @Test
    public void withoutEmitterLetsStartSaysNotSupportedAndOkCloses() {
        QTSA_SplashHomeActivity home = AppFlow.home();
        // The emitter is turned off only after home() has turned it on, so the splash and home
        // screens still run as on an IR phone.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, false);
        AppFlow.click(home, R.id.bu4);
        QTSA_RemoteLetsStartActivity start = AppFlow.next(home, QTSA_RemoteLetsStartActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sorry! Your device not supported Infrared sensor for connecting remote",
                shadowOf(dialog).getMessage().toString());
        // The dialog alone does not close the screen; the positive button does, once the main
        // looper has run.
        assertFalse(start.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertTrue(start.isFinishing());
    }

    @Test
    public void gtplShortcutOpensGtplSetTopBoxCodes() {
        QTSA_SplashHomeActivity home = AppFlow.home();
        // the saved remotes were looked at first, and no brand screen has been opened yet
        AppFlow.click(home, R.id.bu2);
        AppFlow.next(home, QTSA_MainActivity.class);
        // Clearing both static instances makes the shortcut run with neither screen recorded as
        // opened.
        QTSA_SelecActivity.activityInstance = null;
        QTSA_SelectNETBOXActivity.currentInstance = null;
        AppFlow.click(home, R.id.bu4);
        QTSA_RemoteLetsStartActivity start = AppFlow.next(home, QTSA_RemoteLetsStartActivity.class);
        assertEquals("sngmp/", start.getIntent().getStringExtra("folder"));
        assertEquals("sounds37.txt", start.getIntent().getStringExtra("remote"));
        assertEquals("We found 4 remotes for your GTPL STB", found(start));
        // No dialog appears, because home() left the IR feature on.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Pairing the first candidate must open the set-top-box remote screen.
        assertEquals(QTSA_STBREMOTEActivity.class, AppFlow.pair(start, 0, "Box").getClass());
    }
}
