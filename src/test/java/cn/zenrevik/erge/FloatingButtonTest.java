/*
 * Tests the floating button that MainActivity shows when showGlobalButton is set. They check where
 * it first sits, that a short tap opens the product's market page, and that a drag moves it by the
 * finger's offset without leaving the screen. They also check that the new place is stored under
 * sp_dragX and sp_dragY and used by a newly started activity.
 */
package cn.zenrevik.erge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import cn.zenrevik.erge.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A 1080x1920 screen at 3x: 100dp is 300px, the button 180px square, ScreenSize takes 50px off the height. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FloatingButtonTest {
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		// Set before the activity starts, so the button is visible from its first layout.
		MainActivity.showGlobalButton = true;
		activity = Host.startMain();
	}

	private static void touch(View button, int action, int rawX, int rawY) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, rawX, rawY, 0));
	}

	private static void drag(View button, int fromX, int fromY, int toX, int toY) {
		touch(button, MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(button, MotionEvent.ACTION_MOVE, toX, toY);
		touch(button, MotionEvent.ACTION_UP, toX, toY);
	}

	@Test
	public void sitsRightOfMiddleOpensMarketOnTapMovesAndKeepsPlaceAndCloses() throws Exception {
		View button = activity.findViewById(R.id.layout_global_button);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(1080 - 300, button.getLeft());
		// The first place is 300px in from the right edge and 300px above the middle of the 1870px
		// height: left 1080-300=780, top 935-300=635.
		assertEquals(1870 / 2 - 300, button.getTop());

		touch(button, MotionEvent.ACTION_DOWN, 800, 700);
		// A 2 and 3 px shift between down and up still counts as a tap, so the market page opens.
		touch(button, MotionEvent.ACTION_UP, 802, 703);
		assertEquals("market://details?id=" + activity.getString(R.string.productCode),
				shadowOf(activity).getNextStartedActivity().getDataString());

		drag(button, 800, 700, 650, 500);
		// The finger moves by -150 and -200 px, so left becomes 780-150=630 and top 635-200=435. A
		// drag starts no activity.
		assertEquals(630, button.getLeft());
		assertEquals(435, button.getTop());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A second activity built from the same intent must place the button where the drag left
		// it.
		MainActivity next = Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup().get();
		View placed = next.findViewById(R.id.layout_global_button);
		assertEquals(630, placed.getLeft());
		assertEquals(435, placed.getTop());

		next.findViewById(R.id.btn_close).performClick();
		assertEquals(View.GONE, placed.getVisibility());
	}

	@Test
	public void dragStopsAtScreenEdges() throws Exception {
		View button = activity.findViewById(R.id.layout_global_button);
		drag(button, 800, 700, -5000, -5000);
		assertEquals(0, button.getLeft());
		assertEquals(0, button.getTop());

		drag(button, 100, 100, 5000, 5000);
		// Clamped to the screen less the 180px button, 900 and 1690, and the stored preferences
		// hold these clamped values.
		assertEquals(1080 - 180, button.getLeft());
		assertEquals(1870 - 180, button.getTop());
		assertEquals(1080 - 180, PreferenceUtils.getInt("sp_dragX", -1));
		assertEquals(1870 - 180, PreferenceUtils.getInt("sp_dragY", -1));
	}
}
