/*
 * Maps UserEntity objects to rows of a fourteen-column SQLite table for greenDAO's AbstractDao,
 * which calls these hooks on inserts, updates, loads and queries. Writing goes through bindValues,
 * which fills statement parameters in column order. Reading goes through readKey and the
 * readEntity overloads, which pull the same columns from a cursor starting at a given offset.
 * After an insert, the base class passes the new row id to updateKeyAfterInsert, which copies it
 * into the entity. Adding or moving a column means changing the Properties ordinal, the CREATE
 * TABLE text, both bindValues methods and both readEntity methods together.
 */
package com.raldera.okhelpyou.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldera.okhelpyou.db.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for UserEntity rows in USER_ENTITY, keyed by a nullable Long id. Properties, the CREATE TABLE
 * list, the bind indexes (ordinal + 1) and the cursor offsets share one column order.
 */
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    /**
     * createTable and dropTable write this name as a literal instead of reading the constant, so
     * all three must be kept the same by hand.
     */
    public static final String TABLENAME = "USER_ENTITY";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name,
         * and only Id is the key. The boxed Long type lets a new entity carry a null id until an
         * insert assigns a row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive types such as long, int and double mark columns that are created NOT NULL and
         * are always bound. The String columns, by contrast, may hold null.
         */
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public final static Property Session_id = new Property(2, String.class, "session_id", false, "SESSION_ID");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Profile_photo = new Property(5, String.class, "profile_photo", false, "PROFILE_PHOTO");
        public final static Property Sex = new Property(6, int.class, "sex", false, "SEX");
        public final static Property Order_state = new Property(7, int.class, "order_state", false, "ORDER_STATE");
        public final static Property Service_number = new Property(8, String.class, "service_number", false, "SERVICE_NUMBER");
        public final static Property Service_duration = new Property(9, String.class, "service_duration", false, "SERVICE_DURATION");
        public final static Property Service_income = new Property(10, double.class, "service_income", false, "SERVICE_INCOME");
        public final static Property Balance = new Property(11, double.class, "balance", false, "BALANCE");
        public final static Property Fee = new Property(12, String.class, "fee", false, "FEE");
        public final static Property Fee_description = new Property(13, String.class, "fee_description", false, "FEE_DESCRIPTION");
    }


    public UserEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out increasing ids and never reuse the ids of
        // deleted rows. The trailing number on each column is its cursor offset, which is one less
        // than its bind index.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"SESSION_ID\" TEXT," + // 2: session_id
                "\"PHONE\" TEXT," + // 3: phone
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"PROFILE_PHOTO\" TEXT," + // 5: profile_photo
                "\"SEX\" INTEGER NOT NULL ," + // 6: sex
                "\"ORDER_STATE\" INTEGER NOT NULL ," + // 7: order_state
                "\"SERVICE_NUMBER\" TEXT," + // 8: service_number
                "\"SERVICE_DURATION\" TEXT," + // 9: service_duration
                "\"SERVICE_INCOME\" REAL NOT NULL ," + // 10: service_income
                "\"BALANCE\" REAL NOT NULL ," + // 11: balance
                "\"FEE\" TEXT," + // 12: fee
                "\"FEE_DESCRIPTION\" TEXT);"); // 13: fee_description
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that does not exist is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * SQLite parameters are 1-based, so property ordinal n binds at n + 1; for example, fee has
     * ordinal 12 and binds at 13. clearBindings runs first and sets every parameter to NULL. A
     * null String or id that is skipped below therefore stores NULL, not a value left over from an
     * earlier entity bound to the same statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id as NULL, and SQLite then assigns a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Primitive getters cannot return null, so these columns are bound every time and always
        // satisfy their NOT NULL constraints.
        stmt.bindLong(2, entity.getUser_id());
 
        String session_id = entity.getSession_id();
        if (session_id != null) {
            stmt.bindString(3, session_id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String profile_photo = entity.getProfile_photo();
        if (profile_photo != null) {
            stmt.bindString(6, profile_photo);
        }
 
        stmt.bindLong(7, entity.getSex());
 
        stmt.bindLong(8, entity.getOrder_state());
 
        String service_number = entity.getService_number();
        if (service_number != null) {
            stmt.bindString(9, service_number);
        }
 
        String service_duration = entity.getService_duration();
        if (service_duration != null) {
            stmt.bindString(10, service_duration);
        }
 
        stmt.bindDouble(11, entity.getService_income());
 
        stmt.bindDouble(12, entity.getBalance());
 
        String fee = entity.getFee();
        if (fee != null) {
            stmt.bindString(13, fee);
        }
 
        String fee_description = entity.getFee_description();
        if (fee_description != null) {
            stmt.bindString(14, fee_description);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. The base class decides which one to call, so the two bodies must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getUser_id());
 
        String session_id = entity.getSession_id();
        if (session_id != null) {
            stmt.bindString(3, session_id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String profile_photo = entity.getProfile_photo();
        if (profile_photo != null) {
            stmt.bindString(6, profile_photo);
        }
 
        stmt.bindLong(7, entity.getSex());
 
        stmt.bindLong(8, entity.getOrder_state());
 
        String service_number = entity.getService_number();
        if (service_number != null) {
            stmt.bindString(9, service_number);
        }
 
        String service_duration = entity.getService_duration();
        if (service_duration != null) {
            stmt.bindString(10, service_duration);
        }
 
        stmt.bindDouble(11, entity.getService_income());
 
        stmt.bindDouble(12, entity.getBalance());
 
        String fee = entity.getFee();
        if (fee != null) {
            stmt.bindString(13, fee);
        }
 
        String fee_description = entity.getFee_description();
        if (fee_description != null) {
            stmt.bindString(14, fee_description);
        }
    }

    /**
     * Reads only the key column at offset + 0 and returns null when it is NULL, without building
     * an entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from fourteen consecutive columns starting at offset, so the same code
     * can read a cursor in which other columns come before this table's. The id and String columns
     * become null when NULL. The primitive columns are read directly, relying on their NOT NULL
     * constraint.
     */
    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        UserEntity entity = new UserEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // session_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // profile_photo
            cursor.getInt(offset + 6), // sex
            cursor.getInt(offset + 7), // order_state
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // service_number
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // service_duration
            cursor.getDouble(offset + 10), // service_income
            cursor.getDouble(offset + 11), // balance
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fee
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // fee_description
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor, setting String fields to null
     * where the column is NULL, so no earlier value survives a reload.
     */
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setSession_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProfile_photo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSex(cursor.getInt(offset + 6));
        entity.setOrder_state(cursor.getInt(offset + 7));
        entity.setService_number(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setService_duration(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setService_income(cursor.getDouble(offset + 10));
        entity.setBalance(cursor.getDouble(offset + 11));
        entity.setFee(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFee_description(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /**
     * Called after an insert with the id that SQLite assigned; storing it lets later updates and
     * deletes reach that row. Example: inserting an entity whose id is null yields rowId 7, and
     * getId then returns 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(UserEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so the argument must not be null. A false result
     * means the entity carries no id yet.
     */
    @Override    
    public boolean hasKey(UserEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true because the entity has setters, which the in-place readEntity overload and
     * updateKeyAfterInsert rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
