package cn.zenrevik.erge.play;

/**
 * Applies a play result on the UI thread.
 */
class PlayStateTask implements Runnable {
	private final PlaySong activity;
	private final boolean isSuccess;

	PlayStateTask(PlaySong activity, boolean isSuccess) {
		this.activity = activity;
		this.isSuccess = isSuccess;
	}

	@Override
	public void run() {
		activity.onResult(isSuccess);
	}
}
