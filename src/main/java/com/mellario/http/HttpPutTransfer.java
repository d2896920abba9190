/*
 * PUT request built on HttpTransfer; setData attaches the body, and a null array leaves the
 * request without one.
 */
package com.mellario.http;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;

public final class HttpPutTransfer extends HttpTransfer {
	
	/**
	 * 创建HttpPut请求
	 * 
	 * @param url
	 *            作为URI接口字串
	 */
	public HttpPutTransfer(String url) {
		this.request = new HttpPut(url);
	}
	
	public final void setData(byte[] data) {
		if (data != null) {
			((HttpPut) this.request).setEntity(new ByteArrayEntity(data));
		}
	}

}
