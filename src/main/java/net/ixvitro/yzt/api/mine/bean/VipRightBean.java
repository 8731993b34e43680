/*
 * Parcelable holder pairing an int drawable value with a right text, so instances can be written
 * to a Parcel and rebuilt from it.
 */
package net.ixvitro.yzt.api.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.ixvitro.yzt.api.home.bean.BaseParcelableBean;

public class VipRightBean extends BaseParcelableBean {

    private int drawable;

    private String right;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written before the string, and the Parcel constructor reads them back in this
        // same order; changing either order alone misreads the fields.
        dest.writeInt(this.drawable);
        dest.writeString(this.right);
    }

    public VipRightBean() {
    }

    protected VipRightBean(Parcel in) {
        this.drawable = in.readInt();
        this.right = in.readString();
    }

    /**
     * Rebuilds instances by delegating to the Parcel constructor, and allocates arrays of the
     * requested size for typed array reads.
     */
    public static final Parcelable.Creator<VipRightBean> CREATOR = new Parcelable.Creator<VipRightBean>() {
        @Override
        public VipRightBean createFromParcel(Parcel source) {
            return new VipRightBean(source);
        }

        @Override
        public VipRightBean[] newArray(int size) {
            return new VipRightBean[size];
        }
    };
}
