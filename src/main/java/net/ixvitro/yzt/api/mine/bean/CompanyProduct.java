/*
 * One product or core-strength entry that can be passed in a Parcel. aboutus_id identifies the
 * entry for later edits. image_array holds the picture URLs as a list, while the add and edit
 * requests send them joined into one comma-separated string.
 */
package net.ixvitro.yzt.api.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.ixvitro.yzt.api.home.bean.BaseParcelableBean;

/**
 * A company product or core strength: title, description and image URLs.
 */
public class CompanyProduct extends BaseParcelableBean {

    private int aboutus_id;
    private String title;
    private String describe;
    /**
     * Stays null until set, so readers should handle both null and an empty list.
     */
    private List<String> image_array;

    public CompanyProduct() {
    }

    public int getAboutus_id() {
        return aboutus_id;
    }

    public void setAboutus_id(int aboutus_id) {
        this.aboutus_id = aboutus_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<String> getImage_array() {
        return image_array;
    }

    public void setImage_array(List<String> image_array) {
        this.image_array = image_array;
    }

    /**
     * Writes aboutus_id, title, describe and image_array in that order, and the Parcel constructor
     * must read them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.aboutus_id);
        dest.writeString(this.title);
        dest.writeString(this.describe);
        dest.writeStringList(this.image_array);
    }

    private CompanyProduct(Parcel in) {
        this.aboutus_id = in.readInt();
        this.title = in.readString();
        this.describe = in.readString();
        // createStringArrayList returns a new ArrayList, or null when a null list was written, so
        // a round trip keeps null apart from empty.
        this.image_array = in.createStringArrayList();
    }

    public static final Parcelable.Creator<CompanyProduct> CREATOR = new Parcelable.Creator<CompanyProduct>() {
        @Override
        public CompanyProduct createFromParcel(Parcel source) {
            return new CompanyProduct(source);
        }

        @Override
        public CompanyProduct[] newArray(int size) {
            return new CompanyProduct[size];
        }
    };
}
