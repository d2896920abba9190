/*
 * Draws and toggles the pause and sound buttons at (55,266) and (442,266) in the 533×320 layout.
 * Each press flips a 0/1 state, and onDraw picks the bitmap from it. While pause is 1, every draw
 * forces mc.canvasIndex to 2.
 */
package com.t3.ciweiweimaopao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class Pause_musicManager {
	Bitmap[] images=new Bitmap[4];
	int pauseState;
	int soundState;
	int frame1,frame2;
	public Pause_musicManager()
	{
		images[0]=Tools.creatBitmap(R.drawable.pause_0);
		images[1]=Tools.creatBitmap(R.drawable.pause_1);
		images[2]=Tools.creatBitmap(R.drawable.sound_0);
		images[3]=Tools.creatBitmap(R.drawable.sound_1);
		soundState=0;
		pauseState=0;
	}
	public void onDraw(Canvas g,MC mc)
	{
		Paint paint=new Paint();
		switch(pauseState)
		{
			case 0:
				g.drawBitmap(images[1], 55, 266, paint);
				break;
				
			case 1:
				g.drawBitmap(images[0], 55, 266, paint);
				mc.canvasIndex=2;
				break;
		}
		
		switch(soundState)
		{
			case 0:
				g.drawBitmap(images[3], 442, 266, paint);
				break;
				
			case 1:
				g.drawBitmap(images[2], 442, 266, paint);
				break;
		}
	
	}
	public void upDate(MC mc)
	{
		
	}
	public void onTouchEvent(MotionEvent e,MC mc)
	{
		if(e.getAction()==MotionEvent.ACTION_DOWN)
		{
			// Unlike Menu, y is scaled over the full screen height with no 15% offset.
			float x=((e.getX()*533)/mc.w);
			float y=((e.getY()*320)/mc.h);

			// The 35×35 hit box covers the drawn button, with edges excluded.
			if(x>55 &&
			   y>266 &&
			   x<90 &&
			   y<301)
			{
				// The state only cycles 0, 1, 0.
				pauseState++;
				if(pauseState>=2)
				{
					pauseState=0;
				}
			}
			if(x>442 &&
			   y>266 &&
			   x<477 &&
			   y<301)
			{
				soundState++;
				if(soundState>=2){soundState=0;}
			}
		}
		
		
	}
}
