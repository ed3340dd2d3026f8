/*
 * Handles the SearchResult broadcast: it copies the keywords extra into the fragment's keyword and
 * reloads, so a new query reuses the open result list.
 */
package cn.zenrevik.erge.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchReceiver extends BroadcastReceiver {
	final SearchResultFragment fragment;
	SearchReceiver(SearchResultFragment searchResultFragment) {
		this.fragment=searchResultFragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals("SearchResult")) {
			fragment.keyword = intent.getStringExtra("keywords");
			fragment.reloadSearch();
		}
	}
}
