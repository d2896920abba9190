/*
 * Keeps a fixed pool of popups. onCreate fills the first free slot, upDate moves each popup and
 * frees it once it rises above y 30, and onDraw draws the occupied slots. Types 0 to 5 pick one of
 * six reward bitmaps, and 6 picks the life bitmap.
 */
package com.t3.ciweiweimaopao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Score_Manager {
	Score[] scores;
	Bitmap[] images;
	public Score_Manager(int max)
	{
		scores = new Score[max];
		images = new Bitmap[7];
		images[0] = Tools.creatBitmap(R.drawable.apple);
		images[1] = Tools.creatBitmap(R.drawable.jiao);
		images[2] = Tools.creatBitmap(R.drawable.ju);
		images[3] = Tools.creatBitmap(R.drawable.lian);
		images[4] = Tools.creatBitmap(R.drawable.mei);
		images[5] = Tools.creatBitmap(R.drawable.ziluobo);
		images[6] = Tools.creatBitmap(R.drawable.life_9);
	}
	public void onDraw(Canvas g,Paint paint)
	{
		for(int i = 0; i < scores.length; i++)
		{
			if(scores[i] != null)
			{
				scores[i].onDraw(g, paint);
			}
		}
	}
	
	public void upDate()
	{
		for(int i=0;i<scores.length; i++)
		{
			if(scores[i]!=null)
			{
				scores[i].upDate();
				// A popup starting at y 150 is freed on its 13th update, at y 20; at y 30 it is
				// still kept.
				if(scores[i].y < 30){scores[i] = null;}
			}
		}
	}
	public void onCreate(int type, int x, int y)
	{
		for(int i = 0; i < scores.length; i++)
		{
			// When every slot is taken the popup is silently dropped; a type outside 0 to 6 also
			// leaves the slot empty.
			if(scores[i] == null)
			{
				switch(type)
				{
					case 0:
						scores[i] =  new Score1(images[0], x, y);
						break;
						
					case 1:
						scores[i] =  new Score1(images[1], x, y);
						break;
	
					case 2:
						scores[i] =  new Score1(images[2], x, y);
						break;
						
					case 3:
						scores[i] =  new Score1(images[3], x, y);
						break;
					case 4:
						scores[i] =  new Score1(images[4], x, y);
						break;
						
					case 5:
						scores[i] =  new Score1(images[5], x, y);
						break;
						
					case 6:
						scores[i] =  new Score1(images[6], x, y);
						break;
				}
				
				// Stopping at the first free slot means one call adds at most one popup.
				break;
			}
		}
	}
}
