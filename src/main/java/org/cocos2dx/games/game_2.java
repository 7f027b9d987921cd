package org.cocos2dx.games;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's base activity: the Lua game view, and a web view that UserCmd opens over it.
 */
public class game_2 extends Cocos2dxActivity {
	View web;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserCmd.SetActivity(this);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		return new LuaGLSurfaceView(this);
	}

	/**
	 * Shows web_layout over the game at url; the game gets no keys until it closes.
	 */
	public void ChangeToWeb(String url) {
		if (web == null) {
			ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.web_layout, null);
			webView = (WebView) layout.getChildAt(0);
			layout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserCmd.HideWeb();
				}
			});
			addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			web = layout;
		}
		LuaGLSurfaceView.KeyBlock = true;
		webView.loadUrl(url);
	}

	void CloseWeb() {
		if (web != null) {
			((ViewGroup) web.getParent()).removeView(web);
			webView.destroy();
			web = null;
			webView = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && web != null) {
			UserCmd.CloseWebViewOnBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
