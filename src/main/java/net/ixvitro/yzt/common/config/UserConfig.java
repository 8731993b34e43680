package net.ixvitro.yzt.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import net.ixvitro.yzt.ApplicationBase;

/**
 * The signed-in user's settings, kept in the app's preferences. Strings are never null.
 */
public class UserConfig {

    private static final String PREFS_NAME = "user_config";
    private static final String KEY_USER_ID = "key_user_id";
    private static final String KEY_USER_TOKEN = "key_user_token";
    private static final String KEY_USER_NAME = "key_user_name";
    private static final String KEY_USER_HEAD_PIC = "key_user_head_pic";
    private static final String KEY_NICK_NAME = "key_nick_name";
    private static final String KEY_LOGIN_STATE = "key_login_state";
    private static final String KEY_AREA_ID = "key_area_id";
    private static final String KEY_CITY_ID = "key_city_id";
    private static final UserConfig INSTANCE = new UserConfig();

    public static UserConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ApplicationBase.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        return prefs().getString(key, "");
    }

    public void setStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getUserId() {
        return getStringValue(KEY_USER_ID);
    }

    public void setUserId(String userId) {
        setStringValue(KEY_USER_ID, userId);
    }

    public String getUserToken() {
        return getStringValue(KEY_USER_TOKEN);
    }

    public void setUserToken(String token) {
        setStringValue(KEY_USER_TOKEN, token);
    }

    public void setUserName(String userName) {
        setStringValue(KEY_USER_NAME, userName);
    }

    public void setUserHeadPic(String headPic) {
        setStringValue(KEY_USER_HEAD_PIC, headPic);
    }

    public String getNickName() {
        return getStringValue(KEY_NICK_NAME);
    }

    public void setNickName(String nickName) {
        setStringValue(KEY_NICK_NAME, nickName);
    }

    public boolean isLogin() {
        return prefs().getBoolean(KEY_LOGIN_STATE, false);
    }

    public void setUserLoginState(boolean login) {
        prefs().edit().putBoolean(KEY_LOGIN_STATE, login).apply();
    }

    public String getAreaId() {
        return getStringValue(KEY_AREA_ID);
    }

    public void setAreaId(String areaId) {
        setStringValue(KEY_AREA_ID, areaId);
    }

    public String getCityId() {
        return getStringValue(KEY_CITY_ID);
    }

    public void setCityId(String cityId) {
        setStringValue(KEY_CITY_ID, cityId);
    }
}
