/*
 * Profile edit body in which every field, sex included, is a String. A caller filling it from
 * UserInfoBean turns the int sex into "1" or "0" and copies the other fields one by one.
 */
package net.ixvitro.yzt.api.mine.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

/**
 * Request body of editProfile; an avatar left null is not sent, so the stored one stays. sex is "1"
 * or "0".
 */
public class EditInfoRequestParams extends RequestParams {

    /**
     * Set it to the URL returned by an image upload when the avatar changes; otherwise leave it at
     * its null default.
     */
    private String avatar;
    private String nick;
    private String username;
    /**
     * A String here but an int in UserInfoBean; nothing on this side checks that the value is "1"
     * or "0".
     */
    private String sex;
    private String email;
    private String mobile;
    private String company_name;
    private String duty;
    private String address;
    /**
     * Free text passed on as it is; this class checks neither its length nor its content.
     */
    private String self_introduction;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSelf_introduction() {
        return self_introduction;
    }

    public void setSelf_introduction(String self_introduction) {
        this.self_introduction = self_introduction;
    }
}
