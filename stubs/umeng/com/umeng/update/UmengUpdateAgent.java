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

public class UmengUpdateAgent {
	/** Status the listener gets when no update is offered. */
	public static final int NO_UPDATE = 1;
	private static final String PREFS = "umeng_update";

	private static UmengUpdateListener listener;
	/** The download and install requests made, newest last. */
	public static final List<String> requests = new ArrayList<String>();

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(NO_UPDATE, null);
		}
	}

	public static boolean isIgnore(Context context, UpdateResponse updateInfo) {
		String ignored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("ignore", null);
		return ignored != null && ignored.equals(updateInfo.version);
	}

	public static void ignoreUpdate(Context context, UpdateResponse updateInfo) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("ignore", updateInfo.version).commit();
	}

	public static File downloadedFile(Context context, UpdateResponse updateInfo) {
		return null;
	}

	public static void startDownload(Context context, UpdateResponse updateInfo) {
		record("download " + updateInfo.version);
	}

	public static void startInstall(Context context, File file) {
		record("install " + file);
	}

	private static void record(String request) {
		Log.i("Update", request);
		requests.add(request);
	}
}
