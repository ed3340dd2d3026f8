/*
 * Checks the update prompt the app shows when the update agent reports a new version: its text,
 * download on OK, ignoring a version, and the forced mode that hides cancel. offer() calls the
 * callback the app stored in the agent's static listener field, then idles so the dialog is shown
 * before the latest one is returned.
 */
package cn.zenrevik.erge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		activity = Host.startMain();
	}

	/** Hands the update to the callback the app registered with the update agent. */
	private Dialog offer(String version) throws Exception {
		Field listener = UmengUpdateAgent.class.getDeclaredField("listener");
		listener.setAccessible(true);
		UpdateResponse update = new UpdateResponse();
		update.version = version;
		// 1572864 bytes is 1.5 × 1024 × 1024, which the prompt must show as 1.50M.
		update.target_size = "1572864";
		update.updateLog = "新增十首儿歌";
		((UmengUpdateListener) listener.get(null)).onUpdateReturned(0, update);
		Host.idle();
		return ShadowDialog.getLatestDialog();
	}

	private void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		Host.idle();
	}

	@Test
	public void offerShowsDetailsOkDownloadsIgnoredVersionIsNotOfferedAgain() throws Exception {
		Dialog dialog = offer("2.0");
		String text = ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString();
		assertTrue(text, text.contains("2.0") && text.contains("1.50M") && text.contains("新增十首儿歌"));
		click(dialog, R.id.umeng_update_id_ok);
		assertFalse(dialog.isShowing());
		// OK must record a request naming the offered version as the agent's newest entry.
		assertEquals("download 2.0", UmengUpdateAgent.requests.get(UmengUpdateAgent.requests.size() - 1));

		Dialog ignored = offer("2.1");
		click(ignored, R.id.umeng_update_id_ignore);
		// Offering the ignored 2.1 again shows no new dialog, so the latest is still the one
		// ignored, and the list keeps only the first download request.
		assertSame(ignored, offer("2.1"));
		assertEquals(1, UmengUpdateAgent.requests.size());
	}

	@Test
	public void forcedCodeAtOrAboveThisVersionHidesCancelAndBackEndsApp() throws Exception {
		// With forced code 1 in the online config, an installed version code of 2 still shows
		// cancel, while code 1 hides it and the back key then finishes the activity.
		activity.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit()
				.putString("ForceUdpateVersionCode", "1").commit();
		String pkg = activity.getPackageName();
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 2;
		Dialog newer = offer("2.0");
		assertEquals(View.VISIBLE, newer.findViewById(R.id.umeng_update_id_cancel).getVisibility());
		click(newer, R.id.umeng_update_id_cancel);

		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 1;
		Dialog forced = offer("2.0");
		assertEquals(View.GONE, forced.findViewById(R.id.umeng_update_id_cancel).getVisibility());
		assertFalse(activity.isFinishing());
		forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
