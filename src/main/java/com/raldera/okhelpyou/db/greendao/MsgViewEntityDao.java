/*
 * Maps MsgViewEntity objects to MSG_VIEW_ENTITY rows for greenDAO, one twelve-column row per
 * conversation entry. DaoMaster calls createTable and dropTable, bindValues fills insert and
 * update statements, and readEntity builds or refreshes entities from a cursor.
 * updateKeyAfterInsert writes the new row id back so that update and delete can find the row.
 * Because the table is created only in onCreate, a column added here reaches an existing database
 * only through a SCHEMA_VERSION change and an upgrade.
 */
package com.raldera.okhelpyou.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldera.okhelpyou.db.entity.MsgViewEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for MsgViewEntity rows in MSG_VIEW_ENTITY, keyed by a nullable Long id. Properties, the CREATE
 * TABLE list, the bind indexes (ordinal + 1) and the cursor offsets share one column order.
 */
public class MsgViewEntityDao extends AbstractDao<MsgViewEntity, Long> {

    public static final String TABLENAME = "MSG_VIEW_ENTITY";

    /**
     * Properties of entity MsgViewEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal, bind index and cursor offset traced for Name: ordinal 5, bound at index 6, read
         * at offset + 5. Time is ordinal 11, bound at 12 and read at offset + 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Fid = new Property(2, long.class, "fid", false, "FID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property MsgType = new Property(4, long.class, "msgType", false, "MSG_TYPE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Ico = new Property(6, String.class, "ico", false, "ICO");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Guid = new Property(8, String.class, "guid", false, "GUID");
        /**
         * unview, state and time are primitives, so their columns are NOT NULL and are always
         * bound, including when the value is 0.
         */
        public final static Property Unview = new Property(9, int.class, "unview", false, "UNVIEW");
        public final static Property State = new Property(10, int.class, "state", false, "STATE");
        public final static Property Time = new Property(11, long.class, "time", false, "TIME");
    }


    public MsgViewEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MsgViewEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement does nothing when the table exists; with false it fails on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become INTEGER NOT NULL and the String fields plain TEXT. Because _id
        // is AUTOINCREMENT, SQLite does not hand out the key of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_VIEW_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"FID\" INTEGER NOT NULL ," + // 2: fid
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 4: msgType
                "\"NAME\" TEXT," + // 5: name
                "\"ICO\" TEXT," + // 6: ico
                "\"CONTENT\" TEXT," + // 7: content
                "\"GUID\" TEXT," + // 8: guid
                "\"UNVIEW\" INTEGER NOT NULL ," + // 9: unview
                "\"STATE\" INTEGER NOT NULL ," + // 10: state
                "\"TIME\" INTEGER NOT NULL );"); // 11: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_VIEW_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgViewEntity entity) {
        // Statements are reused across entities, so clearing first makes every skipped null field
        // bind as NULL rather than a value left over from the last call.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getUid());
 
        stmt.bindLong(3, entity.getFid());
 
        stmt.bindLong(4, entity.getType());
 
        stmt.bindLong(5, entity.getMsgType());
 
        // A null name, ico, content or guid is left unbound and stored as NULL, which readEntity
        // turns back into null rather than an empty string.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String ico = entity.getIco();
        if (ico != null) {
            stmt.bindString(7, ico);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(9, guid);
        }
 
        // Bind indexes are fixed, so unview always goes to index 10 whichever Strings were null.
        stmt.bindLong(10, entity.getUnview());
 
        stmt.bindLong(11, entity.getState());
 
        stmt.bindLong(12, entity.getTime());
    }

    /**
     * The Android SQLiteStatement twin of the overload above. greenDAO calls one or the other
     * depending on the database it wraps, so both must bind the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgViewEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getUid());
 
        stmt.bindLong(3, entity.getFid());
 
        stmt.bindLong(4, entity.getType());
 
        stmt.bindLong(5, entity.getMsgType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String ico = entity.getIco();
        if (ico != null) {
            stmt.bindString(7, ico);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(9, guid);
        }
 
        stmt.bindLong(10, entity.getUnview());
 
        stmt.bindLong(11, entity.getState());
 
        stmt.bindLong(12, entity.getTime());
    }

    /**
     * Reads only the key column at offset, so greenDAO can check its identity cache before
     * building an entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is the index of this entity's first column. For a join that places 3 other columns
     * first, offset is 3 and time is read from column 14.
     */
    @Override
    public MsgViewEntity readEntity(Cursor cursor, int offset) {
        MsgViewEntity entity = new MsgViewEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // fid
            cursor.getInt(offset + 3), // type
            cursor.getLong(offset + 4), // msgType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ico
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // guid
            cursor.getInt(offset + 9), // unview
            cursor.getInt(offset + 10), // state
            cursor.getLong(offset + 11) // time
        );
        return entity;
    }
     
    /**
     * Refills an existing instance in place, using the same offset order as the constructor call
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, MsgViewEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setFid(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setMsgType(cursor.getLong(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIco(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGuid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUnview(cursor.getInt(offset + 9));
        entity.setState(cursor.getInt(offset + 10));
        entity.setTime(cursor.getLong(offset + 11));
     }
    
    /**
     * rowId equals _id here because _id is the table's INTEGER PRIMARY KEY. The entity receives it
     * so that a later update or delete binds the right key.
     */
    @Override
    protected final Long updateKeyAfterInsert(MsgViewEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgViewEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity without a null check, unlike getKey. A non-null id marks an entity that
     * has already been inserted or loaded.
     */
    @Override    
    public boolean hasKey(MsgViewEntity entity) {
        return entity.getId() != null;
    }

    /**
     * true lets greenDAO write the key back into the entity after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
