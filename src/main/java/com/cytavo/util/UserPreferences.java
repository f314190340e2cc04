/*
 * Keeps the signed-in UserProfile as a JSON string, plus a help-visibility flag, in the private
 * SharedPreferences file "user". saveUser serializes with toJson and getUser parses the string
 * back through JsonParser.parseUser; the other two methods write and read the "showHelp" flag.
 */
package com.cytavo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.model.UserProfile;

import com.alibaba.fastjson.JSONException;

public class UserPreferences {
	/**
	 * Preference key under which the user JSON is stored.
	 */
	public static String keyUser = "key_user";
	public static String utilsKey = "utils";

	public static UserProfile getUser(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("user", Context.MODE_PRIVATE);
		String info = prefs.getString(keyUser, null);
		// A missing entry returns null, and so does malformed JSON, whose JSONException is caught.
		if (info != null) {
			try {
				return JsonParser.parseUser(JSONObject.parseObject(info));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void saveUser(Context c, UserProfile user) {
		SharedPreferences prefs = c.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(keyUser, user.toJson().toJSONString());
		// commit writes to storage synchronously and blocks the calling thread until it is done.
		editor.commit();
	}

	public static void setShowHelp(Context c, boolean show) {
		SharedPreferences prefs = c.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("showHelp", show);
		editor.commit();
	}

	public static boolean isShowHelp(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Defaults to true until setShowHelp stores a value.
		return prefs.getBoolean("showHelp", true);
	}
}
