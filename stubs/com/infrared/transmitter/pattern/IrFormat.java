// Stand-in for the IR transmitter library's pattern format: the unit of the durations in an IrCommand.
package com.infrared.transmitter.pattern;

public enum IrFormat {
    /** Durations are counted in carrier cycles. */
    Cycles
}
