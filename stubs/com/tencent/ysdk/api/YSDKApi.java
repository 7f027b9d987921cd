/* Stand-in for Tencent YSDK (sign-in and billing, not rebuilt here): only what main calls. There
 * is no account until setAccount gives one, and billing answers unpaid unless a test's own call to
 * setPayAnswer gives another answer. */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.UUID;

public class YSDKApi {
    /** The flag of a login or a query made with no one logged in. */
    public static final int FLAG_NOT_LOGGED_IN = 1001;

    private static Activity activity;
    private static UserListener userListener;
    private static String openId, userId, nickName;
    private static ePlatform loggedIn;
    private static String accessToken, payToken, pfKey;
    private static PayRet payAnswer;

    /** Stand-in only: the account that the next logins use; a null openId means none. */
    public static void setAccount(String openId, String userId, String nickName) {
        YSDKApi.openId = openId;
        YSDKApi.userId = userId;
        YSDKApi.nickName = nickName;
    }

    /** Stand-in only, for a test's own call: recharge's answer; null for unpaid. */
    public static void setPayAnswer(PayRet ret) {
        payAnswer = ret;
    }

    public static void onCreate(Activity a) {
        activity = a;
    }

    public static void handleIntent(Intent intent) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
    }

    /**
     * In this stub a login finishes at once and calls the listener before returning, with new
     * random tokens each time; YSDK instead hands off to the QQ or WeChat app and reports later.
     */
    public static void login(ePlatform platform) {
        loggedIn = openId == null ? null : platform;
        accessToken = UUID.randomUUID().toString();
        payToken = UUID.randomUUID().toString();
        pfKey = UUID.randomUUID().toString();
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        userListener.OnLoginNotify(ret);
    }

    public static int getLoginRecord(UserLoginRet ret) {
        if (loggedIn == null) {
            ret.flag = FLAG_NOT_LOGGED_IN;
            ret.msg = "not logged in";
            return 0;
        }
        ret.flag = 0;
        ret.msg = "success";
        ret.platform = loggedIn.val;
        ret.open_id = openId;
        ret.accessToken = accessToken;
        ret.payToken = payToken;
        ret.pf = "ysdk-" + loggedIn.name().toLowerCase();
        ret.pf_key = pfKey;
        return ret.platform;
    }

    public static void queryUserInfo(ePlatform platform) {
        UserRelationRet ret = new UserRelationRet();
        ret.flag = FLAG_NOT_LOGGED_IN;
        if (loggedIn != null) {
            ret.flag = 0;
            PersonInfo person = new PersonInfo();
            person.userId = userId;
            person.nickName = nickName;
            ret.persons.add(person);
        }
        userListener.OnRelationNotify(ret);
    }

    public static void logout() {
        loggedIn = null;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
            String ysdkExt, PayListener listener) {
        // Here recharge shows no payment screen and answers at once, ignoring every argument but
        // the listener; YSDK runs its own payment flow first.
        listener.OnPayNotify(payAnswer != null ? payAnswer : new PayRet());
    }

    public static boolean isPlatformInstalled(ePlatform platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void onResume(Activity a) {
    }

    public static void onPause(Activity a) {
    }

    public static void onStop(Activity a) {
    }

    public static void onDestroy(Activity a) {
    }

    public static void onRestart(Activity a) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
