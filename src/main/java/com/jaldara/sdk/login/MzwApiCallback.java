package com.jaldara.sdk.login;

/**
 * The game's callback for the SDK's results: code 1 for success, 0 for failure or cancel; data is
 * the access token after a login, the order after a payment.
 */
public interface MzwApiCallback {
	/**
	 * For a payment, MzwUnipayListener passes the Order as data.
	 */
	public void onResult(int code, Object data);
}
