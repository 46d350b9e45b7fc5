/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHandler, which these machines do not have: only the
 * dialog message (title and text) that the version check sends.
 */
package org.cocos2dx.lib;

public class Cocos2dxHandler {
	public static class DialogMessage {
		public String title;
		public String message;

		public DialogMessage(String title, String message) {
			this.title = title;
			this.message = message;
		}
	}
}
