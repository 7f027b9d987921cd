/* Stand-in for the cocos2d-x Lua-Java bridge: there is no Lua here, so each call to Lua is logged
 * under the tag Cocos2dxLuaJavaBridge as "function: value". */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + ": " + value);
    }
}
