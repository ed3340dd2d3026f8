/*
 * Caches the views of one grid cell so ProgramGridAdapter can skip repeated lookups.
 */
package cn.zenrevik.erge.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class GridItemHolder {
	public ImageView thumbnail;
	public ImageButton deleteButton;
	public TextView titleView;
}
