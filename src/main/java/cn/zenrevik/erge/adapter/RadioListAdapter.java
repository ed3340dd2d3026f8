/*
 * Shows file entries as rows with a label and a radio button reflecting each entry's checked flag;
 * all rows share one click listener, set through setClickListener.
 */
package cn.zenrevik.erge.adapter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.zenrevik.erge.R;
import cn.zenrevik.erge.entity.FileEntry;

public class RadioListAdapter extends BaseItemAdapter {

	private OnClickListener clickListener;
	
	public void setClickListener(OnClickListener listener){
		this.clickListener = listener;
	}
	public RadioListAdapter(Activity activity){
		super(activity);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RadioListHolder holder = null;
		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.item_radio_list,null);
			holder = new RadioListHolder();
			holder.labelView = (TextView)convertView.findViewById(R.id.tv_label);
			holder.radioButton = (RadioButton)convertView.findViewById(R.id.rb);
			convertView.setTag(holder);
		}
		// Read back in both branches, so a new and a recycled row end up with the same holder.
		holder = (RadioListHolder)convertView.getTag();
		FileEntry entry = (FileEntry)getItem(position);
		holder.labelView.setText(entry.name);
		holder.radioButton.setChecked(entry.checked);
		// The position tag lets the shared listener tell which row was clicked, e.g. the third row
		// carries 2.
		holder.radioButton.setTag(position);
		holder.radioButton.setOnClickListener(this.clickListener);
		return convertView;
	}

}
