/*
 * SurfaceView that runs the game. A background thread loops while isRunning, updating the objects
 * for the current screen and then drawing through paint. canvasIndex selects the screen: 0 is the
 * menu, 1 is play, and 2, 3, 4 and 5 show the stop, about, help and over images. Touch handlers
 * here and in the game objects change it. All drawing goes into a 533x320 offscreen bitmap that is
 * stretched onto the display, and touches are mapped back into that space. The accelerometer
 * listener stores its latest readings in mx, my and the static mz.
 */
package com.t3.ciweiweimaopao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MC extends SurfaceView implements Runnable, SurfaceHolder.Callback {
	SurfaceHolder holder;
	volatile boolean isRunning;
	BackGround bg;
	Player player;
	NPC_1 npc1;
	NPC_2 npc2;
	int canvasIndex;
	Menu menu;
	Pause_musicManager pauseMusicManager;
	UI ui;
	TXManager txManager;
	Score_Manager scoreManager;
	MID mid;
	Bitmap images[];
	/**
	 * Both are used as 0/1 flags: one marks that the game-over sound has started, and the other
	 * marks that menu music is paused.
	 */
	int overSoundPlayed,menuMusicPaused;
	 MediaPlayer mediaPlayers[];
	 public float mx;
     public float my;
     public static float mz; 
     public int w,h;

     /**
      * Static, so it holds the activity of the most recently constructed MC.
      */
     public static Context context;
     SensorManager sensorMgr;
     Sensor sensor;
     SensorEventListener lsn;
	public MC(MID _mid) {
		super(_mid);
		context=_mid;
		mid=_mid;
		holder = getHolder();
		holder.addCallback(this);
		bg = new BackGround();
		player = new Player();
		npc1 = new NPC_1();
		npc2= new NPC_2();
		canvasIndex = 0;
		menu = new Menu();
		pauseMusicManager = new Pause_musicManager();
		ui = new UI();
		txManager = new TXManager(2);
		scoreManager = new Score_Manager(2);
		images = new Bitmap[4];
		images[0]=Tools.creatBitmap(R.drawable.about);
		images[1]=Tools.creatBitmap(R.drawable.help);
		images[2] = Tools.creatBitmap(R.drawable.stop);
		images[3] = Tools.creatBitmap(R.drawable.over);
		mediaPlayers = new MediaPlayer[4];
		// Slot 0 is the play music, 2 is the menu music and 3 is the game-over sound, as paint
		// uses them.
		mediaPlayers[0]= MediaPlayer.create(_mid,R.drawable.bgm);
		mediaPlayers[1] = MediaPlayer.create(_mid,R.drawable.dian);
		mediaPlayers[2] = MediaPlayer.create(_mid,R.drawable.start);
		mediaPlayers[3] = MediaPlayer.create(_mid,R.drawable.overm);
		overSoundPlayed=0;
		menuMusicPaused=0;
		// w and h are the display size read at construction and are used by both paint and
		// onTouchEvent.
		w= mid.getWindowManager().getDefaultDisplay().getWidth();  
		h= mid.getWindowManager().getDefaultDisplay().getHeight(); 
		// Game coordinates all live in this fixed 533x320 buffer, whatever the screen size.
		huan_chong=Bitmap.createBitmap(533,320,Bitmap.Config.ARGB_8888);
		pen=new Canvas();
		pen.setBitmap(huan_chong);
		sensorMgr = 
		             (SensorManager) context.getSystemService(Context.SENSOR_SERVICE); 
		     
		        sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);   
		         
		        lsn = new SensorEventListener() {    
		                public void onSensorChanged(SensorEvent e) {    
		                                                  
		                    mx=e.values[SensorManager.DATA_X];     
		                    my=e.values[SensorManager.DATA_Y];    
		                    mz=e.values[SensorManager.DATA_Z]; 
		                }      
		      
		                public void onAccuracyChanged(Sensor s, int accuracy) {}    
		            };    
		        // surfaceCreated registers the listener again and surfaceDestroyed unregisters it.
		        sensorMgr.registerListener                
		        (                
		             lsn,                 
		             sensor,                         
		             SensorManager.SENSOR_DELAY_GAME    
		          );   
		// isRunning is still false here, so this thread's loop ends at once. The loop that runs is
		// started by surfaceCreated.
		new Thread(this).start();
	}
	Bitmap huan_chong;
	Canvas pen;
	/**
	 * The buffer is copied to the screen before the current screen is drawn into it, so the
	 * display shows the buffer as it stood after the previous frame.
	 */
	public void paint(Canvas g) {
		
		Paint paint=new Paint();
		// The filter turns on anti-aliasing and bitmap filtering for the stretched copy.
		PaintFlagsDrawFilter  pfd=new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		paint.setAntiAlias(true);
		g.setDrawFilter(pfd);
		
		// stretch the 533x320 back buffer over the screen below its top 15%
		g.drawBitmap(huan_chong, new Rect(0, 0, 533, 320), new Rect(0, (int) (h*0.15), w, h), paint);
		
		
		switch (canvasIndex) {

		case 0:
			menu.onDraw(pen, paint);
			// start is called on every menu frame while menuMusicPaused is 0.
			if(menuMusicPaused==0)
			{
				mediaPlayers[2].start();
			}else
			{
				mediaPlayers[2].pause();
			}
			
			// Returning to the menu from game over stops the over sound and rewinds it.
			if(mediaPlayers[3].isPlaying())
			{
				mediaPlayers[3].pause();
				mediaPlayers[3].seekTo(0);
			}
			break;
		case 1:
			bg.onDraw(pen, paint);
			player.onDraw(pen, paint);
			npc1.onDraw(pen, paint);
			npc2.onDraw(pen, paint);
			pauseMusicManager.onDraw(pen,this);
			ui.onDraw(pen, paint);
			txManager.onDraw(pen, paint);
			scoreManager.onDraw(pen, paint);
			if(mediaPlayers[2].isPlaying())
			{
				mediaPlayers[2].pause();
				mediaPlayers[2].seekTo(0);
			}
			// soundState 0 plays the play music and 1 pauses and rewinds it; other values leave
			// the music as it is.
			if(pauseMusicManager.soundState==0)
			{
				mediaPlayers[0].start();
			}else if(pauseMusicManager.soundState==1)
			{
				mediaPlayers[0].pause();
				mediaPlayers[0].seekTo(0);
			}
			break;
		case 2:
			pen.drawBitmap(images[2], 0, 0, paint);
			if(mediaPlayers[0].isPlaying())
			{
				mediaPlayers[0].pause();
				mediaPlayers[0].seekTo(0);
			}
				
			break;
		case 3:
			pen.drawBitmap(images[0], 0, 0, paint);	
		    
			break;
		case 4:
			pen.drawBitmap(images[1], 0, 0, paint);
			break;
		case 5:
			pen.drawBitmap(images[3], 0, 0, paint);
			if(mediaPlayers[0].isPlaying())
			{
				mediaPlayers[0].pause();
				mediaPlayers[0].seekTo(0);
			}
				
			// The flag makes the over sound start only once per game over until reset clears it.
			if(overSoundPlayed==0)
			{
				mediaPlayers[3].start();
				overSoundPlayed=1;
			}
			   // The score is drawn into the buffer over the game-over image, as six digits
			   // from a 20-pixel-wide strip, e.g. score 4321 draws 0,0,4,3,2,1.
			   Tools.paintImage(pen,ui.im[2],265, 153,ui.score/100000%10 *20, 0,20,22,1,1,paint);
			   Tools.paintImage(pen,ui.im[2],286, 153,ui.score/10000%10 *20, 0,20,22,1,1,paint);
			   Tools.paintImage(pen,ui.im[2],307, 153, ui.score/1000%10 * 20,0, 20, 22, 1, 1,paint);
			   Tools.paintImage(pen,ui.im[2],328, 153, ui.score/100%10 * 20, 0, 20, 22, 1, 1,paint);
			   Tools.paintImage(pen,ui.im[2],349, 153, ui.score/10%10 * 20, 0, 20, 22, 1, 1,paint);
			   Tools.paintImage(pen,ui.im[2],370, 153, ui.score%10 * 20, 0, 20, 22, 1, 1,paint);
		
		default:
			break;
		}
	}

	/**
	 * Each frame is padded to about 50 ms. For example, 12 ms of work is followed by a 38 ms
	 * sleep. If lockCanvas returns null or any step throws, the exception is printed and the loop
	 * carries on with the next frame.
	 */
	public void run() {
		while (isRunning) {
			try {
				long st = System.currentTimeMillis();

				switch (canvasIndex) {
				case 0:
					menu.upDate();
					break;
				case 1:
					npc1.upDate(this);
					npc2.upDate(this);
					bg.upDate();
					txManager.upDate();
					pauseMusicManager.upDate(this);
					scoreManager.upDate();
					break;

				}
				setKeepScreenOn(true);
				Canvas g = holder.lockCanvas(null);
				paint(g);
				holder.unlockCanvasAndPost(g);

				long et = System.currentTimeMillis();
				if (et - st < 50) {
					Thread.sleep(50 - et + st);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public boolean onTouchEvent(MotionEvent e)
	{
		// map screen coordinates into the 533x320 back buffer
		float x=e.getX()*533/w;
		// The top 15% of the screen is outside the buffer. For example, with w=800 and h=480, a
		// touch at (400, 480) maps to x = 400×533/800 = 266.5 and y = (480−72)×320/408 = 320.
		float y=(float) ((e.getY()-(h)*0.15)*320/(h*0.85));
		switch(canvasIndex)
		{
		case 0:
			menu.onTouchEvent(e, this);
			
			break;
		case 1:
			player.onTouchEvent(e, this);
			pauseMusicManager.onTouchEvent(e, this);
			
			break;
		case 2:
			
			// These buttons react only to ACTION_MOVE events inside the bottom-left area where x
			// is 0..131 and y is 285..320.
			if(e.getAction()==MotionEvent.ACTION_MOVE)
			{
				if (x > 0 && x < 131 && y > 285 && y < 320) {
					canvasIndex = 1;
					// Clearing pauseState lets play resume unpaused.
					pauseMusicManager.pauseState=0;
					
				}
			}
			
			break;
		case 3:
			
			if(e.getAction()==MotionEvent.ACTION_MOVE)
			{
			if (x > 0 && x < 131 && y > 285 && y < 320) {
				
				canvasIndex = 0;
			}
			}
			break;
		case 4:
		
			if(e.getAction()==MotionEvent.ACTION_MOVE)
			{
			if (x > 0 && x< 131 && y > 285 && y < 320) {
				
				canvasIndex = 0;	
			}
			}
			
			break;
			
		case 5:
			if(e.getAction()==MotionEvent.ACTION_MOVE)
			{
			if (x > 0 && x < 131 && y > 285 && y < 320) {
				canvasIndex = 0;
				reset();
			}
			// The bottom-right area restarts play, and the bottom-left area goes back to the menu.
			if (x > 397 && x < 533 && y > 275 && y < 320) {
				canvasIndex = 1;
				reset();
			}
			}
			break;
		}
		return true;
	}
	
	/**
	 * Rebuilds every game object for a new round; overSoundPlayed=0 lets the game-over sound play
	 * again.
	 */
	public void reset()
	{
		// canvasIndex and the media players are left as they are, so callers set the screen
		// themselves.
		bg=new BackGround();
		player=new Player();
		npc1=new NPC_1();
		npc2=new NPC_2();
		menu=new Menu();
		pauseMusicManager=new Pause_musicManager();
		ui=new UI();
		txManager=new TXManager(2);
		scoreManager=new Score_Manager(2);
		overSoundPlayed=0;
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// isRunning must be true before the thread starts, or its loop exits at once. A new thread
		// starts each time the surface is created.
		isRunning = true;
		new Thread(this).start();
		sensorMgr.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_GAME);
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag lets the running loop end after its current frame.
		isRunning = false;
		sensorMgr.unregisterListener(lsn);
		
	}
}
