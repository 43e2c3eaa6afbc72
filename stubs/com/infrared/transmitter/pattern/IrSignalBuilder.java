// Stand-in for the IR transmitter library's pattern converter: turns an IrCommand into an IrSignal in microseconds.
package com.infrared.transmitter.pattern;

import com.infrared.transmitter.signal.IrSignal;

public class IrSignalBuilder {

    /** The transmitter type that IrTransmitter.detect() returned; kept for reference only. */
    public final int transmitterType;

    public IrSignalBuilder(int transmitterType) {
        this.transmitterType = transmitterType;
    }

    /** Converts the command's durations from carrier cycles to microseconds. */
    public IrSignal build(IrCommand command) {
        int[] micros = new int[command.pattern.length];
        for (int i = 0; i < micros.length; i++) {
            micros[i] = (int) Math.round(command.pattern[i] * 1000000.0 / command.frequency);
        }
        return new IrSignal(command.frequency, micros);
    }
}
