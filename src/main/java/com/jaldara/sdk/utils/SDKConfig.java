/*
 * Mutable holder for two int settings, a login background value and an orientation value.
 */
package com.jaldara.sdk.utils;

public class SDKConfig {

	private int loginBackground;
	private int orientation;

	public int getLoginBackground() {
		return loginBackground;
	}

	public void setLoginBackground(int loginBackground) {
		this.loginBackground = loginBackground;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

}
