package cn.zenrevik.erge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;

import cn.zenrevik.erge.cache.StorageHelper;
import cn.zenrevik.erge.database.DownloadDao;
import cn.zenrevik.erge.fragment.SearchFragment;
import cn.zenrevik.erge.play.KuwoPlayService;
import cn.zenrevik.erge.play.PlayerManager;
import cn.zenrevik.erge.utils.GlobalFlags;
import cn.zenrevik.erge.utils.PreferenceUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import contentserver.ContentServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The phone's side under Robolectric, as a user's phone would have it: storage mounted with free
 * space, media the player can open, started services delivered, the app's traffic pointed at the
 * content stand-in server. Also clears the app's static state a new process would not have.
 */
public class Host {
	public static ContentServer server;
	public static ActivityController<MainActivity> main;
	private static ServiceController<KuwoPlayService> service;
	private static int startId;

	public static void prepare() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		if (server == null) {
			server = ContentServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		service = null;
		set(PreferenceUtils.class, "prefs", null);
		set(PreferenceUtils.class, "editor", null);
		set(PreferenceUtils.class, "appContext", RuntimeEnvironment.getApplication());
		set(PlayerManager.class, "listener", null);
		GlobalFlags.SEARCH_RESULT_CLOSED = true;
		set(SearchFragment.class, "searchHistory", null);
		StorageHelper.loadSavePath();
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** Starts the app from its launcher entry, as a user does. */
	public static MainActivity startMain() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		resetDownloads();
		idle();
		return main.get();
	}

	/** The downloads store opened on this run's database, as a new process opens it. */
	public static void resetDownloads() throws Exception {
		Class.forName(DownloadDao.class.getName());
		Constructor<?> helper = Class.forName("cn.zenrevik.erge.database.DatabaseHelper").getDeclaredConstructor(Context.class);
		helper.setAccessible(true);
		set(DownloadDao.class, "database", ((SQLiteOpenHelper) helper.newInstance(MainActivity.getInstance())).getWritableDatabase());
		Method loadAll = DownloadDao.class.getDeclaredMethod("loadAll");
		loadAll.setAccessible(true);
		loadAll.invoke(null);
	}

	/** Runs the main thread's pending work and hands started services their intents. */
	public static void idle() {
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				intent = delivered(intent);
				if (service == null) {
					service = Robolectric.buildService(KuwoPlayService.class, intent).create();
				}
				service.withIntent(intent).startCommand(0, ++startId);
			}
		}
	}

	/** A parcelled copy of a started intent, as the system hands it to an activity or service. */
	public static Intent delivered(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(parcel);
			copy.setExtrasClassLoader(Host.class.getClassLoader());
			return copy;
		} finally {
			parcel.recycle();
		}
	}

	public static KuwoPlayService service() {
		return service == null ? null : service.get();
	}

	/** Idles until the condition holds, for work on background threads; fails after 20 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
