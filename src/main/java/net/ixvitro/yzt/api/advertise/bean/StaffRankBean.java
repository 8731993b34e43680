/*
 * Parcelable response payload for the staff ranking call. It holds one standalone RankBean in
 * my_data plus a list of RankBean entries in staff_list, and the field names follow the snake_case
 * response keys. The private Parcel constructor, reached through CREATOR, rebuilds the same object
 * on the receiving side.
 */
package net.ixvitro.yzt.api.advertise.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.ixvitro.yzt.api.home.bean.BaseParcelableBean;
import net.ixvitro.yzt.ui.advertising.bean.RankBean;

public class StaffRankBean extends BaseParcelableBean {

    private RankBean my_data;
    private List<RankBean> staff_list;

    public RankBean getMy_data() {
        return my_data;
    }

    public void setMy_data(RankBean my_data) {
        this.my_data = my_data;
    }

    public List<RankBean> getStaff_list() {
        return staff_list;
    }

    public void setStaff_list(List<RankBean> staff_list) {
        this.staff_list = staff_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes my_data first and then staff_list. A Parcel carries no field names, so the
        // private constructor must read them back in exactly this order.
        dest.writeParcelable(my_data, flags);
        dest.writeTypedList(this.staff_list);
    }

    public StaffRankBean() {
    }

    private StaffRankBean(Parcel in) {
        this.my_data = in.readParcelable(RankBean.class.getClassLoader());
        // createTypedArrayList rebuilds each element with RankBean.CREATOR, and a null list
        // written by writeTypedList comes back as null.
        this.staff_list = in.createTypedArrayList(RankBean.CREATOR);
    }

    public static final Creator<StaffRankBean> CREATOR = new Creator<StaffRankBean>() {
        @Override
        public StaffRankBean createFromParcel(Parcel source) {
            return new StaffRankBean(source);
        }

        @Override
        public StaffRankBean[] newArray(int size) {
            return new StaffRankBean[size];
        }
    };

}
