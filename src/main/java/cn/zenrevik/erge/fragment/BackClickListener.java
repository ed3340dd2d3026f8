/*
 * Click handler on the search page that calls FragmentNavigator.popFragment to go back.
 */
package cn.zenrevik.erge.fragment;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private final SearchFragment fragment;

	BackClickListener(SearchFragment searchFragment) {
		this.fragment = searchFragment;
	}

	public void onClick(View view) {
		FragmentNavigator.popFragment();
	}
}
