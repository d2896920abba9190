/*
 * Touch listener for the back button. Pressing it shows the pressed image. Releasing it restores
 * the normal image, sets the activity result to the sum of the two statuses, and finishes the
 * activity.
 */
package com.mellario.freesky.webview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class ButtonTouchListener implements View.OnTouchListener {
	
	private final ImageButton button;
	private AdwebActivity activity;
	
	ButtonTouchListener(AdwebActivity activity, final ImageButton v)
	{
		this.activity = activity;
		this.button = v;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			button.setBackgroundDrawable(activity.drawable2);
			break;
		
		// ACTION_UP is not checked against the button's bounds, so releasing anywhere after a
		// press on the button finishes the activity.
		case MotionEvent.ACTION_UP:
			button.setBackgroundDrawable(activity.drawable1);
			activity.setResult(AdwebActivity.getPageStatus()+AdwebActivity.getReceivedStatus());
			activity.finish();
			break;
		}
		// Returning false leaves the event unconsumed, so the button's default touch handling
		// still runs.
		return false;
	}
}
