/*
 * Lists the writable subdirectories of a folder as sorted FileEntry items, each unchecked and
 * collapsed, and skips hidden folders and a few fixed system folder names; callers share one
 * lazily created instance.
 */
package cn.zenrevik.erge.cache;

import cn.zenrevik.erge.entity.FileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectoryScanner {
	private static DirectoryScanner instance;
	
	/**
	 * Synchronized so that two threads calling at the same time cannot each create an instance.
	 */
	public synchronized static DirectoryScanner getInstance(){
		if(instance == null){
			instance = new DirectoryScanner();
		}
		return instance;
	}
	
	public final List listDirectories(File directory){
		List list = new ArrayList();
		File[] files = directory.listFiles();
		// listFiles gives null when the path is not a readable directory, and the result is then
		// an empty list.
		if (files != null) {
			for(File f: files){
				if(f.isDirectory()){
					String absPath = f.toString();
					String name = absPath.substring(absPath.lastIndexOf("/") + 1);
					// All names except downloaded_rom are compared lower-cased, so "DCIM" and
					// "Android" are skipped too; downloaded_rom is matched only in that exact
					// case.
					if(!name.toLowerCase().startsWith(".") && !name.toLowerCase().equals("lost.dir") && !name.toLowerCase().equals("android") 
							&& !name.toLowerCase().equals("dcim") && !name.equals("downloaded_rom")){
						if (f.canWrite()) {
							FileEntry fileEntry = new FileEntry();
							fileEntry.name = name;
							fileEntry.checked = false;
							fileEntry.expand = false;
							fileEntry.file = f;
							list.add(fileEntry);
						}
					}
				}
			}
		}
		if (list != null)
			Collections.sort(list);
		return list;

	}
}
