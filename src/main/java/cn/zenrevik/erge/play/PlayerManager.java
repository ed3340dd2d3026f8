package cn.zenrevik.erge.play;

import cn.zenrevik.erge.entity.ProgramItem;

/**
 * Relays what KuwoPlayService reports to the player screen that is open, if any.
 */
public class PlayerManager {
	private static final PlayerManager instance = new PlayerManager();
	private static BasePlayActivity listener;

	public static PlayerManager getInstance() {
		return instance;
	}

	public static void setListener(BasePlayActivity player) {
		listener = player;
	}

	/**
	 * The service keeps playing this program, already the current one; an open screen shows it
	 * playing.
	 */
	public void setProgram(ProgramItem program) {
		onResult(true);
	}

	public void onResult(boolean isSuccess) {
		if (listener != null) {
			listener.onResult(isSuccess);
		}
	}

	public void stopPlayback() {
		if (listener != null) {
			listener.onCancelled();
		}
	}

	public void onProgress(int progress) {
		if (listener != null) {
			listener.onProgress(progress);
		}
	}

	public void onProgressDetail(int currentPos, int total) {
		if (listener != null) {
			listener.onProgressDetail(currentPos, total);
		}
	}

	public void onFileReady(String path) {
		if (listener != null) {
			listener.onFileReady(path);
		}
	}

	public void onError(String url) {
		if (listener != null) {
			listener.onError(url);
		}
	}

	/**
	 * A song ended and the service moved on; the screen shows the program that is now current.
	 */
	public void onCompleted() {
		if (listener != null) {
			listener.resetPlayerUi(false);
		}
	}
}
