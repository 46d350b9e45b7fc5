/*
 * Stand-in for the Cocos2d-x engine's renderer, which these machines do not have: it only holds
 * the game state that the version check sets (1: the check is done, the game may start).
 */
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
	public int mGameState = 0;
}
