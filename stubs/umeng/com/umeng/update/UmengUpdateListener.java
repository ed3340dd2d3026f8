/*
 * Stand-in for the update SDK's listener type: told the status of an update check (0 means an
 * update is offered) and the update's details.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse updateInfo);
}
