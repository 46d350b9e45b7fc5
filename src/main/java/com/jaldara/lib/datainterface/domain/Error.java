/*
 * Plain holder for an error's operation code, type text and numeric code. Each is read and written
 * through a getter and setter with no checks.
 */
package com.jaldara.lib.datainterface.domain;

public class Error {
	public int getOpt() {
		return opt;
	}
	public void setOpt(int opt) {
		this.opt = opt;
	}
	public String getErrortype() {
		return errortype;
	}
	public void setErrortype(String errortype) {
		this.errortype = errortype;
	}
	public int getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}
	private int opt;
	private String errortype;
	private int errorcode;
}
