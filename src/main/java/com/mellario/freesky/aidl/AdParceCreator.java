package com.mellario.freesky.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for {@link AdParce}s.
 *
 */
final class AdParceCreator implements Parcelable.Creator {
    /**
     * Parse a parcel of AdParce.
     * 
     * @param in The parce to parse.
     * @return An AdParce which is constructed from data in parcel.
     */
    private static AdParce parseParcel(Parcel in)
    {
        return new AdParce(in);
    }

    /**
     * Create a array of AdParce.
     * 
     * @param size The array size.
     * @return An array of AdParce, the array size is given by size.
     */
    private static AdParce[] createArray(int size)
    {
        return new AdParce[size];
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        // The parcel is read through AdParce's Parcel constructor, whose read order must match
        // what AdParce writes.
        return new AdParce(in);
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public final Object[] newArray(int size) {
        // The array starts with null elements, which the framework fills one by one.
        return new AdParce[size];
    }
}
