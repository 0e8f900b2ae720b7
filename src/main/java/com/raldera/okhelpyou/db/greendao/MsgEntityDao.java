/*
 * Maps MsgEntity objects to rows of the MSG_ENTITY SQLite table for the greenDAO AbstractDao base
 * class, which calls these hooks during inserts, updates and queries. The Properties ordinals, the
 * column order in createTable, the 1-based bind indexes in both bindValues methods and the cursor
 * offsets in readKey and both readEntity methods all follow one column order. Adding or moving a
 * column therefore means changing each of them together. Inserts bind the entity's fields and then
 * hand the new row id back through updateKeyAfterInsert, while reads rebuild entities column by
 * column from a cursor position.
 */
package com.raldera.okhelpyou.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldera.okhelpyou.db.entity.MsgEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MsgEntityDao extends AbstractDao<MsgEntity, Long> {

    /**
     * Matches the table name written literally into the createTable and dropTable SQL, so a rename
     * must change all three places.
     */
    public static final String TABLENAME = "MSG_ENTITY";

    /**
     * Properties of entity MsgEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the property flagged as primary key and maps to column _id. Each Property's
         * ordinal equals its cursor column offset and is one less than its bind index; for
         * example, Guid at ordinal 5 is read from offset + 5 and bound at index 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long and int properties like this one map to INTEGER NOT NULL columns in
         * createTable and are bound in bindValues with no null check.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Fid = new Property(2, long.class, "fid", false, "FID");
        public final static Property SrcId = new Property(3, long.class, "srcId", false, "SRC_ID");
        public final static Property MsgType = new Property(4, int.class, "msgType", false, "MSG_TYPE");
        /**
         * String properties like this one map to nullable TEXT columns and are bound only when
         * non-null.
         */
        public final static Property Guid = new Property(5, String.class, "guid", false, "GUID");
        public final static Property Msgid = new Property(6, long.class, "msgid", false, "MSGID");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property Time = new Property(8, long.class, "time", false, "TIME");
        public final static Property Version = new Property(9, long.class, "version", false, "VERSION");
        public final static Property Success = new Property(10, int.class, "success", false, "SUCCESS");
        public final static Property Read_time = new Property(11, long.class, "read_time", false, "READ_TIME");
        public final static Property Ctype = new Property(12, int.class, "ctype", false, "CTYPE");
        public final static Property Content = new Property(13, String.class, "content", false, "CONTENT");
        public final static Property Url = new Property(14, String.class, "url", false, "URL");
        public final static Property LocalPath = new Property(15, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Width = new Property(16, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(17, int.class, "height", false, "HEIGHT");
        public final static Property Label = new Property(18, String.class, "label", false, "LABEL");
        public final static Property Longitude = new Property(19, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(20, String.class, "latitude", false, "LATITUDE");
        public final static Property MsgData = new Property(21, String.class, "msgData", false, "MSG_DATA");
        public final static Property DownloadState = new Property(22, int.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property Coupon_type = new Property(23, int.class, "coupon_type", false, "COUPON_TYPE");
        public final static Property ContentType = new Property(24, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Remark = new Property(25, String.class, "remark", false, "REMARK");
        public final static Property State = new Property(26, int.class, "state", false, "STATE");
        public final static Property Duration = new Property(27, long.class, "duration", false, "DURATION");
        public final static Property Size = new Property(28, long.class, "size", false, "SIZE");
        public final static Property Filename = new Property(29, String.class, "filename", false, "FILENAME");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession passed to the base class.
     */
    public MsgEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant for a DAO that belongs to a DaoSession, which is handed on to the base class
     * together with the config.
     */
    public MsgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. Because _id is AUTOINCREMENT,
        // SQLite picks a fresh id that is never reused when an insert leaves it NULL, and the TEXT
        // columns are left nullable so they can hold null Strings.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"FID\" INTEGER NOT NULL ," + // 2: fid
                "\"SRC_ID\" INTEGER NOT NULL ," + // 3: srcId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 4: msgType
                "\"GUID\" TEXT," + // 5: guid
                "\"MSGID\" INTEGER NOT NULL ," + // 6: msgid
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"TIME\" INTEGER NOT NULL ," + // 8: time
                "\"VERSION\" INTEGER NOT NULL ," + // 9: version
                "\"SUCCESS\" INTEGER NOT NULL ," + // 10: success
                "\"READ_TIME\" INTEGER NOT NULL ," + // 11: read_time
                "\"CTYPE\" INTEGER NOT NULL ," + // 12: ctype
                "\"CONTENT\" TEXT," + // 13: content
                "\"URL\" TEXT," + // 14: url
                "\"LOCAL_PATH\" TEXT," + // 15: localPath
                "\"WIDTH\" INTEGER NOT NULL ," + // 16: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 17: height
                "\"LABEL\" TEXT," + // 18: label
                "\"LONGITUDE\" TEXT," + // 19: longitude
                "\"LATITUDE\" TEXT," + // 20: latitude
                "\"MSG_DATA\" TEXT," + // 21: msgData
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL ," + // 22: downloadState
                "\"COUPON_TYPE\" INTEGER NOT NULL ," + // 23: coupon_type
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 24: contentType
                "\"REMARK\" TEXT," + // 25: remark
                "\"STATE\" INTEGER NOT NULL ," + // 26: state
                "\"DURATION\" INTEGER NOT NULL ," + // 27: duration
                "\"SIZE\" INTEGER NOT NULL ," + // 28: size
                "\"FILENAME\" TEXT);"); // 29: filename
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL fail with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgEntity entity) {
        // The statement object can be reused across entities, so old bindings are cleared first.
        // Any parameter left unbound below then reaches SQLite as NULL rather than as the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which lets the AUTOINCREMENT key assign the row id;
        // an id that is already set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally to match their NOT NULL columns, and int
        // getters widen to long for bindLong.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFid());
        stmt.bindLong(4, entity.getSrcId());
        stmt.bindLong(5, entity.getMsgType());
 
        // A null String is skipped rather than bound, which stores NULL in the nullable TEXT
        // column; readEntity turns that NULL back into null.
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(6, guid);
        }
        stmt.bindLong(7, entity.getMsgid());
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getTime());
        stmt.bindLong(10, entity.getVersion());
        stmt.bindLong(11, entity.getSuccess());
        stmt.bindLong(12, entity.getRead_time());
        stmt.bindLong(13, entity.getCtype());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(16, localPath);
        }
        stmt.bindLong(17, entity.getWidth());
        stmt.bindLong(18, entity.getHeight());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(19, label);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(20, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(21, latitude);
        }
 
        String msgData = entity.getMsgData();
        if (msgData != null) {
            stmt.bindString(22, msgData);
        }
        stmt.bindLong(23, entity.getDownloadState());
        stmt.bindLong(24, entity.getCoupon_type());
        stmt.bindLong(25, entity.getContentType());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(26, remark);
        }
        stmt.bindLong(27, entity.getState());
        stmt.bindLong(28, entity.getDuration());
        stmt.bindLong(29, entity.getSize());
 
        // Index 30 is the last parameter, one past the FILENAME ordinal 29, so the statement takes
        // exactly 30 parameters.
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(30, filename);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgEntity entity) {
        // Performs the same binding as the DatabaseStatement overload, but against the raw Android
        // SQLiteStatement. Both bodies must keep identical index order, or the two insert paths
        // would write values into different columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFid());
        stmt.bindLong(4, entity.getSrcId());
        stmt.bindLong(5, entity.getMsgType());
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(6, guid);
        }
        stmt.bindLong(7, entity.getMsgid());
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getTime());
        stmt.bindLong(10, entity.getVersion());
        stmt.bindLong(11, entity.getSuccess());
        stmt.bindLong(12, entity.getRead_time());
        stmt.bindLong(13, entity.getCtype());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(16, localPath);
        }
        stmt.bindLong(17, entity.getWidth());
        stmt.bindLong(18, entity.getHeight());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(19, label);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(20, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(21, latitude);
        }
 
        String msgData = entity.getMsgData();
        if (msgData != null) {
            stmt.bindString(22, msgData);
        }
        stmt.bindLong(23, entity.getDownloadState());
        stmt.bindLong(24, entity.getCoupon_type());
        stmt.bindLong(25, entity.getContentType());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(26, remark);
        }
        stmt.bindLong(27, entity.getState());
        stmt.bindLong(28, entity.getDuration());
        stmt.bindLong(29, entity.getSize());
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(30, filename);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key at the start of the row window. Because getLong is guarded by
        // isNull, a NULL _id yields null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-fields constructor, reading column offset + n for
        // ordinal n; with offset 3, for example, guid comes from column 8. Only the id and the
        // String columns are checked with isNull, while the primitive columns are read directly
        // with getInt or getLong according to the field type.
        MsgEntity entity = new MsgEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // fid
            cursor.getLong(offset + 3), // srcId
            cursor.getInt(offset + 4), // msgType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // guid
            cursor.getLong(offset + 6), // msgid
            cursor.getInt(offset + 7), // type
            cursor.getLong(offset + 8), // time
            cursor.getLong(offset + 9), // version
            cursor.getInt(offset + 10), // success
            cursor.getLong(offset + 11), // read_time
            cursor.getInt(offset + 12), // ctype
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // content
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // url
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // localPath
            cursor.getInt(offset + 16), // width
            cursor.getInt(offset + 17), // height
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // label
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // longitude
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // latitude
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // msgData
            cursor.getInt(offset + 22), // downloadState
            cursor.getInt(offset + 23), // coupon_type
            cursor.getInt(offset + 24), // contentType
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // remark
            cursor.getInt(offset + 26), // state
            cursor.getLong(offset + 27), // duration
            cursor.getLong(offset + 28), // size
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // filename
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgEntity entity, int offset) {
        // Refills an existing instance in place instead of allocating a new one. It overwrites
        // every field in the same column order as the constructor path, and sets null wherever a
        // nullable column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setFid(cursor.getLong(offset + 2));
        entity.setSrcId(cursor.getLong(offset + 3));
        entity.setMsgType(cursor.getInt(offset + 4));
        entity.setGuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgid(cursor.getLong(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setTime(cursor.getLong(offset + 8));
        entity.setVersion(cursor.getLong(offset + 9));
        entity.setSuccess(cursor.getInt(offset + 10));
        entity.setRead_time(cursor.getLong(offset + 11));
        entity.setCtype(cursor.getInt(offset + 12));
        entity.setContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocalPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWidth(cursor.getInt(offset + 16));
        entity.setHeight(cursor.getInt(offset + 17));
        entity.setLabel(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLongitude(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLatitude(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMsgData(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDownloadState(cursor.getInt(offset + 22));
        entity.setCoupon_type(cursor.getInt(offset + 23));
        entity.setContentType(cursor.getInt(offset + 24));
        entity.setRemark(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setState(cursor.getInt(offset + 26));
        entity.setDuration(cursor.getLong(offset + 27));
        entity.setSize(cursor.getLong(offset + 28));
        entity.setFilename(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgEntity entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity after an insert, so later updates
        // and deletes keyed on _id find the row, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MsgEntity entity) {
        // Unlike getKey, this calls getId directly, so the entity must be non-null. The result is
        // false exactly when the id is null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity type, matched
        // by _id.
        return true;
    }
    
}
