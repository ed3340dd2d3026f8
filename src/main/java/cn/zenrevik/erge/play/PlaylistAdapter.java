/*
 * Draws each playlist row by handing the recycled view, the position and its ProgramItem to
 * ProgramListAdapter.bindView, so the row layout is changed there.
 */
package cn.zenrevik.erge.play;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.erge.adapter.BaseItemAdapter;
import cn.zenrevik.erge.adapter.ProgramListAdapter;
import cn.zenrevik.erge.entity.ProgramItem;

/**
 * Rows of the player's playlist popup, drawn like the program list rows.
 */
class PlaylistAdapter extends BaseItemAdapter {
	PlaylistAdapter(Activity activity, BasePlayActivity player) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem must return a ProgramItem at every position, or this cast fails.
		return ProgramListAdapter.bindView(activity, convertView, position, (ProgramItem) getItem(position), true);
	}
}
