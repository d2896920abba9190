/*
 * Full-screen activity that loads the START_URL extra into a WebView below a bar made of a
 * background image and a back button, showing a loading dialog until the page finishes or fails.
 * AdwebViewClient records the outcome in two static status fields. The activity's result is the
 * sum of those fields, set when the back key is pressed or when ButtonTouchListener finishes the
 * activity. The button images are decoded when the instance is constructed and are shared with
 * that listener.
 */
package com.mellario.freesky.webview;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class AdwebActivity extends Activity {

	private WebView webview;
	/**
	 * Both statuses are static, so they outlive the instance and are not reset by this class.
	 * Example result sums: 0+0 gives 0 (the cancel value), 1+0 gives 1 (success), 1+(-5) gives -4
	 * (the error value), and 0+(-5) gives -5 (failed).
	 */
	static int PageStatus = 0;
	static int ReceivedStatus =0;
	public static final int FREESKY_AD_RESULT_SUCCESS = 1;
	public static final int FREESKY_AD_RESULT_CANEL = 0;
	public static final int FREESKY_AD_RESULT_ERROR = -4;
	public static final int FREESKY_AD_RESULT_FAILED = -5;
	/**
	 * Field initializers run at construction, before onCreate, so the streams are open when the
	 * BitmapDrawable fields below decode them.
	 */
	InputStream inputStream1=getClass().getResourceAsStream("/com/mellario/freesky/webview/down.png");
	InputStream inputStream2=getClass().getResourceAsStream("/com/mellario/freesky/webview/up.png");
	InputStream inputStream3=getClass().getResourceAsStream("/com/mellario/freesky/webview/bg.png");

	private String reqURL = null;
	ProgressDialog dialog = null;
	BitmapDrawable drawable1=new BitmapDrawable(inputStream1);
	BitmapDrawable drawable2=new BitmapDrawable(inputStream2);
    BitmapDrawable drawable3=new BitmapDrawable(inputStream3);
	public AdwebActivity() {
	}

	public static int getPageStatus() {
		return PageStatus;
	}

	public static int getReceivedStatus() {
		return ReceivedStatus;
	}

	public static void setPageStatus(int status) {
		PageStatus = status;
	}

	public static void setReceivedStatus(int status) {
		ReceivedStatus = status;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// showDialog(0) creates the dialog through onCreateDialog and stores it in the dialog
		// field, which the web client later dismisses.
		showDialog(0);
		super.onCreate(savedInstanceState);

		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, which follows below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final DisplayMetrics dm = getApplicationContext().getResources()
				.getDisplayMetrics();
		LinearLayout webLayout = new LinearLayout(this);
		webLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(webLayout);
		RelativeLayout bar = new RelativeLayout(this);
		
		ImageView imageview_bg=new ImageView(this);
		imageview_bg.setId(21);
		
		
		// Marking the bitmaps as medium density (160 dpi) and then setting the screen as the
		// target scales them. For example, on a 240 dpi screen a 40-pixel image draws as 60
		// pixels.
		drawable1.getBitmap().setDensity(DisplayMetrics.DENSITY_MEDIUM); 
		drawable2.getBitmap().setDensity(DisplayMetrics.DENSITY_MEDIUM);
		drawable3.getBitmap().setDensity(DisplayMetrics.DENSITY_MEDIUM);
		drawable1.setTargetDensity(dm);	
		drawable2.setTargetDensity(dm);
		drawable3.setTargetDensity(dm);
		drawable3.setDither(true);
		// The streams are closed once the drawables exist, and a failure to close is ignored.
		try {
			inputStream1.close();
			inputStream2.close();
			inputStream3.close();
		} catch (IOException e) {
		}

	
		
		RelativeLayout.LayoutParams image = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		imageview_bg.setBackgroundDrawable(drawable3);
		bar.addView(imageview_bg, image);	
		ImageButton  backButton=new ImageButton(this);
		RelativeLayout.LayoutParams margin = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only the top margin scales with density (7 × 1.5 gives 10 px at 240 dpi), while the left
		// margin stays 7 raw pixels.
		margin.setMargins(7, (int) (7 * dm.density), 0, 0);
		backButton.setBackgroundDrawable(drawable1);
		backButton.setId(22);
		backButton.setOnTouchListener(new ButtonTouchListener(this,backButton));
		bar.addView(backButton, margin);

		webview = new WebView(this);
		webview.setId(23);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setPluginsEnabled(true);
		// getExtras() returns null when the intent carries no extras, so this activity must be
		// started with a bundle holding START_URL.
		reqURL = getIntent().getExtras().getString("START_URL");
		webview.loadUrl(reqURL);
		webview.setWebViewClient(new AdwebViewClient(this));

		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		webLayout.addView(bar);
		webLayout.addView(webview, param2);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		dialog = new ProgressDialog(AdwebActivity.this);
		dialog.setIndeterminate(true);
		dialog.setMessage("正在加载，请稍候！");
		dialog.setCancelable(true);
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Until the WebView exists, every key is consumed.
		if (null == webview) {
			return true;
		} else {
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				// The result is set on each back press. If the WebView has no history, super
				// handles the key and the activity finishes with that result.
				setResult(PageStatus + ReceivedStatus);
				if (webview.canGoBack()) {

					webview.goBack();
					return true;
				}
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
