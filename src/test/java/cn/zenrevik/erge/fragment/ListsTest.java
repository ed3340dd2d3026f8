/*
 * Checks the list screens of MainActivity under Robolectric, with the test server from Host. It
 * covers the category tiles and their program list, the tab bar and pager of the song and cartoon
 * tabs and how they follow each other, the error and reload path, and the list cache in
 * FileDownloader.fetchWithCache. start opens MainActivity on a chosen tab. tab finds a tab's
 * fragment by its title. page selects a pager page and waits for its rows. Each test runs after
 * Host.prepare.
 */
package cn.zenrevik.erge.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.zenrevik.erge.Host;
import cn.zenrevik.erge.MainActivity;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.adapter.TabLabelAdapter;
import cn.zenrevik.erge.cache.FileDownloader;
import cn.zenrevik.erge.entity.ProgramItem;
import cn.zenrevik.erge.play.PlayCartoon;
import cn.zenrevik.erge.play.PlaySong;
import cn.zenrevik.erge.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	private void start(int tab) throws Exception {
		activity = Host.startMain();
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		Host.idle();
	}

	private BaseFragment tab(String title) {
		return (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag(title);
	}

	/** The grid of a pager page once its rows have arrived. */
	private GridView page(final BaseFragment tab, final int position) throws Exception {
		// Selects the page before waiting, and the wait needs at least one row, because rows come
		// from the server after the page is created.
		tab.viewPager.setCurrentItem(position);
		Host.waitFor(() -> {
			ProgramGridFragment page = tab.pagerAdapter.getFragment(position);
			return page != null && page.getGridView().getCount() > 0;
		});
		return tab.pagerAdapter.getFragment(position).getGridView();
	}

	/**
	 * Takes a raw List because the adapters' getItems lists are used as they come; each element
	 * must be a ProgramItem.
	 */
	private static List<String> names(List items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			names.add(((ProgramItem) item).songName);
		}
		return names;
	}

	@Test
	public void categoryTileListsItsRowsAndPlaysOne() throws Exception {
		start(0);
		GridView tiles = (GridView) activity.findViewById(R.id.category_grid_view);
		assertEquals(5, tiles.getCount());
		// Tile 2 opens a program list in place of the tiles, and the test waits until that list
		// has rows.
		tiles.performItemClick(tiles.getChildAt(2), 2, 2);
		Host.waitFor(() -> {
			ListView list = (ListView) activity.findViewById(R.id.programs_list);
			return list != null && list.getCount() > 0;
		});
		ListView list = (ListView) activity.findViewById(R.id.programs_list);
		assertEquals("[小火车嘟嘟歌, 熊猫跳舞, 泡泡鱼之歌]", names(((cn.zenrevik.erge.adapter.ProgramListAdapter) list.getAdapter()).getItems()).toString());
		// The index column counts from 1, not 0.
		assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_index)).getText().toString());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlaySong.class.getName(), intent.getComponent().getClassName());
		assertEquals("熊猫跳舞", ((ProgramItem) intent.getParcelableExtra("single")).songName);
		// The play intent carries the tapped item as single and the whole list of three as all.
		assertEquals(3, intent.getParcelableArrayListExtra("all").size());

		// The header of the displayed list goes back: the back stack empties and the list view is
		// gone.
		activity.findViewById(R.id.fragment_display_container).findViewById(R.id.header_view).performClick();
		Host.idle();
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
		assertNull(activity.findViewById(R.id.programs_list));
	}

	@Test
	public void songsTabBarAndPagerFollowEachOther() throws Exception {
		start(1);
		BaseFragment songs = tab("歌曲");
		GridView tabBar = (GridView) activity.findViewById(R.id.tab_grid);
		TabLabelAdapter labels = (TabLabelAdapter) tabBar.getAdapter();
		assertEquals(5, labels.getCount());
		assertEquals(5, songs.pagerAdapter.getCount());

		// A tap on the tab bar moves the pager to that page.
		tabBar.performItemClick(tabBar.getChildAt(2), 2, 2);
		assertEquals(2, songs.viewPager.getCurrentItem());
		// Page 3 is labelled 国学, and lists what the 国学 tile lists (category 102).
		GridView grid = page(songs, 2);
		assertEquals("国学", labels.getItem(2));
		assertEquals("[小兔子找萝卜, 聪明的小松鼠, 大树爷爷讲故事, 勇敢的小蚂蚁]", names(((cn.zenrevik.erge.adapter.ProgramGridAdapter) grid.getAdapter()).getItems()).toString());

		songs.viewPager.setCurrentItem(1);
		// A pager change moves the tab bar's selection in turn.
		assertEquals(1, labels.getSelectedIndex());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlaySong.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void cartoonTabHasEightChannelsAndPlaysVideo() throws Exception {
		start(2);
		BaseFragment cartoons = tab("动画");
		assertEquals(8, ((GridView) activity.findViewById(R.id.tab_grid)).getAdapter().getCount());
		assertEquals(8, cartoons.pagerAdapter.getCount());
		for (int position : new int[] { 0, 6, 7 }) {
			ProgramItem first = (ProgramItem) page(cartoons, position).getAdapter().getItem(0);
			// Each channel's rids fall in its own hundred: page 0 starts with 201xx and page 7
			// with 208xx, so rid / 100 equals 201 plus the position.
			assertEquals(201 + position, first.rid / 100);
		}
		GridView grid = page(cartoons, 7);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayCartoon.class.getName(), intent.getComponent().getClassName());
		assertEquals("森林音乐会", ((ProgramItem) intent.getParcelableExtra("single")).songName);
	}

	@Test
	public void pageShowsErrorUntilReloadReachesServer() throws Exception {
		// The server is down before MainActivity starts, so the first songs page shows its error
		// container.
		Host.server.stop();
		try {
			start(1);
			final View page = tab("歌曲").pagerAdapter.getFragment(0).getView();
			Host.waitFor(() -> page.findViewById(R.id.load_error_container).getVisibility() == View.VISIBLE);
		} finally {
			Host.server.restart();
		}
		// After the restart, the reload button fetches all five rows and hides the error
		// container.
		final ProgramGridFragment first = tab("歌曲").pagerAdapter.getFragment(0);
		first.getView().findViewById(R.id.reload_button).performClick();
		Host.waitFor(() -> first.getGridView().getCount() == 5);
		assertEquals(View.GONE, first.getView().findViewById(R.id.load_error_container).getVisibility());
	}

	@Test
	public void cachedListStaysWhileServerSaysUnchanged() throws Exception {
		Host.startMain();
		// The first fetch of list 204 comes from the server and yields three items.
		String fresh = FileDownloader.fetchWithCache("204", "每周精选");
		assertEquals(3, ProgramItem.parseList(fresh, 15).size());

		// The server answers "unchanged" to the cached sign, so the cached text is what comes back.
		File cache = new File(Environment.getExternalStorageDirectory(), "kwErge/cache/" + "204".hashCode());
		// Changing one RID in the cached text lets the test tell the cached copy from the server's
		// answer.
		String edited = fresh.replace("\"RID\":20411", "\"RID\":20499");
		FileUtils.writeFile(cache.getPath(), edited.getBytes());
		assertEquals(edited, FileDownloader.fetchWithCache("204", "每周精选"));

		// New rows change the sign, so the server's list replaces the cache.
		Host.server.addRow(204, 20444, "周五画画课");
		assertEquals(4, ProgramItem.parseList(FileDownloader.fetchWithCache("204", "每周精选"), 15).size());

		// Unreachable: the cache is still there.
		Host.server.stop();
		try {
			assertEquals(4, ProgramItem.parseList(FileDownloader.fetchWithCache("204", "每周精选"), 15).size());
			// List 205 was never fetched, so with the server down and no cache the result is null.
			assertNull(FileDownloader.fetchWithCache("205", "趣味百科"));
		} finally {
			Host.server.restart();
		}
	}
}
