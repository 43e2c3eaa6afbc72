// Stand-in for the IR transmitter library's command class: a pattern in some IrFormat plus its carrier frequency.
package com.infrared.transmitter.pattern;

public class IrCommand {

    public final IrFormat format;
    /** Carrier frequency in Hz. */
    public final int frequency;
    /** Alternating mark/space durations, starting with a mark, in the unit that format names. */
    public final int[] pattern;

    public IrCommand(IrFormat format, int frequency, int[] pattern) {
        this.format = format;
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
