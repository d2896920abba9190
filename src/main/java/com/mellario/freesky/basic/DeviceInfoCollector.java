package com.mellario.freesky.basic;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.WindowManager;

final class DeviceInfoCollector
{
    public static DeviceInfo collectDeviceInfo(Context context)
    {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.deviceID = Settings.Secure.getString(context.getContentResolver(), "android_id");
        deviceInfo.IMSI = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        deviceInfo.IMEI = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        deviceInfo.MAC = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        short width = (short)windowManager.getDefaultDisplay().getWidth();
        short height = (short)windowManager.getDefaultDisplay().getHeight();
        if (width < height) {
            deviceInfo.screenW = (short)windowManager.getDefaultDisplay().getWidth();
            deviceInfo.screenH = (short)windowManager.getDefaultDisplay().getHeight();
        } else {
            deviceInfo.screenW = (short)windowManager.getDefaultDisplay().getHeight();
            deviceInfo.screenH = (short)windowManager.getDefaultDisplay().getWidth();
        }
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            GsmCellLocation gsmCellLocation = (GsmCellLocation)telephonyManager.getCellLocation();
            if (gsmCellLocation != null) {
                deviceInfo.cellID = gsmCellLocation.getCid();
                deviceInfo.location = gsmCellLocation.getLac();
                if (deviceInfo.cellID < 0 || deviceInfo.location < 0) {
                    deviceInfo.cellID = 0;
                    deviceInfo.location = 0;
                }
            } else {
                deviceInfo.cellID = 0;
                deviceInfo.location = 0;
            }
        }
        deviceInfo.sdkVersion = Build.VERSION.SDK_INT;
        deviceInfo.manufactory = Build.MANUFACTURER;
        deviceInfo.model = Build.MODEL;
        return deviceInfo;
    }
}
