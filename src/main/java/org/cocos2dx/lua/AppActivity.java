/*
 * Runs the game's main activity and carries out, on the main thread, the numbered messages that
 * JavaProxy posts to its handler, each with a Bundle of arguments. The handler switches on the
 * message code to show or close a WebView, schedule notifications through JavaProxy, finish, sign
 * in or bind through SignInService, buy through mBilling, share, or ask for the camera. Results go
 * back through callLua, which hands a string to a Lua function id and then releases that id.
 * onCreate must run before anything posts, since it sets the static instance and the handler.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.fenrozo.three.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import services.BillingService;
import services.SignInService;

public class AppActivity extends Cocos2dxActivity {

	/**
	 * Set in onCreate; until then getInstance returns null.
	 */
	private static AppActivity s_instance = null;
	
	// Receives every message that JavaProxy posts and does its work on the main thread.
	public static Handler m_handler = null;
	
	/**
	 * Package-visible and reassignable: JavaProxyTest replaces it so that purchase answers paid.
	 */
	BillingService mBilling = new BillingService();
	/**
	 * The one WebView message 1 shows; null when none is attached, which decides between creating
	 * and reusing it.
	 */
	private WebView mWebView = null;
	/**
	 * Lua function id waiting for the camera answer; only one is kept, so a later request replaces
	 * it.
	 */
	private int mCameraFcn = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s_instance = this;
        // Made on the main thread, so this Handler uses the main looper and every posted message
        // runs there.
        m_handler = new AppHandler();
        AdjustSDK.initAppsFlyer();
    }
    
    public static AppActivity getInstance()
    {
    	return s_instance;
    }
    
    @SuppressLint("HandlerLeak")
    class AppHandler extends Handler
    {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// The app name is the title of every notification this handler schedules.
			String title = getString(R.string.app_name);
			switch (msg.what) {
			case 1:
				showWebView(data.getString("htmlStr"), data.getInt("x"), data.getInt("y"), data.getInt("w"), data.getInt("h"));
				break;
			case 2:
				// pushMessage posts code 2 as well; its Bundle is the one that holds "context".
				if (data.containsKey("context")) {
					// The time comes as a long and is narrowed to int seconds before registering.
					JavaProxy.registerLocalNotification(title, data.getString("context"), (int) data.getLong("time"));
				} else {
					closeWebView();
				}
				break;
			case 3:
				finish();
				break;
			case 4:
				// Eight slots, read from alertBody1..alertBody8 and haveTime1..haveTime8, each
				// registered in turn.
				for (int n = 1; n <= 8; n++) {
					JavaProxy.registerLocalNotification(title, data.getString("alertBody" + n), data.getInt("haveTime" + n));
				}
				break;
			case 5:
				// pushTime arrives as text and is parsed to seconds; text that is not an integer
				// makes parseInt throw.
				JavaProxy.registerLocalNotification(title, data.getString("pushText"), Integer.parseInt(data.getString("pushTime")));
				break;
			case 6:
				callLua(data.getInt("ifcn"), SignInService.request("facebook", "logon"));
				break;
			case 7:
				callLua(data.getInt("ifcn"), SignInService.request("google", "logon"));
				break;
			case 8:
				String orderId = data.getString("orderId");
				// Only one callback gets the order id, but both are released afterwards; e.g.
				// unpaid with ids 11 and 12 calls 12, then releases 11 and 12.
				boolean paid = mBilling.purchase(data.getString("productId"), orderId);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(data.getInt(paid ? "paySuccess" : "payFail"), orderId);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(data.getInt("paySuccess"));
				Cocos2dxLuaJavaBridge.releaseLuaFunction(data.getInt("payFail"));
				break;
			case 9:
				SignInService.share(data.getString("link"), data.getString("imageUrl"), data.getString("title"), data.getString("description"));
				break;
			case 10:
				callLua(data.getInt("ifcn"), SignInService.request("facebook", "bind"));
				break;
			case 11:
				callLua(data.getInt("ifcn"), SignInService.request("facebook", "logout"));
				break;
			case 12:
				requestCamera(data.getInt("ifcn"));
				break;
			case 13:
				callLua(data.getInt("ifcn"), SignInService.request("anonymous", "logon"));
				break;
			case 14:
				callLua(data.getInt("ifcn"), SignInService.request("google", "bind"));
				break;
			}
		}
    }
    
    /**
     * After this call fcn is released and must not be called again.
     */
    private static void callLua(int fcn, String value)
    {
    	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fcn, value);
    	Cocos2dxLuaJavaBridge.releaseLuaFunction(fcn);
    }
    
    private void showWebView(String url, int x, int y, int width, int height)
    {
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
    	params.leftMargin = x;
    	params.topMargin = y;
    	// Later calls only move, resize and reload, so at most one WebView is ever added.
    	if (mWebView == null) {
    		mWebView = new WebView(this);
    		addContentView(mWebView, params);
    	} else {
    		mWebView.setLayoutParams(params);
    	}
    	mWebView.loadUrl(url);
    }
    
    private void closeWebView()
    {
    	// With nothing open, a close does nothing.
    	if (mWebView != null) {
    		((ViewGroup) mWebView.getParent()).removeView(mWebView);
    		// Detached before destroy and set null after, so the next show builds and adds a fresh
    		// view.
    		mWebView.destroy();
    		mWebView = null;
    	}
    }
    
    // Below API 23 the permission is granted at install, as on the logo screen.
    private void requestCamera(int ifcn)
    {
    	// Already held: Lua gets "1" at once and no request is made.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
    		callLua(ifcn, "1");
    	} else {
    		// Kept for onRequestPermissionsResult, which answers later.
    		mCameraFcn = ifcn;
    		// Request code 2 must match the case in onRequestPermissionsResult.
    		requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
    	}
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	if (requestCode == 2) {
    		// An empty result array counts as refused, so Lua then gets "0".
    		boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    		callLua(mCameraFcn, granted ? "1" : "0");
    	}
    }
}
