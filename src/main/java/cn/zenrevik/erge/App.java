/*
 * Application subclass that holds process-wide state: a static instance set in onCreate, one Toast
 * shared by showMessage and showToast, the current ProgramItem, a title, an untyped play list and
 * a global-button flag. setGlobalButtonOn copies the flag into the current program's pending field
 * and then notifies the single registered ButtonStateListener. setCurrentProgram clears pending on
 * the program it replaces. getInstance returns null until onCreate has run.
 */
package cn.zenrevik.erge;

import android.app.Application;
import android.widget.Toast;

import cn.zenrevik.erge.cache.StorageHelper;
import cn.zenrevik.erge.entity.ProgramItem;

import java.util.ArrayList;

public class App extends Application {
	
	public static App getInstance() {
		return instance;
	}
	private ProgramItem currentProgram;
	private static App instance=null;
	private Toast toast;
	private  boolean  globalButtonOn;
	/**
	 * One Toast is reused, so a call while a toast is showing replaces its text instead of
	 * queueing another; the first call creates it with this Application as context.
	 */
	public void showMessage(final String msg_str){
		if (toast == null)
			toast = Toast.makeText(App.this, msg_str, Toast.LENGTH_LONG);
		else
			toast.setText(msg_str);
		toast.show();
	}
	public boolean isGlobalButtonOn(){
			return globalButtonOn;
	}
	/**
	 * The flag and the current program's pending are both updated before the listener runs, so the
	 * callback sees the new state. Only one listener is held, and setListener replaces any earlier
	 * one.
	 */
	public void setGlobalButtonOn(boolean ison){
		globalButtonOn=ison;
		if (currentProgram!=null) {
			currentProgram.pending=ison;
		}
		if (listener!=null) {
			listener.onGlobalButtonChanged();
		}
	}
	
	private String currentTitle ;
	private ButtonStateListener listener;
	public void setListener(ButtonStateListener listener) {
		this.listener = listener;
	}
	
	public void showToast(int message){
		if (toast == null)
			toast = Toast.makeText(App.this, message, Toast.LENGTH_LONG);
		else
			toast.setText(message);
		toast.show();
	}
	public String getCurrentTitle() {
		return currentTitle;
	}
	
	/**
	 * The replaced program loses its pending mark; the new program keeps whatever pending value it
	 * already had.
	 */
	public void setCurrentProgram(ProgramItem currentProgram) {
		if (this.currentProgram!=null) {
			this.currentProgram.pending=false;
		}
		this.currentProgram= currentProgram;
	}
	public void setCurrentTitle(String currentTitle) {
		this.currentTitle = currentTitle;
	}

	public ProgramItem getCurrentProgram() {
		return currentProgram;
	}
	private ArrayList playList;
public void setPlayList(ArrayList playList) {
	this.playList = playList;
}
public ArrayList getPlayList() {
	return playList;
}
private boolean globalButtonLocked=false;



public boolean isGlobalButtonLocked() {
	return globalButtonLocked;
}

	private static long mainThreadId=Thread.currentThread().getId();
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that CrashHandler, which calls App.getInstance(), can find the instance.
		instance =this;
		StorageHelper.loadSavePath();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}
}
