/*
 * Stand-in for the feedback SDK's agent (a remote service with no served package): opening the
 * feedback conversation is recorded, since there is no feedback service to reach.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class a_2 {
	/** How many times the feedback conversation was asked for. */
	public static int requests;

	private final Context context;

	public a_2(Context context) {
		this.context = context;
	}

	public void d() {
		requests++;
		Log.i("Feedback", "feedback requested from " + context.getPackageName());
	}
}
