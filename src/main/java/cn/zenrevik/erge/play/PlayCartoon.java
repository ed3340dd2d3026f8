/*
 * onCreate takes the program and playlist from the intent and builds the views and a background
 * HandlerThread. It then sends message 312 to cartoonHandler through requestPlayback, and
 * onPlayerReady resolves a local path and starts the VideoView. Unlike PlaySong, this activity
 * keeps its own currentProgram and playlist and copies each choice into App. onProgressDetail
 * reads position and duration from the VideoView and posts message 44 again only while the video
 * plays; togglePlayPause and onCompletion post it with no delay when playback restarts.
 */
package cn.zenrevik.erge.play;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.cache.FileDownloader;
import cn.zenrevik.erge.cache.StorageHelper;
import cn.zenrevik.erge.database.DownloadDao;
import cn.zenrevik.erge.entity.ProgramItem;
import cn.zenrevik.erge.utils.StatsHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Video player screen: the file is fetched through fileDownloader and played in a VideoView, and
 * the music service is stopped on create.
 */
public class PlayCartoon extends BasePlayActivity implements MediaPlayer.OnCompletionListener {
	private int savedPosition;
	FileDownloader fileDownloader;
	public ProgramItem currentProgram;
	public ArrayList playlist;
	private HandlerThread handlerThread;
	private CartoonHandler cartoonHandler;
	/**
	 * Set by onPause; until the first onPause, onResume leaves the video alone.
	 */
	private AtomicBoolean wasPaused = new AtomicBoolean();
	private VideoView videoView;

	private void loadFromIntent(Intent intent) {
		playlist = intent.getParcelableArrayListExtra("all");
		currentProgram = intent.getParcelableExtra("single");
	}

	private void initDownloader() {
		fileDownloader = new FileDownloader();
		fileDownloader.setListener(this);
	}

	private void initHandlerThread() {
		handlerThread = new HandlerThread("PlayCartoon");
		// getLooper waits for the thread to start its looper and returns null only if the thread
		// is no longer alive.
		handlerThread.start();
		Looper looper = handlerThread.getLooper();
		if (looper == null) {
			StatsHelper.reportError("looper is null!");
			finish();
		}
		cartoonHandler = new CartoonHandler(this, looper);

	}

	/**
	 * Cancels any running download before posting message 312 to the background handler.
	 */
	private void requestPlayback() {
		if (fileDownloader != null)
			fileDownloader.cancel();
		final Message msg = Message.obtain();
		msg.what = 312;
		cartoonHandler.sendMessage(msg);
	}

	/**
	 * Same rules as the music service: the program's savePath, then the path derived from
	 * audioUrl, then the download record's path; a program with no record is saved as one.
	 */
	protected String resolveLocalPath(ProgramItem program) {
		String dataSource = program.savePath;

		if (TextUtils.isEmpty(dataSource)) {
			dataSource = StorageHelper.getLocalPath(program.audioUrl);
			program.savePath = dataSource;
		}

		final ProgramItem downloadedItem = DownloadDao.findItem(program);
		if (TextUtils.isEmpty(dataSource) && downloadedItem != null) {
			dataSource = downloadedItem.savePath;
			program.savePath = dataSource;
		}

		if (downloadedItem == null) {
			DownloadDao.saveItem(program);
		} else if (TextUtils.isEmpty(downloadedItem.savePath)) {
			downloadedItem.savePath = dataSource;
		}

		return dataSource;
	}

	// 更新进度条
	@Override
	public void onProgressDetail(int currentPos, int total) {

		// Both arguments are ignored and the VideoView's own millisecond values are used. The
		// bar's max equals the duration, so progress is in milliseconds: at 65000 of 180000 the
		// thumb sits at about 36%.
		int currentPosition = videoView.getCurrentPosition(); // 在毫秒级
		int duration = videoView.getDuration(); // 在毫秒级
		timeText.setText(StorageHelper.formatTime(currentPosition) + " | " + StorageHelper.formatTime(duration));

		if (duration != seekBar.getMax()) {
			seekBar.setMax(duration);
		}
		seekBar.setProgress(currentPosition);
		if (videoView.isPlaying()) {
			scheduleProgressUpdate(DELAY_UPDATE_PROGRESS);
		}
	}

	@Override
	public void playItemAt(int position) {
		// position indexes this activity's own playlist, which came from the intent.
		currentProgram = (ProgramItem) playlist.get(position);
		App.getInstance().setCurrentProgram(currentProgram);
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		requestPlayback();
		resetPlayerUi(true);
	}

	// 通过播放列表切换播放
	@Override
	public void skipTrack(boolean forward) {

		// indexOf gives -1 when currentProgram is absent, so next picks index 0 and previous gives
		// -1, which is out of range. Example: with 5 items, current at 4 and forward, the index is
		// 5, so only the play icon changes.
		int currentIndex = playlist.indexOf(currentProgram);
		int index;

		// 点击下一个
		if (forward) {
			index = currentIndex + 1;
		} else {
			// 点击上一个
			index = currentIndex - 1;
		}

		if (index >= 0 && index < playlist.size()) {
			currentProgram = (ProgramItem) playlist.get(index);
			App.getInstance().setCurrentProgram(currentProgram);
			Log.d("task doClickEvent:", currentProgram.songName);

			// 停止当前播放
			if (videoView.isPlaying()) {
				videoView.stopPlayback();
			}
			requestPlayback();
		} else {// 边界，最后一个或第一个
			playButton.setBackgroundResource(R.drawable.player_play_btn);
		}
		resetPlayerUi(true);

	}

	@Override
	public void replayTrack() {
		requestPlayback();
	}

	// 重置播放界面
	@Override
	public void resetPlayerUi(boolean showCover) {
		// showCover is ignored. The cover and lyric views are made visible only when no local file
		// exists for audioUrl, and nothing here hides them.
		titleText.setText(currentProgram.songName);
		seekBar.setProgress(0);
		timeText.setText("00:00 | 00:00");

		String savedPath = StorageHelper.getLocalPath(currentProgram.audioUrl);
		if (!fileDownloader.fileExists(savedPath)) {
			coverImage.setVisibility(View.VISIBLE);
			lyricText.setVisibility(View.VISIBLE);
		}

	}

	// 判断数据的有误
	@Override
	public boolean matchesCurrentSong(String url) {
		return TextUtils.equals(url, currentProgram.audioUrl);
	}

	// 切换播放暂停状态
	@Override
	public void togglePlayPause() {
		if (videoView.isPlaying()) {
			videoView.pause();
			playButton.setBackgroundResource(R.drawable.player_play_btn);
		} else {
			videoView.start();
			playButton.setBackgroundResource(R.drawable.player_pause_btn);
			// Posts message 44 at once, since onProgressDetail stops posting it while the video is
			// paused.
			scheduleProgressUpdate(0);
		}
	}

	@Override
	public void initViews() {
		super.initViews();

		// Inflating the ViewStub replaces it with the VideoView, and a second inflate fails, so
		// this must run once.
		videoView = (VideoView) ((ViewStub) findViewById(R.id.video_stub)).inflate();
		videoView.setKeepScreenOn(true);

		videoView.setOnCompletionListener(this);
		ImageView lineImage = (ImageView) findViewById(R.id.ImageLine);
		lineImage.setVisibility(View.VISIBLE);

	}

	@Override
	public void onPlayerReady() {
		// The play event is logged before the path is checked; an empty path returns without
		// starting, leaving the play icon unchanged.
		StatsHelper.trackEventWithSource(StatsHelper.EVENT_PLAY_MV, App.getInstance().getCurrentTitle());
		String dataSource = resolveLocalPath(currentProgram);
		if (TextUtils.isEmpty(dataSource)) {
			return;
		} else {
			videoView.setVideoPath(dataSource);
			videoView.start(); // 开始播放
			playButton.setBackgroundResource(R.drawable.player_pause_btn);
			scheduleProgressUpdate(DELAY_UPDATE_PROGRESS);
			StorageHelper.getLocalPath(currentProgram.audioUrl);
		}
	}

	public void stopMusicService() {
		// 停止播放
		Intent intent = new Intent();
		// Sends STOP to KuwoPlayService, which stops its player if it is playing and shuts down
		// after 5000 ms unless another command arrives.
		intent.setAction(KuwoPlayService.ACTION_START_SERVICE);
		intent.setPackage(getPackageName());
		intent.putExtra(KuwoPlayService.INTENT_PARAMS_TYPE, KuwoPlayService.PARAMS_TYPE_STOP);
		startService(intent);
		App.getInstance().setGlobalButtonOn(false);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// With auto-play off the same video replays. With too little free space the error UI is
		// shown. Otherwise skipTrack(true) moves on, and at the list end only the play icon
		// changes.
		if (!StorageHelper.isAutoPlay(this)) {
			resetPlayerUi(true);
			videoView.start();
			scheduleProgressUpdate(0);
		} else if (!StorageHelper.hasEnoughSpace()) {
			showError();
		} else {
			skipTrack(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: currentProgram and fileDownloader must exist before initViews, whose
		// resetPlayerUi reads both, and cartoonHandler must exist before requestPlayback sends to
		// it.
		loadFromIntent(getIntent());
		initDownloader();
		initViews();
		initHandlerThread();
		requestPlayback();
		stopMusicService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handlerThread != null) {
			handlerThread.quit();
		}
		if (fileDownloader != null) {
			fileDownloader.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			// The position is saved because stopPlayback releases the video; onResume opens it
			// again, starts it and seeks back.
			savedPosition = videoView.getCurrentPosition();
			wasPaused.set(true);
			videoView.stopPlayback();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wasPaused.get()) {
			videoView.resume();
			videoView.start();
			videoView.seekTo(savedPosition);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress is in milliseconds because max is set to the video duration; a paused video is
		// started before seeking.
		if (!videoView.isPlaying()) {
			videoView.start();
		}
		videoView.seekTo(seekBar.getProgress());
	}

}
