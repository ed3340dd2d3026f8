/*
 * Shows the search input's history dropdown when it gains focus and history exists, and hides the
 * soft keyboard when it loses focus.
 */
package cn.zenrevik.erge.fragment;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import cn.zenrevik.erge.utils.MiscUtils;

class SearchFocusListener implements OnFocusChangeListener {
	final SearchFragment searchFragment;
	
	SearchFocusListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// A null or empty history means no adapter is set, so there is nothing to drop down.
			if (SearchFragment.searchHistory == null || SearchFragment.searchHistory.size() == 0) {
				return;
			}
			try {
				SearchFragment.searchInput.showDropDown();
			} catch (Exception e) {
				return;
			}
		}
		if (!hasFocus) {
			MiscUtils.hideKeyboard(SearchFragment.activity, v);
		}
	}
}
