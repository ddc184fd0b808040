package com.am.shitan.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.am.shitan.base.BaseApplication;

/**
 * The logged-in user, kept in SharedPreferences: login flag, token, user id, profile fields shown
 * on the settings screens, the XMPP account and the first-launch flag. The user id reads -1 while
 * nobody is logged in.
 */
public class UserInfoManager {

    private static final String PREFS = "user_info";
    private static final String IS_LOGIN = "is_login";
    private static final String IS_FIRST_APP = "is_first_app";
    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";
    private static final String NICK_NAME = "nick_name";
    private static final String USER_ICON = "user_icon";
    private static final String SEX = "sex";
    private static final String AGE = "age";
    private static final String COUNTRY = "country";
    private static final String CONSTELLATION = "constellation";
    private static final String TEL = "tel";
    private static final String AREA_CODE = "area_code";
    private static final String XMPP_USER_NAME = "xmpp_user_name";
    private static final String XMPP_PWD = "xmpp_pwd";
    /** LoginActivity is started by name: this package must not depend on the ui classes. */
    private static final String LOGIN_ACTIVITY = "com.am.shitan.ui.setting.LoginActivity";

    private static final UserInfoManager sInstance = new UserInfoManager();

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private String get(String key) {
        return prefs().getString(key, "");
    }

    /**
     * True when a user is logged in. Otherwise LoginActivity is opened and false is returned, so
     * the caller skips the action that needs a user.
     */
    public boolean checkLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        Intent intent = new Intent().setComponent(new ComponentName(context, LOGIN_ACTIVITY));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    public boolean isLogin() {
        return prefs().getBoolean(IS_LOGIN, false);
    }

    /** Set after a login; cleared when the server answers 401 (the session has ended). */
    public void saveIsLogin(boolean isLogin) {
        prefs().edit().putBoolean(IS_LOGIN, isLogin).apply();
    }

    /** Logging out (settings screen): every stored field of the user goes; the first-launch flag stays. */
    public void logout() {
        boolean isFirstApp = getIsFirstApp();
        prefs().edit().clear().putBoolean(IS_FIRST_APP, isFirstApp).apply();
    }

    /** True until the user has agreed to the terms shown on the first launch. */
    public boolean getIsFirstApp() {
        return prefs().getBoolean(IS_FIRST_APP, true);
    }

    public void saveIsFirstApp(boolean isFirstApp) {
        prefs().edit().putBoolean(IS_FIRST_APP, isFirstApp).apply();
    }

    /** The id of the logged-in user, -1 when nobody is logged in. */
    public int getUserId() {
        return isLogin() ? prefs().getInt(USER_ID, -1) : -1;
    }

    public void saveUserID(int userId) {
        prefs().edit().putInt(USER_ID, userId).apply();
    }

    /** The session token the server gave at login, sent with each request. */
    public String getToken() {
        return get(TOKEN);
    }

    public void saveToken(String token) {
        put(TOKEN, token);
    }

    public String getNickName() {
        return get(NICK_NAME);
    }

    public void saveNickName(String nickName) {
        put(NICK_NAME, nickName);
    }

    public String getUserIcon() {
        return get(USER_ICON);
    }

    public void saveUserIcon(String userIcon) {
        put(USER_ICON, userIcon);
    }

    /** "M" or "F". */
    public String getSex() {
        return get(SEX);
    }

    public void saveSex(String sex) {
        put(SEX, sex);
    }

    /** 0 when not given. */
    public int getAge() {
        return prefs().getInt(AGE, 0);
    }

    public void saveAge(int age) {
        prefs().edit().putInt(AGE, age).apply();
    }

    public String getCountry() {
        return get(COUNTRY);
    }

    public void saveCountry(String country) {
        put(COUNTRY, country);
    }

    public String getConstellation() {
        return get(CONSTELLATION);
    }

    public void saveConstellation(String constellation) {
        put(CONSTELLATION, constellation);
    }

    public void saveTel(String tel) {
        put(TEL, tel);
    }

    public void saveAreaCode(String areaCode) {
        put(AREA_CODE, areaCode);
    }

    public void saveXmppUserName(String userName) {
        put(XMPP_USER_NAME, userName);
    }

    public void saveXmppPwd(String pwd) {
        put(XMPP_PWD, pwd);
    }

    public String getXmppUserName() {
        return get(XMPP_USER_NAME);
    }

    public String getXmppPwd() {
        return get(XMPP_PWD);
    }
}
