package cn.zenrevik.erge.cache;

/**
 * A background job of the given type, started by StorageHelper.startBackgroundTask. Nothing
 * starts one, so no type has any work yet.
 */
class BackgroundTask extends Thread {
	final int type;

	BackgroundTask(int type) {
		this.type = type;
	}
}
