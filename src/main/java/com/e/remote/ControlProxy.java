/*
 * Wraps a remote binder so that Java calls become transactions on a control interface. Each method
 * obtains a request parcel and a reply parcel, writes the interface token and any arguments, and
 * calls transact with a fixed code. It then checks the reply for a remote exception and reads the
 * result. Every method works through the one binder field, and they need no call order. When the
 * binder is null or the exchange throws, the method logs the problem and returns a fallback (1 for
 * int results, null for getDevices); both parcels are recycled on every path.
 */
package com.e.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

public final class ControlProxy
{

    /**
     * remote may be null; every method then recycles its parcels and returns its fallback without
     * making a transaction.
     */
    public ControlProxy(IBinder remote)
    {
        binder = remote;
    }

    public final int stopIr()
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
                // The token must match the descriptor the remote side enforces; a mismatch comes
                // back as an exception in the reply, which readException rethrows into the catch
                // below.
                parcel.writeInterfaceToken("com.uei.control.QTSA_IControl");
                binder.transact(4, parcel, reply, 0);
                reply.readException();
                // The result is copied into a local before finally recycles reply, which is why
                // the return sits after the try block.
                j = reply.readInt();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                Log.e("UEI.SmartControl", "QTSA_IControl.stopIR error: " + exception);
                return i;
            }
            finally
            {
                reply.recycle();
                parcel.recycle();
            }
            return j;
        }
        // The parcels are obtained before the null check, so this path has to release them as
        // well.
        reply.recycle();
        parcel.recycle();
        return i;
    }

    public final int sendIrData(int i, int data[])
        throws RemoteException
    {
        int j = 1;
        android.os.Parcel parcel = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        if(binder != null)
        {
            int k;
            try
            {
                parcel.writeInterfaceToken("com.uei.control.QTSA_IControl");
                // Order on the wire is the int and then the array; writeIntArray sends the length
                // followed by the elements, or -1 alone for a null array.
                parcel.writeInt(i);
                parcel.writeIntArray(data);
                binder.transact(16, parcel, reply, 0);
                reply.readException();
                k = reply.readInt();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                Log.e("UEI.SmartControl", "QTSA_IControl.sendIR error: " + exception);
                return j;
            }
            finally
            {
                reply.recycle();
                parcel.recycle();
            }
            return k;
        }
        reply.recycle();
        parcel.recycle();
        return j;
    }

    public final int sendIrCode(IrCode irCode)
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
                parcel.writeInterfaceToken("com.uei.control.QTSA_IControl");
                // The 1 marks a non-null parcelable ahead of its fields, as generated AIDL proxies
                // write it; a null irCode throws on the next line and ends as the fallback 1.
                parcel.writeInt(1);
                irCode.writeToParcel(parcel, 0);
                binder.transact(1, parcel, reply, 0);
                reply.readException();
                j = reply.readInt();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                Log.e("UEI.SmartControl", "QTSA_IControl.sendIR error: " + exception);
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

    public final DeviceInfo[] getDevices()
        throws RemoteException
    {
        android.os.Parcel parcel = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        if(binder != null)
        {
            DeviceInfo devices[];
            try
            {
                parcel.writeInterfaceToken("com.uei.control.QTSA_IControl");
                binder.transact(8, parcel, reply, 0);
                reply.readException();
                // createTypedArray reads a length, then reads a presence flag for each slot and,
                // when the flag is set, builds the element through DeviceInfo.CREATOR; a negative
                // length yields null.
                devices = reply.createTypedArray(DeviceInfo.CREATOR);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                Log.e("UEI.SmartControl", "QTSA_IControl.getDevices error: " + exception);
                // null covers both the no-binder path and any failure.
                return null;
            }
            finally
            {
                reply.recycle();
                parcel.recycle();
            }
            return devices;
        }
        reply.recycle();
        parcel.recycle();
        return null;
    }

    public final int getLastResultCode()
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
                parcel.writeInterfaceToken("com.uei.control.QTSA_IControl");
                binder.transact(13, parcel, reply, 0);
                reply.readException();
                j = reply.readInt();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                Log.e("UEI.SmartControl", "QTSA_IControl.getLastResultcode error: " + exception);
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
     * Public and used by all methods; each call checks it for null once, so reassigning it changes
     * where later calls go.
     */
    public IBinder binder;
}
