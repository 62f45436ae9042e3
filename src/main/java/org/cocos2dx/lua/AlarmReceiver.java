/*
 * Turns a broadcast carrying title, msg and id extras into a status-bar notification that reopens
 * AppActivity when tapped. onReceive drops broadcasts whose msg is null or empty, picks a small
 * icon by resource name, and posts under the id extra, so a later broadcast with that id replaces
 * it.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver  {
    /**
     * Fetched lazily on the first delivery and reused while this receiver instance lives.
     */
    private NotificationManager _notificationManager;


    @Override
    public void onReceive(Context context, Intent intent) {
    	String title = intent.getStringExtra("title");
        String msg = intent.getStringExtra("msg");

        if ( null == msg || msg.equals("") ) return;

        if( _notificationManager == null ) {
        	_notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

		Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
		Intent notificationIntent = new Intent(context.getApplicationContext(), AppActivity.class);
		// SINGLE_TOP with CLEAR_TOP brings an existing AppActivity forward instead of stacking
		// another copy.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);
        // Prefer a dedicated notification icon, fall back to the app icon
        int resId = context.getResources().getIdentifier("notification_icon", "drawable", context.getPackageName());
        if( resId > 0 ) {
        	builder.setSmallIcon(resId);
        }
        else {
        	resId = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
        	builder.setSmallIcon(resId);
        }
		builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(msg);
        builder.setTicker(title);
        builder.setDefaults( Notification.DEFAULT_SOUND );

        Notification notification = builder.getNotification();

        // A missing id extra defaults to 0, so such notifications overwrite one another.
        _notificationManager.notify(intent.getIntExtra("id", 0), notification);

    }
}
