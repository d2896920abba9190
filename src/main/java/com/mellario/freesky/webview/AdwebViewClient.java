/*
 * WebViewClient for AdwebActivity that keeps followed links inside the same WebView. When a page
 * finishes or fails, it dismisses the activity's loading dialog and records a success or failure
 * status in the activity's static fields.
 */
package com.mellario.freesky.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdwebViewClient extends WebViewClient {
	
	private AdwebActivity activity;
	
	AdwebViewClient (AdwebActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps navigation in this view instead of handing
		// it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		activity.dialog.dismiss();
		AdwebActivity.setPageStatus(AdwebActivity.FREESKY_AD_RESULT_SUCCESS);
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(webView, errorCode, description, failingUrl);
		activity.dialog.dismiss();
		// Only the failure field is set, and it stays -5 even if a later page succeeds.
		AdwebActivity.setReceivedStatus(AdwebActivity.FREESKY_AD_RESULT_FAILED);
	}
}
