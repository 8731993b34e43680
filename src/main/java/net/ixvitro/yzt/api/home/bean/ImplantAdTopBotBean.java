/*
 * Payload of the embedded-ad call, splitting ImplantAdBean entries into a top list and a bottom
 * list and passing both through a Parcel.
 */
package net.ixvitro.yzt.api.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description：植入广告顶部和底部模型
 */
public class ImplantAdTopBotBean extends BaseParcelableBean {
    private List<ImplantAdBean> top;
    private List<ImplantAdBean> bottom;

    public List<ImplantAdBean> getTop() {
        return top;
    }

    public void setTop(List<ImplantAdBean> top) {
        this.top = top;
    }

    public List<ImplantAdBean> getBottom() {
        return bottom;
    }

    public void setBottom(List<ImplantAdBean> bottom) {
        this.bottom = bottom;
    }

    public ImplantAdTopBotBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes bottom before top, the reverse of the field order. The private constructor also
        // reads bottom first, so both sides must change together.
        dest.writeTypedList(this.bottom);
        dest.writeTypedList(this.top);
    }

    private ImplantAdTopBotBean(Parcel in) {
        // Rebuilds each list with ImplantAdBean.CREATOR, so every element is a fresh instance; a
        // list written as null comes back as null.
        this.bottom = in.createTypedArrayList(ImplantAdBean.CREATOR);
        this.top = in.createTypedArrayList(ImplantAdBean.CREATOR);
    }

    public static final Parcelable.Creator<ImplantAdTopBotBean> CREATOR = new Parcelable.Creator<ImplantAdTopBotBean>() {
        @Override
        public ImplantAdTopBotBean createFromParcel(Parcel source) {
            return new ImplantAdTopBotBean(source);
        }

        @Override
        public ImplantAdTopBotBean[] newArray(int size) {
            return new ImplantAdTopBotBean[size];
        }
    };
}
