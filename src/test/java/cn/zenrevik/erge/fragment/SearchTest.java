/*
 * Drives the search page of MainActivity under Robolectric against Host's test server. Tests open
 * the page through the header, fling the hot-word cloud, type and submit searches, and read the
 * result list, the no-result and error notices, the toasts and the history dropdown. The history
 * is a static list on SearchFragment. restart clears it to check that it is stored and read back,
 * and it also survives the activity being recreated from saved state. Helpers share the activity
 * field, and each one finds views inside whatever fragment sits in fragment_display_container.
 */
package cn.zenrevik.erge.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenrevik.erge.Host;
import cn.zenrevik.erge.MainActivity;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.entity.ProgramItem;
import cn.zenrevik.erge.play.PlaySong;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		activity = Host.startMain();
	}

	@Test
	public void hotWordsTypedSearchResultsAndBack() throws Exception {
		// The header on the main screen opens the search page.
		activity.findViewById(R.id.header_view).performClick();
		Host.idle();
		ViewGroup flow = (ViewGroup) view(R.id.keywordsflow);
		// Each fling shows another group; the three groups together are the default hot words.
		Set<String> all = new HashSet<>();
		// Flings at least three times, and keeps going until 小兔 is on show so that tapWord can
		// find it.
		for (int i = 0; i < 3 || !words(flow).contains("小兔"); i++) {
			all.addAll(words(flow));
			// The fling direction alternates: down from 100 to 300 on even turns, up from 300 to
			// 100 on odd ones.
			fling(flow, i % 2 == 0 ? 300 : 100, i % 2 == 0 ? 100 : 300);
			// Runs the main looper one second ahead so the words flown out are gone before they
			// are read.
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		}
		assertEquals(new HashSet<>(Arrays.asList("喜洋洋,小兔,老虎,健康歌,葫芦娃,找朋友,猴哥,幸福,江南,三个和尚,羊,大公鸡,字母".split(","))), all);
		tapWord(flow, "小兔");
		AutoCompleteTextView input = (AutoCompleteTextView) view(R.id.search_key);
		assertEquals("小兔", input.getText().toString());
		// Tapping a word fills the input with it and searches.
		assertEquals(Arrays.asList("小兔子找萝卜"), results());

		// Searches while the results are open reach them by broadcast.
		type("江南");
		// 江南 finds nothing, which shows the no-result notice.
		assertTrue(results().isEmpty());
		assertEquals(View.VISIBLE, view(R.id.no_result_container).getVisibility());
		// A failed search and the empty one after it each show only their own notice.
		Host.server.stop();
		try {
			// With the server down the search fails, which shows only the error container.
			type("小");
			assertEquals(View.VISIBLE, view(R.id.load_error_container).getVisibility());
			assertEquals(View.GONE, view(R.id.no_result_container).getVisibility());
		} finally {
			Host.server.restart();
		}
		type("江南");
		assertEquals(View.VISIBLE, view(R.id.no_result_container).getVisibility());
		assertEquals(View.GONE, view(R.id.load_error_container).getVisibility());
		type("小");
		assertEquals(View.GONE, view(R.id.no_result_container).getVisibility());
		List<String> names = results();
		assertEquals(8, names.size());
		for (String name : names) {
			assertTrue(name, name.contains("小"));
		}
		// An empty search is refused with a toast.
		type("");
		assertEquals("请输入歌曲名", ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Swaps in a disconnected network so the next search is refused with the network toast;
		// the test restores the earlier network afterwards.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		type("小");
		assertEquals("网络似乎有点问题，请检查数据连接或wifi设置", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);

		ListView list = (ListView) view(R.id.search_result_container);
		// A null view is enough here; position 2 plays the third of the eight results.
		list.performItemClick(null, 2, 2);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlaySong.class.getName(), play.getComponent().getClassName());
		assertEquals(names.get(2), ((ProgramItem) play.getParcelableExtra("single")).songName);

		// The header goes back: first from the results to the cloud, nothing left over it, then off the page.
		page().getView().findViewById(R.id.header_view).performClick();
		Host.idle();
		ViewGroup slot = (ViewGroup) view(R.id.search_result_fragment);
		// Going back leaves the results slot with no children and no background.
		assertEquals(0, slot.getChildCount());
		assertNull(slot.getBackground());
		page().getView().findViewById(R.id.header_view).performClick();
		Host.idle();
		assertNull(page());
		assertNull(activity.findViewById(R.id.keywordsflow));
		// Leaving the page also clears the static searchInput.
		assertNull(SearchFragment.searchInput);
	}

	@Test
	public void historyTakesEachSearchOnceDropsDownAndPicks() throws Exception {
		openPage();
		// After 小, 江南, 小 the dropdown lists 江南 then 小: the newest search comes first, and
		// repeating 小 neither adds it again nor moves it. The whitespace-only search is refused
		// with a toast and not stored.
		type("小");
		type("江南");
		type("小");
		type("  ");
		assertEquals("请输入歌曲名", ShadowToast.getTextOfLatestToast());
		view(R.id.search_clear).performClick();
		AutoCompleteTextView input = (AutoCompleteTextView) view(R.id.search_key);
		// The clear-history entry is always the last item of the dropdown.
		assertEquals(Arrays.asList("江南", "小", "清空搜索记录"), dropDown(input));
		input.performClick();
		assertTrue(input.isPopupShowing());
		input.dismissDropDown();
		// Losing and regaining focus shows the dropdown again.
		input.clearFocus();
		input.requestFocus();
		assertTrue(input.isPopupShowing());
		pick(input, 0);
		assertEquals("江南", input.getText().toString());
		assertTrue(results().isEmpty());
		assertEquals(View.VISIBLE, view(R.id.no_result_container).getVisibility());

		view(R.id.search_clear).performClick();
		input.performClick();
		// Position 2 is the clear-history entry. It sets the history to null, drops the adapter
		// and empties the input, after which a tap shows no dropdown.
		pick(input, 2);
		assertNull(SearchFragment.searchHistory);
		assertNull(input.getAdapter());
		assertEquals("", input.getText().toString());
		input.performClick();
		assertFalse(input.isPopupShowing());
	}

	@Test
	public void historyIsTheSameAfterARestart() throws Exception {
		openPage();
		// The inner space is kept as part of the stored search.
		type("小 兔");
		type("江南");
		// restart nulls the static history, so the list asserted next has to be read back from
		// storage.
		restart();
		assertEquals(Arrays.asList("江南", "小 兔"), SearchFragment.searchHistory);
		AutoCompleteTextView input = (AutoCompleteTextView) view(R.id.search_key);
		input.performClick();
		pick(input, 2);
		// Clearing is stored too: after another restart the history is still null.
		restart();
		assertNull(SearchFragment.searchHistory);
		input = (AutoCompleteTextView) view(R.id.search_key);
		input.performClick();
		assertFalse(input.isPopupShowing());
	}

	@Test
	public void pageTheSystemRecreatesFromSavedStateSearches() throws Exception {
		openPage();
		Bundle state = new Bundle();
		// Saves the page's state and builds a new MainActivity from that Bundle; the search page
		// it restores must still search.
		Host.main.pause().saveInstanceState(state).stop();
		activity = Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup(state).get();
		type("小");
		assertEquals(8, results().size());
	}

	private void openPage() {
		activity.findViewById(R.id.header_view).performClick();
		Host.idle();
	}

	/** Leaves the page (history is saved), starts afresh as a new process would, opens it again. */
	private void restart() {
		// Presses the header until no fragment is left in the display container, which saves the
		// history, then opens the page again.
		while (page() != null) {
			page().getView().findViewById(R.id.header_view).performClick();
			Host.idle();
		}
		SearchFragment.searchHistory = null;
		openPage();
	}

	private Fragment page() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_display_container);
	}

	private View view(int id) {
		return page().getView().findViewById(id);
	}

	private void type(String text) throws Exception {
		((TextView) view(R.id.search_key)).setText(text);
		// Submits through the search button rather than the keyboard.
		view(R.id.search_button).performClick();
		settle();
	}

	/** Waits for the results, if a search is loading. */
	private void settle() throws Exception {
		Host.idle();
		final View loading = view(R.id.load_fragment_progress);
		// No loading view, or one no longer visible, means the search has finished.
		Host.waitFor(() -> loading == null || loading.getVisibility() != View.VISIBLE);
	}

	private List<String> results() {
		ListAdapter adapter = ((ListView) view(R.id.search_result_container)).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((ProgramItem) adapter.getItem(i)).songName);
		}
		return names;
	}

	private void tapWord(ViewGroup flow, String word) throws Exception {
		for (int i = 0; i < flow.getChildCount(); i++) {
			TextView child = (TextView) flow.getChildAt(i);
			// Only visible words are tapped, since words flown out stay as hidden children.
			if (child.getVisibility() == View.VISIBLE && child.getText().toString().equals(word)) {
				child.performClick();
			}
		}
		settle();
	}

	/** The words on show (those flown out are gone). */
	private static Set<String> words(ViewGroup flow) {
		Set<String> words = new HashSet<>();
		for (int i = 0; i < flow.getChildCount(); i++) {
			if (flow.getChildAt(i).getVisibility() == View.VISIBLE) {
				words.add(((TextView) flow.getChildAt(i)).getText().toString());
			}
		}
		return words;
	}

	private static List<String> dropDown(AutoCompleteTextView input) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < input.getAdapter().getCount(); i++) {
			items.add((String) input.getAdapter().getItem(i));
		}
		return items;
	}

	/** Taps an entry of the input's history dropdown. */
	private void pick(AutoCompleteTextView input, int position) throws Exception {
		assertTrue(input.isPopupShowing());
		// Reads AutoCompleteTextView's private mPopup field to reach the dropdown's list.
		Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
		popup.setAccessible(true);
		ListView list = ((ListPopupWindow) popup.get(input)).getListView();
		// The row view is built through the adapter, since the popup's list may have no laid-out
		// children.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	private static void fling(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// One gesture, at x 150, of down, move to the midpoint and up, 10 ms apart.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, (fromY + toY) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, toY, 0));
	}
}
