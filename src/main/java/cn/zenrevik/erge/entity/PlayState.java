package cn.zenrevik.erge.entity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lyric of the song being played: the .lrc lines keyed by their timestamps in milliseconds.
 */
public class PlayState {
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:\\.(\\d+))?\\]");

	/**
	 * Replaced whole on each load, so a reader on another thread sees either lyric complete.
	 */
	private volatile TimestampIndex lyric = new TimestampIndex();

	/**
	 * Reads an .lrc file; a line may carry several time tags. A missing file leaves no lyric.
	 */
	public void loadLyric(String path) {
		TimestampIndex index = new TimestampIndex();
		if (path != null) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						Matcher m = TIME_TAG.matcher(line);
						int end = 0;
						List times = new ArrayList();
						while (m.find() && m.start() == end) {
							String fraction = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
							times.add(Long.valueOf(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + Long.parseLong(fraction)));
							end = m.end();
						}
						for (Object time : times) {
							index.timestamps.add(time);
							index.extras.put(time, line.substring(end).trim());
						}
					}
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Collections.sort(index.timestamps);
		lyric = index;
	}

	/**
	 * The line sung at the given position, or null before the first line or with no lyric.
	 */
	public String lyricAt(int ms) {
		TimestampIndex index = lyric;
		return (String) index.extras.get(Long.valueOf(index.floorTimestamp(ms)));
	}
}
