/*
 * Holds the user id, app timestamp and app version that request bodies extend; each field starts
 * null and has a plain getter and setter.
 */
package net.ixvitro.yzt.network.retrofit;

/**
 * Base of the request bodies; fields left null are not sent.
 */
public class RequestParams {

    private String userId;
    /**
     * All three values are strings, so the caller formats the timestamp and version.
     */
    private String appTimestamp;
    private String appVersion;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppTimestamp() {
        return appTimestamp;
    }

    public void setAppTimestamp(String appTimestamp) {
        this.appTimestamp = appTimestamp;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
