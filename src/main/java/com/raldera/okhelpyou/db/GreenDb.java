package com.raldera.okhelpyou.db;

import android.database.Cursor;

import com.raldera.okhelpyou.PhoneApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw queries on the app database that the DAOs do not cover.
 */
public class GreenDb {

    /**
     * Runs the query and returns its first row, keyed by column name or alias; no row gives an
     * empty object. A NULL value is left out, so reading it throws JSONException.
     */
    public static JSONObject findDbModelBySQL(String sql) throws JSONException {
        JSONObject row = new JSONObject();
        Cursor cursor = PhoneApplication.getInstance().getDaoSession().getDatabase().rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.put(cursor.getColumnName(i), cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.put(cursor.getColumnName(i), cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            break;
                        default:
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
            }
        } finally {
            cursor.close();
        }
        return row;
    }
}
