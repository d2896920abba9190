/*
 * Wraps one Apache DefaultHttpClient and one request that a subclass constructor assigns to the
 * request field. Callers add headers, call execute, then read the stored response through
 * getResponseHeader, getContentLength and getContent, and call closeStream once the body has been
 * read. execute keeps the response only on a 2xx status; on any failure it clears the response, so
 * the readers return null or 0. Each instance holds a single request and response, and shutdown
 * closes its connection manager.
 */
package com.mellario.http;

import com.mellario.error.HttpStatusException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Http传输的公用操作实现，基于Apache的HttpClient实现
 * 
 *
 */
public abstract class HttpTransfer {
	
	private static final String TAG = HttpTransfer.class.getName();
	
	private InputStream responseStream = null;
	
	private DefaultHttpClient httpClient = null;

	private HttpResponse response = null;

	protected HttpRequest request = null;

	/**
	 * HttpTransfer 构造函数
	 */
	public HttpTransfer() {
		// Every request uses HTTP/1.1, a ten-second connect timeout, a ten-second socket read
		// timeout and a 16 KiB socket buffer.
		BasicHttpParams params = new BasicHttpParams();
		
		HttpProtocolParams.setUserAgent(params, "FsSDK-Android");
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		// set connection timeout;
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		
		// set socket timeout
		HttpConnectionParams.setSoTimeout(params, 10000);
		
		// set socket buffer size
		HttpConnectionParams.setSocketBufferSize(params, 16384);
		
		httpClient = new DefaultHttpClient(params);
	}
	
	/**
	 * 获取响应头某个字段的值
	 * 
	 * @param headerName
	 *            头字段名称
	 * @return 如果存在返回相应字串
	 */
	public final String getResponseHeader(String headerName) {
		if (this.response == null) {
			return null;
		}
		
		String headerValue = null;
		Header header = this.response.getFirstHeader(headerName);
		
		if ((header != null) && (header.getValue() != null)) {
			headerValue = header.getValue();
		}
		
		return headerValue;
	}
	
	/**
	 * 发送请求并获取返回
	 * 
	 * @throws HttpStatusException
	 */
	public final void execute() throws HttpStatusException {
		try {
			this.response = httpClient.execute((HttpUriRequest) request);
			
			// Only 200 to 299 count as success: 206 Partial Content passes, while 304 or 416 shut
			// down the connection manager and throw with that status.
			if ((this.response.getStatusLine().getStatusCode() > 299)
					|| (this.response.getStatusLine().getStatusCode() < 200)) {
				httpClient.getConnectionManager().shutdown();
				throw new HttpStatusException(this.response.getStatusLine()
						.getStatusCode());
			}
		} catch (HttpStatusException e) {
			this.response = null;
			throw e;
		} catch (Exception e) {
			this.response = null;
			throw new HttpStatusException(0);
		}
	}
	
	/**
	 * 设置请求头字段
	 * 
	 * @param headers 应当为字串到字串的映射
	 */
	public final void addHeaders(Map headers) {
		if (headers != null) {
			Map<String, String> headerMap = headers;
			
			// Keys and values are turned into strings and appended, so an existing header of the
			// same name is not replaced.
			for (Map.Entry entry : headerMap.entrySet()) {
				String headerName = entry.getKey().toString();
				String headerValue = entry.getValue().toString();
				
				request.addHeader(new BasicHeader(headerName, headerValue));
			}
		}
	}
	
	/**
	 * Returns 0 when there is no response or body; the library's entity reports a negative length
	 * when the server gives none.
	 */
	public final long getContentLength() {
		if ((this.response != null) && (this.response.getEntity() != null)) {
			return this.response.getEntity().getContentLength();
		}
		
		return 0L;
	}

	public final InputStream getContent() {
		if ((this.response != null) && (this.response.getEntity() != null)) {
			try {
				InputStream inputStream = this.response.getEntity()
						.getContent();
				// Remembered so closeStream can close it after the caller has read it.
				this.responseStream = inputStream;

				return inputStream;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	public final void closeStream() {
		if (this.responseStream != null) {
			try {
				this.responseStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void shutdown() {
		this.httpClient.getConnectionManager().shutdown();
	}

}
