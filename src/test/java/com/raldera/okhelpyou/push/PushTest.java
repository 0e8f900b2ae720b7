/*
 * Robolectric tests of how pushes over the IM channel change the app: system notices and chats
 * stored in the greenDAO session, recalls, forced sign-outs and a page refresh command. Each test
 * logs in through BackendTest, then waits in loginAs until the backend sees the user online on the
 * IM channel. The backend then pushes, and the test waits for the effect. freshIm clears the
 * static IMUdp singleton before each test. background marks the app process as cached, so tests
 * can cover both the foreground and the background case.
 */
package com.raldera.okhelpyou.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldera.frame.common.ValueUtils;
import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.entity.MsgEntity;
import com.raldera.okhelpyou.db.entity.MsgViewEntity;
import com.raldera.okhelpyou.db.greendao.DaoSession;
import com.raldera.okhelpyou.ui.MainActivity;
import com.raldera.okhelpyou.ui.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.solsalin.resp.NoticeResp;
import org.solsalin.udp.IMUdp;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

public class PushTest extends BackendTest {
    /**
     * The app's DAO session, read to see what push handling stored.
     */
    private DaoSession db;

    /** IMUdp is a process-wide singleton; each test's app gets its own, as a fresh process would. */
    @Before
    public void freshIm() throws Exception {
        // Sets the static udp field to null by reflection, so the next IMUdp.get builds an
        // instance for this test's app.
        Field udp = IMUdp.class.getDeclaredField("udp");
        udp.setAccessible(true);
        udp.set(null, null);
        db = PhoneApplication.getInstance().getDaoSession();
    }

    /** Logs in and waits for the IM channel, which pushes reach. */
    private long loginAs(String phone) {
        login(phone);
        long uid = ValueUtils.getUid();
        // Pushes reach the app through this channel, so the test waits until the backend counts
        // the user online before any push.
        waitFor(() -> backend.imOnline(uid));
        return uid;
    }

    private static void background() {
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
        app.processName = RuntimeEnvironment.getApplication().getPackageName();
        // Reports this package as the only running process, at cached importance rather than
        // foreground.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(app));
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The login screen that signOut opened, built from its intent. */
    private static LoginActivity loginScreenAfterSignOut() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips the intents of other activities started before the login screen.
        while (!next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** The MainBroadcast of type 1 sent so far, or null. */
    private static Intent refresh() {
        // Returns the first MainBroadcast whose type is 1; a missing type reads as 0.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.raldera.okhelpyou.ui.MainActivity.MainBroadcast".equals(intent.getAction()) && intent.getIntExtra("type", 0) == 1) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void systemNoticeIsStoredOncePerMsgidAndSoundsInForeground() throws Exception {
        long uid = loginAs("13800138101");
        long msgid = backend.sendNotice(uid, "Holiday", "Closed on Monday");
        waitFor(() -> db.getMsgSystemEntityDao().count() == 1);
        assertEquals(msgid, db.getMsgSystemEntityDao().queryBuilder().unique().getMsgId());
        // In the foreground no notification is posted; the notice sound plays instead.
        assertTrue(notifications().isEmpty());
        Field response = IMUdp.class.getDeclaredField("response");
        response.setAccessible(true);
        Field soundPool = NoticeResp.class.getDeclaredField("soundPool");
        soundPool.setAccessible(true);
        // Reaches the soundPool of the NoticeResp held in the private response field of IMUdp, to
        // check that notice_msg played.
        assertTrue(shadowOf((SoundPool) soundPool.get(response.get(IMUdp.get()))).wasResourcePlayed(R.raw.notice_msg));

        // Pushes the same msgid again as a raw code 2 message; with the duplicate dropped, the
        // count reaches 2 only after the next notice.
        JSONObject again = new JSONObject().put("code", 0).put("msg_type", 1).put("time", 1)
                .put("msg_type_ico", "").put("msg_type_name", "System notice").put("title", "Holiday");
        backend.pushRaw(uid, new JSONObject().put("code", 2).put("msgid", msgid).put("version", 1)
                .put("content", again.toString()).toString());
        backend.sendNotice(uid, "Update", "Version 2 is out");
        waitFor(() -> db.getMsgSystemEntityDao().count() == 2);
        // One view row gathers the system notices: its name is msg_type_name, its content is the
        // latest title, and unview counts the two stored notices.
        MsgViewEntity row = db.getMsgViewEntityDao().queryBuilder().unique();
        assertEquals("System notice", row.getName());
        assertEquals("Update", row.getContent());
        assertEquals(2, row.getUnview());
    }

    @Test
    public void systemNoticeInBackgroundNotifiesAndOpensJumpPage() {
        long uid = loginAs("13800138102");
        // Marked as background, so the notice must arrive as a notification.
        background();
        backend.sendNotice(uid, "Holiday", "Closed on Monday");
        waitFor(() -> !notifications().isEmpty());
        Notification notification = notifications().get(0);
        assertEquals("System notice", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Holiday", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap intent must be immutable.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Tapping opens MainActivity with isNotify set.
        assertTrue(tap.getBooleanExtra("isNotify", false));
    }

    @Test
    public void chatMessageIsStoredWithItsNotification() {
        long uid = loginAs("13800138103");
        background();
        // A chat from source id 501, sent while in the background.
        long msgid = backend.sendChat(uid, 501, "Hello");
        waitFor(() -> db.getMsgEntityDao().count() == 1);
        MsgEntity msg = db.getMsgEntityDao().queryBuilder().unique();
        assertEquals(msgid, msg.getMsgid());
        assertEquals("Hello", msg.getContent());
        assertEquals(501, msg.getSrcId());
        // The row is stored with success 1, and the notification text is the message content.
        assertEquals(1, msg.getSuccess());
        waitFor(() -> !notifications().isEmpty());
        assertEquals("Hello", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void recallMarksTheStoredMessage() {
        long uid = loginAs("13800138104");
        long msgid = backend.sendChat(uid, 502, "Wrong number");
        waitFor(() -> db.getMsgEntityDao().count() == 1);
        backend.recallChat(uid, msgid);
        // A recall turns the stored row into type 120, with its content set to the source id
        // followed by fixed text, here for 502.
        waitFor(() -> db.getMsgEntityDao().queryBuilder().unique().getType() == 120);
        assertEquals("502撤销了一条消息", db.getMsgEntityDao().queryBuilder().unique().getContent());
    }

    @Test
    public void forcedLogoutOpensLoginWithTheNote() {
        long uid = loginAs("13800138105");
        backend.forceLogout(uid, "Your account is under review");
        // Sign-out sets the uid to 0 and clears the user entity.
        waitFor(() -> ValueUtils.getUid() == 0);
        assertNull(PhoneApplication.getInstance().getUserEntity());
        loginScreenAfterSignOut();
        // The note sent with the forced logout is shown as a toast on the login screen.
        waitFor(() -> ShadowToast.showedToast("Your account is under review"));
    }

    @Test
    public void loginOnAnotherDeviceSignsOut() {
        long uid = loginAs("13800138106");
        backend.loginElsewhere(uid, "another-device");
        waitFor(() -> ValueUtils.getUid() == 0);
        LoginActivity login = loginScreenAfterSignOut();
        // The other-device case shows the app's own other_device_login string.
        waitFor(() -> ShadowToast.showedToast(login.getString(R.string.other_device_login)));
    }

    @Test
    public void pageRefreshReloadsTheHomeTab() throws Exception {
        long uid = loginAs("13800138107");
        // openMain waits for the first replies, so they cannot overwrite the refresh checked
        // below.
        MainActivity main = openMain();
        // A call ended and the income changed on the backend since the home tab loaded.
        backend.updateUser(uid, "order_state", "1");
        // Places a call from 9000 and sends call event 5 for it.
        backend.callEvent(backend.placeCall(uid, 9000, "Caller", ""), 5);
        backend.updateUser(uid, "order_state", "2");
        backend.updateUser(uid, "service_income", "45.5");
        // A raw code 1 push carrying a type 1 command for page 1.
        backend.pushRaw(uid, new JSONObject().put("code", 1)
                .put("content", new JSONObject().put("type", 1).put("command", new JSONObject().put("page", 1)).toString()).toString());
        waitFor(() -> refresh() != null);
        // The receiver registered for that broadcast is MainActivity's MainBroadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh()).get(0) instanceof MainActivity.MainBroadcast);
        waitFor(() -> {
            // Advances the main looper clock by 100 ms each round, so delayed posts also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The home tab has reloaded once it shows one record and the income 45.5 printed with
            // two decimals as 45.50.
            return ((BaseQuickAdapter<?, ?>) main.f_home.rv_list.getAdapter()).getData().size() == 1
                    && ((TextView) main.f_home.getView().findViewById(R.id.tv_service_income)).getText().toString().equals("45.50");
        });
    }
}
