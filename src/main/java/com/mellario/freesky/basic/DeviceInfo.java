package com.mellario.freesky.basic;

/**
 * Information collected from device.
 * 
 */
public final class DeviceInfo {
    /**
     * The string fields may be null. FsSdkBasic.getDeviceInfo replaces null strings with empty
     * ones; getMID does not.
     */
    public double latitude;

    public double longitude;

    public int location;

    /**
     * Cell ID.
     */
    public int cellID;

    /**
     * Width of screen in pixel.
     */
    public short screenW;

    /**
     * Height of screen in pixel.
     */
    public short screenH;

    /**
     * Platform of the device.
     */
    public short platform;

    /**
     * SDK version of the device.
     */
    public int sdkVersion;

    /**
     * Model name of the device.
     */
    public String model;

    /**
     * Factory which made the device.
     */
    public String manufactory;

    /**
     * IMEI of the device.
     */
    public String IMEI;

    /**
     * IMSI of the device.
     */
    public String IMSI;

    /**
     * MAC address of the device.
     */
    public String MAC;

    /**
     * Device id defined by system.
     */
    public String deviceID;
}
