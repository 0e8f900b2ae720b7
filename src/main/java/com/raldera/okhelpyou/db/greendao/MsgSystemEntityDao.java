/*
 * Maps MsgSystemEntity objects to the ten columns of the MSG_SYSTEM_ENTITY table for the greenDAO
 * base class, in the same way MsgEntityDao does for its own table. The Properties ordinals, the
 * createTable column order, the bind indexes (ordinal plus one) in both bindValues overloads and
 * the cursor offsets in readKey and both readEntity methods share one order and must change
 * together. Inserts bind nullable Strings only when they are set and receive the new row id
 * through updateKeyAfterInsert.
 */
package com.raldera.okhelpyou.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldera.okhelpyou.db.entity.MsgSystemEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MsgSystemEntityDao extends AbstractDao<MsgSystemEntity, Long> {

    public static final String TABLENAME = "MSG_SYSTEM_ENTITY";

    /**
     * Properties of entity MsgSystemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property TplId = new Property(2, int.class, "tplId", false, "TPL_ID");
        /**
         * Here msgType is a long, unlike the int field of the same name in MsgEntity, so it is
         * read with getLong and stored in an INTEGER NOT NULL column.
         */
        public final static Property MsgType = new Property(3, long.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgId = new Property(4, long.class, "msgId", false, "MSG_ID");
        public final static Property Tpl_data = new Property(5, String.class, "tpl_data", false, "TPL_DATA");
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
        public final static Property Link_data = new Property(7, String.class, "link_data", false, "LINK_DATA");
        public final static Property Read = new Property(8, int.class, "read", false, "READ");
        public final static Property Version = new Property(9, long.class, "version", false, "VERSION");
    }


    public MsgSystemEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MsgSystemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only TPL_DATA and LINK_DATA are nullable TEXT columns; every other column is INTEGER NOT
        // NULL, with _id as the AUTOINCREMENT key.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_SYSTEM_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"TPL_ID\" INTEGER NOT NULL ," + // 2: tplId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 3: msgType
                "\"MSG_ID\" INTEGER NOT NULL ," + // 4: msgId
                "\"TPL_DATA\" TEXT," + // 5: tpl_data
                "\"TIME\" INTEGER NOT NULL ," + // 6: time
                "\"LINK_DATA\" TEXT," + // 7: link_data
                "\"READ\" INTEGER NOT NULL ," + // 8: read
                "\"VERSION\" INTEGER NOT NULL );"); // 9: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_SYSTEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgSystemEntity entity) {
        // Clearing first keeps a reused statement from carrying a previous entity's values into
        // the parameters skipped below.
        stmt.clearBindings();
 
        // A null id binds nothing at index 1, so SQLite assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getTplId());
        stmt.bindLong(4, entity.getMsgType());
        stmt.bindLong(5, entity.getMsgId());
 
        // Null template or link data leaves its parameter NULL, and readEntity maps that back to
        // null.
        String tpl_data = entity.getTpl_data();
        if (tpl_data != null) {
            stmt.bindString(6, tpl_data);
        }
        stmt.bindLong(7, entity.getTime());
 
        String link_data = entity.getLink_data();
        if (link_data != null) {
            stmt.bindString(8, link_data);
        }
        stmt.bindLong(9, entity.getRead());
        // Index 10 binds VERSION, the last column at ordinal 9.
        stmt.bindLong(10, entity.getVersion());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgSystemEntity entity) {
        // This overload must bind the same indexes as the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getTplId());
        stmt.bindLong(4, entity.getMsgType());
        stmt.bindLong(5, entity.getMsgId());
 
        String tpl_data = entity.getTpl_data();
        if (tpl_data != null) {
            stmt.bindString(6, tpl_data);
        }
        stmt.bindLong(7, entity.getTime());
 
        String link_data = entity.getLink_data();
        if (link_data != null) {
            stmt.bindString(8, link_data);
        }
        stmt.bindLong(9, entity.getRead());
        stmt.bindLong(10, entity.getVersion());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id at the given offset rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgSystemEntity readEntity(Cursor cursor, int offset) {
        // Field n is read at offset + n; with offset 0, for example, READ comes from column 8 via
        // getInt and VERSION from column 9 via getLong.
        MsgSystemEntity entity = new MsgSystemEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getInt(offset + 2), // tplId
            cursor.getLong(offset + 3), // msgType
            cursor.getLong(offset + 4), // msgId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tpl_data
            cursor.getLong(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // link_data
            cursor.getInt(offset + 8), // read
            cursor.getLong(offset + 9) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgSystemEntity entity, int offset) {
        // Overwrites all ten fields of an existing instance in the same order as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setTplId(cursor.getInt(offset + 2));
        entity.setMsgType(cursor.getLong(offset + 3));
        entity.setMsgId(cursor.getLong(offset + 4));
        entity.setTpl_data(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
        entity.setLink_data(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRead(cursor.getInt(offset + 8));
        entity.setVersion(cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgSystemEntity entity, long rowId) {
        // Stores the SQLite row id in the entity after an insert and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgSystemEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MsgSystemEntity entity) {
        // Requires a non-null entity, since getId is called without a check, and returns false
        // exactly when the id is null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates for this entity type.
        return true;
    }
    
}
