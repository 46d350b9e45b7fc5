/*
 * Stand-in for the Cocos2d-x engine's GL view, which these machines do not have: a view with no
 * renderer thread, holding the stand-in renderer.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxRenderer mCocos2dxRenderer = new Cocos2dxRenderer();

	/**
	 * No setRenderer call here, so no GL thread runs, unlike the engine's view once it gets its
	 * renderer.
	 */
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
