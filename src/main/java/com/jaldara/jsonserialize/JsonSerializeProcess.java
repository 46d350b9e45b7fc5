/*
 * Stores objects as files and reads them back, through one shared instance that holds a root
 * directory and an observer registry keyed by class. Saving turns an object into JSON, runs it
 * through JsonSerializeUtils.str2Base64 and writes it to root/<encoded uid>/<MD5 of the normalized
 * tag>, so there is one file per uid and tag and a later save overwrites the earlier one. Loading
 * reverses these steps, either for every file in one uid directory or for one tag's file in every
 * uid directory. A save, or a delete that succeeds, notifies the observers registered for the
 * object's exact class.
 */
package com.jaldara.jsonserialize;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jaldara.jsonserialize.utils.JsonSerializeUtils;
import com.jaldara.lib.utils.core.security.SecurityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JsonSerializeProcess {

	/**
	 * Created when the class loads; the constructor is private, so getInstance returns this same
	 * object every time.
	 */
	private static JsonSerializeProcess INSTANCE = new JsonSerializeProcess();

	/**
	 * Root directory on external storage; it stays null if the constructor's lookup throws.
	 */
	private String savePath;
	/**
	 * Keyed by exact runtime class; each value is a Set, so registering the same observer twice
	 * for one class keeps a single entry.
	 */
	private HashMap<Class, Set<JsonDataObserver>> observers = new HashMap<Class, Set<JsonDataObserver>>();

	private JsonSerializeProcess() {
		try {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/jaldara/pay/blance";
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 序列化一个对象（无标签名、无用户id）
	 * 
	 * @param object
	 *            被序列化的对象
	 */
	public void saveProcess(Object object) {
		// A null tag normalizes to "" and the uid is empty, so this writes the file for the empty
		// uid and the empty-string tag.
		saveProcess(object, null, "");
	}

	public void unregisterObserver(Class cls, JsonDataObserver observer) {

		// Unregistering from a class that was never registered does nothing.
		Set<JsonDataObserver> observerList = observers.get(cls);
		if (observerList != null) {
			observerList.remove(observer);
		}
	}

	public void registerObserver(Class cls, JsonDataObserver observer) {

		Set<JsonDataObserver> observerList = observers.get(cls);
		// The set is created the first time an observer registers for a class.
		if (observerList == null) {
			observerList = new HashSet<JsonDataObserver>();
			observers.put(cls, observerList);
		}
		observerList.add(observer);
	}

	public static JsonSerializeProcess getInstance() {

		return INSTANCE;
	}

	/**
	 * Callers pass an already normalized tag; the object argument has no effect on the path;
	 * mkdirs creates the uid directory when it is missing.
	 */
	private String getSavePath(Object object, String tagName, String uid) {

		File saveFile = new File(savePath + "/"
				+ JsonSerializeUtils.str2Base64(uid) + "/"
				+ SecurityUtils.getMd5(tagName));
		if (!saveFile.getParentFile().exists()) {
			saveFile.getParentFile().mkdirs();
		}
		return saveFile.getAbsolutePath();
	}

	/**
	 * 序列化一个对象
	 * 
	 * @param object
	 *            被序列化的对象
	 * @param tagName
	 *            标签名
	 * @param uid
	 *            用户id
	 */
	public void saveProcess(Object object, String tagName, String uid) {

		// Normalizing the tag here makes the file name and the observer match agree, e.g. "vip"
		// becomes "vip#" for both the MD5 and the comparison in notifyDataAdded.
		tagName = getStandardTagName(tagName);

		FileOutputStream stream = null;

		try {
			String jsonStr = JSON.toJSONString(object);
			String savePath = getSavePath(object, tagName, uid);
			// FileOutputStream truncates the file, so saving again with the same uid and tag
			// replaces the old content.
			stream = new FileOutputStream(savePath);
			stream.write(JsonSerializeUtils.str2Base64(jsonStr).getBytes(
					"UTF-8"));
		} catch (Throwable e) {
			e.printStackTrace();
			// Returning skips the notification, so observers hear only of writes that did not
			// throw; an exception raised by close alone still lets the notification run.
			return;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}

		notifyDataAdded(object, tagName);

	}

	private void notifyDataAdded(Object obj, String tagName) {

		// The lookup uses getClass exactly, so an observer registered under a superclass or
		// interface is not called.
		Set<JsonDataObserver> observerList = observers.get(obj.getClass());
		if (observerList != null) {
			for (JsonDataObserver observer : observerList) {
				try {
					String observerTag = observer.getTagName();

					// An observer with a null or empty tag receives objects saved under every tag
					// of the class.
					if (TextUtils.isEmpty(observerTag)) {
						observer.dataAdded(obj);
					} else {
						// The observer's tag is normalized the same way as the saved tag before
						// the two are compared.
						if (getStandardTagName(observerTag).equals(tagName)) {
							observer.dataAdded(obj);
						}
					}
				} catch (Throwable e) {
					// 防止监听器外界出现错误，导致系统瘫痪
					e.printStackTrace();
				}
			}
		}
	}

	private void notifyDataRemoved(Object obj, String tagName) {

		// Uses the same class and tag matching as notifyDataAdded, but for removals.
		Set<JsonDataObserver> observerList = observers.get(obj.getClass());
		if (observerList != null) {
			for (JsonDataObserver observer : observerList) {
				try {
					String observerTag = observer.getTagName();

					if (TextUtils.isEmpty(observerTag)) {
						observer.dataRemoved(obj);
					} else {
						if (getStandardTagName(observerTag).equals(tagName)) {
							observer.dataRemoved(obj);
						}
					}
				} catch (Throwable e) {
					// 防止监听器外界出现错误，导致系统瘫痪
					e.printStackTrace();
				}
			}
		}
	}

	private String getStandardTagName(String tagName) {

		// Null maps to "" and any other value gets "#" appended, so null and "" reach different
		// files: null gives "", "" gives "#", and "vip" gives "vip#".
		return tagName == null ? "" : tagName + "#";
	}

	/**
	 * 判断有没有数据被序列化
	 * 
	 * @param object
	 *            判断的类型
	 * @param tagName
	 *            标签名
	 * @param uid
	 *            用户id
	 * @return 是否有被序列化的数据
	 */
	public boolean haveData(Object object, String tagName, String uid) {

		tagName = getStandardTagName(tagName);
		// True only when a file exists for this uid and normalized tag; its content is not
		// checked.
		return new File(getSavePath(object, tagName, uid)).exists();
	}

	/**
	 * Reads the whole file into memory in 1024-byte chunks and returns null if opening or reading
	 * throws.
	 */
	private byte[] readBytes(String file) {

		FileInputStream fi = null;

		try {

			fi = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len;
			for (;;) {
				len = fi.read(buff);
				if (len != -1) {
					out.write(buff, 0, len);
				} else {
					break;
				}
			}
			return out.toByteArray();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (fi != null) {
				try {
					fi.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 加载指定目录下某类型的所有数据
	 * 
	 * @param cls
	 *            返回值类型
	 * @param uid
	 *            用户id
	 * @param listener
	 *            数据加载的listener
	 * @return 序列化实体类集合
	 */
	public <T> List<T> loadAllDatas(Class<T> cls, String uid,
			LoadListener listener) {

		// The listener gets onLoadStart, then either onLoadEmpty or onLoadEnd; onLoadError is not
		// called here.
		if (listener != null) {
			listener.onLoadStart();
		}
		List<T> datas = new ArrayList<T>();

		String dirPath = savePath + "/" + JsonSerializeUtils.str2Base64(uid);
		File dir = new File(dirPath);
		if (dir.exists()) {
			// Each file in the uid directory is parsed as cls, whatever tag it was saved under.
			File[] files = dir.listFiles();
			if (files != null && files.length != 0) {
				for (File file : files) {
					// A file that cannot be read, decoded or parsed is skipped, so the list can be
					// shorter than the number of files.
					try {
						byte[] buff = readBytes(file.getAbsolutePath());
						String str = new String(buff, "UTF-8");

						datas.add(JSON.parseObject(JsonSerializeUtils.base642Str(str), cls));

					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (listener != null) {
			if (datas.isEmpty()) {
				listener.onLoadEmpty();
			} else {
				listener.onLoadEnd();
			}
		}
		return datas;
	}

	/**
	 * 加载各用户目录下以该标签保存的数据
	 * 
	 * @param cls
	 *            返回值类型
	 * @param tagName
	 *            标签名
	 * @param listener
	 *            数据加载监听的listener
	 * @return 序列化实体类集合
	 */
	public <T> List<T> loadDatasByTagName(Class<T> cls, String tagName,
			LoadListener listener) {

		// Each child of the root is treated as a uid directory and checked for the file named by
		// this tag's MD5.
		tagName = getStandardTagName(tagName);
		if (listener != null) {
			listener.onLoadStart();
		}
		List<T> datas = new ArrayList<T>();

		File dir = new File(savePath);
		if (dir.exists()) {
			File[] files = dir.listFiles();
			if (files != null && files.length != 0) {
				for (File file : files) {
					try {
						if ((file = new File(file, SecurityUtils.getMd5(tagName))).exists()) {
							byte[] buff = readBytes(file.getAbsolutePath());
							String str = new String(buff, "UTF-8");
							// Inserting at index 0 reverses the order in which listFiles returned
							// the directories, and that order is itself unspecified.
							datas.add(0, JSON.parseObject(JsonSerializeUtils.base642Str(str), cls));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (listener != null) {
			if (datas.isEmpty()) {
				listener.onLoadEmpty();
			} else {
				listener.onLoadEnd();
			}
		}
		return datas;

	}

	/**
	 * 清空某用户所有被序列化的数据
	 * 
	 * @param uid
	 *            用户id
	 * @param listener
	 */
	public <T> void cleanAll(String uid, LoadListener<T> listener) {

		if (listener != null) {
			listener.onLoadStart();
		}
		// The parent of the empty-tag path is the uid directory; deleteFiles removes the files
		// under it but leaves the directories.
		File file = new File(getSavePath(null, "", uid)).getParentFile();
		deleteFiles(file);
		if (listener != null) {
			listener.onLoadEnd();
		}
	}

	/**
	 * Recurses into directories and deletes only plain files, ignoring each delete result.
	 */
	public void deleteFiles(File file) {

		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				deleteFiles(f);
			}
		} else {
			file.delete();
		}
	}

	public void clean(Object object) {
		// Uses the same null tag and empty uid as saveProcess(Object), so it removes the file that
		// method writes.
		clean(object, null, "");
	}

	/**
	 * 清除某一个被保存的对象
	 * 
	 * @param object
	 *            被清除的对象
	 * @param tagName
	 *            标签名
	 * @param uid
	 *            用户id
	 */
	public <T> void clean(Object object, String tagName, String uid) {
		tagName = getStandardTagName(tagName);
		File file = new File(getSavePath(object, tagName, uid));
		// Observers are notified only when the file existed and delete reported success.
		if (file.exists()) {
			if (file.delete()) {
				notifyDataRemoved(object, tagName);
			}
		}
	}

}
