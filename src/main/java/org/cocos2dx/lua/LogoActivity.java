/*
 * Splash screen that hides the system bars and, on Android 6.0 and later, first asks for external
 * storage write permission. Once the permission is granted, or straight away on older versions,
 * showLogo sets the layout and starts a one-shot Timer. After one second the timer posts a Message
 * to LogoHandler, which launches AppActivity. If the permission is denied, only a toast appears
 * and the logo is never shown. onStop clears the static instance and finishes the activity.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fenrozo.three.R;

import java.util.Timer;
import java.util.TimerTask;

public class LogoActivity extends Activity {

	/**
	 * Set in onCreate and cleared in onStop.
	 */
	private static LogoActivity s_instance = null;
	
	private LogoHandler mHandler = null;
	private LogoTask mTask = null;
	private Timer mTimer = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s_instance = this;
        
        hideNavigationBar();
        
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
    		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
    			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
    		}else{
    			showLogo();
    		}
    	}else{
			showLogo();
    	}
    }
    
    private void showLogo()
    {
        setContentView(R.layout.logo_layout);
        
        // Created on the UI thread, so it is bound to the main looper and the timer thread's
        // message is handled there.
        mHandler = new LogoHandler();
        mTask = new LogoTask();
        mTimer = new Timer();
        mTimer.schedule(mTask, 1000);
    }
    
    class LogoTask extends TimerTask
    {
		@Override
		public void run() {
			// Cancelling the timer lets its background thread end after this single run.
			mTimer.cancel();
			Message msg = Message.obtain(mHandler);
			msg.sendToTarget();
		}
    	
    }
    
    @SuppressLint("HandlerLeak")
    class LogoHandler extends Handler
    {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(LogoActivity.this,AppActivity.class);
			startActivity(intent);
		}
    }
    
    
    @Override
    protected void onStop() {
    	super.onStop();
    	s_instance = null;
    	finish();
    }

    
    /**
     * Returns the instance recorded in onCreate; when none is set, it builds one with new.
     */
    public static LogoActivity getInstance()
    {
    	if(s_instance == null)
    	{
    		s_instance = new LogoActivity();
    	}
    	return s_instance;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 1 matches the one passed to requestPermissions in onCreate.
            case 1: {
                // If request is cancelled, the result arrays are empty.  
                if (grantResults.length > 0  
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
                {  
                    showLogo();
                }  
                else  
                {
                	Toast.makeText(s_instance, "permission denied", Toast.LENGTH_SHORT).show();
                }
                return;  
            }  
        }  
    }
    
    @SuppressLint("NewApi")
    private void hideNavigationBar() {  
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
            View v = this.getWindow().getDecorView();  
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);  
        }  
    }
    
    @Override  
    protected void onResume() {  
        super.onResume();  
        hideNavigationBar();  
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) { 
            hideNavigationBar();  
        }
    }
    
}
