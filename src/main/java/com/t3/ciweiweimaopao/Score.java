/*
 * Base for floating reward popups: a position plus per-frame draw and update hooks.
 */
package com.t3.ciweiweimaopao;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Score {
	int x;
	int y;
	public abstract void onDraw(Canvas g, Paint paint);
	public abstract void upDate();
}
