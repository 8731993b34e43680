package net.ixvitro.yzt.common.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import net.ixvitro.yzt.common.room.dao.IChannelDao;
import net.ixvitro.yzt.common.room.dao.ISearchDao;
import net.ixvitro.yzt.common.room.entity.SearchEntity;
import net.ixvitro.yzt.ui.home.bean.ChannelInfo;

/**
 * The app's database: the search history (searchs) and the home channels (channels). Every use
 * runs off the main thread.
 */
@Database(entities = {SearchEntity.class, ChannelInfo.class}, version = 1, exportSchema = false)
public abstract class GlobalDatabase extends RoomDatabase {

    private static volatile GlobalDatabase sInstance;

    public static GlobalDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GlobalDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), GlobalDatabase.class, "global.db").build();
                }
            }
        }
        return sInstance;
    }

    public abstract ISearchDao searchDao();

    public abstract IChannelDao channelDao();
}
