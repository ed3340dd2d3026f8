package cn.zenrevik.erge.play;

import android.os.Handler;
import android.os.Message;

/**
 * On the main thread: the service's progress ticks and its delayed stop.
 */
final class ServiceTimerHandler extends Handler {
	private final KuwoPlayService service;

	ServiceTimerHandler(KuwoPlayService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case KuwoPlayService.MSG_UPDATE_PROGRESS:
			service.onProgressDetail(service.mediaPlayer.getCurrentPosition(), service.mediaPlayer.getDuration());
			break;
		case KuwoPlayService.MSG_STOP_SERVICE:
			service.stopSelf();
			break;
		}
	}
}
