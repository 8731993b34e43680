/*
 * Carries an industry's id and name as a Parcelable, so lists of them can pass between screens. id
 * has a setter but no getter, so outside this class it is only set. It is still written to and
 * read from the parcel.
 */
package net.ixvitro.yzt.ui.task.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.ixvitro.yzt.api.home.bean.BaseParcelableBean;

/**
 * An industry a task is shown to; the lists pass between the post and industry screens.
 */
public class IndustryBean extends BaseParcelableBean {

    private int id;
    private String name;

    public IndustryBean() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    /**
     * Reads id then name, the order writeToParcel uses.
     */
    private IndustryBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<IndustryBean> CREATOR = new Parcelable.Creator<IndustryBean>() {
        @Override
        public IndustryBean createFromParcel(Parcel source) {
            return new IndustryBean(source);
        }

        @Override
        public IndustryBean[] newArray(int size) {
            return new IndustryBean[size];
        }
    };
}
