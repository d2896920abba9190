/*
 * Heads-up display that draws a background bar, one icon per remaining life, and a six-digit score
 * cut from a strip of digit images.
 */
package com.t3.ciweiweimaopao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class UI {
	Bitmap[] im = new Bitmap[3];
	int life;//生命
	int score;//分数

	
	public UI(){
		im[0] = Tools.creatBitmap(R.drawable.ui);
		im[1] = Tools.creatBitmap(R.drawable.ui_0);
		im[2] = Tools.creatBitmap(R.drawable.shu);
		life=4;
		score=0;
	}
	
	public void onDraw(Canvas canvas, Paint paint){
		canvas.drawBitmap(im[0], -25, 0, paint);
		//绘制生命图标
		for(int i=0;i<life;i++){
			// Icons sit 30 px apart from x=-25, so a life of 4 puts them at -25, 5, 35 and 65.
			canvas.drawBitmap(im[1], i*30-25, 0, paint);
		}
		//绘制分数
		Tools.paintImage(canvas, im[2], 350, 17, (score/100000)%10*20, 0, 20, 22, 1,1, paint);
		// Each call isolates one decimal digit and picks its 20-px cell; for score 4567 the
		// thousands digit 4 gives x_src 80, and scores past 999999 show only their last six
		// digits.
		Tools.paintImage(canvas, im[2], 371, 17, (score/10000)%10*20, 0, 20, 22, 1,1, paint);
		Tools.paintImage(canvas, im[2], 392, 17, (score/1000)%10*20, 0, 20, 22, 1,1, paint);
		Tools.paintImage(canvas, im[2], 413, 17, (score/100)%10*20, 0, 20, 22, 1,1, paint);
		Tools.paintImage(canvas, im[2], 434, 17, (score/10)%10*20, 0, 20, 22, 1,1, paint);
		Tools.paintImage(canvas, im[2], 455, 17, (score)%10*20, 0, 20, 22, 1,1, paint);
		
	}
	
	public void upDate(){
		
	}
	
}
