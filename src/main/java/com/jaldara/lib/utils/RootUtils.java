/*
 * Root-related helpers: a file-existence check for su, and an asynchronous check that starts su
 * and reports through CheckListener whether it exited with code 0. The class is deprecated.
 */
package com.jaldara.lib.utils;

import java.io.File;
import java.io.PrintStream;

/**
 * Root相关工具类
 * 
 * @ClassName RootUtils
 * @Description Root相关，不建议使用{@link RootUtils}
 * 
 */
@Deprecated
public class RootUtils {
	/**
	 * 判断是否Root
	 */
	public static boolean haveRoot() {
		boolean haveRoot = false;
		try {
			File suFile = new File("/system/bin/su");
			File xbinsuFile = new File("/system/xbin/su");
			if (suFile.exists() || xbinsuFile.exists()) {
				haveRoot = true;
			} else {
				haveRoot = false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return haveRoot;
	}

	public interface CheckListener {
		public void onSuccess();

		public void onError();
	}

	public static void checkSilentInstall(final CheckListener listener) {
		// The check runs on a new thread, so the listener callbacks arrive on that thread, not on
		// the caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Process p = null;
				PrintStream pp = null;
				try {
					p = Runtime.getRuntime().exec("su");
					pp = new PrintStream(p.getOutputStream());
					pp.println("exit");
					pp.flush();
					// An exit status of 0 means su accepted and ran the exit command. Any other
					// status, or any thrown error, calls onError.
					int ret = p.waitFor();
					if (ret == 0) {
						listener.onSuccess();
					} else {
						listener.onError();
					}
				} catch (Throwable e) {
					listener.onError();
					e.printStackTrace();
				} finally {
					if(pp != null){
						try {
							pp.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}
}
