package cn.zenrevik.erge.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver type PlaySong unregisters when set; nothing creates or registers one.
 */
class CoverLoader extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
