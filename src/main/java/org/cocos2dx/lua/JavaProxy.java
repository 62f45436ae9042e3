/*
 * Static entry points, most of which pack their arguments into a Bundle on a new Message, give it
 * a numeric what code and send it to AppActivity.m_handler, so the real work runs wherever that
 * handler is bound. The key names and what codes here must match what the handler reads. A few
 * methods return values directly instead: a device id string, a SHA-1 hex digest, network and
 * model info, and a platform tag. Local notifications share the static _alarmCount counter.
 * registerLocalNotification takes ids from it, schedules an AlarmManager broadcast to
 * AlarmReceiver and records the entry in the "sango_push" preferences. cancelAllLocalNotifications
 * resets the counter, cancels posted notifications and clears those preferences.
 */
package org.cocos2dx.lua;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.fenrozo.three.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class JavaProxy 
{
	/**
	 * Source of notification ids and PendingIntent request codes; it is set back to 0 by
	 * resetAlarmCount, which cancelAllLocalNotifications calls.
	 */
	private static int _alarmCount = 0;
	
	public static void resetAlarmCount()
	{
		_alarmCount = 0;
	}
	
	/**
	 * Pre-increments before returning, so the first call after a reset returns 1 and the next
	 * returns 2; every call uses up a number.
	 */
	public static int getAlarmCount()
	{
		return ++_alarmCount;
	}
	
	/**
	 * Sends the content under "htmlStr" and the geometry under "x", "y", "w", "h", plus "type",
	 * with what code 1.
	 */
	public static void showWebView(String htmlStr,int x,int y,int width,int height,int type)
	{
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("htmlStr", htmlStr);
		bundle.putInt("x", x);
		bundle.putInt("y", y);
		bundle.putInt("w", width);
		bundle.putInt("h", height);
		bundle.putInt("type", type);
		handler_msg.setData(bundle);
		handler_msg.what = 1;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	
	/**
	 * Uses the same bundle keys as showWebView but sends what code 2.
	 */
	public static void closeWebView(String htmlStr,int x,int y,int width,int height,int type)
	{
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("htmlStr", htmlStr);
		bundle.putInt("x", x);
		bundle.putInt("y", y);
		bundle.putInt("w", width);
		bundle.putInt("h", height);
		bundle.putInt("type", type);
		handler_msg.setData(bundle);
		handler_msg.what = 2;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	
	/**
	 * The delay goes in as a long under "time", next to "context" and "type", with what code 2.
	 */
	public static void pushMessage(String context, long time, int myType)
	{
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("context", context);
		bundle.putLong("time", time);
		bundle.putInt("type", myType);
		handler_msg.setData(bundle);
		handler_msg.what = 2;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	
	/**
	 * The message carries an empty bundle; only what code 3 tells the handler what to do.
	 */
	public static void exit(int code)
	{
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();

		handler_msg.setData(bundle);
		handler_msg.what = 3;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	
	/**
	 * Eight parallel slots go under numbered keys 1 to 8, each with "alertBodyN", "haveTimeN" and
	 * "myTypeN", and the message uses what code 4.
	 */
	public static void pushService(String alertBody1,String alertBody2,String alertBody3,String alertBody4,
			String alertBody5,String alertBody6,String alertBody7,String alertBody8,
			int haveTime1,int haveTime2,int haveTime3,int haveTime4,
			int haveTime5,int haveTime6,int haveTime7,int haveTime8,
			int myType1,int myType2,int myType3, int myType4, 
			int myType5, int myType6, int myType7, int myType8)
	{
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("alertBody1", alertBody1);
		bundle.putString("alertBody2", alertBody2);
		bundle.putString("alertBody3", alertBody3);
		bundle.putString("alertBody4", alertBody4);
		bundle.putString("alertBody5", alertBody5);
		bundle.putString("alertBody6", alertBody6);
		bundle.putString("alertBody7", alertBody7);
		bundle.putString("alertBody8", alertBody8);
		
		bundle.putInt("haveTime1", haveTime1);
		bundle.putInt("haveTime2", haveTime2);
		bundle.putInt("haveTime3", haveTime3);
		bundle.putInt("haveTime4", haveTime4);
		bundle.putInt("haveTime5", haveTime5);
		bundle.putInt("haveTime6", haveTime6);
		bundle.putInt("haveTime7", haveTime7);
		bundle.putInt("haveTime8", haveTime8);
		bundle.putInt("myType1", myType1);
		bundle.putInt("myType2", myType2);
		bundle.putInt("myType3", myType3);
		bundle.putInt("myType4", myType4);
		bundle.putInt("myType5", myType5);
		bundle.putInt("myType6", myType6);
		bundle.putInt("myType7", myType7);
		bundle.putInt("myType8", myType8);
		handler_msg.setData(bundle);
		handler_msg.what = 4;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	
	
	/**
	 * pushTime stays a string in the bundle, so the handler must parse it; the message uses what
	 * code 5.
	 */
	public static void CocosPush(String pushText,String pushTime,int myType,int year){
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("pushTime", pushTime);
		bundle.putString("pushText", pushText);
		bundle.putInt("myType", myType);
		handler_msg.setData(bundle);
		handler_msg.what = 5;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	
	public static String SetAndroidID(int ifcn){
		// Joins the universal id, the device model and the OS release with "||", giving for
		// example "id||model||release".
		String androidId = UniversalID.getUniversalID(AppActivity.getContext());
		androidId += "||" + android.os.Build.MODEL + "||" + android.os.Build.VERSION.RELEASE;
		return androidId;
	}
	
	public static void goAppStore(int ifcn){
		AppActivity activity = AppActivity.getInstance(); 
		// Opens the store page through an ACTION_VIEW intent started from the current AppActivity
		// instance.
		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.example.game.android"));
		activity.startActivity(i);
	} 
	/**
	 * Hashes the input's bytes in the platform default charset with SHA-1 and returns 40 lowercase
	 * hex characters. It returns "" if SHA-1 is unavailable, and a null input throws before
	 * hashing.
	 */
	public static String GetAndroidSha1String(String strSha1) {    
	    try {    
	        MessageDigest md = MessageDigest.getInstance("SHA-1");    
	        md.update(strSha1.getBytes());    
	        byte[] digest = md.digest();    
	        StringBuffer hexstr = new StringBuffer();    
	        String shaHex = "";    
	        for (int i = 0; i < digest.length; i++) {    
	            // Masking with 0xFF maps a negative byte to 0..255, so 0xF0 gives "f0" rather than
	            // "fffffff0".
	            shaHex = Integer.toHexString(digest[i] & 0xFF);    
	            // Pads single-digit values to two characters, so byte 0x0A gives "a", which
	            // becomes "0a".
	            if (shaHex.length() < 2) {    
	                hexstr.append(0);    
	            }    
	            hexstr.append(shaHex);    
	        }    
	        return hexstr.toString();    
	    } catch (NoSuchAlgorithmException e) {    
	        e.printStackTrace();    
	    }    
	    return "";    
	}    
	
	/**
	 * The login and binding requests below send only "ifcn" and differ only by what code: 6 here,
	 * then 10, 11, 7, 13 and 14.
	 */
	public static void LogonFb(int ifcn){
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("ifcn", ifcn);
		handler_msg.setData(bundle);
		handler_msg.what = 6;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	
	public static void faceBookBinding(int ifcn){
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("ifcn", ifcn);
		handler_msg.setData(bundle);
		handler_msg.what = 10;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	
	public static void faceBookLogout(int ifcn){
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("ifcn", ifcn);
		handler_msg.setData(bundle);
		handler_msg.what = 11;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	
	public static void LogonGooglePlus(int ifcn){
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("ifcn", ifcn);
		handler_msg.setData(bundle);
		handler_msg.what = 7;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	
	public static void LogonAnonymously(int ifcn){
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("ifcn", ifcn);
		handler_msg.setData(bundle);
		handler_msg.what = 13;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	
	public static void BindGooglePlus(int ifcn){
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("ifcn", ifcn);
		handler_msg.setData(bundle);
		handler_msg.what = 14;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	
	/**
	 * Sends "productId", "orderId", "paySuccess" and "payFail" with what code 8.
	 */
	public static void PayGooglePlay(String productid,String serporder, int suc, int fail){
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("productId", productid);
		bundle.putString("orderId", serporder);
		bundle.putInt("paySuccess", suc);
		bundle.putInt("payFail", fail);
		handler_msg.setData(bundle);
		handler_msg.what = 8;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	/**
	 * Sends "link", "imageUrl", "title" and "description" with what code 9.
	 */
	public static void ShareFacebook(String link, String imageUrl, String title, String description){
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("link", link);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("title", title);
		bundle.putString("description", description);
		handler_msg.setData(bundle);
		handler_msg.what = 9;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	
	public static String getSomeAndroidConfig(int no){
		
		// Joins the network type and the device model with "@#".
		return NetWorkUtil.getCurrentNetworkType()+"@#"+NetWorkUtil.getAndroidModel();
	}
	
	public static void CameraPermission(int ifcn){
		Message handler_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("ifcn", ifcn);
		handler_msg.setData(bundle);
		// Sends "ifcn" with what code 12.
		handler_msg.what = 12;
		AppActivity.m_handler.sendMessage(handler_msg);
	}
	
	public static void registerLocalNotification(String title, String msg, int second)
	{
		// The notification title always comes from the app_name string resource; the title
		// parameter is only written to preferences.
		int id = getAlarmCount();
		AlarmManager localAlarmManager = (AlarmManager)AppActivity.getInstance().getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(AppActivity.getInstance(), AlarmReceiver.class);
		intent.putExtra("title", AppActivity.getInstance().getString(R.string.app_name));
		intent.putExtra("msg", msg);
		intent.putExtra("id", id);
		
		// The request code comes from a second counter call, so after a reset id is 1 and the
		// request code is 2. Different request codes keep successive PendingIntents distinct
		// instead of letting them match the same intent.
		PendingIntent localPendingIntent = PendingIntent.getBroadcast(AppActivity.getInstance(), getAlarmCount(), intent, 0);
		
		long currentMillis = Calendar.getInstance().getTimeInMillis();
		
		// The seconds are widened to long before multiplying by 1000, so 3,000,000 seconds gives
		// 3,000,000,000 ms without int overflow.
		long push0=currentMillis+((long)second)*1000l;
		Log.e("lkm", "lkm push0:"+push0);
	    
		// fire at the current time plus the given seconds
		localAlarmManager.set(AlarmManager.RTC, Calendar.getInstance().getTimeInMillis() + ((long)second * 1000l), localPendingIntent);
		
		// Stores each entry under keys suffixed with its id, and "count" keeps the latest id. Each
		// registration advances the counter twice, so ids after a reset run 1, 3, 5.
		SharedPreferences sp = AppActivity.getInstance().getSharedPreferences("sango_push", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("count", id);
		editor.putInt("id_" + id, id);
		editor.putInt("seconds_" + id, second);
		editor.putString("title_" + id, title);
		editor.putString("msg_" + id, msg);
		editor.commit();
	}
	
	public static void cancelAllLocalNotifications()
	{
		// Resetting first makes the next registration start again at id 1.
		resetAlarmCount();
	    NotificationManager mNotifyMgr = 
	        (NotificationManager) AppActivity.getInstance().getSystemService(AppActivity.NOTIFICATION_SERVICE);
	    mNotifyMgr.cancelAll();
	    
		SharedPreferences sp = AppActivity.getInstance().getSharedPreferences("sango_push", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Removes every key in "sango_push", including "count".
		editor.clear();
		editor.commit();
	}

	public static String GetMYPlatform(int no)
	{
		// Returns a fixed tag whatever value is passed in.
		return "android_jp";
	}
}
