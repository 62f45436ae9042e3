package org.cocos2dx.lua;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class NetWorkUtil {

	/**
	 * The active network's type name, such as "WIFI" or "MOBILE", or "NONE" when no network is
	 * connected.
	 */
	public static String getCurrentNetworkType()
	{
		ConnectivityManager cm = (ConnectivityManager) AppActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		return info.getTypeName();
	}
	
	public static String getAndroidModel()
	{
		return Build.MODEL;
	}
}
