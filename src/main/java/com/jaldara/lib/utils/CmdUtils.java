/*
 * Runs shell commands by starting a su or sh process, writing commands to its stdin and logging
 * its stdout and stderr on two helper threads. It also reads df output to match mount entries by
 * their first column. executeRoot and execute follow the same flow: write each command, write
 * exit, wait, then return the exit value, or -1 if anything throws. killApp builds a root command
 * list and hands it to executeRoot, and haveRoot only checks whether a su file exists.
 */
package com.jaldara.lib.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class CmdUtils {

	/**
	 * These remount commands can be placed in the list passed to executeRoot; the fields are not
	 * final, so any caller can reassign them.
	 */
	public static String REMOUNT_SYSTEM_RW = "mount -o remount,rw -t yaffs2 /dev/block/mtdblock3 /system";
	public static String REMOUNT_SYSTEM_RO = "mount -o remount,ro -t yaffs2 /dev/block/mtdblock3 /system";

	/**
	 * 判断是否具有Root权限
	 * 
	 * @return true 有root权限 false 没有root权限
	 */
	public static boolean haveRoot() {
		// The su binary is never run here; only the existence of a file at either path is tested,
		// and a thrown error leaves the result false.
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

	/**
	 * 执行Root命令
	 * 
	 * @param cmds
	 *            命令列表
	 * @return 返回值 -1命令异常
	 */
	public static int executeRoot(List<String> cmds) {
		PrintStream pp = null;
		int result = -1;
		try {
			System.out.println("ps start");
			// The process is started as su, so each later line runs with root rights, provided the
			// su binary grants them.
			final Process p = Runtime.getRuntime().exec("su");
			pp = new PrintStream(p.getOutputStream());
			// 打印运行终端信息
			new Thread() {
				@Override
				public void run() {
					try {
						// Draining stdout on its own thread keeps the child from blocking on a
						// full pipe; the loop ends when the process closes the stream.
						BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
						String line;
						while ((line = stdout.readLine()) != null) {
							Log.i("mzw_debug_success", line);
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}.start();

			new Thread() {
				@Override
				public void run() {
					try {
						BufferedReader stderr = new BufferedReader(new InputStreamReader(p.getErrorStream()));
						String line;
						while ((line = stderr.readLine()) != null) {
							Log.i("mzw_debug_error", line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();

			// A null list sends only the trailing exit, so the shell starts and quits at once.
			if (cmds != null) {
				for (String cmd : cmds) {
					pp.println(cmd);
					pp.flush();
				}
			}
			pp.println("exit");
			pp.flush();
			System.out.println("ps flush");
			// Closing stdin after exit lets the shell see end of input before waitFor blocks.
			p.getOutputStream().close();
			p.waitFor();
			// result stays -1 if exec, a write or waitFor throws, because the catch below does not
			// touch it.
			result = p.exitValue();
			System.out.println("code:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pp != null) {
				try {
					long start = System.currentTimeMillis();
					pp.close();
					long end = System.currentTimeMillis();
					System.out.println("ps close:" + (end - start));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 执行Shell命令
	 * 
	 * @param cmds
	 *            命令列表
	 * @return 返回值 -1命令异常
	 */
	public static int execute(List<String> cmds) {
		PrintStream pp = null;
		int result = -1;
		try {
			// Same flow as executeRoot, but run through plain sh without root rights.
			final Process p = Runtime.getRuntime().exec("sh");
			pp = new PrintStream(p.getOutputStream());

			// 打印运行终端信息
			new Thread() {
				@Override
				public void run() {
					try {
						BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
						String line;
						while ((line = stdout.readLine()) != null) {
							Log.i("mzw_debug_success", line);
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}.start();

			new Thread() {
				@Override
				public void run() {
					try {
						BufferedReader stderr = new BufferedReader(new InputStreamReader(p.getErrorStream()));
						String line;
						while ((line = stderr.readLine()) != null) {
							Log.i("mzw_debug_error", line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();

			if (cmds != null) {
				for (String cmd : cmds) {
					pp.println(cmd);
					pp.flush();
				}
			}
			pp.println("exit");
			pp.flush();
			// waitFor blocks the calling thread until the shell has handled exit.
			p.waitFor();
			result = p.exitValue();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pp != null) {
				try {
					pp.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 通过df命令查找带删除标记的条目，找不到时返回空字符串
	 * 
	 * @param itemString
	 */
	public static String getItemDelStringFromDf(String itemString) {
		// A null itemString throws a NullPointerException here, because this call sits outside the
		// try.
		String newItemString = itemString.toLowerCase();
		Process p = null;
		BufferedReader stdout = null;
		BufferedReader stderr = null;
		try {
			p = Runtime.getRuntime().exec("df");
			stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
			stderr = new BufferedReader(new InputStreamReader(p.getErrorStream()));

			String line = null;
			while ((line = stdout.readLine()) != null) {
				try {
					String[] showLine = line.split(" ");
					if (showLine.length <= 0) {
						continue;
					}
					String item = showLine[0].toLowerCase();
					// The match is on the first space-separated column. For example, itemString
					// "/Data" matches a line whose first column is "/data\040(deleted):", and that
					// lowercased column is returned.
					if (item.equals(newItemString + "\\040(deleted):")) {
						return item;
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

			// stderr is scanned only after stdout reaches end of stream, using the same matching
			// rule.
			while ((line = stderr.readLine()) != null) {
				try {
					String[] showLine = line.split(" ");
					if (showLine.length <= 0) {
						continue;
					}
					String item = showLine[0].toLowerCase();
					if (item.equals(newItemString + "\\040(deleted):")) {
						return item;
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// The finally block still runs after the early return above, so the df process is
			// destroyed and both readers are closed.
			if (p != null) {
				try {
					p.destroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (stdout != null) {
				try {
					stdout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (stderr != null) {
				try {
					stderr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// An empty string means no deleted entry was found, or df could not be run.
		return "";
	}

	/**
	 * 通过df命令统计与item匹配的条目数，出错时返回0
	 * 
	 * @param itemStr
	 */
	public static int getItemCountFromDf(String itemStr) {
		int count = 0;

		Process p = null;
		BufferedReader stdout = null;
		BufferedReader stderr = null;

		try {
			p = Runtime.getRuntime().exec("df");
			stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
			stderr = new BufferedReader(new InputStreamReader(p.getErrorStream()));

			String line = null;
			while ((line = stdout.readLine()) != null) {
				try {
					String[] showLine = line.split(" ");
					if (showLine.length <= 0) {
						continue;
					}
					String item = showLine[0];
					// Both plain and deleted forms are counted. For example, with itemStr
					// "/system", first columns "/system" and "/SYSTEM\040(deleted):" each add one,
					// giving 2.
					if (item.toLowerCase().equals(itemStr.toLowerCase()) || item.toLowerCase().equals(itemStr.toLowerCase() + "\\040(deleted):")) {
						count++;
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

			while ((line = stderr.readLine()) != null) {
				try {
					String[] showLine = line.split(" ");
					if (showLine.length <= 0) {
						continue;
					}
					String item = showLine[0];
					if (item.toLowerCase().equals(itemStr.toLowerCase()) || item.toLowerCase().equals(itemStr.toLowerCase() + "\\040(deleted):")) {
						count++;
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure while running or reading df resets the count to 0, even if some lines
			// already matched.
			count = 0;
		} finally {
			if (p != null) {
				try {
					p.destroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (stdout != null) {
				try {
					stdout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (stderr != null) {
				try {
					stderr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return count;
	}

	public static int killApp(String packName) {
		List<String> cmds = new ArrayList<String>();
		// 包名加单引号，防止被当作shell命令解析
		cmds.add("service call activity 79 s16 '" + String.valueOf(packName).replace("'", "'\\''") + "'");
		// executeRoot also appends its own exit after this one.
		cmds.add("exit");
		return executeRoot(cmds);
	}
}
