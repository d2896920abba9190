package com.mellario.freesky.basic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mellario.freesky.aidl.DownParce;
import com.mellario.freesky.service.FsSdkService;
import com.mellario.network.BackgroundTask;
import com.mellario.network.CryptoUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class UpdateChecker extends BackgroundTask
{
	private static String tag = UpdateChecker.class.getName();
	String downloadUrl;

	Handler handler = new Handler();

	Notification notification = null;
	NotificationManager notificationManager = null;

	final boolean checkUpdate(String appId, String channelId, String verId)
	{
		boolean hasNew = false;
		try {

			Map<String, String> params = new HashMap<String, String>();
			params.put("api", "updateapp");
			params.put("appid", appId);
			params.put("chnid", channelId);
			params.put("afid", verId);
			String url = "http://openads.51mrp.com/api/jsonapi/index?api=updateapp"
						+ "&appid=" + appId
						+ "&chnid=" + channelId
						+ "&afid=" + verId
						+ "&sekey=" + CryptoUtil.sign(params);
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet getMethod = new HttpGet(url);
			HttpResponse response = httpClient.execute(getMethod);
			
			int stateCode = response.getStatusLine().getStatusCode();
			if (stateCode == 200) {
				String result = EntityUtils.toString(response.getEntity());
				
				JSONObject jsonResult = new JSONObject(result);
				if (jsonResult.getString("result").equals("true")) {
					hasNew = true;
					downloadUrl = URLDecoder.decode(jsonResult.getString("url"));
				} else {
					hasNew = false;
				}
			} else {
				hasNew = false;
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			hasNew = false;
		}
		return hasNew;
	}
	
	void showUpdateNotification()
	{
		//更新新的版本
		Context context = FsSdkBasic.getAppContext();
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		DownParce parce = new DownParce();
		parce.downURL = downloadUrl;
		Intent intent = new Intent(context, FsSdkService.class);
		intent.putExtra("SERVICE_DOWNLOAD", parce);
		PendingIntent contentIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//显示新版本更新通知窗口
		notification = new Notification(android.R.drawable.ic_menu_info_details, "更新提示", System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.setLatestEventInfo(context,  "应用检测到新版本", "点击下载", contentIntent);
		notificationManager.notify(2001, notification);
	}

	public final void startCheck()
	{
		if (!isRunning()) {
			setIsRunning(true);
	        new Thread(new UpdateCheckTask(this)).start();
		}
	}
}
