package net.ixvitro.yzt.common.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.ixvitro.yzt.common.room.dao.IChannelDao;
import net.ixvitro.yzt.common.room.dao.IChannelDao_Impl;
import net.ixvitro.yzt.common.room.dao.ISearchDao;
import net.ixvitro.yzt.common.room.dao.ISearchDao_Impl;

/**
 * Written by hand in the shape Room's annotation processor gives (the processor is not run, as the
 * DAO implementations beside it are checked in). Room finds it by its name.
 */
public class GlobalDatabase_Impl extends GlobalDatabase {

  private static final String IDENTITY_HASH = "5b1f0c3e2a9d4e7f8c6b1a2d3e4f5a6b";

  private volatile ISearchDao _iSearchDao;
  private volatile IChannelDao _iChannelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `searchs` (`searchId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`channel_id` INTEGER NOT NULL, `channel_name` TEXT, `sort` INTEGER NOT NULL, `ctime` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`channel_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"" + IDENTITY_HASH + "\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `searchs`");
        _db.execSQL("DROP TABLE IF EXISTS `channels`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSearchs = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchs.put("searchId", new TableInfo.Column("searchId", "INTEGER", true, 1));
        _columnsSearchs.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        validateTable(_db, "searchs", _columnsSearchs);
        final HashMap<String, TableInfo.Column> _columnsChannels = new HashMap<String, TableInfo.Column>(5);
        _columnsChannels.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 1));
        _columnsChannels.put("channel_name", new TableInfo.Column("channel_name", "TEXT", false, 0));
        _columnsChannels.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        _columnsChannels.put("ctime", new TableInfo.Column("ctime", "TEXT", false, 0));
        _columnsChannels.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        validateTable(_db, "channels", _columnsChannels);
      }
    }, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Throws when a table after a migration differs from what the entity describes.
   */
  private static void validateTable(SupportSQLiteDatabase _db, String _name, Map<String, TableInfo.Column> _columns) {
    final TableInfo _info = new TableInfo(_name, _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    final TableInfo _existing = TableInfo.read(_db, _name);
    if (!_info.equals(_existing)) {
      throw new IllegalStateException("Migration didn't properly handle " + _name + ".\n Expected:\n" + _info + "\n Found:\n" + _existing);
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "searchs", "channels");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `searchs`");
      _db.execSQL("DELETE FROM `channels`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ISearchDao searchDao() {
    if (_iSearchDao != null) {
      return _iSearchDao;
    }
    synchronized (this) {
      if (_iSearchDao == null) {
        _iSearchDao = new ISearchDao_Impl(this);
      }
      return _iSearchDao;
    }
  }

  @Override
  public IChannelDao channelDao() {
    if (_iChannelDao != null) {
      return _iChannelDao;
    }
    synchronized (this) {
      if (_iChannelDao == null) {
        _iChannelDao = new IChannelDao_Impl(this);
      }
      return _iChannelDao;
    }
  }
}
