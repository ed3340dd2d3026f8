/*
 * Camera option of the photo dialog: asks a camera app to write its shot to the given path and
 * starts it with request code 2. SettingFragment.onActivityResult then reads that file back.
 */
package cn.zenrevik.erge.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.zenrevik.erge.App;

import java.io.File;

final class CameraClickListener implements DialogInterface.OnClickListener {
	private final SettingFragment fragment;
	private final String path;

	CameraClickListener(SettingFragment settingFragment, String savePath) {
		this.fragment = settingFragment;
		this.path = savePath;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.path)));
		// Without a camera or mounted storage, only a message is shown.
		if (this.fragment.isCameraUnavailable()) {
			App.getInstance().showMessage("相机或SD卡不可用");
			return;
		}
		this.fragment.startActivityForResult(intent, 2);
	}
}
