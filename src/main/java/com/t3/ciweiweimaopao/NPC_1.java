/*
 * Moves one jumping critter left to right across the 533-wide layout and settles its outcome each
 * frame. Reaching x 480 scores, and falling to y 280 costs a life. Gravity adds one pixel of fall
 * speed per frame, and landing near either edge or on the player's trampoline relaunches it. reset
 * rerolls the jump, look and reward after each outcome and at construction.
 */
package com.t3.ciweiweimaopao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class NPC_1 {
	Bitmap[][] images=new Bitmap[3][2];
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
	public NPC_1()
	{
		images[0][0]=Tools.creatBitmap(R.drawable.npc1_0);
		images[0][1]=Tools.creatBitmap(R.drawable.npc1_2);
		images[1][0]=Tools.creatBitmap(R.drawable.npc2_0);
		images[1][1]=Tools.creatBitmap(R.drawable.npc2_2);
		images[2][0]=Tools.creatBitmap(R.drawable.npc3_0);
		images[2][1]=Tools.creatBitmap(R.drawable.npc3_2);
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
		// Horizontal speed is rerolled every frame to 5 to 14 px.
		velocityX=Math.abs(random.nextInt()%10)+5;
		x+=velocityX;
		if(x>=580){reset();}
		if(x>=480)
		{
			mc.scoreManager.onCreate(scoreType, 461, 150);
			mc.ui.score+=100;
			// A life is granted each time the score hits a multiple of 500, capped at 4, and shown
			// with the type 6 popup.
			if(mc.ui.score%500==0)
			{
				mc.ui.life++;
				if(mc.ui.life>=5){mc.ui.life=4;}
				mc.scoreManager.onCreate(6, 461, 150);
			}
			reset();
		}
		// Below y 196 state 0 is overridden, so a bounce registered that low never relaunches and
		// the critter keeps falling.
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
					// The hit zone is player.x ± 45.6, because 97/2 is integer 48 and 48·0.95 =
					// 45.6, and y must lie between player.y−25 and player.y+150.
					state=0;
				}
				if(y>=280)
				{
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
		// Seeding from the clock and then pausing 10 ms makes the next reset read a later
		// millisecond, so it gets a different seed.
		random.setSeed(System.currentTimeMillis());
		jumpSpeed=Math.abs(random.nextInt()%10)+5;
		x=-75;
		y=150;
		variant=Math.abs(random.nextInt()%3);
		// Values 0 to 5 match Score_Manager's reward types, leaving 6 for the extra-life popup.
		scoreType=Math.abs(random.nextInt()%6);

	    try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        

	}
}
