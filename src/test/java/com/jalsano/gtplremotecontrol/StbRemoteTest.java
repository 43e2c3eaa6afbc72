/*
 * Pairs GTPL set-top-box candidates 0 to 3 and checks the remote screen for each. Candidate 0
 * shows every key group, sends all its keys under address 0x40 and offers three extra keys in a
 * dialog. Its back key closes both the remote and the pairing screen. The other candidates hide
 * some keys and send RC5, RC6 and NEC frames.
 */
package com.jalsano.gtplremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The GTPL set-top-box remote: keys, the extra-keys dialog, exit, back, and key hiding by data. */
@RunWith(RobolectricTestRunner.class)
public class StbRemoteTest {

    /**
     * The remote is saved as "Box " plus the candidate index, so each candidate gets its own name.
     */
    private static Activity stb(int candidate) {
        QTSA_RemoteLetsStartActivity start = AppFlow.letsStart(R.id.layoutsettopbox, QTSA_SelectNETBOXActivity.class, R.id.listviewACBrand, "GTPL");
        Activity remote = AppFlow.pair(start, candidate, "Box " + candidate);
        assertEquals(QTSA_STBREMOTEActivity.class, remote.getClass());
        return remote;
    }

    private static void visibility(Activity remote, int visibility, int... ids) {
        for (int id : ids) {
            // The resource entry name is the failure message, so a failing check names the view.
            assertEquals(remote.getResources().getResourceEntryName(id), visibility, remote.findViewById(id).getVisibility());
        }
    }

    @Test
    public void everyKeyExtraKeyAndExitSendTheirCodes() {
        Activity remote = stb(0);
        visibility(remote, View.VISIBLE, R.id.id_mute, R.id.menu_full, R.id.id_extra, R.id.id_index, R.id.id_extra_button, R.id.id_back_btn, R.id.arrow_control);
        AppFlow.pressAll(remote, 0x40, "power mute menu up down left right ok vol_up vol_down ch_up ch_down red green yellow blue index exit",
                0x02, 0x0F, 0x1A, 0x60, 0x61, 0x65, 0x62, 0x68, 0x07, 0x0B, 0x12, 0x10, 0x6C, 0x14, 0x15, 0x16, 0x2C, 0x2D);

        AppFlow.click(remote, R.id.id_extra);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // The extra-keys grid must hold three entries, the second of which is info.
        assertEquals(3, grid.getAdapter().getCount());
        TextView info = grid.getChildAt(1).findViewById(R.id.txt_name);
        assertEquals("info", info.getText().toString());
        info.performClick();
        // Tapping the entry's name text sends its command, 0x1F, under address 0x40.
        assertEquals(0x401F, AppFlow.nec(AppFlow.lastSent()));

        AppFlow.click(remote, R.id.id_back);
        // PairedActivity.current is a static reference to the pairing screen; back must finish it
        // together with the remote.
        assertTrue(QTSA_PairedActivity.current.isFinishing());
        assertTrue(remote.isFinishing());
    }

    @Test
    public void typedRemotesHideMissingKeysAndSendTheirProtocol() {
        Activity rc5 = stb(1);
        // GONE takes these keys out of the layout, while the index key below only turns INVISIBLE
        // and keeps its space.
        visibility(rc5, View.GONE, R.id.id_mute, R.id.menu_full, R.id.id_extra, R.id.id_extra_button);
        visibility(rc5, View.INVISIBLE, R.id.id_index);
        visibility(rc5, View.VISIBLE, R.id.id_back_btn, R.id.arrow_control);
        AppFlow.press(rc5, "power");
        // RC5 address 8, command 12: bits 11 0 01000 001100, 889 us half-bits, gap to 113778 us
        assertEquals("36000:[889, 889, 1778, 889, 889, 1778, 1778, 889, 889, 889, 889, 889, 889, 889, 889, 1778, 889, 889, 1778, 889, 889, 90667]",
                AppFlow.lastSent());

        AppFlow.press(stb(2), "power");
        // RC6 mode 0 address 0x04, command 0x0C: leader, 1, 000, double-width trailer 0, 16 bits, gap to 106667 us
        assertEquals("36000:[2667, 889, 444, 889, 444, 444, 444, 444, 444, 889, 889, 444, 444, 444, 444, 444, 444, 444, 444, 444, "
                + "889, 889, 444, 444, 444, 444, 444, 444, 444, 444, 444, 444, 889, 444, 444, 889, 444, 444, 444, 83583]", AppFlow.lastSent());

        Activity nec = stb(3);
        // The NEC candidate shows a different set of keys: back is invisible, while mute and menu
        // are visible again.
        visibility(nec, View.INVISIBLE, R.id.id_back_btn);
        visibility(nec, View.VISIBLE, R.id.id_mute, R.id.menu_full);
        // press returns the decoded address and command, here the same 0x4202 that the fourth
        // set-top-box candidate sends on the match screen.
        assertEquals(0x4202, AppFlow.press(nec, "power"));
    }
}
