package com.mellario.freesky.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.mellario.error.HttpStatusException;
import com.mellario.freesky.aidl.DownParce;
import com.mellario.http.DownloadTask;
import com.mellario.network.FileState;
import com.mellario.network.FileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

public class FsSdkService extends Service
{
	private static final int THREAD_MAX_SIZE = 1;
	private static boolean isCurrentDownloading = false;
	private static final String LOG_TAG = FsSdkService.class.getName();
	private static int NOTIFY_ID = 0;
	
	private List<DownloadElement> mDownElementArray = null;
	Notification mNotification = null;
	NotificationManager mNotificationManager = null;
	Handler mHandler = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		if (mDownElementArray == null)
			mDownElementArray = new ArrayList<DownloadElement>();
		if (mHandler == null)
			mHandler = new Handler();
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		DownParce parce = intent.getParcelableExtra("SERVICE_DOWNLOAD");
		if (parce != null) {
			if (parce.downName == null) {
				String[] urlParts = parce.downURL.split("\\?");
				String[] pathParts = urlParts[0].substring(7).split("/");
				parce.downName = pathParts[pathParts.length - 1];			
			}
			if (isInDownloadDir(parce.downName)) {
				addDownloadTask(parce);
			}
		}
		super.onStart(intent, startId);
	}

	private static boolean isInDownloadDir(String name)
	{
		try {
			String base = new File(FileUtil.downloadDir).getCanonicalPath();
			String target = new File(FileUtil.downloadDir + name).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix) && target.length() > prefix.length();
		} catch (IOException e) {
			return false;
		}
	}

	private void addDownloadTask(DownParce parce)
	{
		if (FileUtil.getFreeSpace() <= 4 * 1024 * 1024) {
			Toast.makeText(this, "SD卡被移除或空间不足, 请检查!", Toast.LENGTH_SHORT).show();
		} else if (FileUtil.getFileState(FileUtil.downloadDir + parce.downName) == FileState.FState_File) {
			Toast.makeText(this, "文件已存在", Toast.LENGTH_SHORT).show();
		} else {
			FileLock lock = FileUtil.tryLock(FileUtil.downloadDir + parce.downName + ".lck");
			if (lock != null) {
				setIsCurrentDownloading(true);
				synchronized (mDownElementArray) {
					for (int i = 0; i < mDownElementArray.size(); i++) {
						if (mDownElementArray.get(i).parce.downName.equals(parce.downName)) {
							Toast.makeText(this, "文件正在下载", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					parce.downIndex = ++NOTIFY_ID;
					mDownElementArray.add(new DownloadElement(this, parce, lock));
					doNewTaskNotification(parce.downName);
					if (mDownElementArray.size() <= THREAD_MAX_SIZE) {
						parce.isRunning = true;
						doDownloadThread(parce);
					}
				}
			} else {
				Toast.makeText(this, "文件正在下载", Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	final void doDownload(DownParce parce)
	{
		DownloadTask task = new DownloadTask(parce.downURL, FileUtil.downloadDir, parce.downName);
		try {
			task.setListener(new DownloadListener(this, parce));
			task.downloadContinue();
		} catch (HttpStatusException e) {
			// 忽略HTTP错误
		}
	}
	
	final void doDownloadThread(DownParce parce)
	{
		if (parce == null) {
			setIsCurrentDownloading(false);
		} else {
			new DownloadThread(this, parce).start();
		}
	}

	private void doNewTaskNotification(String taskName)
	{
		Intent i = new Intent(this, FsSdkService.class);
	    PendingIntent pendingIntent = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

	    mNotification = new Notification(android.R.drawable.stat_sys_download, "新下载任务", System.currentTimeMillis());
	    mNotification.contentIntent = pendingIntent;
	    mNotification.setLatestEventInfo(this, taskName, "正在等待: 0%", pendingIntent);
	    mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

	    mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	public static synchronized boolean getIsCurrentDownloading()
	{
		return isCurrentDownloading;
	}

	final DownParce getNextDownElement()
	{
		synchronized (mDownElementArray) {
			for (int i = 0; i < mDownElementArray.size(); i++) {
				if (mDownElementArray.get(i).parce.isRunning == false) {
					DownParce nextDown = mDownElementArray.get(i).parce;
					nextDown.isRunning = true;
					return nextDown;
				}
			}
			return null;
		}
	}

	final DownloadElement removeDownElement(DownParce parce)
	{
		synchronized (mDownElementArray) {
			if (mDownElementArray.size() == 0)
				return null;
			for (int i = 0; i < mDownElementArray.size(); i++) {
				if (mDownElementArray.get(i).parce.equals(parce)) {
					return mDownElementArray.remove(i);
				}
			}
			return null;
		}
	}

	private static synchronized void setIsCurrentDownloading(boolean flag)
	{
		isCurrentDownloading = flag;
	}
}
