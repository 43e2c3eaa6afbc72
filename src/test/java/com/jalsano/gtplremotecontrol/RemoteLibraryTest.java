/*
 * Exercises the com.e.remote proxies directly against IrControlService, without the app screens.
 * ControlProxy forwards sends, stops and device listing, and keeps the last result code.
 * SetupProxy hands out sessions, and only the latest one validates. The callback stubs are driven
 * as raw Binder transactions, and DeviceInfo and IrCode are written to a Parcel and read back.
 * Frames sent through the service appear in AppFlow's record, just as in the screen tests.
 */
package com.jalsano.gtplremotecontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

import com.e.remote.ControlProxy;
import com.e.remote.DeviceInfo;
import com.e.remote.IrCode;
import com.e.remote.KeyEntry;
import com.e.remote.LearnIrStatusCallback;
import com.e.remote.SetupProxy;
import com.e.remote.SetupReadyCallback;
import com.uei.control.IrControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The com.e.remote proxies, callback stubs and parcelables against the IR control service. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A device with id 7 and two keys: Power, not a long-press key, and Mute, a long-press key.
     * The null and empty-string arguments are passed as they stand.
     */
    private static DeviceInfo tv() {
        return new DeviceInfo("Hall TV", "UA32", "Samsung", "Hall", 7, null, "",
                Arrays.asList(new KeyEntry("Power", 0x0E02, false, (short) 26), new KeyEntry("Mute", 0x0E0F, true, (short) 164)));
    }

    /**
     * Writes the value, rewinds to position 0 so the creator reads from the start, and recycles
     * the parcel once the copy exists. Without the rewind, the read would begin after the written
     * data.
     */
    private static <T> T parcelled(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        ((Parcelable) value).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        parcel.recycle();
        return back;
    }

    /**
     * Compares all four fields at once by joining them into one string.
     */
    private static void assertKey(KeyEntry expected, KeyEntry actual) {
        assertEquals(expected.label + expected.code + expected.longPress + expected.keyCode,
                actual.label + actual.code + actual.longPress + actual.keyCode);
    }

    @Test
    public void controlProxySendsStopsListsAndReports() throws Exception {
        // The service gets two devices, the TV above and an empty DeviceInfo, and getDevices later
        // returns them in that order.
        ControlProxy control = new ControlProxy(new IrControlService(context, tv(), new DeviceInfo()));
        // A result of 0 means success; the frame is recorded as "frequency:[durations]".
        assertEquals(0, control.sendIrData(38000, new int[] {9000, 4500, 560}));
        assertEquals("38000:[9000, 4500, 560]", AppFlow.lastSent());
        // IrCode takes protocol, address and command; here it yields a frame that decodes to
        // 0x0E02.
        assertEquals(0, control.sendIrCode(new IrCode(0, 0x0E, 0x02)));
        assertEquals(0x0E02, AppFlow.nec(AppFlow.lastSent()));
        assertEquals(0, control.stopIr());
        DeviceInfo[] devices = control.getDevices();
        assertEquals(2, devices.length);
        assertEquals("Hall TV", devices[0].name);
        assertKey(tv().keys.get(1), devices[0].keys.get(1));
        assertEquals(0, devices[1].keys.size());
        assertEquals(0, control.getLastResultCode());

        // An empty duration array is refused with result 1 and sends nothing, so the record still
        // holds only the two earlier frames.
        assertEquals(1, control.sendIrData(38000, new int[0]));
        assertEquals(2, AppFlow.sent().size());
        assertEquals(1, control.getLastResultCode());
    }

    @Test
    public void setupProxyIssuesAndValidatesSessions() throws Exception {
        SetupProxy setup = new SetupProxy(new IrControlService(context));
        // The issued value validates, any other value is rejected, and issuing a new session makes
        // the old one fail.
        long first = setup.getSession();
        assertEquals(0, setup.validateSession(first));
        assertEquals(0, setup.getLastResultCode());
        assertNotEquals(0, setup.validateSession(first + 1));
        assertNotEquals(0, setup.getLastResultCode());
        setup.getSession();
        assertNotEquals(0, setup.validateSession(first));
        // Unregistering a callback that was never registered still ends with result 0.
        setup.unregisterSetupReadyCallback(new SetupReadyCallback.SetupReadyCallbackStub() {
            @Override
            public void onSetupReady(int status) {
            }
        });
        assertEquals(0, setup.getLastResultCode());
    }

    @Test
    public void callbackStubsDeliverTransactions() throws Exception {
        // got[0] starts at -1 so a delivered status can be told apart from none; got[1] counts
        // completions.
        final int[] got = {-1, 0};
        Binder ready = new SetupReadyCallback.SetupReadyCallbackStub() {
            @Override
            public void onSetupReady(int status) {
                got[0] = status;
            }
        };
        Binder learn = new LearnIrStatusCallback.LearnIrStatusCallbackStub() {
            @Override
            public void onLearnComplete() {
                got[1]++;
            }
        };
        // Transaction 1 with the setup-ready interface token delivers the written int, 3, as the
        // status.
        assertTrue(ready.transact(1, call("com.uei.control.QTSA_ISetupReadyCallback", 3), Parcel.obtain(), 0));
        assertEquals(3, got[0]);
        Parcel refused = Parcel.obtain();
        // A wrong interface token makes the stub write a SecurityException into the reply instead
        // of calling back, so got[0] stays 3.
        ready.transact(1, call("other", 5), refused, 0);
        assertThrows(SecurityException.class, refused::readException);
        assertEquals(3, got[0]);
        // Transactions 1 and 2 are both accepted, but only one of them reaches onLearnComplete, so
        // the count ends at 1.
        assertTrue(learn.transact(1, call("com.uei.control.QTSA_ILearnIRStatusCallback", 0), Parcel.obtain(), 0));
        assertTrue(learn.transact(2, call("com.uei.control.QTSA_ILearnIRStatusCallback", 0), Parcel.obtain(), 0));
        assertEquals(1, got[1]);
    }

    /**
     * Builds request data the way a remote caller would: the interface token, then one int,
     * rewound so the stub reads from the start.
     */
    private static Parcel call(String token, int value) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(token);
        data.writeInt(value);
        data.setDataPosition(0);
        return data;
    }

    @Test
    public void parcelablesTravelWholeAndTitleNeedsQRemote() {
        DeviceInfo sent = tv();
        DeviceInfo got = parcelled(sent, DeviceInfo.CREATOR);
        // All scalar fields must survive the round trip; they are compared as one string.
        assertEquals("7 Hall TV UA32 Samsung Hall", got.id + " " + got.name + " " + got.modelName + " " + got.brand + " " + got.location);
        // The copy's codes holds the key codes in key order.
        assertArrayEquals(new int[] {0x0E02, 0x0E0F}, got.codes);
        assertEquals(2, got.keys.size());
        assertKey(sent.keys.get(0), got.keys.get(0));
        assertKey(sent.keys.get(1), got.keys.get(1));
        IrCode code = parcelled(new IrCode(2, 0x0E, 0x0F), IrCode.CREATOR);
        assertArrayEquals(new int[] {2, 0x0E, 0x0F}, new int[] {code.protocol, code.address, code.command});
        // With this context, getDeviceTitle returns null for "TV".
        assertNull(DeviceInfo.getDeviceTitle("TV", context));
    }
}
