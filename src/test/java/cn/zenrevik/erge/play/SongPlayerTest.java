/*
 * Drives the song player end to end under Robolectric. Each test resets host state with
 * Host.prepare, opens the first category's list from the main screen, taps a song, and builds
 * PlaySong from the intent that tap started. Playback runs in KuwoPlayService, whose worker thread
 * fetches from the content server, so tests wait on the service's current rid and its player's
 * state. They move the main looper's clock with tick to fire progress updates and song endings.
 * tearDown destroys the screen that open built, so each test calls open first.
 */
package cn.zenrevik.erge.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.Host;
import cn.zenrevik.erge.MainActivity;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.cache.StorageHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SongPlayerTest {
	private ActivityController<PlaySong> player;
	private PlaySong song;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	/** The screen is left as a user leaves it, so nothing it scheduled reaches the next test. */
	@After
	public void tearDown() {
		player.destroy();
	}

	/** Opens the first category's list and taps song `position` in it, the server stopped first if asked. */
	private void open(int position, boolean serverDown) throws Exception {
		final MainActivity main = Host.startMain();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		// The tab switch must settle before the category grid is looked up.
		Host.idle();
		((GridView) main.findViewById(R.id.category_grid_view)).performItemClick(null, 0, 0);
		// The list is filled from the server on a loader thread, and the list view may not exist
		// yet, so both null and an empty adapter keep waiting.
		Host.waitFor(() -> {
			ListView list = (ListView) main.findViewById(R.id.programs_list);
			return list != null && list.getAdapter().getCount() > 0;
		});
		// Stopping only after the list has loaded makes the song's own download the first request
		// to fail.
		if (serverDown) {
			Host.server.stop();
		}
		((ListView) main.findViewById(R.id.programs_list)).performItemClick(null, position, position);
		// The intent goes through a parcel so PlaySong reads its extras as a system-delivered
		// intent, and setup runs the screen through create, start and resume.
		player = Robolectric.buildActivity(PlaySong.class, Host.delivered(shadowOf(main).getNextStartedActivity())).setup();
		song = player.get();
	}

	/**
	 * Both checks are needed: currentProgram switches to the new rid before its download ends, and
	 * isPlaying turns true only once playback has started.
	 */
	static void playing(final int rid) throws Exception {
		Host.waitFor(() -> Host.service().currentProgram.rid == rid && Host.service().mediaPlayer.isPlaying());
	}

	/**
	 * Advancing the main looper's clock fires delayed messages such as progress ticks and endings.
	 * Idling afterwards hands the service any start commands those messages queued.
	 */
	static void tick(int ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		Host.idle();
	}

	/** A finger put down at `fraction` of the bar's width and lifted. */
	static void drag(SeekBar bar, float fraction) {
		long t = SystemClock.uptimeMillis();
		// For example, a 1000 px bar and fraction 0.8 put the finger at x = 800. Down and up share
		// this x, so the bar gets one tap, not a drag.
		float x = bar.getWidth() * fraction;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2, 0));
		Host.idle();
	}

	/** The Type of rid's row in the downloads database. */
	static long storedType(int rid) {
		// The row is read straight from the database file, read-only, bypassing the app's own DAO.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("database.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.longForQuery(db, "SELECT Type FROM Table_download WHERE Rid = ?", new String[] { String.valueOf(rid) });
		} finally {
			db.close();
		}
	}

	private void click(int id) {
		song.findViewById(id).performClick();
		Host.idle();
	}

	private int icon() {
		// The play button is identified by the drawable resource its background was created from.
		return shadowOf(song.playButton.getBackground()).getCreatedFromResId();
	}

	/** From now on any call the service makes on its player in a state that does not allow it fails the test. */
	private static void strictPlayer() {
		shadowOf(Host.service().mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
	}

	@Test
	public void tappedSongIsStoredAndPlayedWithTimeLyricPauseAndSeek() throws Exception {
		// Row 1 of the list is rid 10123.
		open(1, false);
		playing(10123);
		File dir = new File(Environment.getExternalStorageDirectory(), "kwErge");
		assertTrue(new File(dir, "song/10123.aac").isFile());
		assertTrue(new File(dir, "lrc/10123.lrc").isFile());
		assertEquals(18, storedType(10123));
		assertEquals(R.drawable.player_pause_btn, icon());

		// Host.prepare gives every medium a 10000 ms length, so 2.5 s in the time shows whole
		// seconds, 00:02 of 00:10, and the bar's max equals the length.
		tick(2500);
		assertEquals("00:02 | 00:10", song.timeText.getText().toString());
		assertEquals(10000, song.seekBar.getMax());
		assertTrue(song.seekBar.getProgress() >= 2000);
		assertEquals("摇到星星外婆家", song.lyricText.getText().toString());

		// bt_start toggles between pause and play, and the icon follows.
		click(R.id.bt_start);
		assertFalse(Host.service().mediaPlayer.isPlaying());
		assertEquals(R.drawable.player_play_btn, icon());
		click(R.id.bt_start);
		assertTrue(Host.service().mediaPlayer.isPlaying());
		assertEquals(R.drawable.player_pause_btn, icon());

		// A press at 0.8 of 10000 lands near 8000; only a bound above 7000 is asserted. The
		// service's position must then equal the bar's progress.
		drag(song.seekBar, 0.8f);
		assertTrue(song.seekBar.getProgress() > 7000);
		assertEquals(song.seekBar.getProgress(), Host.service().mediaPlayer.getCurrentPosition());
		// After 600 ms a progress tick has refreshed both the time and the lyric line.
		tick(600);
		assertEquals("00:08 | 00:10", song.timeText.getText().toString());
		assertEquals("宝宝睡在船里啦", song.lyricText.getText().toString());
	}

	@Test
	public void nextPreviousAndPlaylistMoveAlongTheListAndStopAtItsEnds() throws Exception {
		open(1, false);
		playing(10123);
		click(R.id.bt_next);
		playing(10135);
		assertEquals("小手拍拍", song.titleText.getText().toString());
		click(R.id.bt_previous);
		playing(10123);
		click(R.id.bt_previous);
		playing(10111);
		// No idle follows this click, so peeking proves that previous at the first song, 10111,
		// starts no service command.
		song.findViewById(R.id.bt_previous).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
		assertEquals(10111, App.getInstance().getCurrentProgram().rid);

		// The playlist popup holds all five songs of the list; row 4 is the last one, 10159.
		click(R.id.list_play);
		ListView rows = (ListView) song.playlistPopup.getContentView().findViewById(R.id.rtListView_top);
		assertEquals(5, rows.getAdapter().getCount());
		TextView label = (TextView) rows.getAdapter().getView(4, null, rows).findViewById(R.id.tv_label);
		assertEquals("数数歌", label.getText().toString());
		rows.performItemClick(null, 4, 4);
		assertFalse(song.playlistPopup.isShowing());
		playing(10159);
		// At the last song, next starts nothing and the current program stays.
		song.findViewById(R.id.bt_next).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
		assertEquals(10159, App.getInstance().getCurrentProgram().rid);
	}

	@Test
	public void endOfSongRepeatsItWithoutAutoplayAndPlaysTheNextWithIt() throws Exception {
		open(3, false);
		playing(10147);
		// Going 500 ms past the 10 s length ends the song. Without autoplay, the same song starts
		// over near position 0.
		tick(10500);
		assertEquals(10147, Host.service().currentProgram.rid);
		assertTrue(Host.service().mediaPlayer.isPlaying());
		assertTrue(Host.service().mediaPlayer.getCurrentPosition() < 1000);

		// With autoplay on, the next ending moves on to 10159, the list's last song.
		StorageHelper.setAutoPlay(song, true);
		tick(10000);
		playing(10159);
		assertEquals(10159, App.getInstance().getCurrentProgram().rid);
		assertEquals("数数歌", song.titleText.getText().toString());
		// the last song ends: nothing follows and the service stops itself
		tick(15500);
		assertFalse(Host.service().mediaPlayer.isPlaying());
		assertTrue(shadowOf(Host.service()).isStoppedBySelf());
	}

	@Test
	public void serverDownShowsRetryPanelAndRetryPlaysOnceItIsBack() throws Exception {
		// Host.server is static and shared by every test, so finally restarts it even when an
		// assertion fails.
		try {
			open(1, true);
			Host.waitFor(() -> song.controlPanel.getVisibility() == View.VISIBLE);
			assertEquals(song.getString(R.string.networkFailLoadMusic), ShadowToast.getTextOfLatestToast());
			assertEquals(R.drawable.player_play_btn, icon());
			assertFalse(song.playButton.isEnabled());
		} finally {
			Host.server.restart();
		}
		click(R.id.retryview_button);
		playing(10123);
		assertEquals(View.GONE, song.controlPanel.getVisibility());
		assertEquals(R.drawable.player_pause_btn, icon());
	}

	@Test
	public void playAfterTheCartoonPlayerStoppedTheSongStartsItAgain() throws Exception {
		open(1, false);
		playing(10123);
		// Strict mode is turned on before the stop, so any illegal player call during stop or
		// restart fails the test.
		strictPlayer();
		// A stop command sent the way another player screen would send it, with PARAMS_TYPE_STOP
		// as the type.
		song.startService(new Intent(KuwoPlayService.ACTION_START_SERVICE).setPackage(song.getPackageName())
				.putExtra(KuwoPlayService.INTENT_PARAMS_TYPE, KuwoPlayService.PARAMS_TYPE_STOP));
		Host.idle();
		assertFalse(Host.service().mediaPlayer.isPlaying());
		click(R.id.bt_start);
		playing(10123);
	}

	@Test
	public void playAfterAnUnreadableSongFailedDoesNotStartTheUnpreparedPlayer() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "kwErge/song/10123.aac");
		// Opening this path makes the media player throw, so the download succeeds but playback
		// fails and the retry panel shows.
		ShadowMediaPlayer.addException(DataSource.toDataSource(file.getPath()), new IOException("unreadable"));
		open(1, false);
		Host.waitFor(() -> song.controlPanel.getVisibility() == View.VISIBLE);
		strictPlayer();
		click(R.id.bt_start);
		// The retried file fails again on the service's worker; no progress tick may follow.
		Field worker = KuwoPlayService.class.getDeclaredField("serviceLooper");
		worker.setAccessible(true);
		// Running the worker's queue directly retries the failed file now, instead of polling for
		// it.
		shadowOf((Looper) worker.get(Host.service())).idle();
		// Had a progress tick been scheduled, it would fire within these 600 ms and query the
		// unprepared player under strict mode.
		tick(600);
		assertFalse(Host.service().mediaPlayer.isPlaying());
	}
}
