/*
 * Downloads one URL into a file named by the URL's hash, then renames it to a chosen file name,
 * reporting Prog_Start, Prog_Running, Prog_Finish or Prog_Error to a ProgressListener.
 * downloadContinue resumes a partial file: a JSON sidecar ending in ".fsk" keeps the server's
 * Last-Modified value, and the next call sends Range and If-Unmodified-Since headers. download
 * instead does a full fetch after a free-space check. Both methods drive one HttpGetTransfer, one
 * Timer and one ProgressTimerTask that reads the byte counters once a second. A cancelled Timer or
 * TimerTask cannot be scheduled again, so each instance serves a single download run.
 */
package com.mellario.http;

import android.util.Log;

import com.mellario.error.FileTooLargeException;
import com.mellario.error.HttpStatusException;
import com.mellario.network.CryptoUtil;
import com.mellario.network.FileState;
import com.mellario.network.FileUtil;
import com.mellario.network.ProgressListener;
import com.mellario.network.ProgressState;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载任务
 * 
 */
public final class DownloadTask {
	
	private static final String TAG = DownloadTask.class.getName();
	private static int sessionId = 1;
	/**
	 * Case-insensitive match on "filename", optional spaces around "=", an optional opening quote,
	 * then everything up to the next quote or semicolon; for attachment; filename="report.pdf"
	 * group 1 is report.pdf.
	 */
	private static final Pattern FILE_NAME = Pattern.compile("(?i)filename\\s*=\\s*\"?([^\";]*)");
	
	/**
	 * Extra request headers that downloadContinue fills and hands to the transfer before it runs.
	 */
	private Map headers;
	private HttpGetTransfer transfer;
	
	/**
	 * Package-private so ProgressTimerTask can read it from the timer thread; when null, no
	 * progress events are sent.
	 */
	ProgressListener listener;
	
	/**
	 * The body is always written here first and renamed only after the stream ends; metaPath is
	 * this path plus ".fsk".
	 */
	private String targetPath;
	private String metaPath;

	/**
	 * 由URL中的文件名得到的保存路径
	 */
	private String fileName;
	/**
	 * 用户指定的文件保存名
	 */
	private String userPath;
	/**
	 * Fires progressTask every second from a background thread; it is cancelled when the stream
	 * ends or fails.
	 */
	private Timer timer;
	
	private ProgressTimerTask progressTask;
	
	public DownloadTask(String url, String path, String name) {
		this.transfer = new HttpGetTransfer(url);
		this.headers = new HashMap();
		
		// The directory must exist before the first write to targetPath.
		FileUtil.makeDirs(path);
		
		String[] strings = url.split("\\?")[0].substring(7).split("/");
		
		// The directory is joined without a separator, so path must already end with one, as in
		// "/sdcard/dl/" followed by the hash.
		this.targetPath = path + CryptoUtil.hash(url);
		this.metaPath = this.targetPath + ".fsk";
		String urlName = fileNameOf(URLDecoder.decode(strings[(strings.length - 1)]));
		// A URL ending in a slash yields an empty last piece, so fileNameOf returns null and the
		// hashed target path becomes the final name.
		this.fileName = (urlName != null) ? (path + urlName) : this.targetPath;
		// An empty name counts as no name.
		if ((name != null) && (!name.equals("")))
			this.userPath = (path + name);
		else {
			this.userPath = null;
		}
		this.timer = new Timer();
		this.progressTask = new ProgressTimerTask(this);
	}

	/**
	 * 开始下载任务
	 * 
	 * @throws FileTooLargeException
	 * @throws HttpStatusException
	 */
	private void download() throws FileTooLargeException, HttpStatusException {
		try {
			if (this.listener != null) {
				this.listener.onProgress(ProgressState.Prog_Start, 0, 0);
			}

			this.transfer.execute();
			
			long contentLength = this.transfer
					.getContentLength();
			
			String contentDisposition = this.transfer
					.getResponseHeader("Content-Disposition");
			
			// Requires the body plus four mebibytes of headroom; a 10 MiB body needs more than 14
			// MiB free, otherwise Prog_Error is sent and the exception is thrown.
			if (contentLength + 4194304L >= FileUtil.getFreeSpace()) {
				if (this.listener != null) {
					this.listener.onProgress(ProgressState.Prog_Error, 0, 0);
				}
				this.timer.cancel();
				throw new FileTooLargeException(0);
			}
			
			InputStream inputStream = this.transfer.getContent();
			byte[] buffer = new byte[8192];

			try {
				// Writes below append, so any older file at the target path is removed first.
				FileUtil.deleteFile(this.targetPath);
				
				this.progressTask.totalBytes = contentLength;
				// The first progress report runs at once, then one follows each second.
				this.timer.schedule(this.progressTask, 0L, 1000L);
				
				long downloadedBytes = 0L;
				int count = 0;
				while (true) {
					count = inputStream.read(buffer);
					if (count == -1) {
						this.timer.cancel();
						this.progressTask.cancel();
						
						Matcher matcher = FILE_NAME.matcher(contentDisposition == null ? "" : contentDisposition);
						// Here the captured name is used as sent, without URL decoding.
						String dispositionName = matcher.find() ? fileNameOf(matcher.group(1)) : null;
						// Name precedence: the Content-Disposition file name, then the caller's
						// name, then the name taken from the URL.
						if (dispositionName != null) {
							FileUtil.renameFile(FileUtil
									.getParentPath(this.targetPath)
									+ dispositionName, this.targetPath);
						} else if (this.userPath != null) {
							FileUtil.renameFile(this.userPath, this.targetPath);
						} else {
							FileUtil.renameFile(this.fileName, this.targetPath);
						}
						
						if (this.listener != null) {
							this.listener.onProgress(ProgressState.Prog_Finish, 0, 0);
						}
						
						return;
					}
					
					if (this.listener != null) {
						// Progress is counted only when a listener exists, since ProgressTimerTask
						// reports nothing without one.
						this.progressTask.downloadedBytes = (downloadedBytes += count);
					}
					FileUtil.writeFile(this.targetPath, buffer, count, true);
				}
			} catch (IOException e) {
				// A read or write failure ends the run through the listener only; the caller sees
				// a normal return.
				this.timer.cancel();
				this.progressTask.cancel();
				if (this.listener != null) {
					this.listener.onProgress(ProgressState.Prog_Error, 0, 0);
				}
				
				return;
			} finally {
				// Closes the response stream on every exit, including the successful return inside
				// the loop.
				this.transfer.closeStream();
			}
		} catch (HttpStatusException e) {
			// Raised by execute for a non-2xx status or a request failure: the listener hears
			// Prog_Error, then the exception goes to the caller.
			this.timer.cancel();
			if (this.listener != null) {
				this.listener.onProgress(ProgressState.Prog_Error, 0, 0);
			}
			throw e;
		}
	}
	
	/**
	 * 断点续传的下载方法
	 * @throws HttpStatusException
	 */
	public final void downloadContinue() throws HttpStatusException {
		// Without a sidecar file, any bytes already on disk cannot be matched to a server version,
		// so they are deleted and the whole file is fetched.
		if (FileUtil.getFileState(this.metaPath) != FileState.FState_File) {
			FileUtil.deleteFile(this.targetPath);
		} else {
			byte[] bytes = FileUtil.readFile(this.metaPath, 0, (int) FileUtil
					.getFileSize(this.metaPath));
			String jsonString = new String(bytes);
			try {
				JSONObject json = new JSONObject(jsonString);
				// JSONObject.get throws JSONException when the key is missing, which leads to the
				// delete-both branch below.
				String modifiedTime = (String) json
						.get("Last-Modified");
				long len = FileUtil.getFileSize(this.targetPath);
				
				// With 3000 bytes on disk this asks for "bytes=3000-"; If-Unmodified-Since makes
				// the server refuse the range if the file changed since that stored time.
				this.headers.put("RANGE", "bytes=" + len + "-");
				this.headers.put("If-Unmodified-Since",
						modifiedTime);
			} catch (JSONException e) {
				// An unreadable sidecar discards both files, and with no range headers the request
				// fetches the full file.
				FileUtil.deleteFile(this.targetPath);
				FileUtil.deleteFile(this.metaPath);
			}
		}
		
		// addHeaders appends to the request, so calling this method again on the same instance
		// sends the headers twice.
		this.transfer.addHeaders(this.headers);
		try {
			if (this.listener != null) {
				this.listener.onProgress(ProgressState.Prog_Start, 0, 0);
			}
			this.transfer.execute();
			long contentLength = this.transfer.getContentLength();
			String modifiedTime = this.transfer
					.getResponseHeader("Last-Modified");
			String contentDisposition = this.transfer
					.getResponseHeader("Content-Disposition");
			String range = this.transfer.getResponseHeader("Content-Range");
			
			// The new Last-Modified value is saved before the body is read, so an interrupted run
			// can resume from it later.
			if (modifiedTime != null) {
				try {
					Map map = new HashMap();
					map.put("Last-Modified", modifiedTime);
					JSONObject json = new JSONObject(map);
					
					// The final false overwrites the sidecar rather than appending to it.
					FileUtil.writeFile(this.metaPath, json.toString().getBytes(),
							json.toString().getBytes().length, false);
				} catch (IOException e) {
					Log.e(TAG, "doDownloadContinue IO Exception_1");
					// If the sidecar cannot be saved, the client is shut down and only the
					// listener learns of the failure.
					this.timer.cancel();
					this.transfer.shutdown();
					if (this.listener != null) {
						this.listener.onProgress(ProgressState.Prog_Error, 0, 0);
					}
					return;
				}
			}
			
			InputStream inputStream = this.transfer.getContent();
			byte[] buffer = new byte[8192];
			
			try {
				// 进度从已下载的长度开始累计
				long downloadedLength = 0L;
				int size = 0;
				// A Content-Range header means a partial response, so progress and total include
				// the existing bytes; e.g. 3000 on disk plus 5000 sent gives total 8000.
				// Without one the server sent the whole file, so the bytes on disk are dropped.
				if (range != null) {
					downloadedLength = FileUtil.getFileSize(this.targetPath);
					// Progress starts from the bytes already on disk.
					size = (int) downloadedLength;
				} else {
					FileUtil.deleteFile(this.targetPath);
				}
				
			    this.progressTask.totalBytes = (contentLength + size);
			    this.timer.schedule(this.progressTask, 0L, 1000L);			    
			    
				int count = 0;
				while (true) {
					count = inputStream.read(buffer);
					if (count == -1) {
						this.timer.cancel();
						this.progressTask.cancel();
						String dispositionName = null;
						if (contentDisposition != null) {
							// Takes the filename parameter, quoted or not, URL-decodes it as UTF-8,
							// then keeps only its last path segment.
							Matcher matcher = FILE_NAME.matcher(contentDisposition);
							if (matcher.find()) {
								dispositionName = fileNameOf(URLDecoder.decode(matcher.group(1), "UTF-8"));
							}
						}
						if (dispositionName != null) {
							FileUtil.renameFile(FileUtil
									.getParentPath(this.targetPath)
									+ dispositionName, this.targetPath);
						} else if (this.userPath != null) {
							FileUtil.renameFile(this.userPath, this.targetPath);
						} else {
							FileUtil.renameFile(this.fileName, this.targetPath);
						}
						// Removing the sidecar makes a later call start fresh instead of asking
						// for a range past the finished file.
						FileUtil.deleteFile(this.metaPath);
						if (this.listener != null) {
							this.listener.onProgress(ProgressState.Prog_Finish, 0, 0);
						}
						
						return;
					}
					
					if (this.listener != null) {
						this.progressTask.downloadedBytes = (downloadedLength += count);
					}
					FileUtil.writeFile(this.targetPath, buffer, count, true);
				}
			} catch (IOException e) {
				// The partial file and sidecar are kept here, so a later downloadContinue can
				// resume from the bytes already written.
				this.timer.cancel();
				this.progressTask.cancel();
				if (this.listener != null) {
					this.listener.onProgress(ProgressState.Prog_Error, 0, 0);
				}
			} finally {
				this.transfer.closeStream();
			}
		} catch (HttpStatusException e) {
			// Same handling as in download: the listener hears Prog_Error, then the exception is
			// rethrown.
			this.timer.cancel();
			if (this.listener != null) {
				this.listener.onProgress(ProgressState.Prog_Error, 0, 0);
			}
			throw e;
		}
	}
	
	/**
	 * Set this before starting a download; the timer thread reads the same field.
	 */
	public final void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps only the text after the last slash or backslash and rejects empty, "." and ".."
	 * results, so joining the result to the directory names a direct child of it; "a/b\\c.txt"
	 * gives "c.txt", and "dir/" gives null.
	 */
	private static String fileNameOf(String name) {
		if (name == null) {
			return null;
		}
		String base = name.substring(Math.max(name.lastIndexOf('/'),
				name.lastIndexOf('\\')) + 1);
		if (base.length() == 0 || base.equals(".") || base.equals("..")) {
			return null;
		}
		return base;
	}

}
