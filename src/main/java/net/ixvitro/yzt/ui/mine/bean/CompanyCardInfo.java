/*
 * Holds the company card as a Parcelable made of seven strings, so it can be handed between
 * screens whole. Any field may be null, since writeString and readString carry null through
 * unchanged. writeToParcel and the private Parcel constructor must keep the same order, and
 * CREATOR rebuilds the card from that order on the receiving side.
 */
package net.ixvitro.yzt.ui.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.ixvitro.yzt.api.home.bean.BaseParcelableBean;

/**
 * The user's company card: name, job, company and contact details.
 */
public class CompanyCardInfo extends BaseParcelableBean {

    private String avatar;
    private String username;
    private String duty;
    private String address;
    private String company_name;
    private String email;
    private String mobile;

    public CompanyCardInfo() {
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.username);
        dest.writeString(this.duty);
        dest.writeString(this.address);
        dest.writeString(this.company_name);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
    }

    /**
     * Reads the seven strings back in writeToParcel's order: avatar, username, duty, address,
     * company_name, email, mobile. All fields are strings, so swapping two would not fail but
     * would quietly put, say, the email into the mobile field.
     */
    private CompanyCardInfo(Parcel in) {
        this.avatar = in.readString();
        this.username = in.readString();
        this.duty = in.readString();
        this.address = in.readString();
        this.company_name = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
    }

    public static final Parcelable.Creator<CompanyCardInfo> CREATOR = new Parcelable.Creator<CompanyCardInfo>() {
        @Override
        public CompanyCardInfo createFromParcel(Parcel source) {
            return new CompanyCardInfo(source);
        }

        // Used by the platform when it unparcels an array of cards; the slots start as null.
        @Override
        public CompanyCardInfo[] newArray(int size) {
            return new CompanyCardInfo[size];
        }
    };
}
