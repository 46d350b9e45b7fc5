package com.jaldara.lib.network;

/**
 * A request whose parameters go in a form body.
 */
public class PostRequest extends ExecuteRequest {

	public PostRequest(String url) {
		super(url);
	}

	/**
	 * Marks this request as a post, so its parameters go in the form body.
	 */
	@Override
	public boolean isPost() {
		return true;
	}
}
