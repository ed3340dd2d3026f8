/*
 * Forwards a change of the app's global button state to the program list fragment, which refreshes
 * its adapter.
 */
package cn.zenrevik.erge.fragment;

import cn.zenrevik.erge.ButtonStateListener;

class ProgramDataListener implements ButtonStateListener {

	final ProgramListFragment programFragment;

	ProgramDataListener(ProgramListFragment fragment) {
		this.programFragment = fragment;
	}

	public void onGlobalButtonChanged() {
		this.programFragment.programAdapter.refresh();
	}
}
