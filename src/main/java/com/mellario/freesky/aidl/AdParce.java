package com.mellario.freesky.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel of an ad, created by {@link AdParceCreator}; it carries no fields of its own.
 */
public final class AdParce implements Parcelable {

    /**
     * Reads nothing because writeToParcel writes nothing. The two must change together, or
     * unparcelling misreads the stream.
     */
    AdParce(Parcel in)
    {
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
    }
}
