package com.mellario.freesky.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Information bundle for downloading service.
 * 
 */
public final class DownParce implements Parcelable {

    /**
     * The Parcelable contract requires this public static CREATOR field.
     */
    public final static Parcelable.Creator CREATOR = new DownParceCreator();

    /** Download URL. */
    public String downURL = null;

    /** Name of the application. */
    public String downName = null;

    /** Application ID. */
    public int downAppID = 0;

    /** Index in ad data structure. */
    public int downIndex = 0;

    /** Whether currently there is a downloading going on. */
    public boolean isRunning = false;

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public final int describeContents()
    {
        return 0;
    }

    /**
     * @param in The parcel to parse.
     */
    DownParce(Parcel in)
    {
        // Read order name, URL, app ID must mirror writeToParcel. downIndex and isRunning are not
        // parcelled and arrive as 0 and false.
        downName = in.readString();
        downURL = in.readString();
        downAppID = in.readInt();
    }

    /**
     * Empty constructor.
     */
    public DownParce()
    {}

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(downName);
        dest.writeString(downURL);
        dest.writeInt(downAppID);
    }
}
