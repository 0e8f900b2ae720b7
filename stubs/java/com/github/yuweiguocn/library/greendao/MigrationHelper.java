// Stand-in for com.github.yuweiguocn.library.greendao.MigrationHelper (GreenDaoUpgradeHelper), which is not served: rebuilds greenDAO tables keeping their rows.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Arrays;
import java.util.List;

public final class MigrationHelper {

    private static final String TAG = "MigrationHelper";

    /** Logs each step when true. */
    public static boolean DEBUG = false;

    private MigrationHelper() {
    }

    /**
     * For each DAO: copies its table into a temp table, drops and recreates it through the DAO's
     * static dropTable/createTable, copies back the columns both shapes have, then drops the temp
     * table. A NOT NULL column the old table lacked (or held NULL in) gets 0, or '' for TEXT.
     * A missing table is just created.
     */
    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database database = new StandardDatabase(db);
        // Each DAO's table is rebuilt in full before the next one starts. GreenDaoUpgradeHelper's
        // MigrationHelper instead copies all tables to temp tables first, then drops and recreates
        // them all, and then restores the rows.
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            migrate(database, daoClass);
        }
    }

    private static void migrate(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        String table = new DaoConfig(db, daoClass).tablename;
        String temp = table + "_TEMP";
        boolean existed = tableExists(db, table);
        if (existed) {
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
        }
        callTableMethod(daoClass, "dropTable", db, true);
        callTableMethod(daoClass, "createTable", db, false);
        if (!existed) {
            log("created " + table);
            return;
        }
        List<String> oldColumns = columnNames(db, temp);
        StringBuilder into = new StringBuilder();
        StringBuilder select = new StringBuilder();
        Cursor info = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (info.moveToNext()) {
                String name = info.getString(info.getColumnIndex("name"));
                boolean notNull = info.getInt(info.getColumnIndex("notnull")) == 1;
                boolean kept = oldColumns.contains(name);
                if (!kept && !notNull) {
                    continue;
                }
                String zero = "TEXT".equalsIgnoreCase(info.getString(info.getColumnIndex("type"))) ? "''" : "0";
                String column = "\"" + name + "\"";
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append(column);
                select.append(!kept ? zero : notNull ? "IFNULL(" + column + "," + zero + ")" : column);
            }
        } finally {
            info.close();
        }
        db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
        db.execSQL("DROP TABLE \"" + temp + "\"");
        log("migrated " + table + " (" + into + ")");
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnNames(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    private static void callTableMethod(Class<?> daoClass, String method, Database db, boolean flag) {
        try {
            daoClass.getMethod(method, Database.class, boolean.class).invoke(null, db, flag);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(daoClass.getSimpleName() + "." + method + " failed", e);
        }
    }

    private static void log(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
