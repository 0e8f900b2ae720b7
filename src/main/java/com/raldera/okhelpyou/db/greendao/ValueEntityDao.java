/*
 * Stores name-value string pairs in a three-column SQLite table for greenDAO's AbstractDao.
 * bindValues writes id, name and value as parameters 1 to 3, and readKey and the readEntity
 * overloads read them back from offsets 0 to 2 past a base offset. updateKeyAfterInsert copies the
 * row id that SQLite assigns into the entity. Both name and value may be null, and the table puts
 * no uniqueness rule on NAME, so several rows can share one name.
 */
package com.raldera.okhelpyou.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldera.okhelpyou.db.entity.ValueEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for ValueEntity rows in VALUE_ENTITY, keyed by a nullable Long id. Properties, the CREATE
 * TABLE list, the bind indexes (ordinal + 1) and the cursor offsets share one column order.
 */
public class ValueEntityDao extends AbstractDao<ValueEntity, Long> {

    public static final String TABLENAME = "VALUE_ENTITY";

    /**
     * Properties of entity ValueEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is the key; Name and Value are plain nullable TEXT columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }


    public ValueEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ValueEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When IF NOT EXISTS is requested, a repeat call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VALUE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"VALUE\" TEXT);"); // 2: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VALUE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings resets every parameter to NULL first. Skipping a null name or value then
     * stores NULL rather than a value left from the last row bound to this reused statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ValueEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    /**
     * Must mirror the DatabaseStatement overload exactly, because the base class decides which of
     * the two to call.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ValueEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Each column is checked for NULL, so a row with a missing name or value yields null fields
     * rather than empty strings.
     */
    @Override
    public ValueEntity readEntity(Cursor cursor, int offset) {
        ValueEntity entity = new ValueEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ValueEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * Example: after inserting an entity whose id was null, a rowId of 3 is written back. getId
     * then returns 3, and a later update reaches that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(ValueEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ValueEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Throws on a null entity, unlike getKey.
     */
    @Override    
    public boolean hasKey(ValueEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
