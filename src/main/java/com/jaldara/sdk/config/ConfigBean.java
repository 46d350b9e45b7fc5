/*
 * Mutable holder of five on/off flags, one per payment channel, read and written through plain
 * getters and setters.
 */
package com.jaldara.sdk.config;

public class ConfigBean {
	/**
	 * The first two channels start enabled; the other three start false until a setter turns them
	 * on.
	 */
	private boolean alixIsOk = true;
	private boolean yeepayIsOk = true;
	private boolean unipayIsOk;
	private boolean petCardIsOk;
	private boolean pointCardIsOk;
	
	public boolean isAlixIsOk() {
		return alixIsOk;
	}
	public void setAlixIsOk(boolean alixIsOk) {
		this.alixIsOk = alixIsOk;
	}
	public boolean isYeepayIsOk() {
		return yeepayIsOk;
	}
	public void setYeepayIsOk(boolean yeepayIsOk) {
		this.yeepayIsOk = yeepayIsOk;
	}
	public boolean isUnipayIsOk() {
		return unipayIsOk;
	}
	public void setUnipayIsOk(boolean unipayIsOk) {
		this.unipayIsOk = unipayIsOk;
	}
	public boolean isPetCardIsOk() {
		return petCardIsOk;
	}
	public void setPetCardIsOk(boolean petCardIsOk) {
		this.petCardIsOk = petCardIsOk;
	}
	public boolean isPointCardIsOk() {
		return pointCardIsOk;
	}
	public void setPointCardIsOk(boolean pointCardIsOk) {
		this.pointCardIsOk = pointCardIsOk;
	}
}
