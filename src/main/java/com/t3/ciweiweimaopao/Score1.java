/*
 * Popup that draws one bitmap with its top-left corner at (x,y) and rises 10 px on each update
 * until Score_Manager drops it.
 */
package com.t3.ciweiweimaopao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Score1 extends Score {
	Bitmap image;
	public Score1(Bitmap image,int x, int y) {
		super();
		this.image = image;
		this.x = x;
		this.y = y;
	}

	@Override
	public void onDraw(Canvas g, Paint paint) {
		g.drawBitmap(image, x, y, paint);
	}

	@Override
	public void upDate() {
		y-=10;
	}

}
