package org.cocos2dx.lua;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)   {

        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            resetPush(context);
        }

    }

    // Alarms are cleared on reboot, so reschedule the stored local pushes
    private void resetPush(Context context) {

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences sp = context.getSharedPreferences("sango_push", Context.MODE_PRIVATE);

        // Entries are stored as id_i, seconds_i, title_i and msg_i for each id i from 1 to count, so
        // count 0 schedules nothing. An id that was never stored reads as an empty msg, which
        // AlarmReceiver drops.
        int count = sp.getInt("count", 0);
        int requestCode = 0;

        for( int idx = 1; idx <= count; ++idx ) {

            int id = sp.getInt("id_"+idx, 0);
            int second = sp.getInt("seconds_"+idx, 0);
            String title = sp.getString("title_"+idx, "");
            String msg = sp.getString("msg_"+idx, "");

            Intent push_intent = new Intent(context, AlarmReceiver.class);
            push_intent.putExtra("title", title);
            push_intent.putExtra("msg", msg);
            push_intent.putExtra("id", id);
            // Each alarm needs its own request code because extras alone don't tell PendingIntents
            // apart, so equal codes would collapse into one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, push_intent, 0);

            // The delay restarts from boot, so seconds_1 = 3600 fires an hour after reboot; 1000L
            // keeps the product from overflowing int.
            alarmManager.set(AlarmManager.RTC, Calendar.getInstance().getTimeInMillis() + second*1000L, pendingIntent);

            requestCode += 1;
        }
    }

}
