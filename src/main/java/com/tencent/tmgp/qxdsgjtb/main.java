/*
 * Bridges the Tencent YSDK login, friend-query and payment SDK to a Cocos2d-x Lua game through
 * this one activity. Methods called from Lua start work on the UI thread. SDK callbacks update a
 * shared static cache of the signed-in user. Each outcome is turned into a flat JSON object and
 * delivered to the Lua global __onUserEvent on the GL thread. onCreate must run first, because
 * every static method reaches the activity through currentActivity. A login is reported to Lua
 * only after the follow-up user-info query returns, and only once the game has asked for a login.
 */
package com.tencent.tmgp.qxdsgjtb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import game.packageInfo.packageInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.games.game_2;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class main extends game_2 {
	/**
	 * Set in onCreate; any static method that uses it before then throws a NullPointerException.
	 */
	private static main currentActivity;
	
	private static int gameStatuUnKnown = 0;
	private static int gameStatuLogin = 1;
	private static int gameStatuReady = 2;
	
	/**
	 * showLoginQQ and showLoginWX set this to gameStatuLogin, and the next relation callback moves
	 * it to gameStatuReady. Nothing resets it, not even logout, so afterwards every relation
	 * callback pushes a login event.
	 */
	private static int gameLoginRequestStatu = gameStatuUnKnown;
	
	/**
	 * Written by SDK callbacks and read by the reporting methods; null means no login since
	 * onCreate or since logout.
	 */
	private static userInfo cacheUser = null;
	
	/**
	 * Sent unchanged to Lua by initSDK; nothing in this class changes it.
	 */
	private static String envMode = "0";
	
	
	// java调用lua需要的代码 开始
	
	private static void CallLua(final String event) {
		// The Lua state lives on the Cocos2d-x GL thread, so the event is queued there rather than
		// run on whichever thread the caller is on.
		currentActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// Every event goes to this same Lua global as one JSON string, and Lua tells
				// events apart by the event key.
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__onUserEvent", event);
			}
		});
	}
	
	// java调用lua需要的代码 结束
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		
		// Hands packageInfo this activity and a set of package settings; AndroidMethodPath names
		// this class in slash-separated form.
		packageInfo.setCurrentActivity(currentActivity);
		
		packageInfo.SetValue("result", "Success");
		packageInfo.SetValue("event", "GetPackageConfig");
		packageInfo.SetValue("PackageConfigName", "qxdsgitb");
		packageInfo.SetValue("PackageFlag", "qunxiong");
		packageInfo.SetValue("ShowDefaultSplash", "true");
		packageInfo.SetValue("AndroidMethodPath", "com/tencent/tmgp/qxdsgjtb/main");
		
		// The SDK is initialised before the launch intent is passed to it.
		YSDKApi.onCreate(this);
		YSDKApi.handleIntent(getIntent());
		
		// Static fields outlive a recreated activity in the same process, so a user cached by an
		// earlier instance is dropped here.
		cacheUser = null;
		
		initListener();
	}
	
	private void initListener() {
		// 初始化UserListener
		UserListener userListener = new UserListener() {
			@Override
			public void OnLoginNotify(UserLoginRet userLoginRet) {
				OnLoginNotifyCallBack(userLoginRet);// 登陆回调
			}
			@Override
			public void OnRelationNotify(UserRelationRet relationRet) {
				OnRelationNotifyCallBack(relationRet);// 游戏好友关系链回调
			}
			// Wakeup notifications are ignored; only login and relation results drive the flow.
			@Override
			public void OnWakeupNotify(WakeupRet wakeupRet) {
			}
		};
		YSDKApi.setUserListener(userListener);
		
		// 初始化 buglyListener
		BuglyListener buglyListener = new BuglyListener() {
			// Both Bugly hooks return null, so no extra data or message is supplied for crash
			// reports.
			@Override
			public byte[] OnCrashExtDataNotify() {
				return null;
			}
			
			@Override
			public String OnCrashExtMessageNotify() {
				return null;
			}
		};
		YSDKApi.setBuglyListener(buglyListener);
	}
	
	/**
	 * Flag 0 is a successful login: the cache is refreshed from YSDK's stored record and a
	 * user-info query starts, whose answer arrives in OnRelationNotifyCallBack. Any other flag
	 * goes to Lua at once as a failure, with that flag as errorCode.
	 */
	public static void OnLoginNotifyCallBack(UserLoginRet userLoginRet) {
		//  判断登录态
		switch (userLoginRet.flag) {
			case 0:
				updateUserLoginInfo();
				requestUserInfo(userLoginRet);
				break;
			default:
				noticeGameLoginFailed(userLoginRet.flag);
				break;
		}
	}
	
	/**
	 * Always queries the QQ platform, whichever platform the user logged in with.
	 */
	public static void requestUserInfo(UserLoginRet userLoginRet) {
		YSDKApi.queryUserInfo(ePlatform.QQ);
	}
	
	public static void OnRelationNotifyCallBack(UserRelationRet relationRet) {
		switch (relationRet.flag) {
			case 0:
				// Only the first person returned fills in the cached name; a failed or empty query
				// leaves the name as it was, and the login event below is still sent.
				if (relationRet.persons != null && relationRet.persons.size() > 0) {
					PersonInfo onePerson = relationRet.persons.firstElement();
					updateUserNameInfo(onePerson.userId, onePerson.nickName);
				}
				break;
			default:
				break;
		}
		
		// Unknown means Lua never asked for a login, so nothing is forwarded.
		if (gameLoginRequestStatu != gameStatuUnKnown) {
			if (gameLoginRequestStatu == gameStatuLogin) {
				gameLoginRequestStatu = gameStatuReady;
			}
			
			noticeGameUserLogin();
		}
	}
	
	public static void updateUserLoginInfo() {
		if (null == cacheUser) {
			cacheUser = new userInfo();	
		} 
		
		UserLoginRet userLoginRet = new UserLoginRet();
		// getLoginRecord fills the empty UserLoginRet with the stored login, and its return value
		// is kept as the platform.
		int platform = YSDKApi.getLoginRecord(userLoginRet);
		String accessToken = userLoginRet.getAccessToken();
		String payToken = userLoginRet.getPayToken();
		
		String openid = userLoginRet.open_id;
		int flag = userLoginRet.flag;
		String msg = userLoginRet.msg;
		String pf = userLoginRet.pf;
		String pf_key = userLoginRet.pf_key;
		
		// 判断用户是否切换了
		if (!cacheUser.openid.equals(openid)) {
			cacheUser.userId = "";
			cacheUser.nickName = "";
		}
		
		cacheUser.platform = platform;
		cacheUser.accessToken = accessToken;
		cacheUser.payToken = payToken;
		cacheUser.openid = openid;
		cacheUser.flag = flag;
		cacheUser.msg = msg;
		cacheUser.pf = pf;
		cacheUser.pf_key = pf_key;
		
		// Only platforms 1 and 2 get a name; any other value keeps the previous platformName,
		// which is empty for a new cache.
		if (userLoginRet.platform == 1) {
			cacheUser.platformName = "QQ";
		} else if (userLoginRet.platform == 2) {
			cacheUser.platformName = "WX";
		}
	}
	
	public static void updateUserNameInfo(String userId, String nickName) {
		// Does nothing when no login is cached, for example after logout.
		if (cacheUser != null) {
			cacheUser.userId = userId;
			cacheUser.nickName = nickName;
		}
	}
	
	public static void noticeGameUserLogin() {
		Map<String, String> resultUserInfo = new HashMap<String, String>();
		resultUserInfo.put("event", "login");
		
		// With no cached user, the event carries only a Failed result and no user fields.
		if (null == cacheUser) {
			resultUserInfo.put("result", "Failed");
		} else {
			resultUserInfo.put("result", "Success");
			resultUserInfo.put("platform", String.format("%d", cacheUser.platform));
			resultUserInfo.put("accessToken", cacheUser.accessToken);
			resultUserInfo.put("payToken", cacheUser.payToken);
			resultUserInfo.put("openid", cacheUser.openid);
			resultUserInfo.put("flag", String.format("%d", cacheUser.flag));
			resultUserInfo.put("msg", cacheUser.msg);
			resultUserInfo.put("pf", cacheUser.pf);
			resultUserInfo.put("pf_key", cacheUser.pf_key);
			resultUserInfo.put("platformName", cacheUser.platformName);
			resultUserInfo.put("nickName", cacheUser.nickName);
			resultUserInfo.put("userId", cacheUser.userId);
		}
		
		final JSONObject json = new JSONObject(resultUserInfo);
		
		// 将登录结果发给lua
		CallLua(json.toString());
	}
	
	public static void noticeGameLoginFailed(int errorCode) {
		Map<String, String> resultUserInfo = new HashMap<String, String>();
		resultUserInfo.put("event", "login");
		resultUserInfo.put("result", "Failed");
		resultUserInfo.put("errorCode", String.format("%d", errorCode));
		
		final JSONObject json = new JSONObject(resultUserInfo);
		
		// 将登录失败结果发给lua
		CallLua(json.toString());
	}
	
	public static void refreshUserLoginInfo() {
		// updateUserLoginInfo creates the cache when it is missing, so the fields below need no
		// null check; unlike noticeGameUserLogin, this always reports Success.
		updateUserLoginInfo();
		
		Map<String, String> resultUserInfo = new HashMap<String, String>();
		resultUserInfo.put("event", "refreshUserLoginInfo");
		resultUserInfo.put("result", "Success");
		resultUserInfo.put("platform", String.format("%d", cacheUser.platform));
		resultUserInfo.put("accessToken", cacheUser.accessToken);
		resultUserInfo.put("payToken", cacheUser.payToken);
		resultUserInfo.put("openid", cacheUser.openid);
		resultUserInfo.put("flag", String.format("%d", cacheUser.flag));
		resultUserInfo.put("msg", cacheUser.msg);
		resultUserInfo.put("pf", cacheUser.pf);
		resultUserInfo.put("pf_key", cacheUser.pf_key);
		resultUserInfo.put("platformName", cacheUser.platformName);
		resultUserInfo.put("nickName", cacheUser.nickName);
		resultUserInfo.put("userId", cacheUser.userId);

		final JSONObject json = new JSONObject(resultUserInfo);
		
		// 将登录结果发给lua
		CallLua(json.toString());
	}
	
	/**
	 * Reports the cache as it stands without asking YSDK, so its tokens may be older than those
	 * sent by refreshUserLoginInfo.
	 */
	public static void getCacheUserInfo() {
		Map<String, String> resultUserInfo = new HashMap<String, String>();
		resultUserInfo.put("event", "getCacheUserInfo");
		
		if (null == cacheUser) {
			resultUserInfo.put("result", "Failed");
		} else {
			resultUserInfo.put("result", "Success");
			resultUserInfo.put("platform", String.format("%d", cacheUser.platform));
			resultUserInfo.put("accessToken", cacheUser.accessToken);
			resultUserInfo.put("payToken", cacheUser.payToken);
			resultUserInfo.put("openid", cacheUser.openid);
			resultUserInfo.put("flag", String.format("%d", cacheUser.flag));
			resultUserInfo.put("msg", cacheUser.msg);
			resultUserInfo.put("pf", cacheUser.pf);
			resultUserInfo.put("pf_key", cacheUser.pf_key);
			resultUserInfo.put("platformName", cacheUser.platformName);
			resultUserInfo.put("nickName", cacheUser.nickName);
			resultUserInfo.put("userId", cacheUser.userId);
		}

		final JSONObject json = new JSONObject(resultUserInfo);
		
		// 将缓存的登录结果发给lua
		CallLua(json.toString());
	}
	
	public static void logout() {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The cache is cleared before YSDKApi.logout, and Success is sent whatever the SDK
				// does.
				cacheUser = null;
				YSDKApi.logout();
				
				Map<String, String> resultsBack = new HashMap<String, String>();
				resultsBack.put("event", "logout");
				resultsBack.put("result", "Success");
				
				final JSONObject back = new JSONObject(resultsBack);
				CallLua(back.toString());
			}
		});
	}
	
	public static void initSDK() {
		// The SDK was already initialised in onCreate, so this only reports envMode, going through
		// the UI thread and then the GL thread.
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> resultsInitInfo = new HashMap<String, String>();
				resultsInitInfo.put("event", "initSDK");
				resultsInitInfo.put("envMode", envMode);
				resultsInitInfo.put("result", "Success");
				
				final JSONObject json = new JSONObject(resultsInitInfo);
				CallLua(json.toString());
			}
		});
	}
	
	public static void showLoginQQ() {
		// The status is set on the caller's thread before the UI-thread login is posted, so it
		// already reads Login when the SDK callbacks arrive.
		gameLoginRequestStatu = gameStatuLogin;
		
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				YSDKApi.login(ePlatform.QQ);
			}
		});
	}
	
	public static void showLoginWX() {
		gameLoginRequestStatu = gameStatuLogin;
		
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				YSDKApi.login(ePlatform.WX);
			}
		});
	}
	
	public static void pay(final String zoneId, final String saveValue, final boolean isCanChange, final String param) {
		// recharge decodes a bitmap and calls the SDK, so pay runs it on the UI thread.
		currentActivity.runOnUiThread(new Runnable() {
			public void run() {			
				recharge(zoneId, saveValue, isCanChange, param);
			}
		});
	}
	
	public static void recharge(final String zoneId, final String saveValue, final boolean isCanChange, final String param) {
		// The icon_daibi drawable is encoded to PNG bytes and passed as appResData; PNG is
		// lossless, so the quality value 100 has no effect.
		Bitmap bmp = BitmapFactory.decodeResource(currentActivity.getResources(), R.drawable.icon_daibi);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appResData = baos.toByteArray();
		
		String ysdkExt = "ysdkExt";
		// The same fixed ysdkExt string goes with every order, and each payment callback is
		// forwarded to Lua through noticeGamePayResult.
		YSDKApi.recharge(zoneId, saveValue, isCanChange, appResData, ysdkExt, new PayListener() {
			@Override
			public void OnPayNotify(PayRet ret) {
				if (ret.ret == 0) {
					switch (ret.payState) {
						default:
							break;
					}
				} else {
					switch (ret.flag) {
						default:
							break;
					}
				}
				
				noticeGamePayResult(ret);
			}
		});
	}
	
	public static void noticeGamePayResult(final PayRet ret) {
		Map<String, String> resultsPayInfo = new HashMap<String, String>();
		resultsPayInfo.put("event", "pay");
		
		// ret 0 with payState 0 is Success, and ret 0 with payState -1 is UnKnown; anything else
		// is Failed. For example, ret 0 with payState 1 reports Failed. The raw ret, payState and
		// flag are always added so Lua can tell the cases apart.
		if (ret.ret == 0 && ret.payState == 0) {
			resultsPayInfo.put("result", "Success");
		} else {
			if (ret.ret == 0 && ret.payState == -1) {
				resultsPayInfo.put("result", "UnKnown");
			} else {
				resultsPayInfo.put("result", "Failed");
			}
		}
		
		resultsPayInfo.put("ret", String.format("%d", ret.ret));
		resultsPayInfo.put("payState", String.format("%d", ret.payState));
		resultsPayInfo.put("flag", String.format("%d", ret.flag));
		
		final JSONObject json = new JSONObject(resultsPayInfo);
		
		// 将支付结果发给lua
		CallLua(json.toString());
	}
	
	/**
	 * Answers the caller directly instead of through a Lua event.
	 */
	public static boolean IsInstalledWinXin() {
		return YSDKApi.isPlatformInstalled(ePlatform.WX);
	}
	
	/**
	 * Each lifecycle override calls super first and then forwards the same event to YSDK with this
	 * activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		YSDKApi.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		YSDKApi.onPause(this); 
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		YSDKApi.onStop(this);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		YSDKApi.onDestroy(this);
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		YSDKApi.onRestart(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents delivered to the running activity reach YSDK the same way the launch intent does
		// in onCreate.
		YSDKApi.handleIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on so YSDK receives results of activities it started.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}
	
}
