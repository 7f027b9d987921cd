/*
 * Gathers string settings in a static map via SetValue, and GetPackageConfig sends the whole map
 * as one JSON object string to the Lua global __onUserEvent; setCurrentActivity must be called
 * first.
 */
package game.packageInfo;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class packageInfo {
	private static Map<String, String> map = new HashMap<String, String>();
	private static Cocos2dxActivity currentActivity = null;
	public static void setCurrentActivity(Cocos2dxActivity activity){
		currentActivity = activity;
	}
	
	public static void SetValue(String key, String value){
		// A repeated key replaces its earlier value.
		map.put(key, value);
	}

    public static void GetPackageConfig() {

        JSONObject event=new JSONObject(map);
        CallLua(event.toString());
    }

    private static void CallLua(final String event) {
        currentActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__onUserEvent", event);
            }
        });
    }

}
