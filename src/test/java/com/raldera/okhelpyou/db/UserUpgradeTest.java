package com.raldera.okhelpyou.db;

import android.database.sqlite.SQLiteDatabase;

import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.db.entity.UserEntity;
import com.raldera.okhelpyou.db.greendao.DaoMaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserUpgradeTest {

    /** A schema upgrade keeps the logged-in user, so the app does not fall back to the login page. */
    @Test
    public void upgradeKeepsStoredUser() {
        PhoneApplication app = (PhoneApplication) RuntimeEnvironment.getApplication();
        PhoneApplication.MySQLiteOpenHelper helper = app.new MySQLiteOpenHelper(app, "upgrade-test-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        // USER_ENTITY as an older release left it: fewer columns, ORDER_STATE (NOT NULL) among the missing.
        db.execSQL("DROP TABLE \"USER_ENTITY\"");
        db.execSQL("CREATE TABLE \"USER_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"USER_ID\" INTEGER NOT NULL ,\"SESSION_ID\" TEXT,\"NICKNAME\" TEXT)");
        db.execSQL("INSERT INTO \"USER_ENTITY\" (\"_id\", \"USER_ID\", \"SESSION_ID\", \"NICKNAME\") VALUES (?, ?, ?, ?)",
                new Object[]{5, 1001, "s-1", "Ann"});

        helper.onUpgrade(db, 1, 2);

        UserEntity user = new DaoMaster(helper.getWritableDb()).newSession().getUserEntityDao()
                .queryBuilder().limit(1).unique();
        helper.close();
        assertEquals(Long.valueOf(5), user.getId());
        assertEquals(1001, user.getUser_id());
        assertEquals("s-1", user.getSession_id());
        assertEquals("Ann", user.getNickname());
        assertEquals(0, user.getOrder_state());
        assertNull(user.getFee());
    }
}
