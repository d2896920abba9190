package com.mellario.http;

import org.apache.http.client.methods.HttpGet;

/**
 * HTTP GET transfer for the given URL.
 */
public final class HttpGetTransfer extends HttpTransfer {
	
	/**
	 * 创建HttpGet请求
	 * 
	 * @param url http URL
	 */
	public HttpGetTransfer(String url) {
		request = new HttpGet(url);
	}

}
