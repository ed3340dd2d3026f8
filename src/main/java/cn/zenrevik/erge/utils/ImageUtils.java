package cn.zenrevik.erge.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * Writes the bitmap as a JPEG, making the parent folders first. Returns false on failure.
	 */
	public static boolean saveBitmap(String path, Bitmap bitmap) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
