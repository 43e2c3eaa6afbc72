// Stand-in for the IR transmitter library's pattern converter: turns an IrCommand into an IrSignal in microseconds.
package com.infrared.transmitter.pattern;

import com.infrared.transmitter.signal.IrSignal;

public class IrSignalBuilder {

    /** The transmitter type that IrTransmitter.detect() returned; kept for reference only. */
    public final int transmitterType;

    public IrSignalBuilder(int transmitterType) {
        this.transmitterType = transmitterType;
    }

    /**
     * Converts the command's durations to microseconds: us = Math.round(cycles * 1000000.0 / frequency).
     * Throws IllegalArgumentException for a missing pattern or format, or a frequency that is not positive.
     */
    public IrSignal build(IrCommand command) {
        if (command == null || command.pattern == null || command.format == null) {
            throw new IllegalArgumentException("no IR command to build");
        }
        if (command.frequency <= 0) {
            throw new IllegalArgumentException("carrier frequency must be positive: " + command.frequency);
        }
        int[] micros = new int[command.pattern.length];
        switch (command.format) {
            case Cycles:
                for (int i = 0; i < micros.length; i++) {
                    micros[i] = (int) Math.round(command.pattern[i] * 1000000.0 / command.frequency);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown format " + command.format);
        }
        return new IrSignal(command.frequency, micros);
    }
}
