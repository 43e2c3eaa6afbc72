// Stand-in for the IR code encoder library the STB screens call: turns an RC5, RC6 or NEC code value into a
// pattern in carrier cycles (IrFormat.Cycles) for the IR transmitter library.
package com.ircodes.protocol.encode;

import java.util.ArrayList;
import java.util.List;

/**
 * An encoded IR frame: carrier frequency in Hz and the pattern in carrier cycles.
 *
 * How the integer value splits:
 *   RC5:  value = (address << 6) | command, 5-bit address (bits 10..6), 6-bit command (bits 5..0);
 *   RC6:  value = (address << 8) | command, 8-bit address (bits 15..8), 8-bit command (bits 7..0);
 *   NEC (DefaultCodeFactory): value = (address << 8) | command, 8 bits each, sent at 38 kHz as
 *         address, ~address, command, ~command, each byte LSB first.
 * A value outside that range (or a carrier frequency that is not positive) throws IllegalArgumentException.
 *
 * Pattern shape, the same for all three: durations alternate mark/space and start with a mark (an idle
 * leading half-bit, as in RC5's first start bit, is not sent); adjacent half-bits of the same level are merged
 * into one duration; the pattern always ends with a space (so its length is even) that keeps the line off
 * until the protocol's repeat period is over, counted from the first mark: RC5 113778 us, RC6 106667 us,
 * NEC 108000 us. Durations are built in microseconds and each converted with
 * Math.round(us * freq / 1000000.0).
 */
public class IrCodeFactory {

    public final int frequency;
    public final int[] pattern;

    public IrCodeFactory(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }

    /** RC5: Manchester, 889 us half-bits; bits start 1, start 1, toggle 0, 5-bit address, 6-bit command, MSB first. */
    public static class RC5CodeFactory {
        static final int HALF_BIT = 889;
        static final int PERIOD = 113778;

        public static IrCodeFactory encode(int freq, int value) {
            checkValue(value, 0x7FF);
            Frame frame = new Frame();
            long bits = (1L << 13) | (1L << 12) | (0L << 11) | value; // start, start, toggle, address, command
            for (int i = 13; i >= 0; i--) {
                boolean one = ((bits >> i) & 1) != 0;
                // RC5 one = space then mark, zero = mark then space
                frame.add(!one, HALF_BIT);
                frame.add(one, HALF_BIT);
            }
            return frame.finish(freq, PERIOD);
        }
    }

    /**
     * RC6 mode 0: 2666 us mark + 889 us space leader, start bit 1, mode bits 000, trailer (toggle) bit 0 of
     * double width, 8-bit address and 8-bit command MSB first; 444 us half-bits, one = mark then space.
     */
    public static class RC6CodeFactory {
        static final int HALF_BIT = 444;
        static final int LEADER_MARK = 2666;
        static final int LEADER_SPACE = 889;
        static final int PERIOD = 106667;

        public static IrCodeFactory encode(int freq, int value) {
            checkValue(value, 0xFFFF);
            Frame frame = new Frame();
            frame.add(true, LEADER_MARK);
            frame.add(false, LEADER_SPACE);
            bit(frame, true, HALF_BIT);                // start bit
            for (int i = 0; i < 3; i++) {
                bit(frame, false, HALF_BIT);           // mode 000
            }
            bit(frame, false, 2 * HALF_BIT);           // trailer bit = toggle 0, double width
            for (int i = 15; i >= 0; i--) {
                bit(frame, ((value >> i) & 1) != 0, HALF_BIT);
            }
            return frame.finish(freq, PERIOD);
        }

        private static void bit(Frame frame, boolean one, int half) {
            frame.add(one, half);
            frame.add(!one, half);
        }
    }

    /** NEC at 38 kHz: 9000/4500 us leader, 32 bits LSB first, 560 us marks, 560 (0) / 1690 (1) us spaces, 560 us stop mark. */
    public static class DefaultCodeFactory {
        static final int FREQUENCY = 38000;
        static final int PERIOD = 108000;

        public static IrCodeFactory encode(int value) {
            checkValue(value, 0xFFFF);
            int address = (value >> 8) & 0xFF;
            int command = value & 0xFF;
            int[] bytes = {address, ~address & 0xFF, command, ~command & 0xFF};
            Frame frame = new Frame();
            frame.add(true, 9000);
            frame.add(false, 4500);
            for (int b : bytes) {
                for (int i = 0; i < 8; i++) {
                    frame.add(true, 560);
                    frame.add(false, ((b >> i) & 1) != 0 ? 1690 : 560);
                }
            }
            frame.add(true, 560);
            return frame.finish(FREQUENCY, PERIOD);
        }
    }

    private static void checkValue(int value, int max) {
        if (value < 0 || value > max) {
            throw new IllegalArgumentException("code value out of range 0.." + max + ": " + value);
        }
    }

    /** Collects levels in microseconds, merging equal neighbours and dropping a leading space. */
    private static class Frame {
        private final List<Integer> micros = new ArrayList<Integer>();
        private boolean lastMark = false;

        void add(boolean mark, int us) {
            if (micros.isEmpty() && !mark) {
                return; // the line is idle (off) before the first mark anyway
            }
            if (!micros.isEmpty() && mark == lastMark) {
                micros.set(micros.size() - 1, micros.get(micros.size() - 1) + us);
            } else {
                micros.add(us);
            }
            lastMark = mark;
        }

        IrCodeFactory finish(int freq, int period) {
            if (freq <= 0) {
                throw new IllegalArgumentException("carrier frequency must be positive: " + freq);
            }
            if (!lastMark) {
                micros.remove(micros.size() - 1); // the trailing space becomes part of the gap
            }
            int sent = 0;
            for (int us : micros) {
                sent += us;
            }
            micros.add(period - sent);
            int[] cycles = new int[micros.size()];
            for (int i = 0; i < cycles.length; i++) {
                cycles[i] = (int) Math.round(micros.get(i) * (double) freq / 1000000.0);
            }
            return new IrCodeFactory(freq, cycles);
        }
    }
}
