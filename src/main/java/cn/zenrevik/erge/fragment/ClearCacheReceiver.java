/*
 * On a broadcast with the clear-cache action, tells the download fragment's pager adapter to
 * redraw its pages.
 */
package cn.zenrevik.erge.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ClearCacheReceiver extends BroadcastReceiver{
	final DownloadFragment fragment;
	ClearCacheReceiver(DownloadFragment downloadFragment){
		fragment=downloadFragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(DownloadFragment.ACTION_CLEAR_CACHE)) {
			fragment.pagerAdapter.notifyDataSetChanged();
		}
	}
	}
