package cn.zenrevik.erge.loader;

import android.content.Context;

import java.util.List;

/**
 * Base list loader. Subclasses supply loadData and may override onDataChanged. The last list is
 * kept in items so that j can deliver it again.
 */
public class DataLoader extends android.support.v4.content.a_2 {
	public List items;

	public DataLoader(Context context) {
		super(context);
	}

	@Override
	public void a(Object data) {
		deliverItems((List) data);
	}

	// Update the current list with new data.
	public void setData(List data) {
		h();
		if (h() && data != null)
			 onDataChanged(data);

		items = data;

		if (f()) {
			super.b(data);
		}

		if (data != null) {
			onDataChanged(data);
		}
	}

	@Override
	public void b(Object result) {
		setData((List) result);
	}

	public void deliverItems(List list) {
		super.a(list);
		onDataChanged(list);
	}

	// Hook for subclasses; does nothing by default.
	protected void onDataChanged(List list) {
	}

	@Override
	public Object d() {
		return loadData();
	}

	@Override
	protected void j() {
		// Reuse the data already loaded, otherwise load it again.
		if (items != null) {
			setData(items);
		} else {
			k();
		}
	}

	@Override
	protected void m() {
		b();
	}

	@Override
	protected void q() {
		super.q();
		// Passes the kept list to onDataChanged once more, then drops it so that j no longer
		// reuses it.
		m();

		if (items != null) {
			onDataChanged(items);
			items = null;
		}
	}

	// Overridden by subclasses to load the data.
	public List loadData() {
		return null;
	}
}
