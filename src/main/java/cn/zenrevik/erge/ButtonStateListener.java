/*
 * Callback that App.setGlobalButtonOn invokes after it stores the new global-button flag.
 */
package cn.zenrevik.erge;

public interface ButtonStateListener {
	void onGlobalButtonChanged();
}
