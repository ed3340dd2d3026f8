/*
 * Callbacks a download reports through: storage full, file ready, overall result, percent or
 * detailed progress, cancellation, and an error carrying the URL.
 */
package cn.zenrevik.erge.cache;

public interface DownloadListener{
	abstract void onStorageFull();
	abstract void onFileReady(String localPath);
    abstract void onResult(boolean success);
    abstract void onProgress(int progress);
    abstract void onProgressDetail(int progress, int total);
    abstract void onCancelled();
	abstract void onError(String urlPath);
}
