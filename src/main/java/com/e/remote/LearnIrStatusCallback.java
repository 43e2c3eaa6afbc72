/*
 * Binder callback interface whose abstract stub receives incoming transactions and dispatches
 * them. Code 1 calls onLearnComplete, code 2 is accepted without any callback, the interface query
 * gets the descriptor back, and every other code goes to Binder's default handling.
 */
package com.e.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LearnIrStatusCallback extends IInterface
{

    public abstract void onLearnComplete()
        throws RemoteException;

    public static abstract class LearnIrStatusCallbackStub extends Binder
        implements LearnIrStatusCallback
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
                // enforceInterface throws SecurityException when the caller's token differs, so
                // the callback never runs for a mismatched caller.
                data.enforceInterface("com.uei.control.QTSA_ILearnIRStatusCallback");
                // The int is read and dropped; onLearnComplete takes no argument.
                data.readInt();
                onLearnComplete();
                return true;

            case 2:
                data.enforceInterface("com.uei.control.QTSA_ILearnIRStatusCallback");
                data.readInt();
                return true;

            // interface descriptor query
            case INTERFACE_TRANSACTION:
                break;
            }
            // Reached only from the interface query, since every other case returns inside the
            // switch.
            reply.writeString("com.uei.control.QTSA_ILearnIRStatusCallback");
            return true;
        }

        public LearnIrStatusCallbackStub()
        {
            // attachInterface lets queryLocalInterface on this binder return the object itself to
            // callers in the same process.
            attachInterface(this, "com.uei.control.QTSA_ILearnIRStatusCallback");
        }
    }

}
