/*
 * Holds the paddle at y 190 and slides it 15 px per move event toward the touch x, mapped to the
 * 533-wide layout and clamped to 176 to 358.
 */
package com.t3.ciweiweimaopao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class Player {
	Bitmap[] images=new Bitmap[2];
	int x;
	int y;
	int w;
	int h;
	public Player()
	{
		images[0]=Tools.creatBitmap(R.drawable.player_0);
		w=97;
		h=43;
		x=261;
		y=190;
	}
	public void onDraw(Canvas g, Paint paint)
	{
		g.drawBitmap(images[0], x-w/2, y, paint);
	}
	public void upDate()
	{
		
	}
	public void onTouchEvent(MotionEvent e,MC mc)
	{
		if(e.getAction()==MotionEvent.ACTION_MOVE)
		{
			float x=((e.getX()*533)/mc.w);

	        // A touch within 49 px of the centre passes both tests and nets zero: with x 261 and a
	        // touch at 261, the paddle goes to 246 and then back to 261.
	        if(x < (this.x + 49))
			{
				this.x-=15;
			}
			
	        if(x > (this.x - 49))
			{
				this.x+=15;
				if(this.x>=358)
				{this.x=358;}
			}
			if(this.x<=176)
			{this.x=176;}

		}
		
		
	}

}
