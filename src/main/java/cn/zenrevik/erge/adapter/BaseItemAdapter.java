/*
 * Base for list adapters that render a raw List with views inflated through the given Activity;
 * setItems swaps the list, reports its new size to the overridable onItemCountChanged hook, then
 * redraws, and subclasses supply only getView because count, item and id are final.
 */
package cn.zenrevik.erge.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseItemAdapter extends BaseAdapter {
	protected List items;
	protected Activity activity;
	public BaseItemAdapter(Activity activity){
		this.activity = activity;
	}
	public final List getItems(){
		return items;
	}
	public void onItemCountChanged(int count){
		
	}
	public void setItems(List items) {
		this.items = items;
		onItemCountChanged(items.size());
		refresh();
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
}
