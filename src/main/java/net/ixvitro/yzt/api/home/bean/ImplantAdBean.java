/*
 * Model for one embedded advertisement, delivered in the top and bottom lists of
 * ImplantAdTopBotBean. It holds an image, title, owner id, position, link, type, timestamps and a
 * settings object. It crosses Android component boundaries as a Parcelable: writeToParcel flattens
 * the fields, and the protected Parcel constructor, called through CREATOR, restores them in the
 * same order. The nested SettingsBean is a Serializable holder of product, store and contact
 * strings plus link flags.
 */
package net.ixvitro.yzt.api.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import net.ixvitro.yzt.ui.mine.bean.EditTemplatesParam;

/**
 * Description：植入广告
 */
public class ImplantAdBean extends BaseParcelableBean {

    /**
     * Serializable, so an instance can travel through Parcel.writeSerializable or an
     * ObjectOutputStream. Every field is a plain String or int reached through its getter and
     * setter.
     */
    public static class SettingsBean implements Serializable {


        private String mobile;
        private String product_name;
        private String product_price;
        private String product_url;
        private String store_name;
        private String store_url;
        private String qq;

        private int linktype;
        private String pgn_url;
        private int is_link;

        private String intro;
        private String slogan;


        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getProduct_url() {
            return product_url;
        }

        public void setProduct_url(String product_url) {
            this.product_url = product_url;
        }

        public String getStore_url() {
            return store_url;
        }

        public void setStore_url(String store_url) {
            this.store_url = store_url;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProduct_price() {
            return product_price;
        }

        public void setProduct_price(String product_price) {
            this.product_price = product_price;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public int getLinktype() {
            return linktype;
        }

        public void setLinktype(int linktype) {
            this.linktype = linktype;
        }

        public String getPgn_url() {
            return pgn_url;
        }

        public void setPgn_url(String pgn_url) {
            this.pgn_url = pgn_url;
        }

        public int getIs_link() {
            return is_link;
        }

        public void setIs_link(int is_link) {
            this.is_link = is_link;
        }


    }

    private String images;

    private String title;

    private long member_id;

    private String position;

    private int is_slide;

    private int id;
    /**
     * 广告链接地址
     */

    private String link;


    /**
     * Stored in the Parcel with writeSerializable, so this type and everything it references must
     * stay Serializable, or writing the parcel throws at runtime.
     */
    private EditTemplatesParam.AdBean.SettingsBean settings;

    private int ad_type;

    private long ctime;
    private long mtime;


    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setMember_id(long member_id) {
        this.member_id = member_id;
    }

    public long getMember_id() {
        return member_id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getIs_slide() {
        return is_slide;
    }

    public void setIs_slide(int is_slide) {
        this.is_slide = is_slide;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public EditTemplatesParam.AdBean.SettingsBean getSettings() {
        return settings;
    }

    public void setSettings(EditTemplatesParam.AdBean.SettingsBean settings) {
        this.settings = settings;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getMtime() {
        return mtime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }


    /**
     * Returns the same value as the base class; 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven fields in a fixed order and with fixed types. The Parcel constructor reads
     * them back in the same sequence, so a new field needs its write and its read inserted at
     * matching positions. For example, swapping ctime and mtime on one side only would silently
     * exchange the two timestamps.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.images);
        dest.writeString(this.title);
        dest.writeLong(this.member_id);
        dest.writeString(this.position);
        dest.writeInt(this.is_slide);
        dest.writeInt(this.id);
        dest.writeString(this.link);
        // settings goes through Java serialization rather than a direct write like the other
        // fields. A null settings is written as a null marker and read back as null.
        dest.writeSerializable(this.settings);
        dest.writeInt(this.ad_type);
        dest.writeLong(this.ctime);
        dest.writeLong(this.mtime);
    }

    public ImplantAdBean() {
    }

    /**
     * Protected, so a subclass can call it to restore these eleven fields before reading its own
     * from the same Parcel.
     */
    protected ImplantAdBean(Parcel in) {
        this.images = in.readString();
        this.title = in.readString();
        this.member_id = in.readLong();
        this.position = in.readString();
        this.is_slide = in.readInt();
        this.id = in.readInt();
        this.link = in.readString();
        // readSerializable returns a plain Serializable, so this cast throws ClassCastException if
        // the parcel holds some other serialized type at this position.
        this.settings = (EditTemplatesParam.AdBean.SettingsBean) in.readSerializable();
        this.ad_type = in.readInt();
        this.ctime = in.readLong();
        this.mtime = in.readLong();
    }

    /**
     * Required by the Parcelable contract: the framework looks up this static field by its exact
     * name to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<ImplantAdBean> CREATOR = new Parcelable.Creator<ImplantAdBean>() {
        @Override
        public ImplantAdBean createFromParcel(Parcel source) {
            return new ImplantAdBean(source);
        }

        @Override
        public ImplantAdBean[] newArray(int size) {
            return new ImplantAdBean[size];
        }
    };
}
