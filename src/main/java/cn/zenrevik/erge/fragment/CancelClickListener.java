/*
 * Negative-button handler that does nothing, so pressing it only closes the clear-cache dialog.
 */
package cn.zenrevik.erge.fragment;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	private final SettingFragment fragment;

	CancelClickListener(SettingFragment settingFragment) {
		this.fragment = settingFragment;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
