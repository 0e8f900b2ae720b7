/*
 * Maps FriendEntity objects to FRIEND_ENTITY rows for greenDAO. createTable and dropTable manage
 * the table, bindValues writes an entity into an insert or update statement, and readEntity and
 * readKey turn cursor columns back into objects. After an insert, updateKeyAfterInsert stores the
 * new row id so that later updates and deletes can find the row through getKey.
 */
package com.raldera.okhelpyou.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldera.okhelpyou.db.entity.FriendEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for FriendEntity rows in FRIEND_ENTITY, keyed by a nullable Long id. Properties, the CREATE
 * TABLE list, the bind indexes (ordinal + 1) and the cursor offsets share one column order.
 */
public class FriendEntityDao extends AbstractDao<FriendEntity, Long> {

    public static final String TABLENAME = "FRIEND_ENTITY";

    /**
     * Properties of entity FriendEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor offset and is one less than the bind index, so NickName,
         * at ordinal 4, is bound at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Fid = new Property(2, long.class, "fid", false, "FID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
    }


    public FriendEntityDao(DaoConfig config) {
        super(config);
    }
    
    public FriendEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Only the prefix changes; DaoMaster passes false from onCreate.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"FID\" INTEGER NOT NULL ," + // 2: fid
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"NICK_NAME\" TEXT);"); // 4: nickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendEntity entity) {
        // greenDAO reuses compiled statements, so the bindings are cleared first. Otherwise a null
        // id or nickName, which is left unbound, would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, and therefore NULL, so SQLite assigns the next key for the
        // AUTOINCREMENT column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getUid());
 
        stmt.bindLong(3, entity.getFid());
 
        stmt.bindLong(4, entity.getType());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but on the raw Android statement.
     * greenDAO calls whichever overload matches its database, so both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getUid());
 
        stmt.bindLong(3, entity.getFid());
 
        stmt.bindLong(4, entity.getType());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is where this entity's columns start in the cursor, which is 0 for a plain query.
     * With an offset of 3, nickName would be read from column 7.
     */
    @Override
    public FriendEntity readEntity(Cursor cursor, int offset) {
        FriendEntity entity = new FriendEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // fid
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // nickName
        );
        return entity;
    }
     
    /**
     * Overwrites the fields of an existing object from the cursor, keeping the same instance.
     */
    @Override
    public void readEntity(Cursor cursor, FriendEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setFid(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * The row id SQLite returns equals _id because _id is an INTEGER PRIMARY KEY. Setting it here
     * makes hasKey true from then on.
     */
    @Override
    protected final Long updateKeyAfterInsert(FriendEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FriendEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so it expects a non-null argument.
     */
    @Override    
    public boolean hasKey(FriendEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
