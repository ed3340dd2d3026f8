/*
 * Plays nothing itself: each action goes through sendPlayCommand as an intent to KuwoPlayService
 * carrying a command type, App's current program, a seek position and App's play list. Results
 * come back through PlayerManager, with which this activity registers on create and unregisters on
 * destroy; the service forwards its progress, file and result events there. Song choices are
 * written into App, which resetPlayerUi and matchesCurrentSong read back.
 */
package cn.zenrevik.erge.play;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.cache.StorageHelper;
import cn.zenrevik.erge.entity.ProgramItem;

import java.util.ArrayList;

public class PlaySong extends BasePlayActivity {

	private CoverLoader receiver;
	private String lastLyric;

	/**
	 * seekTo goes with every command but the service reads it only for SEEKTO; START and PAUSE
	 * pass 0.
	 */
	private void sendPlayCommand(int type, int seekTo) {
		final Intent intent = new Intent();
		intent.setAction(KuwoPlayService.ACTION_START_SERVICE);
		intent.setPackage(getPackageName());
		intent.putExtra(KuwoPlayService.INTENT_PARAMS_TYPE, type);
		final ProgramItem program = App.getInstance().getCurrentProgram();
		intent.putExtra("single", program);
		intent.putExtra(KuwoPlayService.INTENT_SEEK_TO, seekTo);
		final ArrayList playlist = App.getInstance().getPlayList();
		intent.putParcelableArrayListExtra("all", playlist);
		startService(intent);
	}

	private void registerListener() {
		PlayerManager.setListener(this);
	}

	private void unregisterListener() {
		PlayerManager.setListener(null);
	}

	@Override
	public void onProgressDetail(int currentPos, int total) {
		timeText.setText(StorageHelper.formatTime(currentPos) + " | " + StorageHelper.formatTime(total));
		if (total != seekBar.getMax()) {
			seekBar.setMax(total);
		}
		seekBar.setProgress(currentPos);
		// A lyric line is shown only when lastLyric matches the current program's lyric path. The
		// first tick after a mismatch only records the path; playState itself is loaded by
		// onFileReady.
		final String dataSource = StorageHelper.getLocalPath(App.getInstance().getCurrentProgram().lyricUrl);
		if (TextUtils.equals(lastLyric, dataSource)) {
			final String lrcline = playState.lyricAt(currentPos);
			lyricText.setText(lrcline);
		} else {
			lastLyric = dataSource;
		}
	}

	@Override
	public void onFileReady(String dataSource) {
		lastLyric = dataSource;
		playState.loadLyric(dataSource);
	}

	@Override
	public void onResult(boolean isSuccess) {
		// Views are touched only on the main thread, so a call from any other thread is re-posted
		// through runOnUiThread as a PlayStateTask.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (isSuccess) {
				playButton.setBackgroundResource(R.drawable.player_pause_btn);
			} else {
				playButton.setBackgroundResource(R.drawable.player_play_btn);
			}
		} else {
			runOnUiThread(new PlayStateTask(this, isSuccess));
		}
	}

	@Override
	public void onCancelled() {
		resetPlayerUi(false);
		onResult(false);
	}

	@Override
	public void playItemAt(int position) {
		final ProgramItem program = (ProgramItem) App.getInstance().getPlayList().get(position);
		App.getInstance().setCurrentProgram(program);
		sendPlayCommand(KuwoPlayService.PARAMS_TYPE_START, 0);
		// The pause icon is shown at once, before the service reports any result.
		onResult(true);
		resetPlayerUi(false);
	}

	@Override
	public void skipTrack(boolean forward) {
		final ArrayList playList = App.getInstance().getPlayList();
		// indexOf gives -1 for an absent program; an out-of-range index sends no command and only
		// resets the UI.
		int currentIndex = playList.indexOf(App.getInstance().getCurrentProgram());
		int index;

		// 点击下一个
		if (forward) {
			index = currentIndex + 1;
		} else {
			// 点击上一个
			index = currentIndex - 1;
		}

		if (index >= 0 && index < playList.size()) {
			final ProgramItem program = (ProgramItem) playList.get(index);
			App.getInstance().setCurrentProgram(program);
			Log.d("task doClickEvent:", program.songName);
			sendPlayCommand(KuwoPlayService.PARAMS_TYPE_START, 0);
			onResult(true);
		}
		resetPlayerUi(false);

	}

	@Override
	public void replayTrack() {
		resetPlayerUi(false);
		sendPlayCommand(KuwoPlayService.PARAMS_TYPE_START, 0);
	}

	// 重置播放界面
	@Override
	public void resetPlayerUi(boolean showCover) {
		titleText.setText(App.getInstance().getCurrentProgram().songName);
		seekBar.setProgress(0);
		timeText.setText("00:00 | 00:00");
		if (!showCover) {
			imageLoader.displayImage(App.getInstance().getCurrentProgram().backgroundUrl, coverImage, displayOptions);
		} else {
			lyricText.setText(App.getInstance().getCurrentProgram().songName);
		}
	}

	@Override
	public boolean matchesCurrentSong(String url) {
		return TextUtils.equals(url, App.getInstance().getCurrentProgram().audioUrl);
	}

	@Override
	public void togglePlayPause() {
		// The service treats PAUSE as a toggle, so this one command both pauses and resumes.
		sendPlayCommand(KuwoPlayService.PARAMS_TYPE_PAUSE, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews ends in resetPlayerUi, which reads App's current program. The listener is
		// registered before START so that early callbacks reach this screen.
		initViews();
		registerListener();
		sendPlayCommand(KuwoPlayService.PARAMS_TYPE_START, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		unregisterListener();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The bar's max is set to the total reported in onProgressDetail, so progress is a
		// position in the same units.
		sendPlayCommand(KuwoPlayService.PARAMS_TYPE_SEEKTO, seekBar.getProgress());
	}

}
