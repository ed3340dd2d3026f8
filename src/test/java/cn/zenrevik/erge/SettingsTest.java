/*
 * Drives the Settings page opened from the 下载 tab header: the autoplay switch, the about and
 * rating rows, clearing the cache, choosing a download folder, naming new folders, and taking or
 * picking a baby photo for the editor. The helpers keep the current page in the page field,
 * refreshed by shown() after each click, so view() and text() read whichever fragment sits over
 * the tabs at that moment. Media answers media-store calls and queries in the photo test.
 */
package cn.zenrevik.erge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import cn.zenrevik.erge.cache.FileDownloader;
import cn.zenrevik.erge.cache.StorageHelper;
import cn.zenrevik.erge.database.DownloadDao;
import cn.zenrevik.erge.entity.ProgramItem;
import cn.zenrevik.erge.fragment.DownloadFragment;
import cn.zenrevik.erge.fragment.SettingFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private MainActivity activity;
	private File root;
	private Fragment page;
	private ListView list;

	/** The phone's media provider: a scanned file gets a content URI whose DATA column is its path. */
	public static class Media extends ContentProvider {
		/**
		 * The list order gives each recorded path its number: the first path recorded is id 1.
		 */
		private final List<String> files = new ArrayList<String>();
		/**
		 * Holds the most recent cursor so a test can check that the app closed it.
		 */
		static Cursor last;
		public Bundle call(String method, String path, Bundle extras) {
			files.add(path);
			Bundle out = new Bundle();
			// The URI ends in the new list size, so the first recorded path yields .../media/1 and
			// the second .../media/2.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + files.size()));
			return out;
		}
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// The last segment is read as a 1-based index into files; an id beyond the list, such
			// as 99, leaves the cursor with no row.
			int id = Integer.parseInt(uri.getLastPathSegment());
			if (id <= files.size()) {
				cursor.addRow(new Object[] { files.get(id - 1) });
			}
			return last = cursor;
		}
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		// The app's shown paths are compared with this canonical form of the storage root.
		root = Environment.getExternalStorageDirectory().getCanonicalFile();
		for (String dir : new String[] { "Music/sub", "kids", "kwErge", "DCIM", ".hidden" }) {
			new File(root, dir).mkdirs();
		}
		activity = Host.startMain();
	}

	private DownloadFragment downloadsTab() {
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		Host.idle();
		return (DownloadFragment) activity.getSupportFragmentManager().findFragmentByTag("下载");
	}

	/** Opens Settings from the 下载 tab's header. */
	private void openSettings() {
		page = downloadsTab();
		click(R.id.header_view);
	}

	/** Idles; the page then shown over the tabs (null: none). */
	private Fragment shown() {
		Host.idle();
		return page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_display_container);
	}

	/**
	 * Each click stores the page shown afterwards, so later view() calls target the new page.
	 */
	private Fragment click(int id) {
		view(id).performClick();
		return shown();
	}

	private View view(int id) {
		return page.getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void ok() {
		// Presses the positive button of the newest dialog, then idles so the app's reaction,
		// toasts and page changes, lands before the next assertion.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	/** Shows a downloads page by its radio; its rows once loaded (0: the empty icon shows). */
	private int rows(final DownloadFragment downloads, int radio, final int index) throws Exception {
		downloads.getView().findViewById(radio).performClick();
		// The wait ends either on the empty icon or on the first grid row, so a page with no items
		// does not time out.
		Host.waitFor(() -> {
			View grid = downloads.pagerAdapter.getFragment(index).getView();
			return grid.findViewById(R.id.empty_icon).getVisibility() == View.VISIBLE || ((GridView) grid.findViewById(R.id.program_grid)).getCount() > 0;
		});
		return downloads.pagerAdapter.getFragment(index).getGridView().getCount();
	}

	/** The listed folders as shown, a picked one marked with '*'. */
	private String folders() {
		Host.idle();
		list = (ListView) view(R.id.folder_list);
		StringBuilder rows = new StringBuilder();
		// Only rows the ListView has laid out are read, one label and one radio each.
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.append(' ').append(((TextView) list.getChildAt(i).findViewById(R.id.tv_label)).getText());
			rows.append(((RadioButton) list.getChildAt(i).findViewById(R.id.rb)).isChecked() ? "*" : "");
		}
		return rows.toString().trim();
	}

	/** Types a name into the new-folder dialog (opened if null) and confirms it. */
	private AlertDialog name(AlertDialog dialog, String name) {
		// With a dialog passed in, the same still-open dialog is retyped, as after the app keeps
		// it showing for a rejected name.
		if (dialog == null) {
			click(R.id.create_folder_button);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		((EditText) shadowOf(dialog).getView()).setText(name);
		ok();
		return dialog;
	}

	/** Taps 拍照 (positive) or 相册 (negative) in the photo source dialog. */
	private ShadowActivity.IntentForResult choose(int button) {
		click(R.id.set_baby_Picture_Layout);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Host.idle();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** The phone's part: the app is stopped while the other app runs, gets its result, resumes. */
	private void result(ShadowActivity.IntentForResult started, Intent data) {
		// Pause, save state, stop and restart match the app going behind the camera or gallery;
		// the result is delivered before resume, the order the app has to handle.
		Host.main.pause().saveInstanceState(new Bundle()).stop().restart();
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
		Host.main.resume();
		shown();
	}

	/**
	 * Writes a blank JPEG of the given size, making parent folders first so paths under DCIM or a
	 * media path work.
	 */
	private static void picture(String path, int width, int height) throws Exception {
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** One event of fingers at the given x, y pairs. */
	private static MotionEvent touch(int action, float... xy) {
		// Each pair of floats is one finger, so four values make two pointers with ids 0 and 1.
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers.length];
		for (int i = 0; i < fingers.length; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Down and event time are 0 in every event; only the action and pointer positions vary
		// between calls.
		return MotionEvent.obtain(0, 0, action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static ProgramItem item(int rid, int type) {
		ProgramItem item = new ProgramItem();
		// rid and songId are given the same number so one value identifies the item either way.
		item.rid = item.songId = rid;
		item.type = type;
		return item;
	}

	@Test
	public void autoplaySwitchAboutRowsAndClearCache() throws Exception {
		File kwErge = new File(root, "kwErge");
		new File(kwErge, "song").mkdirs();
		new File(kwErge, "song/1.aac").createNewFile();
		new File(kwErge, "cartoon").mkdirs();
		// These two saved items, one per type value, make the song page (index 0) and the cartoon
		// page (index 1) list one row each.
		DownloadDao.saveItem(item(1, 14));
		DownloadDao.saveItem(item(2, 15));
		DownloadFragment downloads = downloadsTab();
		assertEquals(1, rows(downloads, R.id.tab_downloaded_cartoon, 1));
		assertEquals(1, rows(downloads, R.id.tab_downloaded_song, 0));

		openSettings();
		// Autoplay starts off; a click turns it on, and it must read back checked after leaving
		// and reopening Settings, then a second click turns it off.
		assertFalse(((CheckBox) view(R.id.setting_item_checkbox)).isChecked());
		view(R.id.setting_item_checkbox).performClick();
		assertTrue(StorageHelper.isAutoPlay(activity));
		// The header closes Settings, leaving nothing over the tabs.
		assertNull(click(R.id.header_view));
		openSettings();
		assertTrue(((CheckBox) view(R.id.setting_item_checkbox)).isChecked());
		view(R.id.setting_item_checkbox).performClick();
		assertFalse(StorageHelper.isAutoPlay(activity));

		click(R.id.help_layout);
		assertEquals("QQ群：123456789", text(R.id.about_erge_group_number));
		assertTrue(click(R.id.header_view) instanceof SettingFragment);
		click(R.id.ad_layout);
		assertEquals("market://details?id=cn.zenrevik.erge", shadowOf(activity).getNextStartedActivity().getDataString());
		// The rate row must add exactly one request to the feedback agent's counter.
		int feedback = com.umeng.fb.FeedbackAgent.requests;
		click(R.id.rate_layout);
		assertEquals(feedback + 1, com.umeng.fb.FeedbackAgent.requests);

		click(R.id.setting_clearCachelayout);
		assertEquals("确定清除全部缓存吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ok();
		assertEquals("缓存已清除", toast());
		// Confirming the clear empties kwErge, taking the song and cartoon folders with it.
		assertEquals(0, kwErge.list().length);
		click(R.id.header_view);
		// After the clear both download pages show the empty icon, and reloading the store from
		// the database through resetDownloads shows the saved rows are gone as well.
		assertEquals(0, rows(downloads, R.id.tab_downloaded_cartoon, 1));
		assertEquals(0, rows(downloads, R.id.tab_downloaded_song, 0));
		Host.resetDownloads();
		assertEquals(0, DownloadDao.getSongList().size() + DownloadDao.getVideoList().size());

		openSettings();
		// A second clear, with kwErge already empty, must end in the other toast.
		click(R.id.setting_clearCache);
		ok();
		assertEquals("没有可清除的缓存", toast());
	}

	@Test
	public void chosenFolderTakesDownloadsNowAndAfterRestart() throws Exception {
		openSettings();
		click(R.id.theme_Layout);
		// The chooser opens at the storage root; tapping a row opens that folder, and confirming
		// with no radio picked is refused with a toast.
		assertEquals(root.getPath(), text(R.id.text_current_dir));
		assertEquals("Music kids kwErge", folders());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(root + "/Music", text(R.id.text_current_dir));
		assertEquals("sub", folders());
		click(R.id.confirm_save);
		assertEquals("请选择存放的文件夹", toast());
		click(R.id.to_parent_button);
		assertEquals("Music kids kwErge", folders());
		// Picking a radio moves the mark, one row marked at a time, and picking Music also makes
		// it the current directory.
		list.getChildAt(1).findViewById(R.id.rb).performClick();
		assertEquals("Music kids* kwErge", folders());
		list.getChildAt(0).findViewById(R.id.rb).performClick();
		assertEquals("Music* kids kwErge", folders());
		assertEquals(root + "/Music", text(R.id.text_current_dir));

		// A new folder appears in the list and is picked at once, so confirming saves it as the
		// download path.
		name(null, "songs");
		assertTrue(new File(root, "songs").isDirectory());
		assertEquals("Music kids kwErge songs*", folders());
		assertTrue(click(R.id.confirm_save) instanceof SettingFragment);
		assertEquals("成功设置" + root + "/songs为下载路径", toast());
		click(R.id.theme_Layout);
		assertEquals(root + "/songs", text(R.id.text_current_dir));
		click(R.id.to_parent_button);
		assertEquals("Music kids kwErge songs*", folders());

		ProgramItem song = item(10111, 14);
		song.audioUrl = "http://cdn.example/erge/song/11/10111.aac";
		// The local path joins the chosen folder with the URL's file name: .../10111.aac becomes
		// root/songs/10111.aac.
		assertEquals(root + "/songs/10111.aac", StorageHelper.getLocalPath(song.audioUrl));
		// A new process forgets the static and loads the saved folder at start.
		StorageHelper.CUSTOM_SAVE_PATH = null;
		// Rerunning Application.onCreate must reload the saved folder from storage, since the
		// static was just cleared.
		RuntimeEnvironment.getApplication().onCreate();
		FileDownloader downloader = new FileDownloader();
		downloader.setProgram(song);
		// The download must land in the chosen folder, which shows the path was reloaded at start.
		assertTrue(downloader.downloadProgram());
		assertTrue(new File(root, "songs/10111.aac").isFile());
	}

	@Test
	public void newFolderNameChecks() throws Exception {
		openSettings();
		click(R.id.theme_Layout);
		// An empty name is refused with a toast while the dialog stays open for another try.
		AlertDialog dialog = name(null, "");
		assertEquals("请输入文件名称", toast());
		assertTrue(dialog.isShowing());
		// A name with a space is refused the same way, and no folder of that name is made.
		name(dialog, "a b");
		assertEquals("文件夹名称不能包含空格", toast());
		assertTrue(dialog.isShowing());
		assertFalse(new File(root, "a b").exists());
		assertEquals("Music kids kwErge", folders());

		// An existing name closes the dialog, and that existing folder is picked and becomes the
		// current directory.
		name(dialog, "kids");
		assertEquals("此文件夹已存在，命名失败", toast());
		assertFalse(dialog.isShowing());
		assertEquals("Music kids* kwErge", folders());
		assertEquals(root + "/kids", text(R.id.text_current_dir));

		// A file of that name keeps the folder from being made; the choice stays.
		new File(root, "notes").createNewFile();
		// The file notes blocks a folder of that name; the earlier choice of kids stays.
		name(null, "notes");
		assertEquals("新建文件夹失败", toast());
		assertEquals("Music kids* kwErge", folders());
		assertEquals(root + "/kids", text(R.id.text_current_dir));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cameraAndGalleryPhotosOpenTheEditorWhichSaves() throws Exception {
		// Registers Media under the media-store authority so the camera output URI and picked
		// gallery URIs resolve through it.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		openSettings();
		Fragment settings = page;
		// Without the camera feature no activity starts and a toast says so.
		assertNull(choose(AlertDialog.BUTTON_POSITIVE));
		assertEquals("相机或SD卡不可用", toast());

		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// A camera that saved no photo leaves Settings as they are.
		result(choose(AlertDialog.BUTTON_POSITIVE), new Intent());
		assertSame(settings, page);
		ShadowActivity.IntentForResult camera = choose(AlertDialog.BUTTON_POSITIVE);
		// The camera output URI the app handed out is queried through Media to learn its file
		// path, where the test writes a 600 by 400 photo as a camera would.
		Cursor told = activity.getContentResolver().query((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null, null, null, null);
		told.moveToFirst();
		picture(told.getString(0), 600, 400);
		result(camera, new Intent());
		ImageView image = (ImageView) view(R.id.image);
		// A one-finger drag from (100, 100) to (60, 80) must translate the image by (-40, -20); in
		// Android's matrix values index 2 is the x translation, 5 the y translation and 0 the x
		// scale.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 80, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 80, 0));
		float[] matrix = new float[9];
		image.getImageMatrix().getValues(matrix);
		assertEquals(-40, matrix[2], 0.01);
		assertEquals(-20, matrix[5], 0.01);
		// Dragged 20 px further left, then pinched from 200 to 220 px apart around (180, 100).
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 100, 280, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 70, 100, 290, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 70, 100, 290, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 70, 100));
		image.getImageMatrix().getValues(matrix);
		// The asserted scale is 1.01, and the translation is the earlier (-60, -20) scaled by 1.01
		// about (180, 100): x = 1.01 × -60 - 0.01 × 180 = -62.4 and y = 1.01 × -20 - 0.01 × 100 =
		// -21.2.
		assertEquals(1.01, matrix[0], 0.0001);
		assertEquals(1.01 * -60 - 0.01 * 180, matrix[2], 0.01);
		assertEquals(1.01 * -20 - 0.01 * 100, matrix[5], 0.01);
		// Saving returns to the same Settings fragment, and the saved ergebg.jpg under kwErge must
		// be as wide as the image view.
		assertSame(settings, click(R.id.save));
		assertEquals("宝宝照片已保存", toast());
		assertEquals(image.getWidth(), BitmapFactory.decodeFile(root + "/kwErge/ergebg.jpg").getWidth());

		// A picked picture the media store has no row for: no editor, and its query is closed.
		result(choose(AlertDialog.BUTTON_NEGATIVE), new Intent().setData(Uri.parse("content://media/external/images/media/99")));
		assertSame(settings, page);
		assertTrue(Media.last.isClosed());

		File kid = new File(root, "DCIM/kid.jpg");
		picture(kid.getPath(), 500, 800);
		Uri picked = MediaStore.scanFile(activity.getContentResolver(), kid);
		result(choose(AlertDialog.BUTTON_NEGATIVE), new Intent().setData(picked));
		image = (ImageView) view(R.id.image);
		// The 500 by 800 picture is taller than wide, so the editor's drawable must keep that
		// shape.
		assertTrue(image.getDrawable().getIntrinsicHeight() > image.getDrawable().getIntrinsicWidth());

		// The system brings the editor back from saved state without its photo: only back is offered.
		Bundle state = new Bundle();
		Host.main.pause().saveInstanceState(state).stop();
		// A new MainActivity is built from the saved bundle with the same launcher intent, so the
		// editor comes back without the photo it held.
		activity = Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup(state).get();
		shown();
		assertEquals(View.GONE, view(R.id.save).getVisibility());
		assertTrue(click(R.id.back) instanceof SettingFragment);
	}
}
