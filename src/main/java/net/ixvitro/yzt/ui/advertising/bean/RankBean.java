/*
 * Carries one ranking row between components as a Parcelable, with its four fields written and
 * read back in one fixed order.
 */
package net.ixvitro.yzt.ui.advertising.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.ixvitro.yzt.api.home.bean.BaseParcelableBean;

/**
 * One row of the staff ranking: the member, the count and the rank.
 */
public class RankBean extends BaseParcelableBean {

    private String member_name;
    private String member_avatar;
    private int cnt;
    private int ranking;

    /**
     * Leaves every field at its default (null strings, zero counts) for callers that fill the bean
     * through the setters.
     */
    public RankBean() {
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (name, avatar, cnt, ranking) must match the read order in
        // RankBean(Parcel); a mismatch would read values into the wrong fields or from the wrong
        // type.
        dest.writeString(this.member_name);
        dest.writeString(this.member_avatar);
        dest.writeInt(this.cnt);
        dest.writeInt(this.ranking);
    }

    /**
     * Private, so beans are built from a parcel only through CREATOR.
     */
    private RankBean(Parcel in) {
        this.member_name = in.readString();
        this.member_avatar = in.readString();
        this.cnt = in.readInt();
        this.ranking = in.readInt();
    }

    /**
     * Android finds this field by name when recreating the bean, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<RankBean> CREATOR = new Parcelable.Creator<RankBean>() {
        @Override
        public RankBean createFromParcel(Parcel source) {
            return new RankBean(source);
        }

        @Override
        public RankBean[] newArray(int size) {
            // Gives an array of nulls of the requested size for the framework to fill.
            return new RankBean[size];
        }
    };
}
