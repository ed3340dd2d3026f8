/*
 * Snapshot of screen width and height in pixels, read from MainActivity.Instance at construction;
 * height is reduced by 50 just as in DragTouchListener.
 */
package cn.zenrevik.erge.utils;

import android.util.DisplayMetrics;

import cn.zenrevik.erge.MainActivity;

public class ScreenSize {
    public int width;
    public int height;

    @SuppressWarnings("deprecation")
    public ScreenSize () {
        DisplayMetrics dm = MainActivity.Instance.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels - 50;
    }

    @Override
    public String toString() {
        return "Screen [mScreenWidth=" + width + ", mScreenHeight=" + height + "]";
    }

}
