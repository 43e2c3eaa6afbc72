// Stand-in for the IR transmitter library's signal class: a carrier frequency and an on/off pattern in microseconds.
package com.infrared.transmitter.signal;

public class IrSignal {

    /** Carrier frequency in Hz. */
    public final int frequency;
    /** Alternating mark/space durations in microseconds, starting with a mark. */
    public final int[] pattern;

    public IrSignal(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
