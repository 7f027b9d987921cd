/*
 * Drives the game's main activity under Robolectric and checks what reaches Lua: each test calls a
 * static entry point on main, packageInfo or UserCmd, then reads back the JSON events logged under
 * the Cocos2dxLuaJavaBridge tag through event(). YSDKApi keeps the account and the pay answer in
 * static fields, so launch() sets both again before building a fresh activity for every test. The
 * web-view tests find the overlay as the last child of the content view and check that
 * LuaGLSurfaceView.KeyBlock is set while it is open and cleared once it closes.
 */
package com.tencent.tmgp.qxdsgjtb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import game.packageInfo.packageInfo;

import org.cocos2dx.games.LuaGLSurfaceView;
import org.cocos2dx.games.UserCmd;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private static final String URL = "http://localhost/notice";
    private main activity;

    @Before
    public void launch() {
        YSDKApi.setAccount("openid-7", "10007", "Hero");
        YSDKApi.setPayAnswer(null);
        // setup() runs create, start, resume and visible, so the content view already holds the
        // game frame before a test body runs.
        activity = Robolectric.buildActivity(main.class).setup().get();
    }

    /** The last event of that name that reached Lua's __onUserEvent. */
    private static JSONObject event(String name) throws JSONException {
        JSONObject found = null;
        // Logs are scanned in order and a later match replaces an earlier one, so after two logins
        // the second is returned; null comes back when no event of that name was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            // Only the prefix is stripped; a line that is not JSON after that makes JSONObject
            // throw JSONException.
            JSONObject json = new JSONObject(item.msg.replaceFirst("^__onUserEvent: ", ""));
            if (name.equals(json.optString("event"))) {
                found = json;
            }
        }
        return found;
    }

    private ViewGroup content() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** The web view when one is open over the game, else null. */
    private WebView openWeb() {
        // An overlay is added after the game frame, so it is the last child; with none open the
        // last child is the game's FrameLayout, whose first child is the GL view rather than a
        // WebView, giving null.
        View top = content().getChildAt(content().getChildCount() - 1);
        View page = top instanceof ViewGroup ? ((ViewGroup) top).getChildAt(0) : null;
        return page instanceof WebView ? (WebView) page : null;
    }

    @Test
    public void launchStoresThePackageConfig() throws Exception {
        packageInfo.GetPackageConfig();
        JSONObject config = event("GetPackageConfig");
        // Six keys: result plus the five checked below.
        assertEquals(6, config.length());
        assertEquals("Success", config.getString("result"));
        assertEquals("qxdsgitb", config.getString("PackageConfigName"));
        assertEquals("qunxiong", config.getString("PackageFlag"));
        assertEquals("true", config.getString("ShowDefaultSplash"));
        assertEquals("com/tencent/tmgp/qxdsgjtb/main", config.getString("AndroidMethodPath"));
    }

    @Test
    public void initSDKAnswers() throws Exception {
        main.initSDK();
        assertEquals("Success", event("initSDK").getString("result"));
        assertEquals("0", event("initSDK").getString("envMode"));
    }

    @Test
    public void loginSendsTheUserOfEachPlatform() throws Exception {
        main.showLoginQQ();
        JSONObject login = event("login");
        assertEquals("Success", login.getString("result"));
        // QQ reports platform 1, the number its login record carries.
        assertEquals("1", login.getString("platform"));
        assertEquals("QQ", login.getString("platformName"));
        assertEquals("openid-7", login.getString("openid"));
        assertEquals("Hero", login.getString("nickName"));
        assertEquals("10007", login.getString("userId"));
        main.showLoginWX();
        // The WX login is logged after the QQ one, so event() returns it.
        assertEquals("WX", event("login").getString("platformName"));
    }

    @Test
    public void loginWithNoAccountFails() throws Exception {
        // A null openId leaves nobody logged in after the next login, so the record carries
        // FLAG_NOT_LOGGED_IN, 1001.
        YSDKApi.setAccount(null, null, null);
        main.showLoginQQ();
        JSONObject login = event("login");
        assertEquals("Failed", login.getString("result"));
        assertEquals(String.valueOf(YSDKApi.FLAG_NOT_LOGGED_IN), login.getString("errorCode"));
    }

    @Test
    public void cacheFollowsLoginAndLogout() throws Exception {
        // Nobody has logged in yet in this test, so the cache query fails; after login and refresh
        // it holds the account, and logout empties it again.
        main.getCacheUserInfo();
        assertEquals("Failed", event("getCacheUserInfo").getString("result"));
        main.showLoginQQ();
        main.refreshUserLoginInfo();
        assertEquals("openid-7", event("refreshUserLoginInfo").getString("openid"));
        main.getCacheUserInfo();
        assertEquals("Hero", event("getCacheUserInfo").getString("nickName"));
        main.logout();
        assertEquals("Success", event("logout").getString("result"));
        main.getCacheUserInfo();
        assertEquals("Failed", event("getCacheUserInfo").getString("result"));
    }

    @Test
    public void payReportsEachAnswer() throws Exception {
        // No answer is set, so recharge reports a new PayRet with ret, payState and flag all 1,
        // which is read as Failed.
        main.pay("1", "60", false, "");
        assertEquals("Failed", event("pay").getString("result"));
        PayRet answer = new PayRet();
        answer.ret = 0;
        answer.payState = 0;
        YSDKApi.setPayAnswer(answer);
        main.pay("1", "60", false, "");
        assertEquals("Success", event("pay").getString("result"));
        // The same object is changed in place, as YSDKApi keeps the reference: ret 0 with payState
        // -1 gives UnKnown, and the raw numbers are passed on as strings.
        answer.payState = -1;
        answer.flag = 7;
        main.pay("1", "60", false, "");
        JSONObject pay = event("pay");
        assertEquals("UnKnown", pay.getString("result"));
        assertEquals("0", pay.getString("ret"));
        assertEquals("-1", pay.getString("payState"));
        assertEquals("7", pay.getString("flag"));
    }

    @Test
    public void weChatIsInstalledOnceThePackageManagerHasIt() {
        // Robolectric's package manager starts without com.tencent.mm, the WX package, so the
        // check fails until installPackage adds it.
        assertFalse(main.IsInstalledWinXin());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        assertTrue(main.IsInstalledWinXin());
    }

    @Test
    public void lifecycleRunsThroughToDestroy() {
        // No assertion: the test passes as long as every lifecycle callback returns without
        // throwing.
        Robolectric.buildActivity(main.class).setup().newIntent(new Intent()).pause().stop().restart().start()
                .resume().pause().stop().destroy();
    }

    @Test
    public void messageReachesLua() throws Exception {
        UserCmd.SendMsgToGame("{\"event\":\"fromWeb\"}");
        assertNotNull(event("fromWeb"));
    }

    @Test
    public void webViewOpensOnlyWithAUrlAndBlocksTheGameKeys() {
        // JSON with no url opens nothing.
        UserCmd.ChangeWebActivity("{}");
        assertNull(openWeb());
        UserCmd.ChangeWebActivity("{\"url\":\"" + URL + "\"}");
        assertEquals(URL, shadowOf(openWeb()).getLastLoadedUrl());
        assertTrue(LuaGLSurfaceView.KeyBlock);
        // The game view is the first child of the FrameLayout that is content's first child.
        View game = ((ViewGroup) content().getChildAt(0)).getChildAt(0);
        // While KeyBlock is set, the view returns false without passing the key on.
        assertFalse(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        UserCmd.HideWeb();
        assertNull(openWeb());
        assertFalse(LuaGLSurfaceView.KeyBlock);
        // With KeyBlock cleared the menu key reaches the engine view, which reports it handled.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
    }

    @Test
    public void refreshReloadsThePage() {
        UserCmd.ChangeWebActivity("{\"url\":\"" + URL + "\"}");
        UserCmd.RefreshWeb();
        // The count is one only if RefreshWeb reloads the open page rather than loading a new one.
        assertEquals(1, shadowOf(openWeb()).getReloadInvocations());
    }

    @Test
    public void backKeyAndCloseButtonCloseTheWebView() {
        UserCmd.ChangeWebActivity("{\"url\":\"" + URL + "\"}");
        // Back with a web view open is consumed: the overlay closes and the activity keeps running
        // instead of finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(openWeb());
        assertFalse(activity.isFinishing());
        // Reopens, then clicks the layout's second child, the close button beside the WebView.
        UserCmd.ChangeWebActivity("{\"url\":\"" + URL + "\"}");
        ((ViewGroup) openWeb().getParent()).getChildAt(1).performClick();
        assertNull(openWeb());
        // Closing by the button clears KeyBlock as well.
        assertFalse(LuaGLSurfaceView.KeyBlock);
    }
}
