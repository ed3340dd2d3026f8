package cn.zenrevik.erge.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.utils.PreferenceUtils;

/**
 * the App storage config helper
 *
 */

public class StorageHelper {


	/**
	 * Uses the IMEI, then the Wi-Fi MAC address, then a fixed string, so the result is never
	 * empty.
	 */
	public static String getDeviceId(Context context){
		String deviceId = "";

		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = tm.getDeviceId();
		if(!TextUtils.isEmpty(IMEI)){
			deviceId = IMEI;
		}else{

			WifiManager wifi= (WifiManager) context.getSystemService(Context.WIFI_SERVICE);//获取当前wifi对象
	        WifiInfo info= wifi.getConnectionInfo();	//获取当前wifi信息
	        String macAdd = info.getMacAddress();
	        if(!TextUtils.isEmpty(macAdd)){
	        	deviceId = macAdd;
	        }else{
	        	deviceId = "0123456789";
	        }
		}

		return deviceId;
	}


	/**
	 * get the local file path according to url
	 */
	public static String getLocalPath(String url) {
		if(url == null || url.length() == 0){
			return null;
		}

		int urlPos = url.lastIndexOf('/');
		// fileName keeps its leading '/'. For example, ".../a/b.mp3" gives "/b.mp3", which is why
		// paths are joined without another separator.
		// A URL with no '/' is the name itself, and a name without '.' has no extension, which
		// puts it in the cache folder.
		String fileName = urlPos < 0 ? "/" + url : url.substring(urlPos);//文件文件名称（包括后缀）如/vvilson.mp3， /lrc-1.lrc.
		String extension = fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.'));
		// The custom save path applies only to .aac and .mp4. Lyrics and other files always go
		// under the default kwErge folders.
		if(CUSTOM_SAVE_PATH == null){
			return Environment.getExternalStorageDirectory().getAbsolutePath()+"/kwErge/"+folderForExtension(extension)+fileName;
		}else{
			if(extension.equals(".aac") || extension.equals(".mp4")){
				// fileName starts with '/', so CUSTOM_SAVE_PATH must not end with one.
				return CUSTOM_SAVE_PATH + fileName;
			}
		}

		return Environment.getExternalStorageDirectory().getAbsolutePath()+"/kwErge/"+folderForExtension(extension)+fileName;
	}

	/**
	 * get the folder for each file extension
	 */
	private static String folderForExtension(String extension) {
		if(extension.equals(".aac")){
			return "song";
		}else if(extension.equals(".mp4")){
			return "cartoon";
		}else if(extension.equals(".lrc")){//用于获取歌词保存路径
			return "lrc";
		}
		else{
			// Unknown extensions are stored in the cache folder.
			return "cache";
		}
	}

	/**
	 * 获取崩溃的保存目录
	 */
	public static String getCrashDir(){
		return Environment.getExternalStorageDirectory().getAbsolutePath()+"/kwErge/"+"crash/";
	}

	/**
	 * whether the net is available
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) App
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo infos = connectivity.getActiveNetworkInfo();
		if (infos != null && infos.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks whether there is enough space (more than 20MB) left on the external storage.
	 *
	 * @return true if there is enough space left.
	 */
	public static boolean hasEnoughSpace() {
		if (isStorageMounted()){
			String dir=Environment.getExternalStorageDirectory().toString();
			StatFs stat = new StatFs(dir);
			// Casting to long before multiplying keeps large cards from overflowing int. 20971520
			// is 20 × 1024 × 1024.
			long available = (long) stat.getAvailableBlocks() * stat.getBlockSize();
			return available > 20971520L;
		} else {
			return false;
		}
	}

	/**
	 * the custom save directory for songs and cartoons, null means the default directory
	 */
	public static String CUSTOM_SAVE_PATH = null;


	public static void loadSavePath() {
		CUSTOM_SAVE_PATH = PreferenceUtils.getString("savePath");
	}

	/**
	 * background task
	 * 后台任务
	 */
	public static void startBackgroundTask(int type) {
		new BackgroundTask(type).start();
	}

	/**
	 * 设置当前是否是自动播放
	 */
	public static void setAutoPlay(Context context, boolean isAuto){
		SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("autoPlay", isAuto);
		// commit writes synchronously, so the value is stored before this returns.
		editor.commit();
	}

	/**
	 * 返回当前是否是自动播放
	 */
	public static boolean isAutoPlay(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("autoPlay", false);
	}

	public static void setShortcutCreated(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("shortcut_created", true);
		editor.commit();
	}

	public static boolean isShortcutCreated(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("shortcut_created", false);
	}

	/**
	 * Logic to determine whether the external storage is mounted.
	 * @return {@code true} if the external storage is mounted {@code false} otherwise.
	 */
	public static boolean isStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 返回分和秒（mm:ss）
	 */
	public static String formatTime(int ms){
		
		StringBuffer buffer=new StringBuffer();
		
		// 125000 ms gives "02:05". Minutes are not capped, so 3600000 ms gives "60:00".
		int sec=ms/1000;
		int min=sec/60;
		if(min<10){
			buffer.append("0");
		}
		buffer.append(min+":");
		
		sec=sec%60;
		if(sec<10){
			buffer.append("0");
		}
		buffer.append(sec);
		
		return buffer.toString();
	}
	
	/**
	 * 获取当前app的版本号
	 */
	public static String getVersionName(Context context){
		String versionName="";  
		try {  
			PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  
			versionName = pi.versionName;     
		} catch (NameNotFoundException e) {  
		    e.printStackTrace();  
			// Returned instead of an empty string when the package is not found.
			versionName="unkown version";
		}

		
		return versionName;
	}
	
}
