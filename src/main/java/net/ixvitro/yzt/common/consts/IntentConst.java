/*
 * Groups shared key strings and integer request codes as interface constants, which are implicitly
 * public static final. Sender and receiver match only on the value, so both sides must use the
 * same constant.
 */
package net.ixvitro.yzt.common.consts;

public interface IntentConst {
    /**
     * Each key's value is the lowercase form of its constant name, except
     * KEY_IS_FROM_SETTING_LOGOUT.
     */
    String KEY_LOCATION = "key_location";
    String KEY_NEWS_BEAN = "key_news_bean";
    String KEY_CHANNEL_ID = "key_channel_id";
    String KEY_CHANNEL_NAME = "key_channel_name";
    String KEY_CHANNEL_IS_AD = "key_channel_is_ad";
    String KEY_CHANNEL_INFO_ADDED = "key_channel_info_added";
    String KEY_CHANNEL_INFO_NOT_ADD = "key_channel_info_not_add";
    String KEY_RANK_TYPE = "key_rank_type";
    String KEY_NEWS_UUID = "key_news_uuid";
    String KEY_SEARCH_NEWS = "key_search_news";
    /**
     * The stored value is shorter than the constant name, so readers must use this constant rather
     * than rebuild the string from the name.
     */
    String KEY_IS_FROM_SETTING_LOGOUT = "key_is_from_logout";
    String KEY_TO_AD_TOP_OR_BOT = "key_to_ad_top_or_bot";
    String KEY_TO_TASK_DETAIL_KEEP_BEAN = "key_to_task_detail_keep_bean";
    String KEY_TASK_CONTENT = "key_task_content";
    String KEY_TASK_LOCATION = "key_task_location";
    String KEY_TASK_INDUSTRY = "key_task_industry";
    String KEY_TASK_REQUIRED = "key_task_required";
    String KEY_TASK_CONTENT_PIC = "key_task_content_pic";
    String KEY_COMPANY_ADD_OR_EDIT_FROM = "key_company_add_or_edit_from";
    String KEY_COMPANY_PRODUCT_INFO = "key_company_product_info";
    String KEY_HOME_BANNER_URL = "key_home_banner_url";
    String KEY_IMPLANT_AD_URL = "key_implant_ad_url";
    String KEY_IMPLANT_TYPE = "key_implant_type";
    String KEY_USER_INFO = "key_user_info";
    String KEY_USER_COMPANY_CARD_INFO = "key_user_company_card_info";
    String KEY_TO_WEBVIEW_IS_NEED_HIDE_AD = "key_to_webview_is_need_hide_ad";
    //request code
    int INTENT_TO_CHOOSE_LOCATION_REQUEST_CODE = 1;
    /**
     * Apart from the location code 1, codes run upward from 100; int constants are inlined into
     * callers at compile time, so callers need recompiling after a value change.
     */
    int REQUEST_CODE_EDIT_TASK_CONTENT = 100;
    int REQUEST_CODE_EDIT_TASK_REQUIRED = 101;
    int REQUEST_CODE_EDIT_TASK_LOCATION = 102;
    int REQUEST_CODE_EDIT_TASK_INDUSTRY = 103;
    int REQUEST_CODE_EDIT_CHANNEL = 104;
    int REQUEST_CODE_LOGIN = 105;
    int REQUEST_CODE_PRODUCT_ADD_OR_EDIT = 106;
    int REQUEST_CODE_TO_AD = 107;
    int INTENT_TO_EDIT_USER_INFO_CODE = 107;
    int INTENT_TO_VIP_LEVEL_UP_CODE = 108;
}
