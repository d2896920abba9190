package com.mellario.freesky.basic;

/**
 * JNI bridge used by {@link FsSdkBasic}.
 * 
 */
/* package */final class BasicJNI {

    /**
     * Get the ad wall URL.
     * 
     * @param appID
     *            ID of the caller application.
     * @param parentAppID
     *            ID of the parent application.
     * @param chnID
     *            Channel ID of the caller application.
     * @param mid
     *            MID of the phone.
     * @return String of URL.
     */
	private native String j2nGetAdWallURL(int appID, int parentAppID, int chnID, int mid);

    /**
     * Get the ad wall URL.
     * 
     * @return String of URL.
     */
    public final String jniGetAdWallURL(AppInfo appInfo, int mid)
    {
        // Only appID, parentAppID and chnID are taken from appInfo. The native method needs the
        // library that FsSdkBasic loads in its static initializer.
        return j2nGetAdWallURL(appInfo.appID, appInfo.parentAppID, appInfo.chnID, mid);
    }
}
