/*
 * Walks the candidate-matching screen for a chosen brand. The label shows the candidate position
 * as "(current/total)", and touching the power test key sends that candidate's code and opens the
 * yes/no dialog. "No" moves on to the next candidate and wraps to the first one with a toast after
 * the last. The arrows move either way, and "yes" starts the pairing screen with the chosen index.
 * A last test checks Pronto hex conversion on its own.
 */
package com.jalsano.gtplremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The match screen sends each candidate's power code, moves between candidates and passes the chosen one on. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    /**
     * Clicking lets-start must open the match screen, which AppFlow.next returns.
     */
    private static QTSA_NewRemoteMatchActivity match(Activity start) {
        AppFlow.click(start, R.id.txt_lets_start);
        return AppFlow.next(start, QTSA_NewRemoteMatchActivity.class);
    }

    private static String label(Activity match) {
        return ((TextView) match.findViewById(R.id.testbutton)).getText().toString();
    }

    /**
     * The power key is driven with AppFlow.touch rather than a click, and the returned string is
     * the last recorded frame.
     */
    private static String test(Activity match) {
        AppFlow.touch(match.findViewById(R.id.id_test_power));
        return AppFlow.lastSent();
    }

    @Test
    public void candidatesAreTestedOneByOneAndTheChosenOneIsPaired() {
        QTSA_NewRemoteMatchActivity m = match(AppFlow.letsStart(R.id.layouttv, QTSA_SelectTVActivity.class, R.id.listviewTVBrand, "Samsung"));
        assertEquals("Test TV Remote (01/02)", label(m));
        assertEquals(0x0702, AppFlow.nec(test(m)));
        assertEquals(View.VISIBLE, m.findViewById(R.id.layout_dailog).getVisibility());
        // "No" on candidate 1 of 2 simply advances, so no toast has been shown yet.
        AppFlow.click(m, R.id.llno);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Test TV Remote (02/02)", label(m));
        assertEquals(0x0E02, AppFlow.nec(test(m)));
        // "No" on the last candidate wraps back to 01/02 and shows the toast.
        AppFlow.click(m, R.id.llno);
        assertEquals("Set device proper to sensor", ShadowToast.getTextOfLatestToast());
        assertEquals("Test TV Remote (01/02)", label(m));
        AppFlow.click(m, R.id.id_rightArrow);
        assertEquals("Test TV Remote (02/02)", label(m));
        AppFlow.click(m, R.id.id_leftArrow);
        assertEquals("Test TV Remote (01/02)", label(m));
        AppFlow.click(m, R.id.id_rightArrow);
        assertEquals(0x0E02, AppFlow.nec(test(m)));
        AppFlow.click(m, R.id.llyes);
        Intent paired = shadowOf(m).getNextStartedActivity();
        assertEquals(QTSA_PairedActivity.class.getName(), paired.getComponent().getClassName());
        // The index is zero-based: the second candidate, shown as 02/02, is passed as 1. The
        // device name is the brand plus " TV".
        assertEquals(1, paired.getIntExtra("index", -1));
        assertEquals("objects2.txt", paired.getStringExtra("remote"));
        assertEquals("Samsung TV", paired.getStringExtra("devicename"));
    }

    @Test
    public void typedSetTopBoxCodesAreEncodedByIrCodeFactory() {
        QTSA_SplashHomeActivity home = AppFlow.home();
        // bu4 skips the brand list and opens the start screen directly; the labels later show four
        // set-top-box candidates.
        AppFlow.click(home, R.id.bu4);
        QTSA_NewRemoteMatchActivity m = match(AppFlow.next(home, QTSA_RemoteLetsStartActivity.class));
        AppFlow.click(m, R.id.id_rightArrow);
        // RC5 1 1 0 01000 001100, 889 us half-bits from the first mark, then the gap to 113778 us
        assertEquals("36000:[889, 889, 1778, 889, 889, 1778, 1778, 889, 889, 889, 889, 889, 889, 889, 889, "
                + "1778, 889, 889, 1778, 889, 889, 90667]", test(m));
        // From candidate 02, "no" moves to 03 and the right arrow then moves to 04.
        AppFlow.click(m, R.id.llno);
        AppFlow.click(m, R.id.id_rightArrow);
        assertEquals("Test STB Remote (04/04)", label(m));
        assertEquals(0x4202, AppFlow.nec(test(m)));
    }

    @Test
    public void prontoBecomesFrequencyAndCycles() {
        // Of the header words, 0000 and the pair count 0002 are dropped, and 0x006D gives the
        // carrier: 109 Pronto units, and 1,000,000 / (109 × 0.241246) is about 38028.9, expected
        // as 38028. The two burst pairs follow in decimal: 0x0156 = 342, 0x00AB = 171, 0x0015 = 21
        // and 0x0040 = 64, each followed by a comma.
        assertEquals("38028,342,171,21,64,", RemoteFileUtils.convertIrCode("0000 006D 0002 0000 0156 00AB 0015 0040"));
    }
}
