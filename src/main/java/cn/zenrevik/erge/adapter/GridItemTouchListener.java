/*
 * Turns a tap on a grid thumbnail into a grid item click: the down event records the x coordinate,
 * and on release the horizontal shift decides whether the adapter's grid view performs a click for
 * the stored position and cell view.
 */
package cn.zenrevik.erge.adapter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class GridItemTouchListener implements OnTouchListener{

	private float downx;
	private int position;
	private View view;
	final ProgramGridAdapter adapter;
	public GridItemTouchListener(ProgramGridAdapter adapter,int position,View view){
		this.adapter = adapter;
		this.position = position;
		this.view = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returned for every action, so the thumbnail reports each event of the gesture as
		// handled.
		boolean consumed = true;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			downx = event.getX();
			Log.i("MotionEvent", "down");
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.i("MotionEvent", "cancel");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.i("MotionEvent", "move");
			break;
		case MotionEvent.ACTION_UP:
			// Only x is measured: down at 100 and up at 103 gives 3 and a click, up at 110 gives
			// 10 and none.
			float movex = event.getX() - downx;
			// a small horizontal movement counts as a click on the grid item
			if(Math.abs(movex) <= 5){
				adapter.gridView.performItemClick(view, position, position);
			}
			Log.i("MotionEvent", "up" + movex);
			break;
		default:
			break;
		}
		return consumed;
	}
}
