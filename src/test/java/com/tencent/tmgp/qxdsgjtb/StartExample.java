package com.tencent.tmgp.qxdsgjtb;

import com.tencent.ysdk.api.YSDKApi;

import game.packageInfo.packageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (here Robolectric) launches main, then Lua does its part at start. Prints each
 * event that reaches Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        YSDKApi.setAccount("openid-1", "10001", "Player");
        Robolectric.buildActivity(main.class).setup();
        packageInfo.GetPackageConfig();
        main.initSDK();
        main.showLoginQQ();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            System.out.println(item.msg);
        }
    }
}
