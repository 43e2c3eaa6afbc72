/*
 * Describes a device as a Parcelable that carries an id, a name, a model, a brand, a location and
 * a list of KeyEntry items across binder calls; ControlProxy.getDevices rebuilds arrays of it
 * through CREATOR. writeToParcel and readFromParcel must stay in step: the id, four strings and a
 * count come first, and only when the count is positive do an int array of key codes and an array
 * of KeyEntry parcelables follow. deviceType, iconUrl, serial and note never enter the parcel, so
 * a received instance holds their constructor defaults. getDeviceTitle separately maps a type
 * string to a title string read from another installed package's resources.
 */
package com.e.remote;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class DeviceInfo implements Parcelable
{
    /**
     * The int values that deviceType takes; every constructor sets MODE_ONE.
     */
    public static final class Category
    {
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;
        private static final int VALUES[] = {
            MODE_ONE, MODE_TWO
        };

        protected Category()
        {
        }
    }


    public DeviceInfo()
    {
        modelName = "";
        deviceType = Category.MODE_ONE;
        location = "";
        codes = null;
        id = 0;
        keys = new ArrayList<KeyEntry>();
        brand = "";
        name = "";
        iconUrl = "";
        serial = "";
        note = "";
    }

    /**
     * Starts from the same defaults as the no-arg constructor, then overwrites eight fields;
     * deviceType, serial and note keep their defaults. The array and list are stored as given, so
     * later changes the caller makes to them show through here.
     */
    public DeviceInfo(String name1, String modelName1, String brand1, String location1, int id1, 
            int codes1[], String iconUrl1, List<KeyEntry> keys1)
    {
        modelName = "";
        deviceType = Category.MODE_ONE;
        location = "";
        codes = null;
        id = 0;
        keys = new ArrayList<KeyEntry>();
        brand = "";
        name = "";
        iconUrl = "";
        serial = "";
        note = "";
        name = name1;
        modelName = modelName1;
        brand = brand1;
        location = location1;
        id = id1;
        codes = codes1;
        iconUrl = iconUrl1;
        keys = keys1;
    }

    /**
     * The defaults are set first, so fields the read never touches (deviceType, iconUrl, serial,
     * note), or does not reach after a failure, hold empty values.
     */
    protected DeviceInfo(Parcel parcel)
    {
        modelName = "";
        deviceType = Category.MODE_ONE;
        location = "";
        codes = null;
        id = 0;
        keys = new ArrayList<KeyEntry>();
        brand = "";
        name = "";
        iconUrl = "";
        serial = "";
        note = "";
        readFromParcel(parcel);
    }

    /**
     * Returns the resource string for one of seven exact, case-sensitive type names, and null
     * otherwise. It also returns null when the package is missing, the lookup throws or the string
     * is null. Example: "TV" resolves the name title_tv_chck; if that name is absent,
     * getIdentifier gives 0 and the method goes straight to the null return. A null type matches
     * nothing.
     */
    public static String getDeviceTitle(String type, Context context)
    {
        try
        {
            // Throws NameNotFoundException when that package is not installed; the outer catch
            // handles it.
            Resources resources = context.getPackageManager().getResourcesForApplication("com.lge.qremote");
            if(resources != null)
            {
                // stays -1 for an unknown type, so getString fails and the lookup falls through
                int i = -1;
                if("TV".equals(type))
                    i = resources.getIdentifier("title_tv_chck", "string", "com.lge.qremote");
                if("STB".equals(type))
                    i = resources.getIdentifier("title_iptv_chck", "string", "com.lge.qremote");
                if("Audio".equals(type))
                    i = resources.getIdentifier("title_audio_chck", "string", "com.lge.qremote");
                if("AirCon".equals(type))
                    i = resources.getIdentifier("title_aircon_chck", "string", "com.lge.qremote");
                if("DVD/BD".equals(type))
                    i = resources.getIdentifier("title_dvd_chck", "string", "com.lge.qremote");
                if("BLURAY".equals(type))
                    i = resources.getIdentifier("title_bluray_chck", "string", "com.lge.qremote");
                if("Video Projector".equals(type))
                    i = resources.getIdentifier("title_projector_chck", "string", "com.lge.qremote");
                // getIdentifier returns 0 when the named string does not exist in that package,
                // and a 0 skips the lookup.
                if(i != 0)
                {
                    try
                    {
                        String title = resources.getString(i);
                        if(title != null)
                        {
                            Log.i(TAG, "The resource is obtained : " + title);
                            return title;
                        }
                        // Reached only when getString yields null; control then falls through to
                        // the no-match log and the null return.
                        Log.w(TAG, "The resource string is not found. It's the edited device name.");
                    }
                    catch(Resources.NotFoundException notfoundexception)
                    {
                        // no such resource: report no match below
                    }
                }
            }
            Log.d(TAG, "There is no matched title for this device { " + type + " }. Return null.");
            return null;
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception)
        {
            Log.w(TAG, "com.lge.qremote package can not be found, string resources won't be extracted.");
            return null;
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them. When count is 0 or less, codes keeps
     * its earlier value (null on a fresh instance) and keys stays empty. Any exception is printed,
     * and the fields read up to that point are kept.
     */
    private void readFromParcel(Parcel parcel)
    {
        try
        {
            id = parcel.readInt();
            name = parcel.readString();
            modelName = parcel.readString();
            brand = parcel.readString();
            location = parcel.readString();
            int count = parcel.readInt();
            // The list is cleared or created first, so received entries replace any earlier ones
            // rather than adding to them.
            if(keys == null)
                keys = new ArrayList<KeyEntry>();
            else
                keys.clear();
            if(count > 0)
            {
                // readIntArray reads its own length prefix and throws unless that length equals
                // codes.length, so the count must match the array size; writeToParcel takes both
                // from the same array.
                codes = new int[count];
                parcel.readIntArray(codes);
                // Key entries are read only if bytes remain, so a stream that ends after the codes
                // still gives codes with an empty key list.
                if(parcel.dataAvail() > 0)
                {
                    try
                    {
                        // KeyEntry's class loader lets the entries be instantiated. Each element
                        // is then cast, so a foreign type throws ClassCastException into the catch
                        // below and leaves keys partly filled.
                        Parcelable parcelables[] = parcel.readParcelableArray(KeyEntry.class.getClassLoader());
                        if(parcelables != null)
                        {
                            for(int j = 0; j < parcelables.length; j++)
                                keys.add((KeyEntry)parcelables[j]);
                        }
                        return;
                    }
                    catch(Exception exception1)
                    {
                        exception1.printStackTrace();
                        return;
                    }
                }
            }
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

    @Override
    public final String toString()
    {
        return name;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        try
        {
            parcel.writeInt(id);
            parcel.writeString(name);
            if(null == modelName)
                modelName = "";
            parcel.writeString(modelName);
            if(null == brand)
                brand = "";
            parcel.writeString(brand);
            if(null == location)
                location = "";
            parcel.writeString(location);
            if(keys != null && keys.size() > 0)
            {
                // the key codes go first, then the key entries themselves
                codes = new int[keys.size()];
                // codes is rebuilt from keys on every write, so a value set directly on codes is
                // replaced. Example: keys with codes 5 and 9 write 2, then the array [5, 9] with
                // its own length 2, then the two entries.
                for(int j = 0; j < codes.length; j++)
                    codes[j] = keys.get(j).code;

                parcel.writeInt(codes.length);
                parcel.writeIntArray(codes);
                KeyEntry keyEntries[] = new KeyEntry[keys.size()];
                keys.toArray(keyEntries);
                parcel.writeParcelableArray(keyEntries, 0);
                return;
            }
            // No keys: only a zero count is written, and the reader stops there.
            parcel.writeInt(0);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Log tag used by getDeviceTitle.
     */
    public static String TAG = "QTSA_Device";
    public static final Parcelable.Creator<DeviceInfo> CREATOR;
    static DeviceInfo sharedInstance;
    public String brand;
    /**
     * Derived from keys on write; after a read it holds the received codes, or null when none were
     * sent.
     */
    public int codes[];
    public int deviceType;
    public int id;
    public String iconUrl;
    public List<KeyEntry> keys;
    public String location;
    public String modelName;
    public String name;
    public String note;
    public String serial;

    static 
    {
        sharedInstance = new DeviceInfo();
        CREATOR = new DeviceInfoCreator();
    }


    /**
     * Builds each instance through the protected Parcel constructor, which sets the defaults and
     * then reads.
     */
    public static final class DeviceInfoCreator
        implements Parcelable.Creator<DeviceInfo>
    {

        @Override
        public final DeviceInfo createFromParcel(Parcel parcel)
        {
            return new DeviceInfo(parcel);
        }

        @Override
        public final DeviceInfo[] newArray(int i)
        {
            return new DeviceInfo[i];
        }

        DeviceInfoCreator()
        {
        }
    }

}
