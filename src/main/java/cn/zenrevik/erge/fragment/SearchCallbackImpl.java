/*
 * Listener that SearchResultFragment registers with App. When the global button state changes, it
 * refreshes the result adapter.
 */
package cn.zenrevik.erge.fragment;

import cn.zenrevik.erge.ButtonStateListener;

class SearchCallbackImpl implements ButtonStateListener{
	final SearchResultFragment fragment;
	
	SearchCallbackImpl(SearchResultFragment searchResultFragment) {
		this.fragment=searchResultFragment;
	}
	
	@Override
	public void onGlobalButtonChanged() {
		fragment.searchAdapter.refresh();
	}
}
