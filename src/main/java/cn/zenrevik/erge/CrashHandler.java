/*
 * Process-wide handler for uncaught exceptions, installed by App.onCreate. On a crash it prints
 * the stack trace, then writes a text file to StorageHelper's crash directory with the time,
 * device id, version name, model, OS release and the trace. It then waits one second and ends the
 * process.
 */
package cn.zenrevik.erge;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.zenrevik.erge.cache.StorageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.List;

class CrashHandler implements Thread.UncaughtExceptionHandler {
	final App app;

	CrashHandler(App app) {
		this.app = app;
	}

	/**
	 * The file name is the time to the second, so two crashes in the same second write to the same
	 * file. Write errors are printed and swallowed, so a failed save never stops the shutdown in
	 * uncaughtException.
	 */
	private void saveCrashLog(String e) {
		String now = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(System.currentTimeMillis());

        List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager)app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        String runningProcesses = "";
        for(ActivityManager.RunningAppProcessInfo info : appProcesses){
        	if(!TextUtils.isEmpty(runningProcesses)) runningProcesses += ",";
        	runningProcesses += info.processName;
        }
		
		StringBuilder sb = new StringBuilder()
			.append("CRASH time:" + now)
			.append("\nU:" + StorageHelper.getDeviceId(App.getInstance()))
			.append("\nV:" + StorageHelper.getVersionName(App.getInstance()))
			.append("\nDEV:" + Build.MODEL)
			.append("\nSYSVER:" + Build.VERSION.RELEASE)
			.append("\nEXCEPTION:\n" + e);

		// The result of mkdirs is not checked; if the directory cannot be made, opening the file
		// below throws FileNotFoundException, which is caught.
		File dir = new File(StorageHelper.getCrashDir());
		if (!dir.exists()) dir.mkdirs();

		File file = new File(dir, now + ".txt");

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// getBytes encodes with the platform default charset.
			fos.write(sb.toString().getBytes());
			fos.flush();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e3) {}
			}
		}
	}

	public void uncaughtException(Thread t, Throwable e) {
		e.printStackTrace();

		//保存崩溃日志
		StringWriter writer = new StringWriter();
		// The trace is rendered into a StringWriter so it can be stored as text rather than only
		// printed.
		PrintWriter pw = new PrintWriter(writer);
		e.printStackTrace(pw);
		String error = writer.toString();
		saveCrashLog(error);

		try {
			// An interrupt only ends the wait early; shutdown still follows.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
		}

		//关闭程序
		android.os.Process.killProcess(android.os.Process.myPid());
		// Runs only if killProcess returns without ending the process.
		System.exit(0);
	}
}
