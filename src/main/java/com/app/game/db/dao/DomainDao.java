/*
 * Room DAO for the _domains table, with every query keyed by URL: list all rows, find or delete by
 * URL, and insert one entity.
 */
package com.app.game.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.app.game.db.entity.DomainEntity;

import java.util.List;

/**
 * Blocking calls: Room refuses them on the main thread, so DomainRepositoryImpl runs them on
 * Dispatchers.IO.
 */
@Dao
public interface DomainDao {
    @Query("SELECT * FROM _domains")
    List<DomainEntity> getAll();

    /**
     * Gives an empty list when no row has this URL, so callers can test for emptiness before
     * inserting.
     */
    @Query("SELECT * FROM _domains WHERE _url = :url")
    List<DomainEntity> findByUrl(String url);

    @Insert
    void insert(DomainEntity domainEntity);

    /**
     * Removes every row with this URL; when no row matches, nothing happens.
     */
    @Query("DELETE FROM _domains WHERE _url = :url")
    void deleteByUrl(String url);
}
