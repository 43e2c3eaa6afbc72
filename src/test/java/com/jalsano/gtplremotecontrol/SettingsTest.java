package com.jalsano.gtplremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Settings (share, more apps, privacy policy, rate) and the privacy policy screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static QTSA_SettingActivity settings() {
        QTSA_SplashHomeActivity home = AppFlow.home();
        AppFlow.click(home, R.id.bu3);
        return AppFlow.next(home, QTSA_SettingActivity.class);
    }

    /**
     * Clicks a row, checks the action of the next started intent and returns that intent for
     * further checks.
     */
    private static Intent started(QTSA_SettingActivity settings, int id, String action) {
        AppFlow.click(settings, id);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void eachRowStartsItsScreen() {
        QTSA_SettingActivity settings = settings();
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = started(settings, R.id.rel1, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must contain a Play Store details link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
        assertTrue(started(settings, R.id.rel2, Intent.ACTION_VIEW).getDataString().startsWith("market://search?q=pub:"));
        assertEquals("market://details?id=com.jalsano.gtplremotecontrol", started(settings, R.id.rel4, Intent.ACTION_VIEW).getDataString());

        AppFlow.click(settings, R.id.rel3);
        QTSA_PrivacyPolicyActivity policy = AppFlow.next(settings, QTSA_PrivacyPolicyActivity.class);
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window for the policy text; exactly one view must hold it.
        policy.getWindow().getDecorView().findViewsWithText(found, "does not collect personal data", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        AppFlow.click(policy, R.id.imageViewBack);
        assertTrue(policy.isFinishing());
        AppFlow.click(settings, R.id.back);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void withoutPlayStoreMoreAppsAndRateOpenTheWebStore() {
        QTSA_SettingActivity settings = settings();
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException instead of being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String developer = "http://play.google.com/store/apps/developer?id=Example Studio";
        String details = "https://play.google.com/store/apps/details?id=com.jalsano.gtplremotecontrol";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        for (String url : new String[] {developer, details}) {
            shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        }
        assertEquals(developer, started(settings, R.id.rel2, Intent.ACTION_VIEW).getDataString());
        assertEquals(details, started(settings, R.id.rel4, Intent.ACTION_VIEW).getDataString());
    }
}
