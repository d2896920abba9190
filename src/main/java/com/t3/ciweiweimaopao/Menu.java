/*
 * Draws the title screen, meaning a background, a button panel at (176,130) and five Ciwei sprites
 * of random type 0 to 4, and passes upDate on to those sprites. On a released touch it maps screen
 * coordinates into the 533×320 layout and picks a button by vertical band: three of them set
 * mc.canvasIndex to 1, 3 or 4, and the fourth opens an exit confirmation.
 */
package com.t3.ciweiweimaopao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.Random;

public class Menu {
	Bitmap[] images = new Bitmap[5];
	Random random;
	Ciwei[] ciweis,ciweiPool1,ciweiPool2;
	public Menu()
	{
		images[0]=Tools.creatBitmap(R.drawable.menu);
		images[1]=Tools.creatBitmap(R.drawable.menu_1);
		random=new Random();
		ciweis=new Ciwei[5];
		for(int i=0;i<ciweis.length;i++)
		{
			// In Java the remainder keeps the sign of nextInt, so Math.abs is what keeps the type
			// in 0 to 4.
			ciweis[i]=new Ciwei(Math.abs(random.nextInt()%5));
		}
	}
	public void onDraw(Canvas g,Paint paint)
	{
		g.drawBitmap(images[0],0,0,paint);
		g.drawBitmap(images[1],176,130,paint);
		for(int i=0;i<ciweis.length;i++)
		{
			ciweis[i].onDraw(g, paint);
		}
		
	}
	public void upDate()
	{
		for(int i=0;i<ciweis.length;i++)
		{
			ciweis[i].upDate();
		}
	}
	public void onTouchEvent(MotionEvent e,MC mc)
	{
		if(e.getAction()==MotionEvent.ACTION_UP)
		{
			// map the touch to the 533x320 layout; the top 15% of the screen is left out
			float x=((e.getX()*533)/mc.w);
			float y=0;
			// On an 800×480 screen a touch at (400,310) gives x = 400·533/800 ≈ 266.5 and y =
			// (310−72)·320/408 ≈ 186.7, which is the second band and sets canvasIndex 3. Touches
			// in the top 15% give a negative y and match nothing.
			y=(float) (((e.getY()-(mc.h*0.15))*320)/(mc.h*0.85));

            // All four buttons share the x range 178 to 350, their bands don't overlap, and edges
            // are excluded, so at most one fires.
            if(x>178 && x<350 &&
               y>142 && y<169)
            {
            	mc.canvasIndex=1;
            }
            if (x > 178 && x < 350 &&
                y > 179 && y < 207)
            {
            	mc.canvasIndex=3;
            }
            if (x > 178 && x < 350 &&
                y > 220 && y < 247)
            {
            	mc.canvasIndex=4;
            }
            if (x > 178 && x < 350 &&
                    y > 258 && y < 286)
            {
            	// Confirm ends the process via System.exit; Cancel only closes the dialog.
            	new AlertDialog.Builder(mc.mid)  
                .setTitle("游戏退出")  
                .setMessage("确定退出游戏?")  
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                          
                    }  
                })  
                  
                .setNeutralButton("确定", new DialogInterface.OnClickListener() {  
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {   
                    	System.exit(0);
                    }  
                })    
                .show();
            }
		}
		
		
	}
}
