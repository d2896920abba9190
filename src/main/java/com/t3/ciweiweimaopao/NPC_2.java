/*
 * Drives a second kind of critter with the same jump, bounce, score and life rules as NPC_1, but
 * with two looks. Its score line is at x 456, with the popup at (480,150). It starts at x −473,
 * 398 px further left than NPC_1, so it enters the screen later.
 */
package com.t3.ciweiweimaopao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class NPC_2 {
	Bitmap[][] images=new Bitmap[2][2];
	int x;
	int y;
	int w;
	int h;
	int scoreType;
	int variant;
	int frame;
	int state;
	Random random;
	int velocityX;
	int velocityY;
	int jumpSpeed;
	public NPC_2()
	{
		images[0][0]=Tools.creatBitmap(R.drawable.npc4_0);
		images[0][1]=Tools.creatBitmap(R.drawable.npc4_2);
		images[1][0]=Tools.creatBitmap(R.drawable.npc5_0);
		images[1][1]=Tools.creatBitmap(R.drawable.npc5_2);
		random=new Random();
		state=0;
		w=75;
		h=58;
		frame=0;
		reset();
	}
	public void onDraw(Canvas g, Paint paint)
	{
		g.drawBitmap(images[variant][frame], x-w/2, y-h/2, paint);
	}
	public void upDate(MC mc)
	{
		// Speed is rerolled each frame to 5 to 14 px, so from x −473 it needs at least 34 frames
		// to reach x 0.
		velocityX=Math.abs(random.nextInt()%10)+5;
		x+=velocityX;
		if(x>=580){reset();}
		if(x>=456)
		{
			mc.scoreManager.onCreate(scoreType, 480, 150);
			mc.ui.score+=100;
			// For example, a score going from 400 to 500 adds a life, but at 4 lives the count
			// goes to 5 and is set back to 4.
			if(mc.ui.score%500==0)
			{
				mc.ui.life++;
				if(mc.ui.life>=5){mc.ui.life=4;}
				mc.scoreManager.onCreate(6, 461, 150);
			}
			reset();
		}
		// A bounce registered below y 196 is ignored on the next frame, so the critter keeps
		// falling.
		if(y>(196)){state=1;}
		switch(state)
		{
			case 0:
			{
				state=1;
				velocityY=-jumpSpeed;
				frame=0;
			}
			break;
				
			case 1:
			{
				frame=1;
				y+=velocityY;
				velocityY++;
				if((x<123 && y>=180)||(y>=180 && x>403))
				{
					state=0;
				}
				// bounce off the player's trampoline
				if(x>mc.player.x-(97/2*0.95)&&x<mc.player.x+(97/2*0.95)&&
				   y>mc.player.y-25&&y<mc.player.y+150)
				{
					state=0;
				}
				if(y>=280)
				{
					// Falling to y 280 places the effect 60 px left of and 79 px above the
					// critter, costs a life and, at zero lives, sets canvasIndex 5.
					mc.txManager.onCreate(x-60,y-79);
					mc.ui.life--;
					if(mc.ui.life<=0){mc.canvasIndex=5;}
					reset();
				}
			}
			break;
		}
	}
	public void reset()
	{
		// The 10 ms pause after clock seeding keeps two quick resets from sharing a seed.
		random.setSeed(System.currentTimeMillis());
		jumpSpeed=Math.abs(random.nextInt()%10)+5;
		x=-473;
		y=150;
		variant=Math.abs(random.nextInt()%2);
		scoreType=Math.abs(random.nextInt()%6);

	    try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        

	}
}
