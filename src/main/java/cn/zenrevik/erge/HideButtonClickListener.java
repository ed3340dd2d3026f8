/*
 * Close-button handler: clears the static MainActivity.showGlobalButton, so later showButton calls
 * keep the view hidden, and then hides it now.
 */
package cn.zenrevik.erge;

import android.view.View;

class HideButtonClickListener implements View.OnClickListener {
	final MainActivity activity;

	HideButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	
	public void onClick(View view) {
		MainActivity.showGlobalButton = false;
		activity.hideButton();
	}
}
