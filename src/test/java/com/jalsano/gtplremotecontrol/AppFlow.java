package com.jalsano.gtplremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalsano.QTSA_Splashscreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Walks the app the way a user does, from the launcher on, and reads what the IR transmitter sent. */
final class AppFlow {

    private AppFlow() {
    }

    /** The home screen reached from the launcher, on a phone with an IR emitter. */
    static QTSA_SplashHomeActivity home() {
        // Statics persist across tests in one process, so they are reset on every launch.
        QTSA_Splashscreen.keySeed = "GtplRemote";
        RemoteFileUtils.enabledFlag = false;
        // AsyncTasks run inline, so their results exist as soon as the triggering click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true);
        QTSA_Splashscreen splash = Robolectric.buildActivity(QTSA_Splashscreen.class).setup().get();
        // Three seconds covers the splash's 2000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(splash, QTSA_SplashHomeActivity.class);
    }

    /** Starts the activity that {@code from} asked for, after checking that it is of {@code type}. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // This consumes the started intent, so each start can be followed only once. pair() peeks
        // first to learn the class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs work posted by the click before the caller checks results.
        idle();
    }

    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // The pairing power key is driven by a touch-down here, not by a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a brand screen's search box and taps the only row shown. */
    static void pickBrand(Activity brands, int listId, String brand) {
        ((EditText) brands.findViewById(R.id.ed_search)).setText(brand);
        ListView list = brands.findViewById(listId);
        // Lays out the rows so getChildAt(0) exists.
        shadowOf(list).populateItems();
        // The search is by substring, so this fails if another brand containing the text sorts
        // first.
        assertEquals(brand, list.getAdapter().getItem(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
    }

    /** From the brand's "Let's start" screen: tests candidate {@code candidate} and saves it as {@code name}. */
    static Activity pair(QTSA_RemoteLetsStartActivity start, int candidate, String name) {
        click(start, R.id.txt_lets_start);
        QTSA_NewRemoteMatchActivity match = next(start, QTSA_NewRemoteMatchActivity.class);
        // Each right-arrow tap moves to the next candidate. Candidate 0 is the one shown first.
        for (int i = 0; i < candidate; i++) {
            click(match, R.id.id_rightArrow);
        }
        touch(match.findViewById(R.id.id_test_power));
        click(match, R.id.llyes);
        QTSA_PairedActivity paired = next(match, QTSA_PairedActivity.class);
        ((EditText) paired.findViewById(R.id.ed_device_name)).setText(name);
        click(paired, R.id.pair_data);
        Intent remote = shadowOf(paired).peekNextStartedActivity();
        assertNotNull("the remote screen was not opened", remote);
        try {
            return next(paired, Class.forName(remote.getComponent().getClassName()).asSubclass(Activity.class));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Home, device types, the tile, the brand list and the brand: the brand's "Let's start" screen. */
    static QTSA_RemoteLetsStartActivity letsStart(int tileId, Class<? extends Activity> brandScreen, int listId, String brand) {
        QTSA_SplashHomeActivity home = home();
        click(home, R.id.bu1);
        QTSA_SelecActivity types = next(home, QTSA_SelecActivity.class);
        click(types, tileId);
        Activity brands = next(types, brandScreen);
        pickBrand(brands, listId, brand);
        return next(brands, QTSA_RemoteLetsStartActivity.class);
    }

    /** Every signal the IR transmitter has logged so far, as "frequency:[microseconds]". */
    static List<String> sent() {
        List<String> lines = new ArrayList<>();
        // Reads the lines the transmitter logs under the "IrTransmitter" tag, one per signal.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IrTransmitter")) {
            lines.add(item.msg);
        }
        return lines;
    }

    static String lastSent() {
        List<String> lines = sent();
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    /**
     * Decodes a logged NEC frame (9000/4500 us leader, 32 bits LSB first, 560 us marks) into
     * (address << 8) | command, checking the inverted bytes; -1 where it is not one.
     */
    static int nec(String logged) {
        // Keeps only the list inside the brackets, e.g. "40000:[9000, 4500, 560, ...]" gives
        // "9000", "4500", "560", ...
        String[] parts = logged.substring(logged.indexOf('[') + 1, logged.length() - 1).split(", ");
        // Needs 2 leader values plus a mark and a space for each of 32 bits (66 values), with the
        // leader within ±300 us.
        if (parts.length < 66 || Math.abs(Integer.parseInt(parts[0]) - 9000) > 300
                || Math.abs(Integer.parseInt(parts[1]) - 4500) > 300) {
            return -1;
        }
        long bits = 0;
        for (int i = 0; i < 32; i++) {
            // parts[3 + 2i] is the space after bit i's mark. One longer than 1100 us is a 1 (about
            // 1690 us), and about 560 us is a 0.
            if (Integer.parseInt(parts[3 + 2 * i]) > 1100) {
                bits |= 1L << i;
            }
        }
        // The bytes go address, ~address, command, ~command. E.g. address 0x10 with command 0x01
        // returns 0x1001.
        int address = (int) (bits & 0xFF);
        int command = (int) ((bits >> 16) & 0xFF);
        if (((bits >> 8) & 0xFF) != (~address & 0xFF) || ((bits >> 24) & 0xFF) != (~command & 0xFF)) {
            return -1;
        }
        return (address << 8) | command;
    }

    /** Taps each key (space-separated tags) and checks it sent NEC (address << 8) | its command. */
    static void pressAll(Activity remote, int address, String keys, int... commands) {
        String[] tags = keys.split(" ");
        assertEquals(tags.length, commands.length);
        for (int i = 0; i < tags.length; i++) {
            assertEquals(tags[i], (address << 8) | commands[i], press(remote, tags[i]));
        }
    }

    /** Taps the view of a remote screen that carries {@code tag} and returns the NEC code it sent. */
    static int press(Activity remote, String tag) {
        View button = remote.getWindow().getDecorView().findViewWithTag(tag);
        assertNotNull("no button for " + tag, button);
        int before = sent().size();
        button.performClick();
        idle();
        // Each press must send exactly one signal.
        assertEquals("nothing sent for " + tag, before + 1, sent().size());
        return nec(lastSent());
    }
}
