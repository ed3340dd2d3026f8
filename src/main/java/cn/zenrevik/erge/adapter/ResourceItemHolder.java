/*
 * Holds the label and icon views of one resource list row.
 */
package cn.zenrevik.erge.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ResourceItemHolder{
	TextView label;
	ImageView icon;
}
