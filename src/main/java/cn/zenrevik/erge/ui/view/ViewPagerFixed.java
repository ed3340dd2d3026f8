/*
 * A ViewPager whose touch handling catches IllegalArgumentException from the base class, prints it
 * and reports the event as not intercepted or not handled.
 */
package cn.zenrevik.erge.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager{

	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// On the exception this false lets the event go on to the child views.
		boolean isIntercept = false;
		try{
			isIntercept = super.onInterceptTouchEvent(ev);
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
		return isIntercept;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isTouch = false;
		try{
			isTouch = super.onTouchEvent(ev);
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
		return isTouch;
	}
	
}
