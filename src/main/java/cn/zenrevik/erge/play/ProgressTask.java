package cn.zenrevik.erge.play;

import java.util.TimerTask;

/**
 * Runs once on the timer's thread after an error and asks the screen to refresh its progress.
 */
class ProgressTask extends TimerTask {
	private final BasePlayActivity activity;

	ProgressTask(BasePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scheduleProgressUpdate(0);
	}
}
