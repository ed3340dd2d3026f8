/*
 * Shared base for the playback screens. onCreate sets up the window, the music volume stream, the
 * play layout and the image loader; subclasses then call initViews, which wires every control to
 * this activity's onClick and seek-bar callbacks. Clicks become calls to the abstract
 * togglePlayPause, skipTrack, replayTrack and playItemAt that each subclass implements. Download
 * callbacks and timed events become numbered messages for handler, a PlayHandler holding this
 * activity. onDestroy clears those messages and cancels the timer, after which nothing new can be
 * scheduled on it.
 */
package cn.zenrevik.erge.play;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.cache.DownloadListener;
import cn.zenrevik.erge.entity.PlayState;
import cn.zenrevik.erge.fragment.FragmentNavigator;
import cn.zenrevik.erge.utils.StatsHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BasePlayActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, DownloadListener {
	/**
	 * Milliseconds between progress refreshes.
	 */
	public static final int DELAY_UPDATE_PROGRESS = 500;
	public static final int MSG_SHOW_PLAY_CARTOON = 22;
	public static final int MSG_UPDATE_DOWNLOAD_PROGRAM = 11;

	public ImageView coverImage;// 漫画
	public TextView lyricText;// 漫画上面的字幕
	public Button playButton;// 播放/暂停
	public ImageView playlistButton;// 播放列表
	private Button nextButton;// 下一个
	private Button prevButton;// 上一个
	public TextView timeText;// 时间
	public SeekBar seekBar;
	public RelativeLayout controlPanel;
	private RelativeLayout backLayout;// 返回按钮
	public TextView titleText;
	RelativeLayout topBar;
	RelativeLayout bottomBar;
	PopupWindow playlistPopup;// 播放列表
	private ListView playlistView;// 播放列表数据
	protected PlaylistAdapter playlistAdapter;
	/**
	 * One Timer serves the whole activity; once onDestroy cancels it, schedule throws
	 * IllegalStateException, which onError catches.
	 */
	private final Timer timer = new Timer();
	private TimerTask updateTask;
	/**
	 * Receives every message this class sends, both immediate and delayed; onDestroy empties its
	 * queue.
	 */
	public PlayHandler handler = new PlayHandler(this);
	/**
	 * Lyric state used by PlaySong: loadLyric fills it from a file and lyricAt returns the line
	 * for a position.
	 */
	public PlayState playState = new PlayState();
	public DisplayImageOptions displayOptions;
	public ImageLoader imageLoader = null;// 专辑封面

	// 控制按钮显示隐藏
	final void setControlsEnabled(boolean visible) {
		if (visible) {
			controlPanel.setVisibility(View.GONE);
		} else {
			controlPanel.setVisibility(View.VISIBLE);
		}

		backLayout.setEnabled(visible);
		prevButton.setEnabled(visible);
		playButton.setEnabled(visible);
		nextButton.setEnabled(visible);
	}

	// 初始化图片加载组件
	private void initImageLoader() {
		// ImageLoader is a process-wide singleton. displayOptions shows default_play_bg while
		// loading, for an empty URI and on failure, caches in memory and on disk, and decodes as
		// RGB_565, which uses half the bytes per pixel of ARGB_8888.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_play_bg)
				.showImageForEmptyUri(R.drawable.default_play_bg)
				.showImageOnFail(R.drawable.default_play_bg).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public boolean isPrepared = false;
	public boolean isActive = false;
	/**
	 * Position of App's current program in App's play list, or -1 when it is absent;
	 * loadCurrentIndex refreshes it each time the playlist opens.
	 */
	int currentIndex;

	private void loadCurrentIndex() {
		currentIndex = App.getInstance().getPlayList().indexOf(App.getInstance().getCurrentProgram());
	}

	/**
	 * Keeps at most one message 33 pending. Any earlier one is removed and a new one is posted
	 * 5000 ms out, so each tap on play, next or previous, and each touch that reveals the bars,
	 * restarts the full 5-second delay.
	 */
	private void scheduleHide() {
		if (handler.hasMessages(33)) {
			handler.removeMessages(33);
		}
		final Message msg = Message.obtain();
		msg.what = 33;
		handler.sendMessageDelayed(msg, 5000);
	}

	@Override
	public void onStorageFull() {
		final Message msg = handler.obtainMessage();
		msg.what = 66;
		handler.sendMessage(msg);
	}

	@Override
	public void onProgress(int progress) {
		// The download progress value travels in arg1 of a MSG_UPDATE_DOWNLOAD_PROGRAM message.
		final Message msg = handler.obtainMessage();
		msg.arg1 = progress;
		msg.what = MSG_UPDATE_DOWNLOAD_PROGRAM;
		handler.sendMessage(msg);
	}

	@Override
	public void onProgressDetail(int currentPos, int total) {
	}

	/**
	 * Posts message 44 after delayMs; callers pass 0 when playback restarts or the bars reappear.
	 */
	public void scheduleProgressUpdate(long delayMs) {
		final Message msg = Message.obtain();
		msg.what = 44;
		handler.sendMessageDelayed(msg, delayMs);
	}

	@Override
	public void onFileReady(String dataSource) {

	}

	@Override
	public void onResult(boolean isSuccess) {

	}

	@Override
	public void onCancelled() {

	}

	// 播放列表对话框
	public abstract void playItemAt(int position);

	@Override
	public void onError(String url) {
		// Errors for any other URL are ignored, so a failure reported for a previous song cannot
		// disturb the one now shown.
		if (matchesCurrentSong(url)) {
			isPrepared = false;
			final Message msg = handler.obtainMessage();
			msg.what = 55;
			handler.sendMessage(msg);
			// Each matching error replaces updateTask with a new ProgressTask, which runs once,
			// 5000 ms later, on the timer's own thread.
			updateTask = new ProgressTask(this);
			try {
				timer.schedule(updateTask, 5000);
			} catch (IllegalStateException e) {
				// The screen is closed and its timer cancelled: no refresh is due.
			}
		}

	}

	protected void showPlaylist() {
		// The popup, list and adapter are built only once; the adapter is filled with the play
		// list on first opening, and later calls only reselect the current song and show the popup
		// again.
		if (playlistPopup == null) {
			final LayoutInflater inflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
			final View popupView = inflater.inflate(R.layout.playlist, null);
			playlistView = ((ListView) popupView.findViewById(R.id.rtListView_top));

			// 扩展PlaylistAdapter填充列表
			playlistAdapter = new PlaylistAdapter(this, this);
			playlistAdapter.setItems(App.getInstance().getPlayList());
			playlistView.setAdapter(playlistAdapter);
			playlistView.setOnItemClickListener(new PlaylistItemClickListener(this));
			// Height is the display height in pixels minus 80, leaving 80 px of the screen
			// uncovered.
			final int h = getWindowManager().getDefaultDisplay().getHeight();
			// 宽度 高度
			playlistPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, h - 80);
		}

		// indexOf gives -1 when App's current program is not in the play list.
		loadCurrentIndex();
		playlistView.setSelection(currentIndex);
		// popupwindow 背景色
		playlistPopup.setBackgroundDrawable(new BitmapDrawable());
		playlistPopup.setOutsideTouchable(true);
		playlistPopup.setFocusable(true);
		playlistPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		playlistPopup.update();
		playlistPopup.showAtLocation(playlistButton, Gravity.CENTER_VERTICAL, 0, 0);
	}

	public abstract void skipTrack(boolean forward);

	public abstract void replayTrack();

	public abstract void resetPlayerUi(boolean showCover);

	public abstract boolean matchesCurrentSong(String url);

	public abstract void togglePlayPause();

	/**
	 * Must run after setContentView, since it looks up views in the play layout. It ends with
	 * resetPlayerUi(false), so any subclass state read there must be ready first.
	 */
	public void initViews() {
		coverImage = (ImageView) findViewById(R.id.ImageView);// 图片，封面
		coverImage.setVisibility(View.VISIBLE);
		lyricText = (TextView) findViewById(R.id.play_lrc);// 字幕，封面

		bottomBar = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		titleText = (TextView) findViewById(R.id.TextView);// 标题

		backLayout = (RelativeLayout) findViewById(R.id.head_left_layout);// 返回
		backLayout.setOnClickListener(this);

		playlistButton = (ImageView) findViewById(R.id.list_play);// 列表
		playlistButton.setOnClickListener(this);

		topBar = (RelativeLayout) findViewById(R.id.head_top);// 顶部

		prevButton = (Button) findViewById(R.id.bt_previous);// 上一个
		prevButton.setOnClickListener(this);

		playButton = (Button) findViewById(R.id.bt_start);// 播放，暂停
		playButton.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.bt_next);// 下一个
		nextButton.setOnClickListener(this);

		timeText = (TextView) findViewById(R.id.play_time);// 时间
		seekBar = ((SeekBar) findViewById(R.id.play_seekbar));// 拖放条

		seekBar.setOnSeekBarChangeListener(this);
		controlPanel = (RelativeLayout) findViewById(R.id.play_controler);

		Button retryButton = (Button) findViewById(R.id.retryview_button);// 失败后的重试
		retryButton.setOnClickListener(this);

		Button backButton = (Button) findViewById(R.id.head_left_btn);// 返回按钮
		backButton.setOnClickListener(this);

		resetPlayerUi(false);// 默认显示封面和标题
	}

	public void showError() {
		playButton.setBackgroundResource(R.drawable.player_play_btn);
		resetPlayerUi(true);// 显示标题
		App.getInstance().showToast(R.string.networkFailLoadMusic);// 提示
	}

	public void onPlayerReady() {

	}

	@Override
	public void onClick(View v) {
		// Play, next and previous restart the message 33 delay. Retry instead hides controlPanel
		// and re-enables the controls before replaying.
		switch (v.getId()) {
		case R.id.head_left_layout:
			finish();
			break;
		case R.id.list_play:
			showPlaylist();
			break;
		case R.id.bt_start:
			togglePlayPause();
			scheduleHide();
			break;
		case R.id.bt_next:
			skipTrack(true);
			scheduleHide();
			break;
		case R.id.bt_previous:
			skipTrack(false);
			scheduleHide();
			break;
		case R.id.retryview_button:
			setControlsEnabled(true);
			replayTrack();
			break;
		case R.id.head_left_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on and makes the volume keys control the music stream while this screen
		// is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.play);
		initImageLoader();
		// FragmentNavigator.isSaveInstanceState is true only from onSaveInstanceState until the
		// next onCreate, onStart or onResume.
		FragmentNavigator.isSaveInstanceState = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending delayed messages such as 33 and 44, and the timer with its task, so none
		// reach the handler after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		timer.cancel();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsHelper.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsHelper.trackExistingUser();
		FragmentNavigator.isSaveInstanceState = false;
	}

	@Override
	protected final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FragmentNavigator.isSaveInstanceState = true;
	}

	@Override
	protected void onStart() {
		FragmentNavigator.isSaveInstanceState = false;
		super.onStart();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taps toggle the top and bottom bars only while controlPanel is hidden, and only on
		// ACTION_UP, so one down-and-up pair toggles them once.
		if (controlPanel.getVisibility() == View.GONE) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (topBar.getVisibility() == View.GONE) {
					topBar.setVisibility(View.VISIBLE);
					bottomBar.setVisibility(View.VISIBLE);
					// For PlayCartoon, message 44 is posted at once when the bars come back.
					if (this instanceof PlayCartoon) {
						scheduleProgressUpdate(0);
					}
					scheduleHide();
				} else {
					topBar.setVisibility(View.GONE);
					bottomBar.setVisibility(View.GONE);
				}
			}
		}
		return super.onTouchEvent(event);
	}

}
