package com.mellario.freesky.basic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * Loader for the application information.
 * 
 */
final class AppInfoLoader {
    @SuppressWarnings("unused")
    private static final String logTag = AppInfo.class.getName();

    /**
     * To load AppInfo from the package metadata and the SDK config, if one is present.
     * 
     * @param context
     * 		The context to load information from, which is app context.
     * @return
     * 		A newly created {@link AppInfo} object, with information of this application, or
     * 		{@code null} on error.
     */
   public static AppInfo loadAppInfo(Context context)
   {
        AppInfo appInfo = null;
        try {
            appInfo = new AppInfo();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai =
                    pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appInfo.version = 1000;

            // The result ends with a separator, e.g. "/data/data/com.example.app/" when the data
            // directory is "/data".
            appInfo.privateDir = Environment.getDataDirectory().getAbsolutePath() + File.separator
                    + "data" + File.separator + context.getPackageName() + File.separator;

            appInfo.packageName = context.getPackageName();
            appInfo.appName = pm.getApplicationLabel(ai).toString();

            appInfo.advID = 1000;
            SdkConfig.getInstance();
            SdkConfig.encryptedConfig = SdkConfig.readAssetText(context);
            /* Only fill in more information when a config is present */
            if (SdkConfig.encryptedConfig != null) {
                SdkConfig sdkCfg = SdkConfig.getInstance();
                sdkCfg.loadAppInfo(appInfo);
                sdkCfg.fillParentInfo(context, appInfo);
            }
        } catch (Exception e) {
            // Any failure, including an unknown package name, discards the partly filled object,
            // and null is returned.
            appInfo = null;
        }
        return appInfo;
    }
}
