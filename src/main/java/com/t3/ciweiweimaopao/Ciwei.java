/*
 * Sprite that draws one of five images chosen by type and bounces inside a 458 by 262 box. It
 * starts at a random position with a random speed and reverses each velocity component at an edge.
 * Every type moves the same way; type only selects the image.
 */
package com.t3.ciweiweimaopao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Ciwei {
	Bitmap images[] = new Bitmap[5];
	int type;
	int x, y;
	int vx, vy;
	int w, h;
	Random random;

	public Ciwei(int _type) {
		images[0] = Tools.creatBitmap(R.drawable.npc1_1);
		images[1] = Tools.creatBitmap(R.drawable.npc2_1);
		images[2] = Tools.creatBitmap(R.drawable.npc3_1);
		images[3] = Tools.creatBitmap(R.drawable.npc4_0);
		images[4] = Tools.creatBitmap(R.drawable.npc5_0);
		type=_type;
		random = new Random();
		// nextInt() % 458 lies in -457..457, so abs gives 0..457. Speeds come out as 0..19, and a
		// 0 speed leaves that axis still.
		x = Math.abs(random.nextInt() % 458);
		y = Math.abs(random.nextInt() % 262);
		vx = Math.abs(random.nextInt() % 20);
		vy = Math.abs(random.nextInt() % 20);
		w = 75;
		h = 58;

	}
	
	public void reset()
	{
		 
	}
	/**
	 * A type outside 0..4 draws nothing.
	 */
	public void onDraw(Canvas g, Paint p) {
		switch(type)
		{
		case 0:
			g.drawBitmap(images[0], x, y, p);
			break;
		case 1:
			g.drawBitmap(images[1], x, y, p);
			break;
		case 2:
			g.drawBitmap(images[2], x, y, p);
			break;
		case 3:
			g.drawBitmap(images[3], x, y, p);
			break;
		case 4:
			g.drawBitmap(images[4], x, y, p);
			break;

		}

	}

	public void upDate() {
		switch(type)
		{
		case 0:
			x += vx;
			y += vy;
			// The check runs after moving, so the sprite can pass an edge before turning. For
			// example, x=450 and vx=10 gives x=460, which flips vx to -10, and the next step
			// returns to 450.
			if (x <= 0 || x >= 458) {
				vx = -vx;
			}
			if (y <=0 || y >= 262) {
				vy = -vy;
			}
			
			break;
		case 1:
			x += vx;
			y += vy;
			if (x <= 0 || x >= 458) {
				vx = -vx;
			}
			if (y <=0 || y >= 262) {
				vy = -vy;
			}
			break;
		case 2:
			x += vx;
			y += vy;
			if (x <=0 || x >= 458) {
				vx = -vx;
			}
			if (y <=0 || y >= 262) {
				vy = -vy;
			}
			break;
		case 3:
			x += vx;
			y += vy;
			if (x <= 0|| x >= 458) {
				vx = -vx;
			}
			if (y <= 0 || y >= 262) {
				vy = -vy;
			}
			break;
		case 4:
			x += vx;
			y += vy;
			if (x <= 0 || x >= 458) {
				vx = -vx;
			}
			if (y <= 0 || y >= 262) {
				vy = -vy;
			}
			break;

		}

	}
}
