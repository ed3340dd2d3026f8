/*
 * Plays the tapped playlist row through the activity's playItemAt, with the row index as the
 * position, then dismisses the playlist popup.
 */
package cn.zenrevik.erge.play;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
	final BasePlayActivity activity;

	PlaylistItemClickListener(BasePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		activity.playItemAt(position);
		activity.playlistPopup.dismiss();
	}
}
