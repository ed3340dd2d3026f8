package cn.zenrevik.erge.play;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.zenrevik.erge.cache.StorageHelper;
import cn.zenrevik.erge.entity.ProgramItem;

/**
 * Runs on the service's worker thread: fetches the current program and its lyric, then plays it.
 */
final class ServiceHandler extends Handler {
	private final KuwoPlayService service;

	ServiceHandler(KuwoPlayService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == KuwoPlayService.MSG_DOWNLOAD) {
			ProgramItem program = service.currentProgram;
			service.fileDownloader.setProgram(program);
			if (service.fileDownloader.downloadProgram()) {
				service.fileDownloader.downloadLyric();
				service.onFileReady(StorageHelper.getLocalPath(program.lyricUrl));
				service.startPlayback(program);
				// A file that could not be played has no progress to report.
				if (service.mediaPlayer.isPlaying()) {
					service.scheduleProgressUpdate();
				}
			} else {
				// Also reached when a newer command cancelled this download; the screen ignores
				// errors for a program that is no longer current.
				service.onError(program.audioUrl);
			}
		}
	}
}
