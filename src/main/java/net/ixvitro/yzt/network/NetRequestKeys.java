/*
 * String constants naming request parameter keys, collected in one place so callers share the same
 * spelling.
 */
package net.ixvitro.yzt.network;

/**
 * Description:请求参数Key
 */
public class NetRequestKeys {


    public static final String KEY_USER_TOKEN = "userToken";
    public static final String KEY_APP_VERSION_NAME = "appVersion";
    public static final String KEY_APP_CHANNEL = "appChannel";
    public static final String KEY_COOKIE_ID = "cookieId";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_TERMINAL_TYPE = "terminalType";
    public static final String KEY_COUNTRY_CODE = "countryCode";
    public static final String KEY_CURRENCY = "currency";
    public static final String KEY_LANG = "lang";

}
