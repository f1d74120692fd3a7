/*
 * Reads and writes the heart-rate history in the private preferences file "root_heartrate_date":
 * comma-separated heartrate and time lists, a record count, a type flag and a notification string.
 */
package com.alpha.app.heartrate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each setter opens the file again and calls commit(), which writes synchronously, so the value is
 * stored when the call returns; each getter re-reads the file.
 */
public class HeartrateXmlTools {

	private Context cx;
	private static String shareXml = "root_heartrate_date";

	public HeartrateXmlTools(Context context) {
		super();
		cx = context;
	}

	public void setHeartrate(String hr) {
		SharedPreferences settin = cx.getSharedPreferences(shareXml,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settin.edit();
		editor.putString("heartrate", hr);
		editor.commit();
	}

	public String getHeartrate() {
		SharedPreferences settin = cx.getSharedPreferences(shareXml,
				Context.MODE_PRIVATE);
		// String getters return "0" when the key is missing.
		return settin.getString("heartrate", "0");
	}
	
	public void setRecordCount(int count) {
		SharedPreferences settin = cx.getSharedPreferences(shareXml,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settin.edit();
		editor.putInt("count", count);
		editor.commit();
	}
	
	public int getRecordCount() {
		SharedPreferences settin = cx.getSharedPreferences(shareXml,
				Context.MODE_PRIVATE);
		// A missing count reads as 0.
		return settin.getInt("count", 0);
	}

	public void setTime(String time) {
		SharedPreferences settin = cx.getSharedPreferences(shareXml,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settin.edit();
		editor.putString("time", time);
		editor.commit();
	}

	public String getTime() {
		SharedPreferences settin = cx.getSharedPreferences(shareXml,
				Context.MODE_PRIVATE);
		return settin.getString("time", "0");
	}
	
	public void setType(String type) {
		SharedPreferences settin = cx.getSharedPreferences(shareXml,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settin.edit();
		editor.putString("type", type);
		editor.commit();
	}

	/**
	 * HeartrateActivity checks only for "0" (nothing stored yet) versus anything else, and it
	 * writes "1" after the first reading.
	 */
	public String getType() {
		SharedPreferences settin = cx.getSharedPreferences(shareXml,
				Context.MODE_PRIVATE);
		return settin.getString("type", "0");
	}
	
	public void setNotification(String notification) {
		SharedPreferences settin = cx.getSharedPreferences(shareXml,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settin.edit();
		editor.putString("notification", notification);
		editor.commit();
	}

	public String getNotification() {
		SharedPreferences settin = cx.getSharedPreferences(shareXml,
				Context.MODE_PRIVATE);
		return settin.getString("notification", "0");
	}
}
