package cn.zenrevik.erge.entity;

import java.io.File;

/**
 * One folder row of the folder browser; checked marks the folder that is picked.
 */
public class FileEntry implements Comparable {
	public String name;
	public boolean checked;
	public boolean expand;
	public File file;

	/**
	 * A folder can be entered when it is a directory whose contents can be read.
	 */
	public static boolean isBrowsable(File file) {
		return file != null && file.isDirectory() && file.canRead();
	}

	@Override
	public int compareTo(Object another) {
		return name.compareTo(((FileEntry) another).name);
	}
}
