/*
 * Implements MainDatabase for Room: createOpenHelper wraps OpenHelperDelegate in a RoomOpenHelper,
 * and the delegate creates, drops, validates and opens the single _domains table. domainDao builds
 * one DomainDao_Impl per database instance, lazily and under a lock. clearAllTables empties
 * _domains in a transaction, then checkpoints the write-ahead log and vacuums. The invalidation
 * tracker watches only _domains, and no auto-migrations or auto-migration specs are supplied.
 */
package com.app.game.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.app.game.db.dao.DomainDao;

import daoimpl.DomainDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MainDatabase_Impl extends MainDatabase {

    /**
     * Volatile so the unlocked read in domainDao sees an instance fully published by another
     * thread.
     */
    private volatile DomainDao _domainDao;

    class OpenHelperDelegate extends RoomOpenHelper.Delegate {
        OpenHelperDelegate(int version) {
            super(version);
        }

        @Override // androidx.room.RoomOpenHelper.Delegate
        public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
            // AUTOINCREMENT keeps SQLite from reusing the _id of a deleted row, and _url must be
            // non-null.
            supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `_domains` (`_url` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The hash stored here must equal the first hash string passed to RoomOpenHelper in
            // createOpenHelper, or opening the database fails the identity check.
            supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'faed776826883989b8c6bede847e5ce7')");
        }

        @Override // androidx.room.RoomOpenHelper.Delegate
        public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
            // Only _domains is dropped; room_master_table stays, and createAllTables' INSERT OR
            // REPLACE overwrites its row.
            supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `_domains`");
            // mCallbacks is null when no callbacks were registered, hence the guard before
            // notifying them of the destructive migration.
            List<? extends RoomDatabase.Callback> list = MainDatabase_Impl.this.mCallbacks;
            if (list != null) {
                for (RoomDatabase.Callback callback : list) {
                    callback.onDestructiveMigration(supportSQLiteDatabase);
                }
            }
        }

        @Override // androidx.room.RoomOpenHelper.Delegate
        public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
            List<? extends RoomDatabase.Callback> list = MainDatabase_Impl.this.mCallbacks;
            if (list != null) {
                for (RoomDatabase.Callback callback : list) {
                    callback.onCreate(supportSQLiteDatabase);
                }
            }
        }

        @Override // androidx.room.RoomOpenHelper.Delegate
        public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
            // The database reference and invalidation tracker are set up before callbacks run, so
            // each callback's onOpen finds them in place.
            MainDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
            MainDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
            List<? extends RoomDatabase.Callback> list = MainDatabase_Impl.this.mCallbacks;
            if (list != null) {
                for (RoomDatabase.Callback callback : list) {
                    callback.onOpen(supportSQLiteDatabase);
                }
            }
        }

        @Override // androidx.room.RoomOpenHelper.Delegate
        public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        }

        @Override // androidx.room.RoomOpenHelper.Delegate
        public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
        }

        @Override // androidx.room.RoomOpenHelper.Delegate
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
            // Expected layout: _url is a non-null TEXT outside the key (position 0), and _id is a
            // non-null INTEGER at primary-key position 1.
            HashMap hashMap = new HashMap(2);
            hashMap.put("_url", new TableInfo.Column("_url", "TEXT", true, 0, null, 1));
            hashMap.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
            // No foreign keys or indices are expected, so a table that has any fails the equality
            // check.
            HashSet hashSet = new HashSet(0);
            HashSet hashSet2 = new HashSet(0);
            TableInfo tableInfo = new TableInfo("_domains", hashMap, hashSet, hashSet2);
            TableInfo existing = TableInfo.read(supportSQLiteDatabase, "_domains");
            // Any difference yields an invalid result whose message shows the expected and the
            // found table side by side.
            if (tableInfo.equals(existing)) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
            return new RoomOpenHelper.ValidationResult(false, "_domains(com.app.game.db.entity.DomainEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
        }
    }

    @Override // com.app.game.db.MainDatabase
    public DomainDao domainDao() {
        DomainDao domainDao;
        // Fast path without locking; the field is assigned only while null, so once set every
        // caller gets the same instance.
        if (this._domainDao != null) {
            return this._domainDao;
        }
        synchronized (this) {
            // Re-checked inside the lock so two threads racing past the fast path still create a
            // single DomainDao_Impl.
            if (this._domainDao == null) {
                this._domainDao = new DomainDao_Impl(this);
            }
            domainDao = this._domainDao;
        }
        return domainDao;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed when the database was
        // built.
        super.assertNotMainThread();
        SupportSQLiteDatabase openHelper = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            openHelper.execSQL("DELETE FROM `_domains`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if the DELETE throws, rolling it back; the checkpoint and VACUUM still
            // follow.
            super.endTransaction();
            // The checkpoint folds log pages into the main file so VACUUM can reclaim space;
            // VACUUM cannot run inside a transaction, so it is skipped when an outer one is still
            // open.
            openHelper.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!openHelper.inTransaction()) {
                openHelper.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty (no shadow tables or views), so only changes to _domains reach
        // observers.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "_domains");
    }

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Version 1 must match @Database(version = 1), and the first hash must match the one
        // createAllTables stores.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new OpenHelperDelegate(1), "faed776826883989b8c6bede847e5ce7", "4b548503ff691ec4a8755dbdc0d4c9d4");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        builder.callback(roomOpenHelper);
        // The configured factory builds the real helper with RoomOpenHelper as its callback, so
        // create, migrate and open events reach OpenHelperDelegate.
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // androidx.room.RoomDatabase
    public List getAutoMigrations(Map map) {
        // The spec map is ignored and a new empty list returned, so no migration runs
        // automatically.
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    protected Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Maps the DAO to the converters DomainDao_Impl reports, letting Room check that each
        // required type converter was supplied.
        hashMap.put(DomainDao.class, DomainDao_Impl.getRequiredConverters());
        return hashMap;
    }
}
