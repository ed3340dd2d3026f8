/*
 * Holds the label and radio button views of one radio list row.
 */
package cn.zenrevik.erge.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

class RadioListHolder{
	TextView labelView;
	RadioButton radioButton;
}
