/*
 * Stand-in for the statistics SDK's agent (a remote service with no served package). It records
 * the events it is given as log lines and reads online values from a local preference store that
 * nothing in the app fills, so callers fall back to their defaults.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class b_2 {
	/** The local store the online values are read from. */
	public static final String ONLINE_CONFIG = "umeng_online_config";

	private static void record(String line) {
		Log.i("Stats", line);
	}

	public static void a(boolean enabled) {
		record("debug " + enabled);
	}

	/** Refreshes the online values: there is no server here, so the local store stays as it is. */
	public static void c(Context context) {
		record("update online config");
	}

	public static void b(Context context) {
		record("resume " + context.getClass().getSimpleName());
	}

	public static void a(Context context) {
		record("pause " + context.getClass().getSimpleName());
	}

	public static void a(Context context, String page) {
		record("page " + page);
	}

	public static void b(Context context, String event) {
		record("event " + event);
	}

	public static void a(Context context, String event, String label) {
		record("event " + event + " " + label);
	}

	public static void a(Context context, String event, Map params) {
		record("event " + event + " " + params);
	}

	public static String c(Context context, String name) {
		return context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getString(name, null);
	}
}
