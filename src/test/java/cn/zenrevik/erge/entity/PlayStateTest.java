/*
 * Checks how PlayState picks the lyric for a position in milliseconds. A stamped line shows only
 * once the position is past its start, so [00:04.5], which is 4500 ms, still gives the earlier
 * line at 4500 and its own line at 4501.
 */
package cn.zenrevik.erge.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlayStateTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void lyricLineIsTheLastOneStartedStrictlyBeforeThePosition() throws Exception {
		File lrc = dir.newFile("song.lrc");
		Files.write(lrc.toPath(), "[ti:小星星]\n[00:04.5]第二句\n[00:01.20][00:08.123]第一句\n[00:12.00]\n".getBytes("UTF-8"));
		PlayState state = new PlayState();
		state.loadLyric(lrc.getPath());
		// At 1000 ms no stamp has started yet, since the first is at 1200, and the [ti:] tag adds
		// no line.
		assertNull(state.lyricAt(1000));
		assertEquals("第一句", state.lyricAt(1201));
		assertEquals("第一句", state.lyricAt(4500));
		assertEquals("第二句", state.lyricAt(4501));
		assertEquals("第二句", state.lyricAt(8123));
		// A line with two stamps shows from each of them: 第一句 returns after 8123.
		assertEquals("第一句", state.lyricAt(8124));
		// The stamp with no text, at 12 s, gives an empty string rather than null.
		assertEquals("", state.lyricAt(600000));

		// Loading a file that is not there leaves no lyric at all, and the earlier lines are gone
		// too.
		state.loadLyric(new File(dir.getRoot(), "missing.lrc").getPath());
		assertNull(state.lyricAt(5000));
	}
}
