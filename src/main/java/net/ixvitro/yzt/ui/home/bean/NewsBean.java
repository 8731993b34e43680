/*
 * Carries one news item between screens as a Parcelable, with no Room table behind it.
 * writeToParcel and the private Parcel constructor copy the seven fields in the same order, and
 * CREATOR is what the platform uses to rebuild the item on the receiving side.
 */
package net.ixvitro.yzt.ui.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.ixvitro.yzt.api.home.bean.BaseParcelableBean;

/**
 * One news item of a channel or search list.
 */
public class NewsBean extends BaseParcelableBean {

    private int uuid;
    private String title;
    private String source;
    private int view_cnt;
    /**
     * May be null or empty, and the parcel keeps the two apart: writeStringList writes a null
     * marker, and createStringArrayList returns null for it.
     */
    private List<String> images;
    private String url;
    private String linkurl;

    public NewsBean() {
    }

    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getView_cnt() {
        return view_cnt;
    }

    public void setView_cnt(int view_cnt) {
        this.view_cnt = view_cnt;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uuid);
        dest.writeString(this.title);
        dest.writeString(this.source);
        dest.writeInt(this.view_cnt);
        dest.writeStringList(this.images);
        dest.writeString(this.url);
        dest.writeString(this.linkurl);
    }

    /**
     * Must mirror writeToParcel field for field: uuid, title, source, view_cnt, images, url,
     * linkurl. A read out of order takes the bytes of a different field, for example an int read
     * where a string was written.
     */
    private NewsBean(Parcel in) {
        this.uuid = in.readInt();
        this.title = in.readString();
        this.source = in.readString();
        this.view_cnt = in.readInt();
        this.images = in.createStringArrayList();
        this.url = in.readString();
        this.linkurl = in.readString();
    }

    public static final Parcelable.Creator<NewsBean> CREATOR = new Parcelable.Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel source) {
            return new NewsBean(source);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };
}
