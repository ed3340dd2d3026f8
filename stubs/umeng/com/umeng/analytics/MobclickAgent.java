/*
 * Stand-in for the statistics SDK's agent (a remote service with no served package). It records
 * the events it is given as log lines and reads online values from a local preference store that
 * nothing in the app fills, so callers fall back to their defaults.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	/** The local store the online values are read from. */
	public static final String ONLINE_CONFIG = "umeng_online_config";

	private static void record(String line) {
		Log.i("Stats", line);
	}

	public static void setDebugMode(boolean enabled) {
		record("debug " + enabled);
	}

	/** Refreshes the online values: there is no server here, so the local store stays as it is. */
	public static void updateOnlineConfig(Context context) {
		record("update online config");
	}

	public static void onResume(Context context) {
		record("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		record("pause " + context.getClass().getSimpleName());
	}

	public static void reportError(Context context, String error) {
		record("error " + error);
	}

	public static void onEvent(Context context, String event) {
		record("event " + event);
	}

	public static void onEvent(Context context, String event, String label) {
		record("event " + event + " " + label);
	}

	public static void onEvent(Context context, String event, Map params) {
		record("event " + event + " " + params);
	}

	public static String getConfigParams(Context context, String name) {
		return context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getString(name, null);
	}
}
