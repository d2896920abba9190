/*
 * Parcelable creator that rebuilds a DownParce from a parcel, in the field order its writeToParcel
 * uses, and allocates typed DownParce arrays.
 */
package com.mellario.freesky.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for {@link DownParce}s.
 * 
 */
final class DownParceCreator implements Parcelable.Creator {
    /**
     * Same construction as createFromParcel, but with a typed return.
     */
    private static DownParce parseParcel(Parcel in)
    {
        return new DownParce(in);
    }

    private static DownParce[] createArray(int size)
    {
        return new DownParce[size];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new DownParce(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DownParce[size];
    }
}
