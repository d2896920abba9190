/*
 * Pools one-shot effects in a fixed array that shares six effect bitmaps. onCreate starts one in
 * the first free slot and drops it when none is free, and upDate advances each effect and frees it
 * at its last frame.
 */
package com.t3.ciweiweimaopao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class TXManager {
	TX[] tx;
	Bitmap[] images;
	public TXManager(int max)
	{
		tx = new TX[max];
		images = new Bitmap[6];
		images[0] = Tools.creatBitmap(R.drawable.tx1);
		images[1] = Tools.creatBitmap(R.drawable.tx2);
		images[2] = Tools.creatBitmap(R.drawable.tx3);
		images[3] = Tools.creatBitmap(R.drawable.tx4);
		images[4] = Tools.creatBitmap(R.drawable.tx5);
		images[5] = Tools.creatBitmap(R.drawable.tx6);
	}
	public void onDraw(Canvas g,Paint paint)
	{
		for(int i=0; i<tx.length; i++)
		{
			if(tx[i] != null)
			{
				tx[i].onDraw(g, paint);
			}
		}
	}
	
	public void upDate()
	{
		for(int i = 0; i < tx.length; i++)
		{
			if(tx[i] != null)
			{
				tx[i].upDate();
				// Frame 6 equals lastFrame and is freed in the same update that reaches it, so
				// only frames 0 to 5, one per bitmap, are ever drawn.
				if(tx[i].frame == tx[i].lastFrame)
				{
					tx[i] = null;
				}
			}
		}
	}
	public void onCreate(int x,int y)
	{
		for(int i=0; i<tx.length; i++)
		{
			if(tx[i] == null)
			{
				tx[i] = new TX1(images, x, y,0,6);
				break;
			}
		}
	}
}
