/*
 * Binder callback interface whose abstract stub turns transaction code 1 into onSetupReady,
 * passing the int read from the data parcel. The interface query gets the descriptor back, other
 * codes go to Binder, and SetupProxy.unregisterSetupReadyCallback sends such a callback's binder.
 */
package com.e.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SetupReadyCallback extends IInterface
{

    public abstract void onSetupReady(int i)
        throws RemoteException;

    public static abstract class SetupReadyCallbackStub extends Binder
        implements SetupReadyCallback
    {

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            switch(code)
            {
            default:
                return super.onTransact(code, data, reply, flags);

            case 1:
                // enforceInterface throws SecurityException when the token differs, so
                // onSetupReady never runs for a mismatched caller.
                data.enforceInterface("com.uei.control.QTSA_ISetupReadyCallback");
                int status = data.readInt();
                onSetupReady(status);
                return true;

            // interface descriptor query
            case INTERFACE_TRANSACTION:
                break;
            }
            // Reached only from the interface query, since every other case returns inside the
            // switch.
            reply.writeString("com.uei.control.QTSA_ISetupReadyCallback");
            return true;
        }

        public SetupReadyCallbackStub()
        {
            // attachInterface lets queryLocalInterface on this binder return the object itself to
            // callers in the same process.
            attachInterface(this, "com.uei.control.QTSA_ISetupReadyCallback");
        }
    }

}
