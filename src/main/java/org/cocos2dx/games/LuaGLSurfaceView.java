package org.cocos2dx.games;

import android.content.Context;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The Lua game's view. While KeyBlock is set (a web view is open over the game) it hands no key to
 * the game.
 */
public class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {
	public static boolean KeyBlock = false;

	public LuaGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return !KeyBlock && super.dispatchKeyEvent(event);
	}
}
