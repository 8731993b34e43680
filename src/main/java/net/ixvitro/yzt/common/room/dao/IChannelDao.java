/*
 * Room data-access contract for the channels table. It inserts and deletes ChannelInfo rows in
 * varargs batches and reads every row as a one-shot RxJava Single.
 */
package net.ixvitro.yzt.common.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import io.reactivex.Single;

import java.util.List;

import net.ixvitro.yzt.ui.home.bean.ChannelInfo;

@Dao
public interface IChannelDao {
    @Insert
    void insert(ChannelInfo... channelInfo);

    @Delete
    void delete(ChannelInfo... channelInfo);

    @Query("SELECT * FROM channels")
    Single<List<ChannelInfo>> queryAll();
}
