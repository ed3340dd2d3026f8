/*
 * Static helpers around shared preferences. The generic get and put methods open the default
 * preferences for the application context on first use and cache them, and the put methods also
 * reuse one cached editor, committing each write at once. getUseDays and the baby-picture flag use
 * their own named preference files instead, and hot keywords are stored as one comma-separated
 * string through putString.
 */
package cn.zenrevik.erge.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.preference.PreferenceManager;

import cn.zenrevik.erge.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *@desc 包装sp的类
 */
public class PreferenceUtils {

	/**
	 * Shared by all generic getters and setters; whichever runs first creates it.
	 */
	private static SharedPreferences prefs = null;
	private static SharedPreferences.Editor editor = null;
	//保存首次使用日期的文档
	public static String LOAD_TIMES = "firstloadtime";
	public static String IS_SET_BABYPICTURE = "issetbabypicture";
	
	private static Context appContext = App.getInstance();
	private static String hotKeywordsKey = "hotkeywords";
	
	
	/**
	 * The first call stores today's date as yyyy-MM-dd and returns 1; later calls count whole days
	 * since that date's midnight, plus one. Example: 49 hours later gives 49 / 24 = 2, so the
	 * result is 3.
	 */
	public static int getUseDays(Context mContext)
	{
		int days = 1;
		SharedPreferences sp = mContext.getSharedPreferences(LOAD_TIMES, Context.MODE_PRIVATE);
		String first_load_times = sp.getString("times", "0");
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
		if(first_load_times.equals("0")) 
		{
			Date date = new Date();
			first_load_times = format.format(date);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("times", first_load_times);
			editor.commit();
		}
		else
		{
			try {
				Date now = new Date();
				Date date = format.parse(first_load_times);
				long l = now.getTime() - date.getTime(); 
				days = (int) (l / (1000 * 60 * 60 * 24)) + 1;
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
		}
		return days;
	}
	
	
	public static int getInt(String key, int defaultValue) {
		if(prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		}
		return prefs.getInt(key, defaultValue);
	}
	
	public static String getString(String key) {		
		return getString(key, null);
	}
	
	public static void saveHotKeywords(List keywords) {
		
		StringBuilder sb = new StringBuilder();
		// List.toString gives "[a, b]"; cutting off the brackets stores "a, b". A null or empty
		// list stores an empty string.
		if(keywords != null && keywords.size() != 0){
			String value = keywords.toString();
			value = value.substring(1, value.length() - 1);
			sb.append(value);
		}
		
		String keywordsText = sb.toString();
		putString(hotKeywordsKey, keywordsText);
	}
	
	public static String getHotKeywords(Context ctx) {
		return getString(hotKeywordsKey);
	}
	
	public static String getString(String key, String defaultValue) {
		if(prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		}
		return prefs.getString(key, defaultValue);
	}
	
	public static boolean getBoolean(String key, boolean defaultValue) {
		if(prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		}
		return prefs.getBoolean(key, defaultValue);
	}
	
	/**
	 * commit writes synchronously, so the value is saved when the call returns.
	 */
	public static void putInt(String key, int objValue) {
		if(prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		}
		if(editor == null) {
			editor = prefs.edit();
		}
		editor.putInt(key, objValue);
		editor.commit();
	}
	
	public static void putString(String key, String objValue) {
		if(prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		}
		if(editor == null) {
			editor = prefs.edit();
		}
		editor.putString(key, objValue);
		editor.commit();
	}
	
	public static void putBoolean(String key, boolean value) {
		if(prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		}
		if(editor == null) {
			editor = prefs.edit();
		}
		editor.putBoolean(key, value);
		editor.commit();
	}

	//是否设置了宝宝照片
	public static boolean isBabyPictureSet(Context mContext)
	{
		SharedPreferences sp = mContext.getSharedPreferences(IS_SET_BABYPICTURE, Context.MODE_PRIVATE);
		boolean isset = sp.getBoolean("isset", false);
		return isset;
	}
	
	/**
	 * A null context falls back to the application context; the flag is always written as true.
	 */
	public static void setBabyPictureSet(Context mContext)
	{
		if(mContext == null)
			mContext = appContext;
		SharedPreferences sp = mContext.getSharedPreferences(IS_SET_BABYPICTURE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isset", true);
		editor.commit();
	}
}
