/*
 * Stand-in for the update SDK's agent (a remote service with no served package). The check
 * reaches no update server and tells the listener there is no update; only a test's own call to
 * the listener offers one. An ignored version is remembered, and download and install requests
 * are recorded; nothing is ever downloaded, so no downloaded file is known.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class c_2 {
	/** Status the listener gets when no update is offered. */
	public static final int NO_UPDATE = 1;
	private static final String PREFS = "umeng_update";

	private static l listener;
	/** The download and install requests made, newest last. */
	public static final List<String> requests = new ArrayList<String>();

	public static void b(boolean autoPopup) {
	}

	public static void a(l updateListener) {
		listener = updateListener;
	}

	public static void a(Context context) {
		if (listener != null) {
			listener.a(NO_UPDATE, null);
		}
	}

	public static boolean b(Context context, p updateInfo) {
		String ignored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("ignore", null);
		return ignored != null && ignored.equals(updateInfo.c_3);
	}

	public static void c(Context context, p updateInfo) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("ignore", updateInfo.c_3).commit();
	}

	public static File a(Context context, p updateInfo) {
		return null;
	}

	public static void d(Context context, p updateInfo) {
		record("download " + updateInfo.c_3);
	}

	public static void a(Context context, File file) {
		record("install " + file);
	}

	private static void record(String request) {
		Log.i("Update", request);
		requests.add(request);
	}
}
