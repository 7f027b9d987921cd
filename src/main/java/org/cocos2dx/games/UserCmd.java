/*
 * Routes commands between the web view and the Lua game: SendMsgToGame posts a string to the Lua
 * global __onUserEvent on the GL thread, while HideWeb, RefreshWeb and ChangeWebActivity post
 * web-view work to the activity's UI thread. Each depends on SetActivity having stored the
 * activity first.
 */
package org.cocos2dx.games;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCmd {
	
	private static game_2 _activity;	
	public static void SetActivity(game_2 value){_activity=value;}
	
	/*
	*		UserCmd	==>	Game
	*/
	public static void SendMsgToGame(final String data)
	{
		_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__onUserEvent", data);
			}
		});
	}

    public static void HideWeb()
    {
        // The key-block flag is cleared at once on the calling thread, before the close runs on
        // the UI thread.
        LuaGLSurfaceView.KeyBlock = false;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _activity.CloseWeb();
            }
        });
    }

    public static void RefreshWeb()
    {

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_activity.webView != null) {
                    _activity.webView.reload();
                }
            }
        });
    }


	

	
	/*
	*		Web	==>	UserCmd
	*/
	public static void ChangeWebActivity(String cmdData)
    {
            try {
                // cmdData must be a JSON object with a string "url"; otherwise the JSONException
                // is printed and no switch happens.
                final String url =new JSONObject(cmdData).getString("url");
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _activity.ChangeToWeb(url);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

      
    }
	
	public static void CloseWebViewOnBackKey()
	{
		HideWeb();
	}
}
