// Stand-in for the IR transmitter library the app's remote screens call; sends through Android's
// ConsumerIrManager when the device has an emitter, and always logs what it sends (tag "IrTransmitter").
package com.infrared.transmitter;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.util.Log;

import com.infrared.transmitter.signal.IrSignal;

import java.util.Arrays;

public class IrTransmitter {

    public static final String TAG = "IrTransmitter";
    /** detect() result: no IR emitter (e.g. under Robolectric, where there is no ConsumerIrManager). */
    public static final int TYPE_NONE = 0;
    /** detect() result: the device's ConsumerIrManager has an emitter. */
    public static final int TYPE_CONSUMER_IR = 1;

    private final Context context;
    private int type = TYPE_NONE;
    private ConsumerIrManager irManager;

    public IrTransmitter(Context context) {
        this.context = context;
    }

    /** Returns TYPE_CONSUMER_IR when the device has a ConsumerIrManager with an emitter, else TYPE_NONE. */
    public int detect() {
        return findEmitter() != null ? TYPE_CONSUMER_IR : TYPE_NONE;
    }

    /** Sets up the transmitter of the given type (a detect() result); any other type sends nothing to hardware. */
    public void createTransmitter(int type) {
        this.type = type;
        irManager = type == TYPE_CONSUMER_IR ? findEmitter() : null;
    }

    /** Takes the emitter again after stop(). */
    public void start() {
        irManager = type == TYPE_CONSUMER_IR ? findEmitter() : null;
    }

    /** Lets go of the emitter; transmit() then only logs until start(). */
    public void stop() {
        irManager = null;
    }

    /**
     * Logs the signal as Log.i("IrTransmitter", frequency + ":" + Arrays.toString(pattern)) and, when an
     * emitter is held, hands it to ConsumerIrManager.transmit(frequency, pattern).
     */
    public void transmit(IrSignal signal) {
        Log.i(TAG, signal.frequency + ":" + Arrays.toString(signal.pattern));
        ConsumerIrManager manager = irManager;
        if (manager != null) {
            try {
                manager.transmit(signal.frequency, signal.pattern);
            } catch (RuntimeException e) {
                Log.e(TAG, "transmit failed: " + e);
            }
        }
    }

    private ConsumerIrManager findEmitter() {
        Object service = context.getSystemService(Context.CONSUMER_IR_SERVICE);
        if (service instanceof ConsumerIrManager && ((ConsumerIrManager) service).hasIrEmitter()) {
            return (ConsumerIrManager) service;
        }
        return null;
    }
}
