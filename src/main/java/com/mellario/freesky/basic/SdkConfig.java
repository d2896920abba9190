package com.mellario.freesky.basic;

import android.content.Context;

import com.mellario.freesky.service.AppMappingDatabase;
import com.mellario.network.CryptoUtil;

import java.io.InputStream;

import org.json.JSONObject;

public final class SdkConfig
{
    private static SdkConfig sdkConfig = null;
    public static String encryptedConfig = null;

    private String configJson = null;
    private String configBody = null;
    private String configMd5 = null;
    private String sdkKey = null;
    private String sdkSecret = null;
    private int retryCount;
    private int timeout;

    public synchronized static SdkConfig getInstance()
    {
        if (sdkConfig == null) {
            sdkConfig = new SdkConfig();
        }

        return sdkConfig;
    }

    public static String readAssetText(Context context)
    {
        String str = null;
        try {
            InputStream input = context.getAssets().open("freesky");
            byte[] buf = new byte[input.available()];
            input.read(buf);
            input.close();
            str = new String(buf, "GB2312");
        } catch (Exception e) {
        }

        return str;
    }

    public SdkConfig()
    {
    }

	private boolean loadConfig()
	{
	    boolean result = false;
		try {
		    configJson = CryptoUtil.decrypt(encryptedConfig, 8389, 84322);
		    if (configJson == null) {
		        return false;
		    }
			JSONObject appJResult = new JSONObject(configJson);
			configBody = configJson.substring(1, configJson.length() - 42);
			configMd5 = appJResult.getString("md5");
			 /**json文件必须同时包含appId、channelId、verId**/
			if(appJResult.has("appId")&&appJResult.has("channelId")&&appJResult.has("verId"))
			{
			    configBody = configJson.substring(1, configJson.length() - 42)+","+"\"key\":123456";
	            configMd5 = appJResult.getString("md5");
	            result = true;
			}

		} catch (Exception lde) {
		    result = false;
		}
		return result;
	}

	private static boolean isEnabled()
	{
	    return true;
	}

    public final String getConfigValue(String key)
    {
        String str = null;
        try {
            JSONObject json = new JSONObject(configJson);
            str = json.getString(key);
        } catch (Exception e) {
        }
        return str;
    }

    public final void fillParentInfo(Context context, AppInfo appInfo)
    {
		String appID = String.valueOf(appInfo.appID);
		String chnID = String.valueOf(appInfo.chnID);

	    AppMappingDatabase mappingDatabase = new AppMappingDatabase(context);
	    mappingDatabase.insertMapping("12345/23", "12344/6");
		StringBuilder builder = new StringBuilder();
		builder.append(appID).append('/').append(chnID);
		String parentId = mappingDatabase.queryParentId(builder.toString());
		if (parentId == null) {
		    appInfo.parentAppID = 0;
		    appInfo.parentChnID = 0;
		} else {
		    int splitIdx = parentId.indexOf("/");
		    appInfo.parentAppID = Integer.valueOf(parentId.substring(0, splitIdx));
		    appInfo.parentChnID = Integer.valueOf(parentId.substring(splitIdx + 1, parentId.length()));

		}
	}

    public final void loadAppInfo(AppInfo appInfo)
    {
        try {
            if (!loadConfig()) {
                appInfo.appID = 0;
                appInfo.chnID = 0;
                appInfo.verID = 0;
            }

            if (configBody != null && configMd5 != null) {
                if (CryptoUtil.verifyMd5(configBody, configMd5)) {
                    JSONObject jobj = new JSONObject(configJson);
                    appInfo.appID = jobj.getInt("appId");
                    appInfo.chnID = jobj.getInt("channelId");
                    appInfo.verID = jobj.getInt("verId");
                }
            }
        } catch (Exception e) {
        }
    }
}
