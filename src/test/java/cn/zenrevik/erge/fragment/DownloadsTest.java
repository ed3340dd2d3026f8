/*
 * Drives MainActivity under Robolectric to check the downloads tab. Helpers tap grid cells in the
 * song and cartoon tabs, build the player activity each tap started, and wait until it plays, so
 * that records and files exist when the downloads tab opens. The tests then check newest-first
 * order, how the radios and pager stay in step, select mode, deletion of files and records,
 * playback without the server, and a download that resumes from a partial file. setUp assigns
 * activity and tabs, and every helper reads them. ROOT is the storage folder whose files the
 * delete test checks.
 */
package cn.zenrevik.erge.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;

import cn.zenrevik.erge.Host;
import cn.zenrevik.erge.MainActivity;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.adapter.ProgramGridAdapter;
import cn.zenrevik.erge.cache.FileDownloader;
import cn.zenrevik.erge.database.DownloadDao;
import cn.zenrevik.erge.entity.ProgramItem;
import cn.zenrevik.erge.play.PlayCartoon;
import cn.zenrevik.erge.play.PlaySong;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	private static final File ROOT = new File(Environment.getExternalStorageDirectory(), "kwErge");
	private MainActivity activity;
	private TabHost tabs;

	@Before
	public void setUp() throws Exception {
		// Each test starts from Host.prepare and a fresh MainActivity, and the helpers rely on the
		// TabHost found here.
		Host.prepare();
		activity = Host.startMain();
		tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
	}

	/** Taps a cell of a tab's first page and opens the player it asks for. */
	private Intent tap(int tab, String title, final int cell) throws Exception {
		tabs.setCurrentTab(tab);
		Host.idle();
		// Tab fragments are looked up by their title as the fragment tag, so the title must belong
		// to the tab index passed in.
		final BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag(title);
		// The rows arrive after the tab opens, so the wait needs more than cell rows on page 0;
		// clicking earlier would hit a missing child.
		Host.waitFor(() -> fragment.pagerAdapter.getFragment(0) != null && fragment.pagerAdapter.getFragment(0).getGridView().getCount() > cell);
		GridView grid = fragment.pagerAdapter.getFragment(0).getGridView();
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		// The started intent is only recorded by the shadow, not launched, so callers build the
		// player from it themselves.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void playSong(int cell) throws Exception {
		Intent play = tap(1, "歌曲", cell);
		// The tapped item is kept so the wait below also requires the service's current program to
		// be this song, not one still playing from before.
		final ProgramItem song = play.getParcelableExtra("single");
		Robolectric.buildActivity(PlaySong.class, Host.delivered(play)).setup();
		Host.waitFor(() -> Host.service().mediaPlayer.isPlaying() && song.equals(Host.service().currentProgram));
	}

	private void played() throws Exception {
		// Plays song cell 0, cartoon cell 0, then song cell 2. The downloads tab therefore holds
		// two songs and one cartoon, with song cell 2 (小手拍拍, rid 10135) as the newest.
		playSong(0);
		Intent cartoon = tap(2, "动画", 0);
		Robolectric.buildActivity(PlayCartoon.class, Host.delivered(cartoon)).setup();
		// Waits until the cartoon's download record exists before the second song starts.
		Host.waitFor(() -> DownloadDao.getVideoList().size() == 1);
		playSong(2);
		tabs.setCurrentTab(3);
		Host.idle();
	}

	private DownloadFragment downloads() {
		return (DownloadFragment) activity.getSupportFragmentManager().findFragmentByTag("下载");
	}

	private GridView page(final int position) throws Exception {
		// The wait is for laid-out children, not only a count, because the tests reach into child
		// views such as the delete buttons.
		Host.waitFor(() -> downloads().pagerAdapter.getFragment(position) != null
				&& downloads().pagerAdapter.getFragment(position).getGridView().getChildCount() > 0);
		return downloads().pagerAdapter.getFragment(position).getGridView();
	}

	private static String name(GridView grid, int position) {
		return ((ProgramItem) grid.getAdapter().getItem(position)).songName;
	}

	@Test
	public void downloadsListNewestFirstAndSelectModeShowsDeleteButtons() throws Exception {
		played();
		GridView songs = page(0);
		assertEquals(2, songs.getCount());
		assertEquals("小手拍拍", name(songs, 0));
		assertEquals("小鸭子排队歌", name(songs, 1));

		// Tapping the cartoon radio moves the pager to page 1.
		activity.findViewById(R.id.tab_downloaded_cartoon).performClick();
		Host.idle();
		assertEquals(1, downloads().viewPager.getCurrentItem());
		GridView cartoons = page(1);
		assertEquals("为什么天会下雨", name(cartoons, 0));
		// Setting the pager directly, as a swipe would, must move the selection back to the song
		// radio.
		downloads().viewPager.setCurrentItem(0);
		assertTrue(activity.findViewById(R.id.tab_downloaded_song).isSelected());
		assertFalse(activity.findViewById(R.id.tab_downloaded_cartoon).isSelected());
		// After a swipe the other radio still switches the page, both ways.
		activity.findViewById(R.id.tab_downloaded_cartoon).performClick();
		assertEquals(1, downloads().viewPager.getCurrentItem());
		downloads().viewPager.setCurrentItem(0);
		downloads().viewPager.setCurrentItem(1);
		activity.findViewById(R.id.tab_downloaded_song).performClick();
		assertEquals(0, downloads().viewPager.getCurrentItem());
		assertTrue(activity.findViewById(R.id.tab_downloaded_song).isSelected());

		// actionButton toggles select mode. Its background switches to the cancel-selection
		// drawable, and every cell on both pages shows its delete button.
		View select = downloads().actionButton;
		select.performClick();
		Host.idle();
		assertEquals(R.drawable.button_cencel_selection_det, shadowOf(select.getBackground()).getCreatedFromResId());
		for (GridView grid : new GridView[] { songs, cartoons }) {
			for (int i = 0; i < grid.getChildCount(); i++) {
				assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.imgbtn_delete).getVisibility());
			}
		}
		// A second tap leaves select mode and hides the delete buttons again.
		select.performClick();
		Host.idle();
		assertEquals(View.GONE, songs.getChildAt(0).findViewById(R.id.imgbtn_delete).getVisibility());

		// A downloaded song plays without the server.
		Host.server.stop();
		try {
			// Cell 1 is the older song, 小鸭子排队歌, which must play from its stored file while the
			// server is down.
			songs.performItemClick(songs.getChildAt(1), 1, 1);
			Intent play = shadowOf(activity).getNextStartedActivity();
			final ProgramItem song = play.getParcelableExtra("single");
			Robolectric.buildActivity(PlaySong.class, Host.delivered(play)).setup();
			Host.waitFor(() -> Host.service().mediaPlayer.isPlaying() && song.equals(Host.service().currentProgram));
		} finally {
			Host.server.restart();
		}
	}

	@Test
	public void deleteRemovesFilesAndRecordUntilPageIsEmpty() throws Exception {
		played();
		GridView songs = page(0);
		downloads().actionButton.performClick();
		Host.idle();
		// The newest item is captured before deletion so the test can check that its record is
		// gone afterwards.
		ProgramItem newest = (ProgramItem) songs.getAdapter().getItem(0);
		songs.getChildAt(0).findViewById(R.id.imgbtn_delete).performClick();
		Host.idle();
		// Cell 0 is the newest song, rid 10135, so its audio and lyric files go while 10111's
		// audio stays.
		assertFalse(new File(ROOT, "song/10135.aac").exists());
		assertFalse(new File(ROOT, "lrc/10135.lrc").exists());
		assertTrue(new File(ROOT, "song/10111.aac").exists());
		Host.resetDownloads();
		// The record count is read from DownloadDao after Host.resetDownloads.
		assertEquals(1, DownloadDao.getSongList().size());
		assertFalse(DownloadDao.getSongList().contains(newest));

		View page = downloads().pagerAdapter.getFragment(0).getView();
		// One song is still left, so the empty icon stays hidden until that last one, now at cell
		// 0, is deleted too.
		assertEquals(View.GONE, page.findViewById(R.id.empty_icon).getVisibility());
		songs.getChildAt(0).findViewById(R.id.imgbtn_delete).performClick();
		Host.idle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.empty_icon).getVisibility());
	}

	/** Answers every request with the whole of `body`, whatever range it asks for. */
	private static ServerSocket wholeFileServer(byte[] body) throws Exception {
		// Port 0 lets the system choose a free port, bound to loopback only.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					try (Socket s = server.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
						// Reads and ignores header lines up to the blank line, including any Range
						// header. The reply is therefore always 200 with the full body.
						while (!in.readLine().isEmpty()) {
						}
						OutputStream out = s.getOutputStream();
						out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
						out.write(body);
					}
				}
			} catch (Exception closed) {
			}
		});
		// Marked daemon so a thread still blocked in accept cannot keep the JVM alive.
		accept.setDaemon(true);
		accept.start();
		return server;
	}

	@Test
	public void songDownloadedAgainIsListedOnceAndAWholeFileReplacesAPartOne() throws Exception {
		ProgramItem song = new ProgramItem();
		song.rid = song.songId = 7;
		song.type = 14;
		song.audioUrl = "http://cdn.example/erge/song/7";
		// The downloader is expected to write this song to kwErge/cache/<rid>, here cache/7.
		File file = new File(Environment.getExternalStorageDirectory(), "kwErge/cache/7");
		byte[] body = new byte[5000];
		Arrays.fill(body, (byte) 7);
		try (ServerSocket server = wholeFileServer(body)) {
			// Points http.proxyPort at this local server for the downloader's requests; the
			// finally block restores Host.server's port for later tests.
			System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
			FileDownloader downloader = new FileDownloader();
			downloader.setProgram(song);
			assertTrue(downloader.downloadProgram());
			// Lost but for a part of it, which the next download resumes from.
			file.delete();
			try (FileOutputStream part = new FileOutputStream(file.getPath() + ".tmp")) {
				part.write(new byte[1000]);
			}
			assertTrue(downloader.downloadProgram());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(Host.server.port()));
		}
		// The result must equal the 5000-byte body exactly, not the 1000 part bytes followed by
		// 5000 more.
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
		Host.resetDownloads();
		// Two downloads of the same song give one record.
		assertEquals(1, DownloadDao.getSongList().size());
	}
}
