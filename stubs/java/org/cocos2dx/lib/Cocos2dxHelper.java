/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper, which these machines do not have: only the
 * activity that the game activities set.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
	public static Activity sActivity = null;
}
