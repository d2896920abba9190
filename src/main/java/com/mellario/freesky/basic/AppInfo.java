package com.mellario.freesky.basic;

/**
 * Information of this application.
 * 
 */
public final class AppInfo {
    /**
     * ID of this application.
     */
    public int appID;

    /**
     * ID of the advertisement.
     */
    public int advID;

    /**
     * Channel ID of this application.
     */
    public int chnID;

    /**
     * ID of the parent application.
     */
    public int parentAppID;

    /**
     * Channel ID of the parent application.
     */
    public int parentChnID;

    /**
     * Version of this application.
     */
    public int version;

    /**
     * Version ID of this application.
     */
    public int verID;

    /**
     * Name of this application.
     */
    public String appName;

    /**
     * Path of this application stored in private space.
     */
    public String privateDir;

    /**
     * Complete package name of this application.
     */
    public String packageName;
};
