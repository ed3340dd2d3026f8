package cn.zenrevik.erge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.zenrevik.erge.fragment.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric from its launcher entry with the content stand-in
 * server, then saves a picture of the screen and prints its path.
 */
public class StartApp {
	static final File PICTURE = new File("target/screen.png").getAbsoluteFile();

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Screen.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		if (result.wasSuccessful()) {
			System.out.println(PICTURE);
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Screen {
		@Test
		public void show() throws Exception {
			Host.prepare();
			MainActivity activity = Host.startMain();
			// The songs tab's first page arrives from the server on a loader thread.
			final BaseFragment songs = (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag("歌曲");
			Host.waitFor(() -> songs.pagerAdapter.getFragment(0).getGridView().getCount() > 0);
			Thread.sleep(1000);
			Host.idle();
			View root = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			PICTURE.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(PICTURE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}
}
