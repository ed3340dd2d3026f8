/*
 * Stand-in for the feedback SDK's agent (a remote service with no served package): a sync of the
 * feedback conversation is recorded, since there is no feedback service to reach.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	/** How many times the feedback conversation was synced. */
	public static int requests;

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
		requests++;
		Log.i("Feedback", "feedback synced for " + context.getPackageName());
	}
}
