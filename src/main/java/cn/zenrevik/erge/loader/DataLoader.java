package cn.zenrevik.erge.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

/**
 * Base list loader. Subclasses supply loadData and may override onDataChanged. The last list is
 * kept in items so that onStartLoading can deliver it again.
 */
public class DataLoader extends AsyncTaskLoader {
	public List items;

	public DataLoader(Context context) {
		super(context);
	}

	@Override
	public void onCanceled(Object data) {
		deliverItems((List) data);
	}

	// Update the current list with new data.
	public void setData(List data) {
		// A reset loader keeps and delivers nothing; the hook gets the list it replaces.
		if (isReset()) {
			if (data != null)
				onDataChanged(data);
			return;
		}
		List oldItems = items;
		items = data;

		if (isStarted()) {
			super.deliverResult(data);
		}

		if (oldItems != null) {
			onDataChanged(oldItems);
		}
	}

	@Override
	public void deliverResult(Object result) {
		setData((List) result);
	}

	public void deliverItems(List list) {
		super.onCanceled(list);
		onDataChanged(list);
	}

	// Hook for subclasses; does nothing by default.
	protected void onDataChanged(List list) {
	}

	@Override
	public Object loadInBackground() {
		return loadData();
	}

	@Override
	protected void onStartLoading() {
		// Reuse the data already loaded, otherwise load it again.
		if (items != null) {
			setData(items);
		} else {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
		// Passes the kept list to onDataChanged once more, then drops it so that onStartLoading no longer
		// reuses it.
		onStopLoading();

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
