/*
 * Parcelable holding three ints, written and read in the order protocol, address, command;
 * ControlProxy.sendIrCode sends one after a non-null marker.
 */
package com.e.remote;

import android.os.Parcel;
import android.os.Parcelable;

public final class IrCode
    implements Parcelable
{
    static final class IrCodeCreator
        implements Parcelable.Creator<IrCode>
    {

        @Override
        public final IrCode createFromParcel(Parcel parcel)
        {
            return new IrCode(parcel);
        }

        @Override
        public final IrCode[] newArray(int i)
        {
            return new IrCode[i];
        }
    }


    private IrCode()
    {
    }

    public IrCode(int protocol1, int address1, int command1)
    {
        protocol = protocol1;
        address = address1;
        command = command1;
    }


    /**
     * The fields start at 0, so when a read throws, any field it had not reached stays 0.
     */
    private IrCode(Parcel parcel)
    {
        protocol = 0;
        address = 0;
        command = 0;
        try
        {
            protocol = parcel.readInt();
            address = parcel.readInt();
            command = parcel.readInt();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: protocol, address, command.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        try
        {
            parcel.writeInt(protocol);
            parcel.writeInt(address);
            parcel.writeInt(command);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Required by Parcelable; the static block below assigns it.
     */
    public static final Parcelable.Creator<IrCode> CREATOR;
    static IrCode sharedInstance;
    public int protocol;
    public int address;
    public int command;

    static 
    {
        sharedInstance = new IrCode();
        CREATOR = new IrCodeCreator();
    }
}
