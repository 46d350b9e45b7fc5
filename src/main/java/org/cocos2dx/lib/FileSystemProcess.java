/*
 * Static helpers: one creates a directory path, including missing parents, and reports success as
 * a boolean; the other passes text to the default activity's clipboard copy.
 */
package org.cocos2dx.lib;

import java.io.File;

public class FileSystemProcess {
	public static synchronized boolean CreateFileFolder(
			final String folderPath) {

		boolean ret = true;			
		try {
			File myFilePath = new File(folderPath);
			// A path that already exists, as a file or a directory, is left alone and the method
			// returns true.
			if ((!myFilePath.exists()) && (!myFilePath.isDirectory())) {
				ret = myFilePath.mkdirs();
				if(ret){
					System.out.println("create file folder successfully! "+folderPath);
				} else {
					System.out.println("fail to create file folder! "+folderPath);
				}
			}
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
			System.out.println(e);
		}
		
		return ret;
	}
	
	public static synchronized boolean CopyToClipboard(
			final String message) {
		Cocos2dxActivity.defaultActivity.CopyToClipboard(message);
		return true;
	}
}
