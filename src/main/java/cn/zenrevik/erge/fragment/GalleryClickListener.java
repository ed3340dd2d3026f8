/*
 * Gallery option of the photo dialog: asks for any image through ACTION_GET_CONTENT with request
 * code 1, and shows a message when no app can handle it.
 */
package cn.zenrevik.erge.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import cn.zenrevik.erge.App;

final class GalleryClickListener implements DialogInterface.OnClickListener {
	private final SettingFragment fragment;

	GalleryClickListener(SettingFragment settingFragment) {
		this.fragment = settingFragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try {
			this.fragment.startActivityForResult(intent, 1);
			// Success returns here, so the message is reached only through the caught exception.
			return;
		} catch (ActivityNotFoundException e) {
		}
		App.getInstance().showMessage("相册不可用，请选择拍照设定宝宝头像吧");
	}
}
