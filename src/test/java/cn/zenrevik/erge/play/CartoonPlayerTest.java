/*
 * Checks PlayCartoon under Robolectric. setUp opens the second cartoon of the cartoon tab and
 * finds the video view. The tests check that the cartoon is stored, then played from
 * kwErge/cartoon, along with the time text, pause, seeking, next and previous, and what completion
 * does with and without autoplay. The last test holds a download half sent on a local server,
 * closes the player and then releases the server, and checks that the worker thread ends with no
 * toast, no time update and no crash folder. The tests share the player controller, its activity
 * and the video view found in setUp.
 */
package cn.zenrevik.erge.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.VideoView;

import cn.zenrevik.erge.Host;
import cn.zenrevik.erge.MainActivity;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.cache.StorageHelper;
import cn.zenrevik.erge.entity.KuwoVideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartoonPlayerTest {
	private ActivityController<PlayCartoon> player;
	private PlayCartoon cartoon;
	private VideoView video;

	/** Taps the second cartoon of the 动画 tab's first channel (201) and opens the player it starts. */
	@Before
	public void setUp() throws Exception {
		Host.prepare();
		final MainActivity main = Host.startMain();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		Host.idle();
		Host.waitFor(() -> {
			GridView grid = (GridView) main.findViewById(R.id.program_grid);
			return grid != null && grid.getAdapter().getCount() > 0;
		});
		((GridView) main.findViewById(R.id.program_grid)).performItemClick(null, 1, 1);
		player = Robolectric.buildActivity(PlayCartoon.class, Host.delivered(shadowOf(main).getNextStartedActivity())).setup();
		cartoon = player.get();
		// The video view is the KuwoVideoView among the siblings of R.id.ImageView; if more than
		// one matches, the last is kept.
		ViewGroup screen = (ViewGroup) cartoon.findViewById(R.id.ImageView).getParent();
		for (int i = 0; i < screen.getChildCount(); i++) {
			if (screen.getChildAt(i) instanceof KuwoVideoView) {
				video = (VideoView) screen.getChildAt(i);
			}
		}
		// A 10000 ms duration makes the time text read 00:10 and the seek bar's max 10000.
		shadowOf(video).setDuration(10000);
	}

	private String showing(int rid) throws Exception {
		// The wait ends only when the video plays from its stored file, kwErge/cartoon/<rid>.mp4.
		final String path = new File(Environment.getExternalStorageDirectory(), "kwErge/cartoon/" + rid + ".mp4").getPath();
		Host.waitFor(() -> path.equals(shadowOf(video).getVideoPath()) && video.isPlaying());
		return path;
	}

	private void click(int id) {
		cartoon.findViewById(id).performClick();
		Host.idle();
	}

	private int icon() {
		return shadowOf(cartoon.playButton.getBackground()).getCreatedFromResId();
	}

	@Test
	public void tappedCartoonIsStoredAndPlayedWithTimePauseSeekAndSkips() throws Exception {
		// The first service start the player made carries PARAMS_TYPE_STOP.
		assertEquals(KuwoPlayService.PARAMS_TYPE_STOP, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getIntExtra(KuwoPlayService.INTENT_PARAMS_TYPE, -1));
		assertTrue(new File(showing(20122)).isFile());
		// The stored cartoon is recorded with type 19.
		assertEquals(19, SongPlayerTest.storedType(20122));
		assertEquals(R.drawable.player_pause_btn, icon());
		SongPlayerTest.tick(600);
		// The time text shows position and duration as mm:ss.
		assertEquals("00:00 | 00:10", cartoon.timeText.getText().toString());
		assertEquals(10000, cartoon.seekBar.getMax());

		click(R.id.bt_start);
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.player_play_btn, icon());
		click(R.id.bt_start);
		assertTrue(video.isPlaying());
		assertEquals(R.drawable.player_pause_btn, icon());

		// Dragging to 0.8 of 10000 gives progress above 7000, and the video seeks to that same
		// position, so the next tick reads 00:08.
		SongPlayerTest.drag(cartoon.seekBar, 0.8f);
		assertTrue(cartoon.seekBar.getProgress() > 7000);
		assertEquals(cartoon.seekBar.getProgress(), video.getCurrentPosition());
		SongPlayerTest.tick(600);
		assertEquals("00:08 | 00:10", cartoon.timeText.getText().toString());

		// Next goes to rid 20133, titled 星星的家, and previous comes back to 20122.
		click(R.id.bt_next);
		showing(20133);
		assertEquals("星星的家", cartoon.titleText.getText().toString());
		click(R.id.bt_previous);
		showing(20122);
	}

	/** The system's part at the end of a video: the player stops and calls its completion listener. */
	private void videoEnds() {
		video.pause();
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		Host.idle();
	}

	@Test
	public void completionReplaysWithoutAutoplayAndPlaysTheNextWithIt() throws Exception {
		String path = showing(20122);
		videoEnds();
		// With autoplay off, completion replays the same video instead of moving on.
		assertTrue(video.isPlaying());
		assertEquals(path, shadowOf(video).getVideoPath());

		// With autoplay on, completion plays the next cartoon, 20133.
		StorageHelper.setAutoPlay(cartoon, true);
		videoEnds();
		showing(20133);
		assertEquals("星星的家", cartoon.titleText.getText().toString());
	}

	/**
	 * Answers a video request with the first 64 KB of its body and holds the rest until released;
	 * any other request gets a 404.
	 */
	private static ServerSocket holdingServer(CountDownLatch sent, CountDownLatch release) throws Exception {
		ServerSocket hold = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket socket = hold.accept();
					// Each connection gets its own thread, so a held video request does not stop
					// other requests from getting their 404.
					new Thread(() -> {
						try (Socket s = socket) {
							BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
							// Only request lines containing /erge/mp4/ are served as a video.
							boolean video = in.readLine().contains("/erge/mp4/");
							while (!in.readLine().isEmpty()) {
							}
							OutputStream out = s.getOutputStream();
							// A video reply declares 262144 bytes but sends 65536, then 8192 after
							// release, and closes. The body is therefore cut short at 73728 bytes.
							out.write((video ? "HTTP/1.1 200 OK\r\nContent-Length: 262144\r\n\r\n" : "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
							if (video) {
								out.write(new byte[65536]);
								out.flush();
								// Counts down only after the first 64 KB is flushed, so the test
								// knows the download is under way.
								sent.countDown();
								release.await();
								out.write(new byte[8192]);
							}
						} catch (Exception e) {
						}
					}).start();
				}
			} catch (Exception closed) {
			}
		});
		accept.setDaemon(true);
		accept.start();
		return hold;
	}

	private Object field(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		// Reads the field from the player activity, whichever class declares it.
		return field.get(cartoon);
	}

	@Test
	public void closingDuringDownloadLeavesAppRunningAndNothingReachesTheClosedScreen() throws Exception {
		showing(20122);
		CountDownLatch sent = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		try (ServerSocket hold = holdingServer(sent, release)) {
			System.setProperty("http.proxyPort", String.valueOf(hold.getLocalPort()));
			click(R.id.bt_next);
			// Waits up to 20 s for the first 64 KB to be sent.
			assertTrue(sent.await(20, TimeUnit.SECONDS));
			// The worker thread is taken before the player is destroyed so the test can wait for
			// it to end.
			Thread worker = (Thread) field(PlayCartoon.class, "handlerThread");
			// Clears earlier toasts so only those raised after closing would count.
			ShadowToast.reset();
			player.pause().stop().destroy();
			// Releasing the server lets the short download end while the screen is already closed;
			// the worker must then stop within 20 s.
			release.countDown();
			worker.join(20000);
			assertFalse(worker.isAlive());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(Host.server.port()));
		}
		// The failed download's error and the progress tick it schedules for 5 s later.
		((TimerTask) field(BasePlayActivity.class, "updateTask")).run();
		Host.idle();
		// The closed screen gets no toast and keeps its zero time text, and no crash folder is
		// written.
		assertNull(ShadowToast.getLatestToast());
		assertEquals("00:00 | 00:00", cartoon.timeText.getText().toString());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "kwErge/crash").exists());
	}
}
