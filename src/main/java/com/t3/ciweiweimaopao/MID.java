/*
 * Runs the game as a full-screen, landscape activity that keeps the screen on, starts the ad SDK
 * and places a banner row over the MC view. The Menu and Back keys and the pause and resume
 * callbacks all steer mc.canvasIndex and mc.menuMusicPaused, state that Menu, the NPCs and
 * Pause_musicManager also change.
 */
package com.t3.ciweiweimaopao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.mellario.freesky.FreeSkySdk;
import com.mellario.freesky.ad.AdView;

public class MID extends Activity {
	public static AdView adView;
	MC mc;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
    			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
    			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Android only accepts requestWindowFeature before any content is set, so this call must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							 WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mc = new MC(this);
		FreeSkySdk sdk = FreeSkySdk.getInstance() ;
		sdk.init(this.getApplicationContext()) ;
		sdk.initFreeSkyAd();
		sdk.doActiveReoprt() ;
		sdk.doCheckUpdate() ;
         LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
         LinearLayout rl = new LinearLayout(this);
         adView = new AdView(this, 0, 50, 10000) ;
         rl.addView(adView, lp);
    		
         
    		// setContentView replaces all content, so it must run before addContentView or the
    		// banner row would be wiped.
    		setContentView(mc);
        
    		// ad banner is laid over the game view
    		addContentView(rl,lp);
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		boolean handled=true;
	    	// Checking 1 before 0 keeps a switch to 2 from also raising menuMusicPaused; 2 is the
	    	// value Pause_musicManager forces while paused.
	    	if (keyCode == KeyEvent.KEYCODE_MENU) 
	    	{	
	    		if(mc.canvasIndex==1){mc.canvasIndex=2;}
				if(mc.canvasIndex==0){mc.menuMusicPaused=1;}
	    		handled=true;
	    	}
	    	else if(keyCode == KeyEvent.KEYCODE_BACK)
	    	{
	    		// In state 0 an exit dialog asks first, with Cancel doing nothing and Confirm
	    		// ending the process; 1 goes to 2, and 2 through 5 all return to 0.
	    		if(mc.canvasIndex==0)
				{
	    			new AlertDialog.Builder(this)  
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
				else if(mc.canvasIndex==1)
				{
					mc.canvasIndex=2;
				}
				else if(mc.canvasIndex==2)
				{
					mc.canvasIndex=0;
				}
				else if(mc.canvasIndex==3)
				{
					mc.canvasIndex=0;
				}
				else if(mc.canvasIndex==4)
				{
					mc.canvasIndex=0;
				}
				else if(mc.canvasIndex==5)
				{
					mc.canvasIndex=0;
				}
	    		// Menu and Back are reported as handled even when canvasIndex matches no branch.
	    		handled=true;
	    	}
	    	else
	    	{
	    		handled=super.onKeyDown(keyCode, event);
	    	}
	    	return handled; 
    }
    
    
	public void onStart() 
    {super.onStart();}
	public void onRestart()
    {super.onRestart();}
	public void onPause() 
    {
    	super.onPause();
    	// Same transitions as the Menu key, so leaving the app acts as a pause.
    	if(mc.canvasIndex==1){mc.canvasIndex=2;}
    	if(mc.canvasIndex==0){mc.menuMusicPaused=1;}
    }
	public void onResume() 
    {
    	super.onResume();
		// Clears the menuMusicPaused flag that onPause or Menu set while in state 0.
		if(mc.canvasIndex==0){mc.menuMusicPaused=0;}
    }
	public void onStop() 
    {super.onStop();}
	public void onDestroy() 
    {
    	super.onDestroy();
    	// System.exit ends the whole process, not only this activity.
    	System.exit(0);
    }

}
