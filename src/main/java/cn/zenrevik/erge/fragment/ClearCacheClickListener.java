/*
 * Runs when the clear-cache dialog is confirmed. It deletes the kwErge folder's subdirectories
 * through SettingFragment.deleteRecursive, clears DownloadDao, broadcasts
 * DownloadFragment.ACTION_CLEAR_CACHE and shows a toast.
 */
package cn.zenrevik.erge.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import cn.zenrevik.erge.R;
import cn.zenrevik.erge.database.DownloadDao;

import java.io.File;

final class ClearCacheClickListener implements DialogInterface.OnClickListener {
	private final SettingFragment fragment;

	ClearCacheClickListener(SettingFragment settingFragment) {
		this.fragment = settingFragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		File[] files;
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kwErge/";
		files = new File(path).listFiles();
		// A missing or empty folder only shows a toast; nothing else is cleared.
		if (files == null || files.length == 0) {
			Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.folderEmpty), Toast.LENGTH_SHORT).show();
			return;
		}
		// Only directories are removed; files directly in the folder, such as the images at
		// BackgroundEditFragment's save paths, stay.
		for (File child : files) {
			if (child.isDirectory())
				this.fragment.deleteRecursive(child);
		}
		DownloadDao.clearAll();

		Intent intent = new Intent(DownloadFragment.ACTION_CLEAR_CACHE);
		this.fragment.getActivity().sendBroadcast(intent);
		Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.clear_folder), Toast.LENGTH_SHORT).show();
	}
}
