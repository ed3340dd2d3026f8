/*
 * Picks its label set by matching the category against two string resources, and renders each
 * label as a fixed-size text cell whose size, color and background depend on whether it is the
 * selected index.
 */
package cn.zenrevik.erge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenrevik.erge.R;

/**
 * Lists the page labels of one tab, the songs or the cartoons, and draws the selected label
 * highlighted.
 */
public class TabLabelAdapter extends BaseAdapter {
	private int[] songLabelIds = {R.string.string_siize_smaller
			,R.string.string_siize_small
			,R.string.string_siize_middle
			,R.string.string_siize_large
			,R.string.string_siize_larger};
	
	private int[] cartoonLabelIds = {R.string.screen_size_27
			,R.string.screen_size_258
			,R.string.screen_size_29
			,R.string.screen_size_31
			,R.string.screen_size_32
			,R.string.screen_size_33
			,R.string.screen_size_34
			,R.string.screen_size_35
	};
	
	private Context context;
	/**
	 * Starts at 0, so the first label is highlighted until set otherwise.
	 */
	private int selectedIndex = 0;
	private String category;
	private float scale;
	
	public TabLabelAdapter(Context context,String category,float scale){
		this.context = context;
		this.category = category;
		this.scale = scale;
	}
	
	/**
	 * Any other category gives null, which getCount reports as zero labels.
	 */
	private int[] idsFor(String category){
		if(TextUtils.equals(category, context.getResources().getString(R.string.tab_large_size))){
			return songLabelIds;
		}
		if(TextUtils.equals(category, context.getResources().getString(R.string.tab_small_size))){
			return cartoonLabelIds;
		}
		return null;
		
	}
	public int getSelectedIndex(){
		return selectedIndex;
	}
	/**
	 * Only stores the index; nothing here redraws, so the change shows after the caller's next
	 * notifyDataSetChanged.
	 */
	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex = selectedIndex;
	}
	
	public String getLabel(int index){
		return context.getResources().getString(idsFor(category)[index]);
	}
	@Override
	public int getCount() {
		int[] ids = idsFor(category);
		return ids == null ? 0 : ids.length;
	}

	@Override
	public Object getItem(int position) {
		return getLabel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh cell on every call rather than recycling convertView, then gives it the
		// width and height from dimension resources.
		convertView = View.inflate(context, R.layout.seletor_font_option, null);
		float textSize;
		int height = (int)context.getResources().getDimension(R.dimen.seletor_font_option_tv_h);
		int width = (int)context.getResources().getDimension(R.dimen.seletor_font_option_tv_w);
		convertView.setLayoutParams(new AbsListView.LayoutParams(width,height));
		TextView tv = ((TextView)convertView);
		tv.setText(getLabel(position));
		if(selectedIndex == position){
			// getDimension yields pixels while setTextSize(float) takes scaled pixels, so the
			// value is divided by scale: 24 px with scale 2 gives 12.
			textSize = context.getResources().getDimension(R.dimen.font_size_small);
			tv.setTextSize(textSize/scale);
			tv.setTextColor(context.getResources().getColor(R.color.text_child_selected));
			tv.setBackgroundResource(R.drawable.month_picker_item_background);
		}else{
			tv.setTextColor(context.getResources().getColor(R.color.text_child));
			textSize = context.getResources().getDimension(R.dimen.font_size_mormal);
			tv.setTextSize(textSize/scale);
			tv.setBackgroundDrawable(null);
		}
		return convertView;
	}

}
