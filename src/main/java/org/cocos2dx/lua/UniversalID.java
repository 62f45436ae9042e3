package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UniversalID {

	/**
	 * A random UUID made on the first call and kept in the "universal_id" preferences, so every
	 * later call, and every later start, returns the same id.
	 */
	public static String getUniversalID(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("universal_id", Context.MODE_PRIVATE);
		String id = sp.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("id", id).commit();
		}
		return id;
	}
}
