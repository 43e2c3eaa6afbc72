/*
 * Parcelable for one key: a code, a label, a long-press flag and a Short key code, sent as int,
 * string, int, int in that order. DeviceInfo writes an array of these after its list of codes.
 */
package com.e.remote;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyEntry
    implements Parcelable
{
    static final class KeyEntryCreator
        implements Parcelable.Creator<KeyEntry>
    {

        @Override
        public final KeyEntry createFromParcel(Parcel parcel)
        {
            return new KeyEntry(parcel);
        }

        @Override
        public final KeyEntry[] newArray(int i)
        {
            return new KeyEntry[i];
        }
    }


    public KeyEntry()
    {
        label = "";
        code = 0;
        longPress = false;
        keyCode = Short.valueOf((short)0);
    }

    public KeyEntry(String label1, int code1, boolean longPress1, Short keyCode1)
    {
        label = label1;
        code = code1;
        longPress = longPress1;
        keyCode = keyCode1;
    }


    /**
     * When a read throws, the fields not yet reached keep the defaults set above.
     */
    private KeyEntry(Parcel parcel)
    {
        label = "";
        code = 0;
        longPress = false;
        keyCode = Short.valueOf((short)0);
        try
        {
            code = parcel.readInt();
            label = parcel.readString();
            // Only 1 counts as true; 0, 2 or any other value gives false.
            longPress = parcel.readInt() == 1;
            // The int is narrowed to short, so 70000 comes back as 4464 while -1 stays -1.
            keyCode = Short.valueOf((short)parcel.readInt());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        return label;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        try
        {
            parcel.writeInt(code);
            parcel.writeString(label);
            parcel.writeInt(longPress ? 1 : 0);
            // keyCode is unboxed here; a null keyCode throws, the exception is printed, and the
            // parcel then holds only the first three fields.
            parcel.writeInt(keyCode.shortValue());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static final Parcelable.Creator<KeyEntry> CREATOR;
    static KeyEntry sharedInstance;
    public String label;
    /**
     * Copied into DeviceInfo.codes whenever a DeviceInfo is written.
     */
    public int code;
    public boolean longPress;
    public Short keyCode;

    static 
    {
        sharedInstance = new KeyEntry();
        CREATOR = new KeyEntryCreator();
    }
}
