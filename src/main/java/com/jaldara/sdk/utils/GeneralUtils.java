/*
 * Static helpers for the payment code. They collect device and app details into a DeviceTag, read
 * the channel string stored as the comment of the installed package file, sign a query string into
 * a request URL, build order numbers and open the payment activity on success. No method keeps
 * state between calls.
 */
package com.jaldara.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jaldara.lib.utils.UniqueUtils;
import com.jaldara.lib.utils.core.security.SecurityUtils;
import com.jaldara.sdk.pay.activity.MzwPayActivity;
import com.jaldara.sdk.pay.domain.Order;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.UUID;

public class GeneralUtils {

	public static class DeviceTag {
		public String brand;
		public String model;
		public String fingerprint;
		public String sdkversion;
		public String systemversion;
		public String versioncode;
		public String packagename;
		public String imei;
		public String mac;
		public String uniqueid;
	}
	
	/**
	 * Returns the comment text, "none" when no comment is found or it is empty, and "error" when
	 * any step throws. Only the last min(length, 8192) bytes are read, and skip moves past the
	 * rest, so a 5000-byte file is read whole from offset 0.
	 */
	public static String extractZipComment(Context context){
		FileInputStream fis = null;
		String retStr = "none";
		try {
			PackageManager pkMng= context.getPackageManager();
			String pkgPath = pkMng.getPackageInfo(context.getPackageName(), 0).applicationInfo.publicSourceDir;
			File file = new File(pkgPath);
			int fileLen = (int)file.length();
			fis = new FileInputStream(file);
			byte[] buffer = new byte[Math.min(fileLen, 8192)];
			fis.skip(fileLen - buffer.length);
			int len = fis.read(buffer);
			if(len > 0){
				retStr = getZipCommentFromBuffer(buffer,len);
				retStr = retStr == null || retStr.length() == 0 ? "none" : retStr;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			retStr = "error";
		} finally {
			if(fis != null){
				try {
					fis.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		return retStr;
	}
	
	/**
	 * Scans backward for the four bytes of magicDirEnd, starting at buffLen-22, the last start
	 * that leaves room for 22 fixed bytes. At a match, bytes 20 and 21 give a little-endian length
	 * (0x05 and 0x00 give 5), and the text after the 22 bytes is returned, cut to what the buffer
	 * holds. If there is no match, it returns null.
	 */
	private static String getZipCommentFromBuffer(byte[] buffer, int len) {
        byte[] magicDirEnd = { 0x50, 0x4b, 0x05, 0x06 };
        int buffLen = Math.min(buffer.length, len);

        for (int i=buffLen-22; i >= 0; i--) {
            boolean isMagicStart = true;
            for (int k=0; k < magicDirEnd.length; k++) {
                if (buffer[i+k] != magicDirEnd[k]) {
                    isMagicStart = false;
                    break;
                }
            }
            if (isMagicStart) {
                int commentLen = (buffer[i+20]&0xff)+(buffer[i+21]&0xff)*256;
                int realLen = buffLen - i - 22;
                realLen = Math.min(commentLen, realLen);
                return new String(buffer, i+22, realLen);
            }
        }
        return null;
    }
	
	public static DeviceTag getDeviceTag(Context context){
		DeviceTag tag = new DeviceTag();
		tag.brand = android.os.Build.BRAND;
		tag.model = android.os.Build.MODEL;
		tag.fingerprint = android.os.Build.FINGERPRINT;
		// sdkversion is a fixed string and is not read from the device; systemversion is the API
		// level as text.
		tag.sdkversion = "107";
		tag.systemversion = android.os.Build.VERSION.SDK_INT+"";
		tag.versioncode = getVersionCode(context);
		tag.packagename = context.getPackageName();
		tag.imei = getImei(context);
		// uniqueid and mac stay null if UniqueUtils throws, and YeePayPetCardPayCore.putParams
		// then sends them as empty values.
		try {
			tag.uniqueid = UniqueUtils.getUniqueID();
			tag.mac = UniqueUtils.getMacAddress(context);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return tag;
	}
	
	/** Appends "&key=value" to a query string, the value URL-encoded and null as empty. */
	public static void appendParam(StringBuilder sb, String key, String value) {
		sb.append("&").append(key).append("=").append(URLEncoder.encode(value == null ? "" : value));
	}

	/**
	 * Signs the string by hashing host plus path (no scheme or query) with MD5, then hashing that
	 * result plus the exact paramString, and appending it as &key=. Any change to parameter order
	 * or encoding changes the hash. If anything throws, the URL is returned unsigned.
	 */
	public static String generateURL(String url, String paramString){
		try {
			URI uri = new URI(url);
			String md5One = SecurityUtils.getMd5(uri.getHost()+uri.getPath(), "UTF-8");
			String md5Two = SecurityUtils.getMd5(md5One + paramString, "UTF-8");
			paramString = paramString + "&key="+md5Two;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return url + "?" +paramString;
	}
	
	public static void gotoSuccess(Order order, Activity context){
		Intent intent = new Intent(context,MzwPayActivity.class);
		intent.putExtra("OPERATION", 1);
		intent.putExtra("ORDER", order);
		context.startActivity(intent);
	}
	
	/**
	 * Appends a random UUID with its dashes removed, so cp42 becomes cp42 followed by 32 hex
	 * characters.
	 */
	public static String getOrderNo(String cpOrderNo){
		return cpOrderNo + UUID.randomUUID().toString().replace("-","");
	}
	
	/**
	 * Returns "0" when the package lookup fails.
	 */
	private static String getVersionCode(Context context){
		int versionCode = 0;
        try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
        }
        return versionCode + "";
	}
	
	private static String getImei(Context context){
		return com.jaldara.lib.utils.GeneralUtils.getImei(context);
	}
}
