/*
 * Holds one channel as both a Room entity and a Parcelable, so the same object can be a row of
 * channels and can also travel in an Intent or Bundle. Room keys rows by channel_id and reaches
 * the private fields through the getter and setter pairs. writeToParcel and the private Parcel
 * constructor copy the five fields in one fixed order.
 */
package net.ixvitro.yzt.ui.home.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import net.ixvitro.yzt.api.home.bean.BaseParcelableBean;

/**
 * A news channel, also stored as a row of the Room table channels.
 */
@Entity(tableName = "channels")
public class ChannelInfo extends BaseParcelableBean {

    /**
     * Two channels with the same channel_id are the same row to Room.
     */
    @PrimaryKey
    private int channel_id;
    private String channel_name;
    private int sort;
    private String ctime;
    private int status;

    public ChannelInfo() {
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.channel_id);
        dest.writeString(this.channel_name);
        dest.writeInt(this.sort);
        dest.writeString(this.ctime);
        dest.writeInt(this.status);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, string, int, string,
     * int. Adding or moving a field means changing both methods together, or every later value is
     * read from the wrong place.
     */
    private ChannelInfo(Parcel in) {
        this.channel_id = in.readInt();
        this.channel_name = in.readString();
        this.sort = in.readInt();
        this.ctime = in.readString();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<ChannelInfo> CREATOR = new Parcelable.Creator<ChannelInfo>() {
        @Override
        public ChannelInfo createFromParcel(Parcel source) {
            return new ChannelInfo(source);
        }

        @Override
        public ChannelInfo[] newArray(int size) {
            return new ChannelInfo[size];
        }
    };
}
