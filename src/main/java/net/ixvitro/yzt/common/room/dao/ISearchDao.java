/*
 * Room data-access contract for the searchs table. It adds one SearchEntity at a time, clears the
 * whole table, and reads all rows as a one-shot RxJava Single.
 */
package net.ixvitro.yzt.common.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import io.reactivex.Single;

import java.util.List;

import net.ixvitro.yzt.common.room.entity.SearchEntity;

@Dao
public interface ISearchDao {
    @Insert
    void insert(SearchEntity searchEntity);

    @Query("DELETE FROM searchs")
    void deleteAll();

    @Query("SELECT * FROM searchs")
    Single<List<SearchEntity>> queryAll();
}
