/*
 * Touch listener that drags a view around the screen, clamped to the display bounds, and saves its
 * final left and top to preferences on release. Subclasses supply onTap, which runs when the
 * finger lifts near where it went down. Raw screen coordinates are kept per gesture, so onTouch
 * relies on DOWN arriving before MOVE and UP.
 */
package cn.zenrevik.erge.utils;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import cn.zenrevik.erge.App;

/**
 * 拖动监听
 */
public abstract class DragTouchListener implements View.OnTouchListener {

    public static final String SP_DRAG_X = "sp_dragX";
    public static final String SP_DRAG_Y = "sp_dragY";
    private int screenWidth;
    private int screenHeight;
    
    private int downX;
    private int downY;
    private int lastX;
    private int lastY;

    /**
     * Field initializers run before the constructor body, so the constructor can read this; the
     * bounds stay fixed after construction.
     */
    DisplayMetrics metrics = App.getInstance().getResources().getDisplayMetrics();
    
    public DragTouchListener() {
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels - 50;
    }
    
    public abstract void onTap();
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = (int) event.getRawX();
            downY = lastY = (int) event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // The delta is measured from the previous event, not from DOWN, so each move shifts
            // the view only by the new amount.
            int dx = (int) event.getRawX() - lastX;
            int dy = (int) event.getRawY() - lastY;

            int l = v.getLeft() + dx;
            int b = v.getBottom() + dy;
            int r = v.getRight() + dx;
            int t = v.getTop() + dy;
            // 下面判断移动是否超出屏幕
            if (l < 0) {
                l = 0;
                r = l + v.getWidth();
            }
            if (t < 0) {
                t = 0;
                b = t + v.getHeight();
            }
            // Right and bottom are checked after left and top, so a view wider than the screen
            // ends right-aligned: with screenWidth 1080 and width 1200, l becomes 0 and r 1200,
            // then r becomes 1080 and l -120.
            if (r > screenWidth) {
                r = screenWidth;
                l = r - v.getWidth();
            }
            if (b > screenHeight) {
                b = screenHeight;
                t = b - v.getHeight();
            }
            v.layout(l, t, r, b);
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            v.postInvalidate();
            break;
        case MotionEvent.ACTION_UP:
            // 缓存到sp
            int left = v.getLeft();
            int top = v.getTop();
            PreferenceUtils.putInt(SP_DRAG_Y, top);
            PreferenceUtils.putInt(SP_DRAG_X, left);
            // 判断是否是单击事件
            boolean isClicked = Math.abs(downX - lastX) < 5 && Math.abs(downY - lastY) < 5;
            if (isClicked)
                onTap();
            break;
        }
        return true;
    }
    
}
