/*
 * Holds the index, title and badge views of one program list row.
 */
package cn.zenrevik.erge.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ProgramListHolder {
	TextView indexView;
	TextView titleView;
	ImageView badgeView;
}
