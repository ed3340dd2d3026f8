/*
 * Checks the header button on every tab and on the search page: with nothing playing it only shows
 * a toast, and once a song plays it reopens the player with that song and the play list.
 * headerButtons is called twice, before and after playback starts, so both states are checked on
 * the same four buttons.
 */
package cn.zenrevik.erge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.zenrevik.erge.entity.ProgramItem;
import cn.zenrevik.erge.play.PlaySong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
	private MainActivity activity;

	/**
	 * The header button of each tab 分类, 歌曲, 动画, then of the search page opened from the 动画 header,
	 * each shown to the user under its page's title (the search page has none).
	 */
	private View[] headerButtons() {
		TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
		View[] buttons = new View[4];
		String[] titles = { "分类", "歌曲", "动画" };
		for (int i = 0; i < 3; i++) {
			// Each tab switch needs Host.idle so the fragment transaction lands in realtabcontent
			// before page() reads it.
			tabs.setCurrentTab(i);
			Host.idle();
			buttons[i] = shown(page(R.id.realtabcontent), titles[i]);
		}
		// The tab left current is 动画 (index 2), so this header click opens the search page into
		// fragment_display_container, whose title is empty.
		page(R.id.realtabcontent).findViewById(R.id.header_view).performClick();
		Host.idle();
		buttons[3] = shown(page(R.id.fragment_display_container), "");
		return buttons;
	}

	private static View shown(View page, String title) {
		TextView titleView = (TextView) page.findViewById(R.id.header_title);
		assertTrue(titleView.isShown());
		assertEquals(title, titleView.getText().toString());
		View button = page.findViewById(R.id.global_action_btn);
		assertTrue(button.isShown());
		return button;
	}

	private View page(int container) {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(container);
		return fragment.getView();
	}

	@Test
	public void headerButtonReopensPlayerWhilePlayingElseSaysNone() throws Exception {
		Host.prepare();
		activity = Host.startMain();
		for (View button : headerButtons()) {
			ShadowToast.reset();
			button.performClick();
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertEquals(activity.getString(R.string.global_player_msg), ShadowToast.getTextOfLatestToast());
		}
		// Back leaves the search page before the category tab is used.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Host.idle();

		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		Host.idle();
		((GridView) activity.findViewById(R.id.category_grid_view)).performItemClick(null, 0, 0);
		Host.waitFor(() -> { ListView l = (ListView) activity.findViewById(R.id.programs_list); return l != null && l.getAdapter().getCount() > 0; });
		((ListView) activity.findViewById(R.id.programs_list)).performItemClick(null, 1, 1);
		// Robolectric only records started activities, so PlaySong is built here from the
		// parcelled intent; the player service it starts is delivered by the idle loop inside
		// Host.waitFor.
		Robolectric.buildActivity(PlaySong.class, Host.delivered(shadowOf(activity).getNextStartedActivity())).setup();
		Host.waitFor(() -> Host.service() != null && Host.service().mediaPlayer.isPlaying());
		String playing = Host.service().currentProgram.songName;
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Host.idle();

		for (View button : headerButtons()) {
			button.performClick();
			Intent reopen = shadowOf(activity).getNextStartedActivity();
			assertEquals(PlaySong.class.getName(), reopen.getComponent().getClassName());
			// The reopening intent must carry the song the service is playing as "single" and the
			// app's whole play list as "all".
			assertEquals(playing, ((ProgramItem) reopen.getParcelableExtra("single")).songName);
			assertEquals(App.getInstance().getPlayList(), reopen.getParcelableArrayListExtra("all"));
		}
	}
}
