/*
 * Pairs the Daikin AC remote with each of its four candidate code sets, 0 to 3. Each test checks,
 * through NEC codes decoded from the transmitter log, the command that power, temperature up and
 * down, fan, mode and swing send under that candidate's address. powerOn, ramp, cycle and powerOff
 * run in that order on one screen, because each asserts the display state the previous step left:
 * 26°C Cool Fan Medium after power on, the end temperature after a ramp, and Cool with the given
 * fan at power off.
 */
package com.jalsano.gtplremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.util.function.IntUnaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The AC remote of each of Daikin's four data forms: power, temperature range, fan, mode, swing. */
@RunWith(RobolectricTestRunner.class)
public class AcRemoteTest {
    private static final int POWER = R.id.id_power, UP = R.id.id_tempture_up, DOWN = R.id.id_tempture_down,
            FAN = R.id.id_speed, MODE = R.id.id_mode, SWING = R.id.id_swing;

    @Test
    public void rawWithTypeSendsPerTemperatureCodesFromMinToMax() {
        Activity r = powerOn(0);
        // The log line starts with the carrier frequency, so candidate 0 must send at 40000 Hz.
        assertTrue(AppFlow.lastSent().startsWith("40000:"));
        // Each step's command is the temperature itself: 27°C gives 0x1000 | 27 = 0x101B.
        ramp(r, UP, 26, 30, t -> 0x1000 | t);
        assertTrue(AppFlow.lastSent().startsWith("40000:"));
        // Candidate 0 goes down to 16, while the other candidates stop at 18.
        ramp(r, DOWN, 30, 16, t -> 0x1000 | t);
        cycle(r, FAN, 0x1000, 0x33, 0x30, 0x31, 0x32);
        cycle(r, MODE, 0x1000, 0x43, 0x44, 0x40);
        cycle(r, SWING, 0x1000, 0x51, 0x52, 0x53, 0x50);
        powerOff(r, 0x1000, "Fan Medium");
    }

    @Test
    public void rawAloneSendsTempUpAndDown() {
        Activity r = powerOn(1);
        // Candidate 1 sends one fixed code per direction, 0x20 up and 0x21 down, whatever the
        // temperature.
        ramp(r, UP, 26, 30, t -> 0x1120);
        assertTrue(AppFlow.lastSent().startsWith("40000:"));
        ramp(r, DOWN, 30, 18, t -> 0x1121);
        cycle(r, FAN, 0x1100, 0x31, 0x32, 0x33, 0x30);
        cycle(r, MODE, 0x1100, 0x43, 0x44, 0x40);
        cycle(r, SWING, 0x1100, 0x54, 0x55);
        powerOff(r, 0x1100, "Fan Auto");
    }

    @Test
    public void jsonFormSendsModeTemperatureFanKeys() {
        Activity r = powerOn(2);
        // The temperature is encoded as (t - 18) shifted left by 2 over 0x80: 27°C gives 0x1280 |
        // 0x24 = 0x12A4.
        ramp(r, UP, 26, 30, t -> 0x1280 | (t - 18) << 2);
        ramp(r, DOWN, 30, 18, t -> 0x1280 | (t - 18) << 2);
        cycle(r, FAN, 0x1200, 0x80, 0x81, 0x82, 0x83);
        cycle(r, MODE, 0x1200, 0xC3, 0x83);
        // Swing sends nothing for this form; a negative command makes cycle expect no signal.
        cycle(r, SWING, 0x1200, -1, -1);
        powerOff(r, 0x1200, "Fan Auto");
    }

    @Test
    public void plainFormSendsCoolTempAndSwingCodes() {
        Activity r = powerOn(3);
        ramp(r, UP, 26, 30, t -> 0x1300 | t);
        ramp(r, DOWN, 30, 18, t -> 0x1300 | t);
        cycle(r, FAN, 0x1300, 0x31, 0x32, 0x33, 0x30);
        cycle(r, MODE, 0x1300, 0x41, 0x42, 0x43, 0x44, 0x40);
        cycle(r, SWING, 0x1300, 0x56, 0x57);
        // opened again while the unit is on: the new screen starts off and its power key sends Power On
        Activity again = Robolectric.buildActivity(QTSA_ACREMOTEActivity.class, r.getIntent()).setup().get();
        // 0x1301 is address 0x13 with command 0x01, the same power-on code candidate 3 sent in
        // powerOn.
        assertEquals(0x1301, tap(again, POWER));
        powerOff(r, 0x1300, "Fan Auto");
    }

    private static Activity powerOn(int candidate) {
        QTSA_RemoteLetsStartActivity start = AppFlow.letsStart(R.id.layoutac, QTSA_SelectACActivity.class, R.id.listviewACBrand, "Daikin");
        Activity r = AppFlow.pair(start, candidate, "Hall AC");
        assertEquals(QTSA_ACREMOTEActivity.class, r.getClass());
        assertEquals("Off", text(r, R.id.id_tempture));
        assertEquals("off: nothing sent", -1, tap(r, UP));
        // The power-on code is address 0x10 plus the candidate index, with command 0x01: candidate
        // 2 gives 0x1201.
        assertEquals(0x1001 + (candidate << 8), tap(r, POWER));
        assertEquals("26°C Cool Fan Medium", text(r, R.id.id_tempture) + " " + text(r, R.id.id_mode_view) + " " + text(r, R.id.id_speed_view));
        return r;
    }

    /** Steps from {@code from} to {@code end}, then once past it: nothing or the end's code again. */
    private static void ramp(Activity r, int id, int from, int end, IntUnaryOperator code) {
        int step = end > from ? 1 : -1;
        // The loop stops one step past end, so both ends are tapped: going up from 26 to 30 taps
        // four times, expecting the codes for 27, 28, 29 and 30.
        for (int t = from + step; t != end + step; t += step) {
            assertEquals("temperature " + t, code.applyAsInt(t), tap(r, id));
        }
        // One more tap past the limit may send nothing or repeat the limit's code, and the display
        // must still show the limit.
        int past = tap(r, id);
        assertTrue("past " + end, past == -1 || past == code.applyAsInt(end));
        assertEquals(String.valueOf(end), text(r, R.id.id_tempture).replace("°C", ""));
    }

    private static void cycle(Activity r, int id, int address, int... commands) {
        for (int command : commands) {
            // -1 is what tap returns when nothing was sent.
            assertEquals(command < 0 ? -1 : address | command, tap(r, id));
        }
    }

    private static void powerOff(Activity r, int address, String fan) {
        assertEquals("Cool " + fan, text(r, R.id.id_mode_view) + " " + text(r, R.id.id_speed_view));
        assertEquals(address, tap(r, POWER));
        assertEquals("Off", text(r, R.id.id_tempture));
    }

    /** Taps the view and returns the NEC code of the one signal sent, or -1 when none was. */
    private static int tap(Activity r, int id) {
        int before = AppFlow.sent().size();
        AppFlow.click(r, id);
        int sent = AppFlow.sent().size() - before;
        // A tap that sends more than one signal fails the test.
        assertTrue(sent <= 1);
        return sent == 0 ? -1 : AppFlow.nec(AppFlow.lastSent());
    }

    private static String text(Activity r, int id) {
        return ((TextView) r.findViewById(id)).getText().toString();
    }
}
