package cn.zenrevik.erge.play;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.zenrevik.erge.entity.ProgramItem;

/**
 * Runs on the cartoon screen's worker thread: fetches the current cartoon, then tells the screen
 * it is ready to play.
 */
final class CartoonHandler extends Handler {
	private final PlayCartoon activity;

	CartoonHandler(PlayCartoon activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 312) {
			ProgramItem program = activity.currentProgram;
			activity.fileDownloader.setProgram(program);
			if (activity.fileDownloader.downloadProgram()) {
				activity.handler.sendEmptyMessage(BasePlayActivity.MSG_SHOW_PLAY_CARTOON);
			} else {
				activity.onError(program.audioUrl);
			}
		}
	}
}
