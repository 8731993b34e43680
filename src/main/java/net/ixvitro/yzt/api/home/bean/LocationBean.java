/*
 * One area of the region tree that can be passed in a Parcel. writeToParcel and the private Parcel
 * constructor must keep the same field order, id, city_id, then name, or values end up in the
 * wrong fields.
 */
package net.ixvitro.yzt.api.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An area of the region tree (id) with its city (city_id), returned as the chosen location; an
 * empty bean means the current one.
 */
public class LocationBean extends BaseParcelableBean {

    private String id;
    private String city_id;
    private String name;

    public LocationBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes the three strings in a fixed order; a null field is written as null and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.city_id);
        dest.writeString(this.name);
    }

    /**
     * Called only from CREATOR; reads the fields back in the order writeToParcel wrote them.
     */
    private LocationBean(Parcel in) {
        this.id = in.readString();
        this.city_id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<LocationBean> CREATOR = new Parcelable.Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel source) {
            return new LocationBean(source);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}
