package com.jaldara.libs.accounts;

import com.jaldara.lib.datainterface.domain.User;

/**
 * Reports an account request: onPrepare before it is sent, then onLoaded with the user, onError
 * with the server's code, or onCancel.
 */
public interface AccountListener {
	public void onPrepare();

	/**
	 * parameter is the one passed to login; obj is the extra argument the DAO reported.
	 */
	public void onError(int errorCode, AccountParameter parameter, Object obj);

	public void onCancel();

	public void onLoaded(User user);
}
