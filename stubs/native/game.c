/* Stand-in for the game's native library "game": the Cocos2d-x engine and game code, which
 * these machines do not have. Empty: the Java side only loads it. */
