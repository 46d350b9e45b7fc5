/*
 * Plain holder that JsonDataParser fills from a reply's code, message and row keys.
 */
package com.jaldara.lib.datainterface.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON reply: its code, message and rows.
 */
public class ResponseResult<T> {
	private int code;
	private String msg;
	/**
	 * Starts as an empty list and stays that way when the parser finds no rows array in the reply.
	 */
	private List<T> rows = new ArrayList<T>();

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}
}
