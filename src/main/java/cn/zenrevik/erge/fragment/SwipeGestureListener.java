/*
 * Refreshes the search page's keywordsFlow on vertical flings. A fling that moves more than 10
 * pixels vertically at over 20 pixels per second clears it, refills it through
 * SearchFragment.fillKeywords and shows it with 2 for upward or 1 for downward movement. onDown
 * returns true so the detector keeps following the gesture and can report the fling.
 */
package cn.zenrevik.erge.fragment;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final SearchFragment fragment;

	SwipeGestureListener(SearchFragment searchFragment) {
		this.fragment = searchFragment;
	}

	public boolean onDown(MotionEvent event) {
		return true;
	}

	public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX,
			float velocityY) {
		// A start y larger than the end y means the finger moved up the screen.
		if ((startEvent.getY() - endEvent.getY() > 10.0F) && (Math.abs(velocityY) > 20.0F)) {
			this.fragment.keywordsFlow.clearKeywords();
			SearchFragment.fillKeywords(this.fragment.keywordsFlow);
			this.fragment.keywordsFlow.showKeywords(2);
		} else if ((endEvent.getY() - startEvent.getY() > 10.0F) && (Math.abs(velocityY) > 20.0F)) {
			Log.i("MyGesture", "Fling down");
			this.fragment.keywordsFlow.clearKeywords();
			SearchFragment.fillKeywords(this.fragment.keywordsFlow);
			this.fragment.keywordsFlow.showKeywords(1);
		}
		return true;
	}

	public boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX,
			float distanceY) {
		return true;
	}

	public void onLongPress(MotionEvent event) {
	}

	public void onShowPress(MotionEvent event) {
	}

	public boolean onSingleTapUp(MotionEvent event) {
		return true;
	}
}
