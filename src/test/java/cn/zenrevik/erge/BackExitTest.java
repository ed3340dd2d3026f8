/*
 * Checks the main screen's back key with Robolectric. With a page pushed into the display
 * container, back removes that page and shows no dialog. With nothing pushed, back raises an exit
 * dialog: its negative button closes it and keeps the activity, and its positive button finishes
 * the activity.
 */
package cn.zenrevik.erge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BackExitTest {

	/**
	 * Sends a back key-down, lets queued work run, then returns the latest alert dialog, which
	 * stays null while no dialog has been shown.
	 */
	private static AlertDialog back(MainActivity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backLeavesPushedPageThenAsksExitCancelStaysOkEnds() throws Exception {
		Host.prepare();
		MainActivity activity = Host.startMain();
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		Host.idle();
		((GridView) activity.findViewById(R.id.category_grid_view)).performItemClick(null, 0, 0);
		Host.idle();
		assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_display_container));

		assertNull(back(activity));
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_display_container));

		AlertDialog ask = back(activity);
		assertEquals("退出", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(ask.isShowing());
		assertFalse(activity.isFinishing());

		// A fresh exit dialog is raised because cancel dismissed the first one.
		back(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(activity.isFinishing());
	}
}
