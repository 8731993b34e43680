/*
 * Holds the signed-in user with the access token nested inside it. Everything is Serializable, so
 * the whole object can be written out and read back as one. The token sits one level down, so
 * reading it means going through getAccessTokenInfo, which may return null.
 */
package net.ixvitro.yzt.ui.mine.bean;

import java.io.Serializable;

/**
 * The user that login and register return; kept in SharedInfo while signed in.
 */
public class UserInfo implements Serializable {

    private long id;
    private String username;
    private String avatar;
    private int company_id;
    /**
     * Declared as Object, so its contents have no fixed type here; a caller must check what it
     * holds before casting.
     */
    private Object company_info;
    private AccessTokenInfoBean accessTokenInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public Object getCompany_info() {
        return company_info;
    }

    public void setCompany_info(Object company_info) {
        this.company_info = company_info;
    }

    public AccessTokenInfoBean getAccessTokenInfo() {
        return accessTokenInfo;
    }

    public void setAccessTokenInfo(AccessTokenInfoBean accessTokenInfo) {
        this.accessTokenInfo = accessTokenInfo;
    }

    /**
     * Must stay Serializable, or writing out a UserInfo that holds it fails with
     * NotSerializableException.
     */
    public static class AccessTokenInfoBean implements Serializable {

        private String access_token;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }
}
