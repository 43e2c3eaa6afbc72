// Stand-in for the phone maker's IR control service that the com.e.remote proxies (ControlProxy, SetupProxy)
// talk to: one Binder answering both interfaces, sending IR through com.infrared.transmitter.IrTransmitter.
package com.uei.control;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.e.remote.DeviceInfo;
import com.e.remote.IrCode;
import com.infrared.transmitter.IrTransmitter;
import com.infrared.transmitter.pattern.IrCommand;
import com.infrared.transmitter.pattern.IrFormat;
import com.infrared.transmitter.pattern.IrSignalBuilder;
import com.infrared.transmitter.signal.IrSignal;
import com.ircodes.protocol.encode.IrCodeFactory;

/**
 * Answers ControlProxy (token "com.uei.control.QTSA_IControl") and SetupProxy (token
 * "com.uei.control.QTSA_ISetup"); the two use overlapping codes, so the request's token picks the interface.
 * Result codes: 0 = success, 1 = failure. Each interface's getLastResultCode returns the result of that
 * interface's last other call (0 before any call).
 */
public class IrControlService extends Binder {

    public static final String CONTROL_TOKEN = "com.uei.control.QTSA_IControl";
    public static final String SETUP_TOKEN = "com.uei.control.QTSA_ISetup";

    static final int SEND_IR_CODE = 1;
    static final int STOP_IR = 4;
    static final int GET_DEVICES = 8;
    static final int CONTROL_LAST_RESULT = 13;
    static final int SEND_IR_DATA = 16;

    static final int GET_SESSION = 4;
    static final int SETUP_LAST_RESULT = 22;
    static final int VALIDATE_SESSION = 24;
    static final int UNREGISTER_SETUP_READY_CALLBACK = 27;

    static final int OK = 0;
    static final int FAILED = 1;

    private final DeviceInfo[] devices;
    private final IrTransmitter transmitter;
    private final IrSignalBuilder signalBuilder;

    private int controlResult = OK;
    private int setupResult = OK;
    private long lastSessionId = 0;
    /** The session issued last; only it validates. 0 = none issued yet. */
    private long session = 0;

    public IrControlService(Context context, DeviceInfo... devices) {
        this.devices = devices;
        transmitter = new IrTransmitter(context);
        int type = transmitter.detect();
        transmitter.createTransmitter(type);
        signalBuilder = new IrSignalBuilder(type);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        try {
            data.enforceInterface(CONTROL_TOKEN);
        } catch (SecurityException notControl) {
            data.setDataPosition(0);
            data.enforceInterface(SETUP_TOKEN); // throws SecurityException for any other token
            return onSetupTransact(code, data, reply);
        }
        return onControlTransact(code, data, reply);
    }

    private boolean onControlTransact(int code, Parcel data, Parcel reply) {
        switch (code) {
            case SEND_IR_CODE: {
                IrCode irCode = data.readInt() != 0 ? IrCode.CREATOR.createFromParcel(data) : null;
                controlResult = irCode != null ? sendCode(irCode) : FAILED;
                reply.writeNoException();
                reply.writeInt(controlResult);
                return true;
            }
            case SEND_IR_DATA: {
                int frequency = data.readInt();
                int[] pattern = data.createIntArray();
                controlResult = send(frequency, pattern);
                reply.writeNoException();
                reply.writeInt(controlResult);
                return true;
            }
            case STOP_IR:
                // a transmit is over when transmit() returns, so there is nothing left to stop
                controlResult = OK;
                reply.writeNoException();
                reply.writeInt(controlResult);
                return true;
            case GET_DEVICES:
                controlResult = OK;
                reply.writeNoException();
                reply.writeTypedArray(devices, 0);
                return true;
            case CONTROL_LAST_RESULT:
                reply.writeNoException();
                reply.writeInt(controlResult);
                return true;
            default:
                return false;
        }
    }

    private boolean onSetupTransact(int code, Parcel data, Parcel reply) {
        switch (code) {
            case GET_SESSION:
                session = ++lastSessionId;
                setupResult = OK;
                reply.writeNoException();
                reply.writeLong(session);
                return true;
            case VALIDATE_SESSION: {
                long asked = data.readLong();
                setupResult = session != 0 && asked == session ? OK : FAILED;
                reply.writeNoException();
                reply.writeInt(setupResult);
                return true;
            }
            case UNREGISTER_SETUP_READY_CALLBACK: {
                IBinder callback = data.readStrongBinder();
                // nothing registers callbacks here, so forgetting one is just dropping the reference
                setupResult = callback != null ? OK : FAILED;
                reply.writeNoException();
                return true;
            }
            case SETUP_LAST_RESULT:
                reply.writeNoException();
                reply.writeInt(setupResult);
                return true;
            default:
                return false;
        }
    }

    /** Sends an IrCode as NEC: value = (address << 8) | command; the protocol field is not looked at. */
    private int sendCode(IrCode irCode) {
        try {
            IrCodeFactory code = IrCodeFactory.DefaultCodeFactory.encode((irCode.address << 8) | irCode.command);
            transmitter.transmit(signalBuilder.build(new IrCommand(IrFormat.Cycles, code.frequency, code.pattern)));
            return OK;
        } catch (IllegalArgumentException e) {
            return FAILED;
        }
    }

    /** Sends a pattern in microseconds at the given carrier frequency. */
    private int send(int frequency, int[] pattern) {
        if (frequency <= 0 || pattern == null || pattern.length == 0) {
            return FAILED;
        }
        transmitter.transmit(new IrSignal(frequency, pattern));
        return OK;
    }
}
