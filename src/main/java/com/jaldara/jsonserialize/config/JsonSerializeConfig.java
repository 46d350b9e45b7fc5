/*
 * Holds two settings, a save directory and a flag for whether Base64 conversion is forced. The
 * constructor fills them with the constant defaults, a fixed path and false, and the setters can
 * replace either one later.
 */
package com.jaldara.jsonserialize.config;

public class JsonSerializeConfig {

	private static final String DEFAULTSAVEPATH = "/sdcard/jaldara/data/gangclub/cache";
	private static final boolean DEFAULT2BASE64 = false;
	private String savePath;
	private boolean mustConvert2Base64;

	public JsonSerializeConfig() {

		setSavePath(DEFAULTSAVEPATH);
		setMustConvert2Base64(DEFAULT2BASE64);

	}

	/**
	 * 序列化配置 保存的文件路径
	 * 
	 */
	public String getSavePath() {
		return savePath;
	}

	/**
	 * 序列化配置 保存的文件路径
	 * 
	 */
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/**
	 * 是否强制要进行base64转换
	 * 
	 */
	public boolean isMustConvert2Base64() {
		return mustConvert2Base64;
	}

	/**
	 * 是否强制要进行base64转换
	 * 
	 */
	public void setMustConvert2Base64(boolean mustConvert2Base64) {
		this.mustConvert2Base64 = mustConvert2Base64;
	}

}
