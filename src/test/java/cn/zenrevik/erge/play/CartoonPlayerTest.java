package cn.zenrevik.erge.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CartoonPlayerTest {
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
		cartoon = Robolectric.buildActivity(PlayCartoon.class, Host.delivered(shadowOf(main).getNextStartedActivity())).setup().get();
		ViewGroup screen = (ViewGroup) cartoon.findViewById(R.id.ImageView).getParent();
		for (int i = 0; i < screen.getChildCount(); i++) {
			if (screen.getChildAt(i) instanceof KuwoVideoView) {
				video = (VideoView) screen.getChildAt(i);
			}
		}
		shadowOf(video).setDuration(10000);
	}

	private String showing(int rid) throws Exception {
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
		assertEquals(KuwoPlayService.PARAMS_TYPE_STOP, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getIntExtra(KuwoPlayService.INTENT_PARAMS_TYPE, -1));
		assertTrue(new File(showing(20122)).isFile());
		assertEquals(19, SongPlayerTest.storedType(20122));
		assertEquals(R.drawable.player_pause_btn, icon());
		SongPlayerTest.tick(600);
		assertEquals("00:00 | 00:10", cartoon.timeText.getText().toString());
		assertEquals(10000, cartoon.seekBar.getMax());

		click(R.id.bt_start);
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.player_play_btn, icon());
		click(R.id.bt_start);
		assertTrue(video.isPlaying());
		assertEquals(R.drawable.player_pause_btn, icon());

		SongPlayerTest.drag(cartoon.seekBar, 0.8f);
		assertTrue(cartoon.seekBar.getProgress() > 7000);
		assertEquals(cartoon.seekBar.getProgress(), video.getCurrentPosition());
		SongPlayerTest.tick(600);
		assertEquals("00:08 | 00:10", cartoon.timeText.getText().toString());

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
		assertTrue(video.isPlaying());
		assertEquals(path, shadowOf(video).getVideoPath());

		StorageHelper.setAutoPlay(cartoon, true);
		videoEnds();
		showing(20133);
		assertEquals("星星的家", cartoon.titleText.getText().toString());
	}
}
