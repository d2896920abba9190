/*
 * Background layer that draws one of two alternating base images and then a third image over it.
 * The base image switches every 1000 calls to upDate.
 */
package com.t3.ciweiweimaopao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BackGround {
	
	Bitmap images[]=new Bitmap[5];
	int frameIndex;
	int tick;
	public BackGround()
	{
		images[0]=Tools.creatBitmap(R.drawable.bg);
		images[1]=Tools.creatBitmap(R.drawable.bg_1);
		images[2]=Tools.creatBitmap(R.drawable.bg_k);
		frameIndex=0;
		tick=0;
		
	}
	
	public void onDraw(Canvas g,Paint p)
	{
		g.drawBitmap(images[frameIndex], 0, 0, p);
		g.drawBitmap(images[2], 0, 0, p);
		
		
	}
	
	public void upDate()
	{
		tick++;
		// MC calls upDate at most once per 50 ms frame, so a switch takes at least 1000 × 50 ms,
		// which is 50 seconds.
		if(tick%1000==0)
		{
			frameIndex++;
			if(frameIndex>=2)
			{
				frameIndex=0;
			}
			tick=0;
		}
	}
	
	

	
}
