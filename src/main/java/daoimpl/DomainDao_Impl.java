/*
 * Implements DomainDao on a RoomDatabase. The constructor prepares an insert adapter and a shared
 * delete statement once, for reuse on every call. Each read acquires a pooled RoomSQLiteQuery and
 * hands it to the query helper. That helper maps every cursor row to a DomainEntity and always
 * closes the cursor and releases the query. Both writes run in a transaction that commits only if
 * setTransactionSuccessful is reached before endTransaction; if insert or delete throws, the
 * change is rolled back.
 */
package daoimpl;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.game.db.dao.DomainDao;
import com.app.game.db.entity.DomainEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DomainDao_Impl implements DomainDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DomainEntity> __insertionAdapterOfDomainEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

    public DomainDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // INSERT OR ABORT makes a constraint conflict, such as an id already in use, throw instead
        // of replacing the existing row.
        this.__insertionAdapterOfDomainEntity = new EntityInsertionAdapter<DomainEntity>(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            protected String createQuery() {
                // An id of 0 becomes NULL, so SQLite generates the key.
                return "INSERT OR ABORT INTO `_domains` (`_url`,`_id`) VALUES (?,nullif(?, 0))";
            }

            @Override // androidx.room.EntityInsertionAdapter
            protected void bind(SupportSQLiteStatement statement, DomainEntity entity) {
                // Placeholders are bound in column order: 1 is _url and 2 is _id.
                statement.bindString(1, entity.getUrl());
                statement.bindLong(2, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteByUrl = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            protected String createQuery() {
                return "DELETE FROM _domains WHERE _url = ?";
            }
        };
    }

    @Override // com.app.game.db.dao.DomainDao
    public List<DomainEntity> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM _domains", 0));
    }

    @Override // com.app.game.db.dao.DomainDao
    public List<DomainEntity> findByUrl(String url) {
        // The 1 is the number of bind arguments, and index 1 fills the single placeholder.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM _domains WHERE _url = ?", 1);
        statement.bindString(1, url);
        return query(statement);
    }

    @Override // com.app.game.db.dao.DomainDao
    public void insert(DomainEntity domainEntity) {
        this.__db.assertNotSuspendingTransaction();
        // beginTransaction sits outside the try, so finally only ever ends a transaction that
        // really began.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDomainEntity.insert(domainEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.app.game.db.dao.DomainDao
    public void deleteByUrl(String url) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the try and released in the outer finally, so each
        // acquire pairs with exactly one release.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteByUrl.acquire();
        statement.bindString(1, url);
        try {
            this.__db.beginTransaction();
            try {
                // The count of deleted rows is ignored. A URL with no rows deletes nothing, and
                // the transaction still commits.
                statement.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            // The shared statement goes back for reuse even if the delete throws.
            this.__preparedStmtOfDeleteByUrl.release(statement);
        }
    }

    private List<DomainEntity> query(RoomSQLiteQuery statement) {
        this.__db.assertNotSuspendingTransaction();
        // The null argument means no cancellation signal is passed.
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            // Columns are found by name, so the mapping does not depend on column order, and a
            // missing column throws at once.
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_url");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            List<DomainEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(new DomainEntity(cursor.getString(urlIndex), cursor.getInt(idIndex)));
            }
            return list;
        } finally {
            cursor.close();
            // release() returns the query to Room's pool, so the statement must not be used after
            // this.
            statement.release();
        }
    }

    /** No type converters are needed: both columns are plain TEXT and INTEGER. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
