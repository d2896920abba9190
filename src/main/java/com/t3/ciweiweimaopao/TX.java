/*
 * Base for frame-by-frame effects: a position, the current frame and the frame at which the effect
 * ends.
 */
package com.t3.ciweiweimaopao;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class TX {
	int x;
	int y;
	int frame;
	int lastFrame;
	public abstract void onDraw(Canvas g, Paint paint);
	public abstract void upDate();
}
