/*
 * Starts the main activity and throws on a separate thread. The uncaught exception must then call
 * System.exit exactly once and write one crash file under kwErge/crash on external storage. That
 * file holds a "CRASH time:" header with a dash-separated timestamp, a DEV line with the device
 * model, and the exception with its stack trace.
 */
package cn.zenrevik.erge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

	@Test
	public void uncaughtExceptionWritesCrashFileThenEndsApp() throws Exception {
		Host.prepare();
		Host.startMain();
		final AtomicInteger exits = new AtomicInteger();
		SecurityManager previous = System.getSecurityManager();
		// Stops the handler's System.exit here, so the test JVM lives on.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				exits.incrementAndGet();
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// join waits until the exception handling has run on the worker thread, so the exit
			// count and the crash file can be checked right after.
			Thread worker = new Thread(() -> { throw new IllegalStateException("boom in worker"); });
			worker.start();
			worker.join();
		} finally {
			// Restored in finally so a failed run does not leave exits blocked for later tests.
			System.setSecurityManager(previous);
		}
		assertEquals(1, exits.get());

		File[] logs = new File(Environment.getExternalStorageDirectory(), "kwErge/crash").listFiles();
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(log, log.matches("(?s)CRASH time:\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d\n.*"));
		assertTrue(log, log.contains("\nDEV:" + Build.MODEL + "\n"));
		assertTrue(log, log.contains("java.lang.IllegalStateException: boom in worker\n\tat cn.zenrevik.erge.CrashLogTest"));
	}
}
