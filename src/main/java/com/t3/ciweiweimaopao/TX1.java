/*
 * Effect that draws images[frame] at (x,y) and advances one frame per update; it relies on its
 * manager removing it before frame runs past the array.
 */
package com.t3.ciweiweimaopao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class TX1 extends TX {
	Bitmap[] images;
	public TX1(Bitmap[] images,int x, int y,int frame,int lastFrame) {
		super();
		this.images=images;
		this.x = x;
		this.y = y;
		this.frame=frame;
		this.lastFrame=lastFrame;
	}

	@Override
	public void onDraw(Canvas g, Paint paint) {
		g.drawBitmap(images[frame], x, y, paint);
	}

	@Override
	public void upDate() {
		frame++;
	}

}
