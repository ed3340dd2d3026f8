/*
 * Positive-button handler for MainActivity's exit dialog; any click finishes the activity,
 * whatever dialog or button index is passed.
 */
package cn.zenrevik.erge;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
