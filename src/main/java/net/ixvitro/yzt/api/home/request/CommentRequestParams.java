/*
 * Request parameters for posting text content. They add an access token, an app key, a numeric
 * uuid and the content string to the RequestParams base, and each field is set and read on its
 * own.
 */
package net.ixvitro.yzt.api.home.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

public class CommentRequestParams extends RequestParams {

    private String access_token;
    /**
     * Held as an int, so it is 0 when unset, while the String fields are null until set.
     */
    private int uuid;
    private String app_key;
    private String content;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
