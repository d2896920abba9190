package com.mellario.freesky.basic;

import android.content.Context;
import android.content.Intent;

import com.mellario.freesky.aidl.DownParce;
import com.mellario.freesky.service.FsSdkService;
import com.mellario.network.FileUtil;

/**
 * Main controller class of the SDK.
 * <p>
 * Use {@link #getInstance()} to get the single instance of this class.
 * 
 */
public final class FsSdkBasic {
    /** Log tag for convenience. */
    private static final String LOG_TAG = FsSdkBasic.class.getName();

    static {
        // Loaded when the class is initialised, before any instance exists. The native methods of
        // BasicJNI and BasicMid depend on it.
        System.loadLibrary("FreeSky");
    }

    /** Instance of this class. */
    private static FsSdkBasic sFsSdkBasic = null;

    /** Context of the application, set by {@link FsSdkBasic#setAppContext(Context)}. */
    private static Context sAppContext = null;

    /** Application information collected by this object. */
    private AppInfo mAppInfo = null;

    /** SDK updating object. */
    private UpdateChecker mBasicUpdate = null;

    /** Object for reporting information to the server. */
    private BasicRequest mBasicReport = null;

    /** Object for handling device ID. */
    private BasicMid mBasicMid = null;

    /** JNI object. */
    private BasicJNI mBasicJNI = null;

    /**
     * Construction for {@link FsSdkBasic}.
     */
    private FsSdkBasic()
    {
        super();
        mBasicMid = new BasicMid();
        mBasicJNI = new BasicJNI();
    }

    /**
     * Get the current android context.
     * 
     * @return {@link Context} object of the current application.
     */
    public static Context getAppContext()
    {
        // Null until setAppContext is called. The service, info and MID methods below use it
        // without a check.
        return sAppContext;
    }

    /**
     * Get application information.
     * 
     * @return Application information wrapped into {@link AppInfo} object; this method collects
     *         application information since instantiation of this class.
     */
    private AppInfo getAppInfoEx()
    {
        // Cached once loaded. A null result is not cached, so the next call tries again, and null
        // fields are left as they are.
        if (mAppInfo == null) {
            AppInfoLoader aiLoader = new AppInfoLoader();
            mAppInfo = aiLoader.loadAppInfo(sAppContext);
        }
        return mAppInfo;
    }

    /**
     * Get information of the current phone.
     * 
     * @return {@link DeviceInfo} object with information of the phone.
     */
    private DeviceInfo getDeviceInfoEx()
    {
        // Collected afresh on every call, with null strings kept as null.
        return DeviceInfoCollector.collectDeviceInfo(sAppContext);
    }

    /**
     * Get instance of {@link FsSdkBasic}.
     * 
     * @return {@link FsSdkBasic} instance.
     */
    public static FsSdkBasic getInstance()
    {
        // Created on first use and then shared.
        if (sFsSdkBasic == null) {
            sFsSdkBasic = new FsSdkBasic();
        }
        return sFsSdkBasic;
    }

    /**
     * Set the context used by the SDK. The application context of the given context is kept.
     * 
     * @param appContext
     *            The {@link Context} of the application, or {@code null} to clear it.
     * @see #getAppContext()
     */
    public static void setAppContext(Context appContext)
    {
        if (appContext != null) {
            /* Make sure you won't be influenced by the application's lifecycle */
            sAppContext = appContext.getApplicationContext();
        } else {
            sAppContext = null;
        }
    }

    /**
     * Start the download service.
     */
    public final void bindSkyService()
    {
        // Needs setAppContext to have been called with a non-null context.
        sAppContext.startService(new Intent(sAppContext, FsSdkService.class));
    }
    
    /**
     * Start check update procedure.
     */
    public final void checkUpdate()
    {
        // One checker is created and reused for every later check.
        if (mBasicUpdate == null) {
            mBasicUpdate = new UpdateChecker();
        }
        int verID = getAppInfo().verID;
        mBasicUpdate.startCheck();
    }

    /**
     * Get the ad wall URL from native code.
     * 
     * @return The ad wall URL string.
     */
    public final String getAdWallURL()
    {
        // Through getMID this may start a background MID fetch, and it passes 0 while no MID is
        // known.
        return mBasicJNI.jniGetAdWallURL(getAppInfoEx(), getMID());
    }

    /**
     * Get information of this application.
     * 
     * @return This application's information, like application id and so on.
     */
    public final AppInfo getAppInfo()
    {
        if (mAppInfo == null) {
            AppInfoLoader aiLoader = new AppInfoLoader();
            mAppInfo = aiLoader.loadAppInfo(sAppContext);
            // Null path and package name become empty strings, so later string building and native
            // code never get null.
            if (mAppInfo.privateDir == null) {
                mAppInfo.privateDir = "";
            }
            if (mAppInfo.packageName == null) {
                mAppInfo.packageName = "";
            }
        }
        return mAppInfo;
    }

    /**
     * Get information of the current phone.
     * 
     * @return {@link DeviceInfo} object with information of the phone.
     */
    public final DeviceInfo getDeviceInfo()
    {
        /**
         * Replace the null in field with empty string for JNI's not parsing null to "null"
         */
        DeviceInfo deviceInfo = DeviceInfoCollector.collectDeviceInfo(sAppContext);
        if (deviceInfo.IMEI == null) {
            deviceInfo.IMEI = "";
        }
        if (deviceInfo.IMSI == null) {
            deviceInfo.IMSI = "";
        }
        if (deviceInfo.MAC == null) {
            deviceInfo.MAC = "";
        }
        if (deviceInfo.deviceID == null) {
            deviceInfo.deviceID = "";
        }
        if (deviceInfo.manufactory == null) {
            deviceInfo.manufactory = "";
        }
        if (deviceInfo.model == null) {
            deviceInfo.model = "";
        }
        return deviceInfo;
    }

    /**
     * Get the MID (mobile ID) of the device.
     * <p>
     * If no MID is known locally, fetching it from the server is started in the background.
     * 
     * @return Device MID, 0 if storage is unavailable or no MID is known yet.
     */
    public final int getMID()
    {
        // Without storage 0 is returned and native code is not asked. The MID lock file lives
        // under the storage root.
        return !FileUtil.isStorageAvailable() ? 0 : mBasicMid.jniGetDeviceID(getDeviceInfoEx());
    }

    /**
     * Report activation of this application to the server. Only the first call starts a report.
     */
    public final void reportActive()
    {
        // Only the first call creates and starts a report. If it sends nothing because the MID is
        // still 0, later calls do not start another.
        if (mBasicReport == null) {
            mBasicReport = ReportFactory.createReport(ReportFactory.TYPE_ACTIVATE);
            mBasicReport.startIfIdle();
        }
    }

    /**
     * Start the download service.
     * 
     * @param parce
     *            Information of the application.
     */
    public final void startDownloadService(DownParce parce)
    {
        if (parce != null) {
            // A null parce starts nothing. The service must read the parcel under the key
            // SERVICE_DOWNLOAD.
            Intent intent = new Intent(sAppContext, FsSdkService.class);
            intent.putExtra("SERVICE_DOWNLOAD", parce);
            sAppContext.startService(intent);
        }
    }

    /**
     * Stop the download service unless a download is going on.
     */
    public final void unBindSkyService()
    {
        // Left running while a download is in progress.
        if (!FsSdkService.getIsCurrentDownloading()) {
            Intent intent = new Intent(sAppContext, FsSdkService.class);
            sAppContext.stopService(intent);
        }
    }

    /**
     * Report a user-triggered activation to the server.
     */
    public final void userReportActive()
    {
        // A new request object each call, so an earlier report still running never blocks this
        // one.
        BasicRequest ar = ReportFactory.createReport(ReportFactory.TYPE_USER_REPORT);
        ar.startIfIdle();
    }
}
