/*
 * Static drawing helpers that decode a drawable resource into a Bitmap, copy a sprite-sheet cell
 * onto a canvas at its own size or stretched, and draw a whole bitmap rotated or scaled about a
 * pivot.
 */
package com.t3.ciweiweimaopao;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class Tools {

	public static Bitmap creatBitmap(int res_id) {
		Resources res = MC.context.getResources();
		return BitmapFactory.decodeResource(res, res_id);
	}

	public static void paintImage(Canvas g, Bitmap image, float x, float y,
			int x_src, int y_src, int src_W, int src_H, Paint p) {

		// Rect right and bottom are exclusive, so this selects exactly src_W by src_H pixels
		// starting at (x_src, y_src).
		Rect one = new Rect(x_src, y_src, x_src + src_W, y_src + src_H);
		RectF two = new RectF(x, y, x + src_W, y + src_H);
		g.drawBitmap(image, one, two, p);
	}
	
	public static void paintImage(Canvas g, Bitmap image, float x, float y,
			int x_src, int y_src, int src_W, int src_H, float a,float b, Paint p) {

		Rect one = new Rect(x_src, y_src, x_src + src_W, y_src + src_H);
		// a and b multiply the drawn width and height; a 20x22 cell with a=2, b=1 fills 40x22.
		RectF two = new RectF(x, y, x + src_W*a, y + src_H*b);
		g.drawBitmap(image, one, two, p);
	}

	public static void paintRotatedImage(Canvas canvas, Bitmap image, float x,
			float y, float centX, float centY, float w, Paint paint) {

		Matrix matrix = new Matrix();

		// Moving the pivot to the origin first makes the rotation, in degrees, turn about (centX,
		// centY); the last translate then places that pivot at (x, y).
		matrix.postTranslate(-centX, -centY);
		matrix.postRotate(w);
		matrix.postTranslate(x, y);
		canvas.drawBitmap(image, matrix, paint);

	}

	public static void paintScaledImage(Canvas canvas, Bitmap image,
			float rX, float rY, float centX, float centY, float w, float h,
			Paint paint) {
		Matrix matrix = new Matrix();

		matrix.postTranslate(-centX, -centY);
		// w and h are scale factors about the pivot, so 0.5 halves that axis.
		matrix.postScale(w, h);
		matrix.postTranslate(rX, rY);
		canvas.drawBitmap(image, matrix, paint);

	}
}
