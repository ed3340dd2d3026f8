/*
 * Checks the first screen after a launcher start: Host.prepare clears shared state before each
 * test, then Host.startMain opens the app and runs its pending main-thread work before the tab bar
 * and header are read.
 */
package cn.zenrevik.erge;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	@Test
	public void startsOnSongsTabWithFourTabsAndFloatingButton() throws Exception {
		MainActivity activity = Host.startMain();
		TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		String[] titles = { "分类", "歌曲", "动画", "下载" };
		assertEquals(4, tabHost.getTabWidget().getTabCount());
		for (int i = 0; i < titles.length; i++) {
			TextView title = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.txt_title);
			assertEquals(titles[i], title.getText().toString());
		}
		// Index 1 is the second title, 歌曲, so the app must open on that tab rather than on the
		// first.
		assertEquals(1, tabHost.getCurrentTab());
		assertEquals("歌曲", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_global_button).getVisibility());
	}
}
