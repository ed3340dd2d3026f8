package cn.zenrevik.erge.utils;

import android.content.Context;

public class DensityUtils {

	/**
	 * dp times the display density, rounded to whole pixels.
	 */
	public static int dipToPx(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5f);
	}
}
