/*
 * Pairs a DVD player, a camera and a projector through the same start, brand and match screens.
 * Each one must land on its own remote screen, and its keys must send the expected commands under
 * one address. The shared helper check holds that whole path, so each test only supplies the tile,
 * brand screen, brand, candidate index, expected screen and codes.
 */
package com.jalsano.gtplremotecontrol;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DVD, camera and projector remotes added through the flow send their stored codes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRemotesTest {

    /**
     * The key names and the trailing commands line up by position, so both lists must keep the
     * same length and order. The remote is saved under "My " plus the brand.
     */
    private static void check(int tile, Class<? extends Activity> brands, String brand, int candidate,
                              Class<? extends Activity> screen, int address, String keys, int... commands) {
        // These brand screens are picked from listviewACBrand, not from the TV list used by the TV
        // and AV flows.
        QTSA_RemoteLetsStartActivity start = AppFlow.letsStart(tile, brands, R.id.listviewACBrand, brand);
        Activity remote = AppFlow.pair(start, candidate, "My " + brand);
        assertEquals(screen, remote.getClass());
        AppFlow.pressAll(remote, address, keys, commands);
    }

    @Test
    public void dvdRemoteSendsItsCodes() {
        // The DVD uses candidate 0, while the camera and the projector use candidate 1.
        check(R.id.layoutdvdplayer, QTSA_SelectDVDActivity.class, "Sony", 0, QTSA_DVDREMOTEActivity.class, 0x1A,
                "power menu up down left right ok play pause stop prev next",
                0x02, 0x1A, 0x60, 0x61, 0x65, 0x62, 0x68, 0x47, 0x4A, 0x46, 0x45, 0x48);
    }

    @Test
    public void cameraRemoteSendsItsCodes() {
        check(R.id.layoutcamera, QTSA_SelectDSLRActivity.class, "Nikon", 1, QTSA_CAMERAREMOTEActivity.class, 0x2A,
                "shutter delay", 0x70, 0x71);
    }

    @Test
    public void projectorRemoteSendsItsCodes() {
        check(R.id.layoutprojector, QTSA_SelectPROJActivity.class, "Epson", 1, QTSA_PROREMOTEActivity.class, 0x84,
                "power menu back up down left right ok vol_up vol_down",
                0x02, 0x1A, 0x58, 0x60, 0x61, 0x65, 0x62, 0x68, 0x07, 0x0B);
    }
}
