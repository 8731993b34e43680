/*
 * The user's profile as a Parcelable bean, with two nested Parcelable beans for the bound company
 * and the membership level. Writing and reading go through the same seventeen fields in the same
 * order. The two nested beans come last: writeParcelable stores them together with their class
 * names, and the constructor reads them back with each nested class's loader. Any new field must
 * go into both writeToParcel and the Parcel constructor at the same position.
 */
package net.ixvitro.yzt.api.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.ixvitro.yzt.api.home.bean.BaseParcelableBean;

/**
 * The user's profile returned by getProfile and upgrade.
 */
public class UserInfoBean extends BaseParcelableBean {

    private String nick;
    private String username;
    private String avatar;
    /**
     * Stored as an int here, while the edit request sends sex as the string "1" or "0", so a
     * caller has to convert between the two.
     */
    private int sex;
    private String mobile;
    private String email;
    /**
     * This is the user's own company_name, separate from company_info's company_name; the two are
     * set and read independently, and nothing keeps them equal.
     */
    private String company_name;
    private String duty;
    private String address;
    private String self_introduction;
    /**
     * These counters read 0 when never set.
     */
    private int collect_cnt;
    private int follow_cnt;
    private int be_follow_cnt;
    private int isactive;
    /**
     * Kept as the server's string; this class never parses it.
     */
    private String expire_time;
    /**
     * Null when the server sends no company. writeParcelable and readParcelable carry a null
     * through the Parcel, so readers still have to check it after a round trip.
     */
    private CompanyInfoBean company_info;
    private LevelInfoBean level_info;

    public UserInfoBean() {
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public int getCollect_cnt() {
        return collect_cnt;
    }

    public void setCollect_cnt(int collect_cnt) {
        this.collect_cnt = collect_cnt;
    }

    public int getFollow_cnt() {
        return follow_cnt;
    }

    public void setFollow_cnt(int follow_cnt) {
        this.follow_cnt = follow_cnt;
    }

    public int getBe_follow_cnt() {
        return be_follow_cnt;
    }

    public void setBe_follow_cnt(int be_follow_cnt) {
        this.be_follow_cnt = be_follow_cnt;
    }

    public int getIsactive() {
        return isactive;
    }

    public void setIsactive(int isactive) {
        this.isactive = isactive;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public CompanyInfoBean getCompany_info() {
        return company_info;
    }

    public void setCompany_info(CompanyInfoBean company_info) {
        this.company_info = company_info;
    }

    public LevelInfoBean getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoBean level_info) {
        this.level_info = level_info;
    }

    /**
     * The order here defines the Parcel layout: fifteen strings and ints, then the two nested
     * beans, exactly as the constructor reads them. Swapping two writes of the same type silently
     * swaps values, and a type mismatch corrupts every read that follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nick);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
        dest.writeInt(this.sex);
        dest.writeString(this.mobile);
        dest.writeString(this.email);
        dest.writeString(this.company_name);
        dest.writeString(this.duty);
        dest.writeString(this.address);
        dest.writeString(this.self_introduction);
        dest.writeInt(this.collect_cnt);
        dest.writeInt(this.follow_cnt);
        dest.writeInt(this.be_follow_cnt);
        dest.writeInt(this.isactive);
        dest.writeString(this.expire_time);
        // writeParcelable stores the class name before the bean, which lets the reader rebuild the
        // right nested type; passing flags on keeps the caller's write flags.
        dest.writeParcelable(this.company_info, flags);
        dest.writeParcelable(this.level_info, flags);
    }

    /**
     * Called only from CREATOR; reads the fields in the exact order writeToParcel wrote them.
     */
    private UserInfoBean(Parcel in) {
        this.nick = in.readString();
        this.username = in.readString();
        this.avatar = in.readString();
        this.sex = in.readInt();
        this.mobile = in.readString();
        this.email = in.readString();
        this.company_name = in.readString();
        this.duty = in.readString();
        this.address = in.readString();
        this.self_introduction = in.readString();
        this.collect_cnt = in.readInt();
        this.follow_cnt = in.readInt();
        this.be_follow_cnt = in.readInt();
        this.isactive = in.readInt();
        this.expire_time = in.readString();
        // Passing the nested class's loader lets the Parcel find an app class, which the
        // framework's default loader does not know.
        this.company_info = in.readParcelable(CompanyInfoBean.class.getClassLoader());
        this.level_info = in.readParcelable(LevelInfoBean.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; Android looks up the field named CREATOR when it
     * rebuilds a UserInfoBean from a Parcel.
     */
    public static final Parcelable.Creator<UserInfoBean> CREATOR = new Parcelable.Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    /**
     * The company the user is bound to.
     */
    public static class CompanyInfoBean extends BaseParcelableBean {

        /**
         * The nested company bean's only field, so its Parcel form is a single string.
         */
        private String company_name;

        public CompanyInfoBean() {
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        /**
         * Writes its single string; the matching constructor reads exactly one string back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.company_name);
        }

        private CompanyInfoBean(Parcel in) {
            this.company_name = in.readString();
        }

        /**
         * Lets readParcelable rebuild a CompanyInfoBean from the class name stored by the outer
         * writeToParcel.
         */
        public static final Parcelable.Creator<CompanyInfoBean> CREATOR = new Parcelable.Creator<CompanyInfoBean>() {
            @Override
            public CompanyInfoBean createFromParcel(Parcel source) {
                return new CompanyInfoBean(source);
            }

            @Override
            public CompanyInfoBean[] newArray(int size) {
                return new CompanyInfoBean[size];
            }
        };
    }

    /**
     * The user's membership level.
     */
    public static class LevelInfoBean extends BaseParcelableBean {

        /**
         * The level's display name, and the only field this bean holds or writes to a Parcel.
         */
        private String name;

        public LevelInfoBean() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
        }

        private LevelInfoBean(Parcel in) {
            this.name = in.readString();
        }

        /**
         * Lets readParcelable rebuild a LevelInfoBean from the class name stored by the outer
         * writeToParcel.
         */
        public static final Parcelable.Creator<LevelInfoBean> CREATOR = new Parcelable.Creator<LevelInfoBean>() {
            @Override
            public LevelInfoBean createFromParcel(Parcel source) {
                return new LevelInfoBean(source);
            }

            @Override
            public LevelInfoBean[] newArray(int size) {
                return new LevelInfoBean[size];
            }
        };
    }
}
