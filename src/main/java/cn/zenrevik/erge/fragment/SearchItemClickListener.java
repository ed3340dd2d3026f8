/*
 * Handles a pick from the search input's history dropdown: the clear entry empties the history,
 * and any other row fills the input with its text and runs a search.
 */
package cn.zenrevik.erge.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.zenrevik.erge.utils.MiscUtils;

class SearchItemClickListener implements OnItemClickListener {
	final SearchFragment searchFragment;
	
	SearchItemClickListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		MiscUtils.hideKeyboard(SearchFragment.activity, SearchFragment.searchInput);
		
		// The entry after the history items clears the history.
		if (position == SearchFragment.searchHistory.size()) {
			SearchFragment.clearSearchHistory();
			// Emptying the input also hides the clear button through SearchTextWatcher.
			SearchFragment.searchInput.setText("");
			return;
		}
		
		TextView history = (TextView) view.findViewById(android.R.id.text1);
		if (history != null) {
			String query = (String) history.getText();
			SearchFragment.searchInput.setText(query);
			SearchFragment.searchInput.clearFocus();
			// A blank row text fills the input but starts no search.
			if (query != null && !query.equals("")) {
				SearchFragment.search(query);
			}	
		}
	}
}
