/*
 * Follows the same transaction pattern as ControlProxy, but against a second remote interface with
 * its own token. Each method obtains two parcels, writes the token and any arguments, transacts
 * with a fixed code, checks the reply for a remote exception and reads the result. A null binder
 * or any failure is logged and mapped to a fallback: 1 for int results and -1 for getSession,
 * while unregisterSetupReadyCallback just returns. The parcels are recycled on every path, and all
 * four methods use the single binder field.
 */
package com.e.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

public final class SetupProxy
{

    public SetupProxy(IBinder remote)
    {
        binder = remote;
    }

    public final int validateSession(long session)
        throws RemoteException
    {
        int i = 1;
        android.os.Parcel parcel = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        if(binder != null)
        {
            int j;
            try
            {
                parcel.writeInterfaceToken("com.uei.control.QTSA_ISetup");
                // Written with writeLong, so the full 64-bit value is sent.
                parcel.writeLong(session);
                binder.transact(24, parcel, reply, 0);
                reply.readException();
                // The result is copied before finally recycles reply.
                j = reply.readInt();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                Log.e("UEI.SmartControl", "QTSA_ISetup.validateSession error: " + exception);
                return i;
            }
            finally
            {
                reply.recycle();
                parcel.recycle();
            }
            return j;
        }
        reply.recycle();
        parcel.recycle();
        return i;
    }

    /**
     * -1 marks both a missing binder and a failed call; a remote reply of -1 looks the same to the
     * caller.
     */
    public final long getSession()
        throws RemoteException
    {
        android.os.Parcel parcel = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        if(binder != null)
        {
            long session;
            try
            {
                parcel.writeInterfaceToken("com.uei.control.QTSA_ISetup");
                binder.transact(4, parcel, reply, 0);
                reply.readException();
                session = reply.readLong();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                Log.e("UEI.SmartControl", "QTSA_ISetup.getSession error: " + exception);
                return -1L;
            }
            finally
            {
                reply.recycle();
                parcel.recycle();
            }
            return session;
        }
        reply.recycle();
        parcel.recycle();
        return -1L;
    }

    /**
     * Sends the callback as its binder object, or a null binder when callback is null. Nothing
     * beyond the exception check is read back, and failures are only logged.
     */
    public final void unregisterSetupReadyCallback(SetupReadyCallback callback)
        throws RemoteException
    {
        android.os.Parcel parcel = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        if(binder != null)
        {
            IBinder callbackBinder;
            try
            {
                parcel.writeInterfaceToken("com.uei.control.QTSA_ISetup");
                if(callback != null)
                    callbackBinder = callback.asBinder();
                else
                    callbackBinder = null;
                // writeStrongBinder passes the object reference itself, so a local
                // SetupReadyCallbackStub becomes callable from the remote process.
                parcel.writeStrongBinder(callbackBinder);
                binder.transact(27, parcel, reply, 0);
                reply.readException();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                Log.e("UEI.SmartControl", "QTSA_ISetup.unregisterSetupReadyCallback error: " + exception);
                return;
            }
            finally
            {
                reply.recycle();
                parcel.recycle();
            }
            return;
        }
        reply.recycle();
        parcel.recycle();
    }

    public final int getLastResultCode()
        throws RemoteException
    {
        // 1 is the result both when binder is null and when the exchange throws.
        int i = 1;
        android.os.Parcel parcel = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        if(binder != null)
        {
            int j;
            try
            {
                parcel.writeInterfaceToken("com.uei.control.QTSA_ISetup");
                binder.transact(22, parcel, reply, 0);
                reply.readException();
                j = reply.readInt();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                Log.e("UEI.SmartControl", "QTSA_ISetup.getLastResultcode error: " + exception);
                return i;
            }
            finally
            {
                reply.recycle();
                parcel.recycle();
            }
            return j;
        }
        reply.recycle();
        parcel.recycle();
        return i;
    }

    /**
     * Public and used by all methods; each call checks it for null once before using it.
     */
    public IBinder binder;
}
