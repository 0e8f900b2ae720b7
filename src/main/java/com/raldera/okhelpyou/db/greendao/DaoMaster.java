/*
 * Ties the six entity DAOs to one schema. Static helpers create or drop every table, and the
 * constructor registers each DAO class so that newSession can clone its config. The nested open
 * helpers run those helpers when Android creates or upgrades the database file. The order of use
 * is: an open helper yields a Database, DaoMaster wraps it, and newSession builds the DaoSession.
 */
package com.raldera.okhelpyou.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs, and creates or drops all their tables.
 * A table added here must also get its DAO in DaoSession.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the open helpers, which compare it with the version stored in the file. Raising it
     * makes DevOpenHelper drop and recreate every table, losing all rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        MsgEntityDao.createTable(db, ifNotExists);
        MsgSystemEntityDao.createTable(db, ifNotExists);
        MsgViewEntityDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
        ValueEntityDao.createTable(db, ifNotExists);
        FriendEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        MsgEntityDao.dropTable(db, ifExists);
        MsgSystemEntityDao.dropTable(db, ifExists);
        MsgViewEntityDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
        ValueEntityDao.dropTable(db, ifExists);
        FriendEntityDao.dropTable(db, ifExists);
    }

    /**
     * Each DAO class must be registered here, because DaoSession looks up its config in
     * daoConfigMap and clones it. A class left out makes that lookup return null.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MsgEntityDao.class);
        registerDaoClass(MsgSystemEntityDao.class);
        registerDaoClass(MsgViewEntityDao.class);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(ValueEntityDao.class);
        registerDaoClass(FriendEntityDao.class);
    }

    /**
     * With Session scope, loading the same key twice within one session returns the same cached
     * entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. Subclasses
     * decide what an upgrade does.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs only for a new, empty database file.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop skip tables that are absent, so the following onCreate
            // can create them all without IF NOT EXISTS.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
