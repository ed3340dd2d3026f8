/*
 * Plays audio in a started service that is driven only by intents: onStartCommand reads the int
 * type extra and then starts, toggles, seeks or stops the MediaPlayer. Starting a program records
 * it and the playlist from the intent, then posts MSG_DOWNLOAD to serviceHandler, which runs on
 * the service's own HandlerThread. startPlayback resolves a local path, then prepares and starts
 * the player synchronously. Download and player events are forwarded to the PlayerManager
 * singleton. timerHandler delivers delayed progress ticks and the delayed stop, and any new
 * command cancels a pending stop.
 */
package cn.zenrevik.erge.play;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.cache.DownloadListener;
import cn.zenrevik.erge.cache.FileDownloader;
import cn.zenrevik.erge.cache.StorageHelper;
import cn.zenrevik.erge.database.DownloadDao;
import cn.zenrevik.erge.entity.ProgramItem;
import cn.zenrevik.erge.utils.StatsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class KuwoPlayService extends Service implements MediaPlayer.OnCompletionListener, DownloadListener {
	public static final String ACTION_START_SERVICE = "cn.zenrevik.android.musicplay";
	public static final int DELAY_STOP_SERVICE = 5000;
	public static final String INTENT_SEEK_TO = "seekTo";
	public static final String INTENT_PARAMS_TYPE = "type";
	public static final int PARAMS_TYPE_START = 1;
	public static final int PARAMS_TYPE_PAUSE = 2;
	public static final int PARAMS_TYPE_SEEKTO = 3;
	public static final int PARAMS_TYPE_STOP = 4;
	public static final int PARAMS_TYPE_NET_OK = 5;

	public static final int MSG_DOWNLOAD = 6;
	public static final int MSG_UPDATE_PROGRESS = 7;
	public static final int MSG_STOP_SERVICE = 8;

	private volatile ServiceHandler serviceHandler;
	private volatile Looper serviceLooper;
	private ServiceTimerHandler timerHandler;
	public ProgramItem currentProgram;
	public ArrayList playlist;
	/**
	 * True only from a successful prepare until the next stop or reset; PAUSE uses it to choose
	 * between resuming and reloading.
	 */
	private AtomicBoolean isPrepared = new AtomicBoolean();
	public MediaPlayer mediaPlayer;
	FileDownloader fileDownloader;

	/**
	 * A START for the program that is already playing only hands it to PlayerManager, so a
	 * repeated START, such as the one PlaySong sends from onCreate, does not restart the song. Any
	 * other case stops the player, cancels the current download and posts MSG_DOWNLOAD.
	 */
	private void playFromIntent(Intent intent) {
		final ProgramItem program = intent.getParcelableExtra("single");
		if (program == null) {
			return;
		}
		
		if(program.equals(currentProgram)) {
			if(mediaPlayer.isPlaying()) {
				final PlayerManager playerManager = PlayerManager.getInstance();
				playerManager.setProgram(currentProgram);
				return;
			}
		}
		
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			isPrepared.set(false);
		}
		fileDownloader.cancel();
		currentProgram = program;
		playlist = intent.getParcelableArrayListExtra("all");
		final Message msg = serviceHandler.obtainMessage();
		msg.what = MSG_DOWNLOAD;
		serviceHandler.sendMessage(msg);
	}

	/**
	 * prepare() is synchronous and blocks the calling thread until the file is ready. isPrepared
	 * becomes true only once prepare returns, so any caught exception raised before that point
	 * leaves it false and leads to onError below.
	 */
	void startPlayback(ProgramItem program) {
		String ds = resolveLocalPath(program);
		try {
			isPrepared.set(false);
			mediaPlayer.reset();
			mediaPlayer.setDataSource(ds);
			mediaPlayer.prepare();
			isPrepared.set(true);
			mediaPlayer.start();
			final PlayerManager playerManager = PlayerManager.getInstance();
			playerManager.onResult(true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A file that could not be opened is reported as an error, and no play event is logged.
		if (!isPrepared.get()) {
			onError(program.audioUrl);
			return;
		}
		StatsHelper.trackEventWithSource(StatsHelper.EVENT_PLAY_MUSIC, App.getInstance().getCurrentTitle());
	}

	/**
	 * Posts MSG_UPDATE_PROGRESS after the activity's 500 ms refresh delay.
	 */
	final void scheduleProgressUpdate() {
		final Message msg = timerHandler.obtainMessage();
		msg.what = MSG_UPDATE_PROGRESS;
		timerHandler.sendMessageDelayed(msg, BasePlayActivity.DELAY_UPDATE_PROGRESS);
	}

	private void scheduleStopService() {
		final Message msg = timerHandler.obtainMessage();
		msg.what = MSG_STOP_SERVICE;
		timerHandler.sendMessageDelayed(msg, DELAY_STOP_SERVICE);
	}

	/**
	 * Path order: the program's own savePath, then the path StorageHelper derives from audioUrl,
	 * then the savePath of the matching download record. The chosen path is written back into
	 * program, and a program with no record is saved as a new one.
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

	@Override
	public void onStorageFull() {
		PlayerManager.getInstance().stopPlayback();
	}

	@Override
	public void onProgress(int currentProgress) {
		PlayerManager.getInstance().onProgress(currentProgress);
	}

	@Override
	public void onProgressDetail(int currentPos, int total) {
		PlayerManager.getInstance().onProgressDetail(currentPos, total);
		// Posts the tick again only while playing, so after a pause or stop no further
		// MSG_UPDATE_PROGRESS is posted from here.
		if (mediaPlayer.isPlaying()) {
			scheduleProgressUpdate();
		}
	}

	@Override
	public void onFileReady(String dataSource) {
		PlayerManager.getInstance().onFileReady(dataSource);
	}

	@Override
	public void onResult(boolean isSuccess) {
		PlayerManager.getInstance().onResult(isSuccess);
	}

	@Override
	public void onCancelled() {
		
	}

	@Override
	public void onError(String url) {
		PlayerManager.getInstance().onError(url);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		fileDownloader = new FileDownloader();
		fileDownloader.setListener(this);

		final HandlerThread thread = new HandlerThread("KuwoPlayService[" + KuwoPlayService.class.getSimpleName() + "]");
		thread.start();

		// getLooper waits until the new thread's looper exists, so serviceHandler is bound to that
		// background thread.
		serviceLooper = thread.getLooper();
		serviceHandler = new ServiceHandler(this, serviceLooper);
		timerHandler = new ServiceTimerHandler(this);

	}

	@Override
	public void onDestroy() {
		// Quitting the looper drops messages still queued for serviceHandler, such as a pending
		// MSG_DOWNLOAD.
		serviceLooper.quit();
		mediaPlayer.stop();
		mediaPlayer.release();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// With auto-play off the same track loops. With too little space, playback stops and the
		// service shuts down after 5000 ms. With no playlist the track loops and an event is
		// logged. Otherwise the next item plays.
		if (!StorageHelper.isAutoPlay(this)) {
			mediaPlayer.start();
			scheduleProgressUpdate();
		} else if (!StorageHelper.hasEnoughSpace()) {
			App.getInstance().setGlobalButtonOn(false);
			PlayerManager.getInstance().stopPlayback();
			scheduleStopService();
		} else if (playlist == null || playlist.size() == 0) {
			mediaPlayer.start();
			scheduleProgressUpdate();
			StatsHelper.trackEventLog("empty", "播放列表为空");
		} else {
			// indexOf gives -1 for a program missing from the list, which makes the next index 0,
			// the first item. Example: with 3 items and current at index 2, the next index is 3,
			// which is out of range, so playback ends and the service stops after 5000 ms.
			final int currentIndex = playlist.indexOf(currentProgram) + 1;
			if (currentIndex >= 0 && currentIndex < playlist.size()) {
				currentProgram = (ProgramItem) playlist.get(currentIndex);
				App.getInstance().setCurrentProgram(currentProgram);

				final Message msg = serviceHandler.obtainMessage();
				msg.what = MSG_DOWNLOAD;
				serviceHandler.sendMessage(msg);
			} else {
				App.getInstance().setGlobalButtonOn(false);
				scheduleStopService();
			}

			final PlayerManager playerManager = PlayerManager.getInstance();
			playerManager.onCompleted();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent, and that does nothing here.
		if (intent != null) {
			// Any command cancels a pending delayed stop, so a START that arrives within 5000 ms
			// of a STOP keeps the service alive.
			if (timerHandler.hasMessages(MSG_STOP_SERVICE)) {
				timerHandler.removeMessages(MSG_STOP_SERVICE);
			}

			switch (intent.getIntExtra(INTENT_PARAMS_TYPE, -1)) {
			case PARAMS_TYPE_START:
				playFromIntent(intent);
				App.getInstance().setGlobalButtonOn(true);
				break;
			case PARAMS_TYPE_PAUSE:
				// PAUSE is a toggle. If playing, it reports false and pauses. Otherwise a prepared
				// player resumes with a fresh tick, an unprepared one is reloaded from the intent,
				// and true is reported.
				if (mediaPlayer.isPlaying()) {
					onResult(false);
					mediaPlayer.pause();
					App.getInstance().setGlobalButtonOn(false);
				} else {
					if (isPrepared.get()) {
						mediaPlayer.start();
						scheduleProgressUpdate();
					} else {
						playFromIntent(intent);
					}
					onResult(true);
					App.getInstance().setGlobalButtonOn(true);
				}
				break;
			case PARAMS_TYPE_NET_OK:
				playFromIntent(intent);
				App.getInstance().setGlobalButtonOn(true);
				break;
			case PARAMS_TYPE_SEEKTO:
				int seekTo = intent.getIntExtra(INTENT_SEEK_TO, mediaPlayer.getCurrentPosition());
				mediaPlayer.seekTo(seekTo);
				break;
			case PARAMS_TYPE_STOP:
				// stop() is called only on a prepared, playing player; the delayed shutdown is
				// scheduled either way.
				if (isPrepared.get() && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					isPrepared.set(false);
				}
				scheduleStopService();
				break;
			default:
				break;
			}
		}
		return START_STICKY;
	}

}
