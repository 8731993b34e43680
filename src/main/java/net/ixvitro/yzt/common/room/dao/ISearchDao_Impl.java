/*
 * Implements the search DAO over a RoomDatabase. An insert adapter binds a SearchEntity's id and
 * name, and a shared prepared statement empties the table. Writes each run in their own
 * transaction. queryAll defers its SELECT into a Single that maps cursor rows to new SearchEntity
 * objects when subscribed.
 */
package net.ixvitro.yzt.common.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.ixvitro.yzt.common.room.entity.SearchEntity;

public class ISearchDao_Impl implements ISearchDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfSearchEntity;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ISearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchEntity = new EntityInsertionAdapter<SearchEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0. An entity whose searchId is still 0 is
        // therefore inserted without an explicit id, while any non-zero id is written as given and
        // aborts on a conflict.
        return "INSERT OR ABORT INTO `searchs`(`searchId`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchEntity value) {
        // getSearchId is bound as a long. A value of 0 becomes NULL through the nullif in the SQL
        // above.
        stmt.bindLong(1, value.getSearchId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    // A single compiled DELETE is reused across deleteAll calls instead of being prepared each
    // time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM searchs";
      }
    };
  }

  @Override
  public void insert(SearchEntity searchEntity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchEntity.insert(searchEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally, after
    // endTransaction, so it goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The DELETE has no WHERE clause, so it removes every row. On an empty table it succeeds and
      // affects nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<SearchEntity>> queryAll() {
    final String _sql = "SELECT * FROM searchs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs only on subscription, and each subscription runs it anew. An empty table
    // yields an empty list.
    return Single.fromCallable(new Callable<List<SearchEntity>>() {
      @Override
      public List<SearchEntity> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // A missing column makes getColumnIndexOrThrow throw before any row is read.
          final int _cursorIndexOfSearchId = _cursor.getColumnIndexOrThrow("searchId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final List<SearchEntity> _result = new ArrayList<SearchEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchEntity _item;
            _item = new SearchEntity();
            final int _tmpSearchId;
            _tmpSearchId = _cursor.getInt(_cursorIndexOfSearchId);
            _item.setSearchId(_tmpSearchId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed in finally, even if mapping a row fails.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query returns to its pool only when this callable is finalized.
        _statement.release();
      }
    });
  }
}
