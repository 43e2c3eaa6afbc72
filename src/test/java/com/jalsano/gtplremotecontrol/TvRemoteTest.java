/*
 * Runs under Robolectric to check that a TV paired with brand "Samsung" and name "Hall TV" opens
 * the TV remote screen.
 */
package com.jalsano.gtplremotecontrol;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A TV added through the flow sends, for each button, the code stored under its tag. */
@RunWith(RobolectricTestRunner.class)
public class TvRemoteTest {

    @Test
    public void everyButtonSendsItsStoredCode() {
        QTSA_RemoteLetsStartActivity start = AppFlow.letsStart(R.id.layouttv, QTSA_SelectTVActivity.class, R.id.listviewTVBrand, "Samsung");
        Activity remote = AppFlow.pair(start, 1, "Hall TV");
        // Checking the screen first means a failure in the press step below concerns button codes
        // rather than which screen pairing opened.
        assertEquals(QTSA_TVREMOTEActivity.class, remote.getClass());
        // The fourteen space-separated names pair in order with the fourteen trailing values, so
        // power expects 0x02 and ch_down expects 0x10.
        AppFlow.pressAll(remote, 0x0E, "power mute menu exit back up down left right ok vol_up vol_down ch_up ch_down",
                0x02, 0x0F, 0x1A, 0x2D, 0x58, 0x60, 0x61, 0x65, 0x62, 0x68, 0x07, 0x0B, 0x12, 0x10);
    }
}
