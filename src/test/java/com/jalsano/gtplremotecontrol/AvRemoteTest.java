/*
 * Drives the app from the AV receiver tile through brand choice and pairing to the Yamaha remote
 * screen, then checks the frames its keys send. Every key is expected under address 0x7E. The
 * surround-mode button must send one frame per click, stepping through four commands and then
 * wrapping.
 */
package com.jalsano.gtplremotecontrol;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Yamaha AV receiver remote: its buttons and the surround-mode cycle. */
@RunWith(RobolectricTestRunner.class)
public class AvRemoteTest {

    @Test
    public void buttonsSendCodesAndModeCycles() {
        QTSA_RemoteLetsStartActivity start = AppFlow.letsStart(R.id.layoutavreciver, QTSA_SelectAVActivity.class, R.id.listviewTVBrand, "Yamaha");
        Activity remote = AppFlow.pair(start, 1, "Amp");
        assertEquals(AvRemoteActivity.class, remote.getClass());
        AppFlow.pressAll(remote, 0x7E, "power mute vol_up vol_down up down left right ok menu back",
                0x02, 0x0F, 0x07, 0x0B, 0x60, 0x61, 0x65, 0x62, 0x68, 0x1A, 0x58);
        // The mode button is not looked up by an id of its own; it is taken as the second child of
        // the parent that holds b2.
        View mode = ((ViewGroup) remote.findViewById(R.id.b2).getParent()).getChildAt(1);
        // Five presses over four modes, so the fifth press must wrap back to 0x30.
        int[] modes = {0x30, 0x31, 0x32, 0x33, 0x30};
        for (int i = 0; i < modes.length; i++) {
            // Counting the recorded frames before and after each click shows that the click sends
            // exactly one frame, not none and not a repeat.
            int before = AppFlow.sent().size();
            mode.performClick();
            AppFlow.idle();
            assertEquals(before + 1, AppFlow.sent().size());
            // The expected value packs the address 0x7E into the high byte and the current mode
            // command into the low byte.
            assertEquals("press " + (i + 1), 0x7E00 | modes[i], AppFlow.nec(AppFlow.lastSent()));
        }
    }
}
