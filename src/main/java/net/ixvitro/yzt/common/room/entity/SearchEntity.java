package net.ixvitro.yzt.common.room.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One searched keyword, a row of the table searchs; the id is given by the database.
 */
@Entity(tableName = "searchs")
public class SearchEntity {

    @PrimaryKey(autoGenerate = true)
    private int searchId;
    private String name;

    public int getSearchId() {
        return searchId;
    }

    public void setSearchId(int searchId) {
        this.searchId = searchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
