/*
 * Declares a Room database at schema version 1 with a single entity, DomainEntity, reached through
 * domainDao().
 */
package com.app.game.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.app.game.db.dao.DomainDao;
import com.app.game.db.entity.DomainEntity;

@Database(entities = {DomainEntity.class}, version = 1)
public abstract class MainDatabase extends RoomDatabase {
    public abstract DomainDao domainDao();
}
