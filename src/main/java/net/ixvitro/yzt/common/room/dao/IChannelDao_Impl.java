/*
 * Implements the channel DAO over a RoomDatabase. The constructor builds an insert adapter and a
 * delete adapter, each binding ChannelInfo fields to positional statement parameters. insert and
 * delete each run their adapter inside one transaction per call. queryAll defers the SELECT into a
 * Single, so the cursor is opened only on subscription and each row is copied column by column
 * into a new ChannelInfo.
 */
package net.ixvitro.yzt.common.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.ixvitro.yzt.ui.home.bean.ChannelInfo;

public class IChannelDao_Impl implements IChannelDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfChannelInfo;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChannelInfo;

  public IChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelInfo = new EntityInsertionAdapter<ChannelInfo>(__db) {
      @Override
      public String createQuery() {
        // The five placeholders are filled by position in bind below, so the column order here and
        // the index numbers there must change together. OR ABORT makes any constraint conflict
        // fail the statement and throw.
        return "INSERT OR ABORT INTO `channels`(`channel_id`,`channel_name`,`sort`,`ctime`,`status`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelInfo value) {
        stmt.bindLong(1, value.getChannel_id());
        // Nullable string fields are bound as SQL NULL, because bindString does not accept a null
        // value.
        if (value.getChannel_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannel_name());
        }
        // sort and status are int getters widened to long for bindLong.
        stmt.bindLong(3, value.getSort());
        if (value.getCtime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCtime());
        }
        stmt.bindLong(5, value.getStatus());
      }
    };
    this.__deletionAdapterOfChannelInfo = new EntityDeletionOrUpdateAdapter<ChannelInfo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by channel_id, so every other field of the objects passed to
        // delete is ignored.
        return "DELETE FROM `channels` WHERE `channel_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelInfo value) {
        stmt.bindLong(1, value.getChannel_id());
      }
    };
  }

  @Override
  public void insert(ChannelInfo... channelInfo) {
    // The whole varargs array shares one transaction. If any row throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row of this call. For example, inserting
    // three channels where the second conflicts leaves none of the three stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelInfo.insert(channelInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ChannelInfo... channelInfo) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element. An element whose channel_id matches no
      // row simply removes nothing.
      __deletionAdapterOfChannelInfo.handleMultiple(channelInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<ChannelInfo>> queryAll() {
    final String _sql = "SELECT * FROM channels";
    // The query is acquired with zero bind arguments because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing touches the database until the Single is subscribed, and each subscription runs the
    // query again with a fresh cursor.
    return Single.fromCallable(new Callable<List<ChannelInfo>>() {
      @Override
      public List<ChannelInfo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are resolved once before the loop. getColumnIndexOrThrow fails with an
          // IllegalArgumentException if the table lacks a column.
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
          final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channel_name");
          final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
          final int _cursorIndexOfCtime = _cursor.getColumnIndexOrThrow("ctime");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          // The list is pre-sized to the row count. An empty table yields an empty list rather
          // than an error.
          final List<ChannelInfo> _result = new ArrayList<ChannelInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelInfo _item;
            _item = new ChannelInfo();
            final int _tmpChannel_id;
            _tmpChannel_id = _cursor.getInt(_cursorIndexOfChannelId);
            _item.setChannel_id(_tmpChannel_id);
            final String _tmpChannel_name;
            _tmpChannel_name = _cursor.getString(_cursorIndexOfChannelName);
            _item.setChannel_name(_tmpChannel_name);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _item.setSort(_tmpSort);
            final String _tmpCtime;
            _tmpCtime = _cursor.getString(_cursorIndexOfCtime);
            _item.setCtime(_tmpCtime);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
