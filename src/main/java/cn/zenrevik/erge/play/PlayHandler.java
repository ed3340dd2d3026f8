package cn.zenrevik.erge.play;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.zenrevik.erge.App;

/**
 * The player screen's messages, handled on the main thread. Those sent after the screen is gone,
 * such as a cancelled download's error or its progress, are dropped.
 */
public class PlayHandler extends Handler {
	private final BasePlayActivity activity;

	PlayHandler(BasePlayActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isDestroyed()) {
			return;
		}
		switch (msg.what) {
		case BasePlayActivity.MSG_UPDATE_DOWNLOAD_PROGRAM:
			// arg1 is the downloaded percent.
			activity.seekBar.setSecondaryProgress(msg.arg1 * activity.seekBar.getMax() / 100);
			break;
		case BasePlayActivity.MSG_SHOW_PLAY_CARTOON:
			activity.onPlayerReady();
			break;
		case 33:
			activity.topBar.setVisibility(View.GONE);
			activity.bottomBar.setVisibility(View.GONE);
			break;
		case 44:
			activity.onProgressDetail(activity.seekBar.getProgress(), activity.seekBar.getMax());
			break;
		case 55:
			activity.showError();
			activity.setControlsEnabled(false);
			break;
		case 66:
			App.getInstance().showMessage("存储空间不足，请清理后再试");
			break;
		}
	}
}
