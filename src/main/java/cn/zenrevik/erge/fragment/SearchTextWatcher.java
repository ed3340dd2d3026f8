/*
 * Keeps the search page's clear button in step with the input: each of the three text-change
 * callbacks passes the current text to updateClearButton.
 */
package cn.zenrevik.erge.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final SearchFragment searchFragment;
	
	SearchTextWatcher(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		searchFragment.updateClearButton(editable);
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start,
			int count, int after) {
		// Gets the text before the change; the later callbacks then set the button from the new
		// text.
		searchFragment.updateClearButton(charSequence);
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		searchFragment.updateClearButton(charSequence);
	}
}
