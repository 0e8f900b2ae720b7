/*
 * Robolectric tests drive an interpreter's incoming call from end to end against a stub backend.
 * The backend places calls or pushes call events, and the app starts MediaActivity and
 * MediaService. The tests then click the screen's controls and check the backend's call record,
 * the media engine's fields, the ringtone player, toasts, dialogs and the floating window. The
 * helpers share state: openCallScreen stores the screen and service controllers, and players
 * collects every MediaPlayer created so that sound() can find the ringtone. A test calls
 * interpreter() first and then openCallScreen or answered. serviceStops and endService then work
 * on the service that openCallScreen built.
 */
package com.raldera.okhelpyou.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.CallRecordEntity;
import com.raldera.okhelpyou.udp.UserUdp;
import com.raldera.okhelpyou.ui.MainActivity;
import com.raldera.okhelpyou.ui.media.service.MediaService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.webrtc.P2pMedia;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.StubBackend;

public class MediaTest extends BackendTest {
    /**
     * The customer's user id, passed as the caller on each placed call.
     */
    private static final long CALLER = 9001;

    /**
     * Replaced on each openCallScreen, so it always refers to the call screen opened last.
     */
    private ActivityController<MediaActivity> screen;
    /**
     * Assigned only when the screen's setup started MediaService. Otherwise it keeps whatever
     * controller was assigned earlier.
     */
    private ServiceController<MediaService> service;
    /**
     * Filled by the create listener set in allowCalls, in creation order.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void allowCalls() {
        // Grants the microphone and camera permissions a call needs. Registers the ringtone
        // resource with a length of 1000 ms and no preparation delay, because ShadowMediaPlayer
        // can only prepare a source that it has media info for.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.tel_answering),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Records each player the app creates, so that sound() can later match players by source
        // resource.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The system destroys a service that stopped itself; a test that ends mid-call does it here. */
    @After
    public void endService() {
        if (MediaService.getInstance() != null) {
            // Destroys through the controller, which runs the service's onDestroy as the system
            // would.
            service.destroy();
        }
    }

    /** Logs in and takes orders, as the home tab's button does. */
    private void interpreter(String phone) {
        // The activity returned by login serves as the context for the order-state request.
        Activity login = login(phone);
        // State 1 means taking orders. The callbacks are empty because the test waits on the
        // stored user entity instead.
        UserUdp.get().setiInterpreterOrder(1, login, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        waitFor(() -> PhoneApplication.getInstance().getUserEntity().getOrder_state() == 1);
    }

    /** Opens the call screen the app started, and the service the screen started, if it started one. */
    private MediaActivity openCallScreen() {
        List<Intent> started = new ArrayList<>();
        // Drains the application's started-activity queue and skips other activities until a
        // MediaActivity intent turns up. Robolectric only records such starts, so the screen is
        // built from the captured intent.
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(MediaActivity.class.getName())) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        // setup runs create, start and resume with that intent, so the screen reads the extras the
        // app put on it.
        screen = Robolectric.buildActivity(MediaActivity.class, started.get(0)).setup();
        MediaActivity media = screen.get();
        // If setup asked for MediaService, the service is built from that intent and receives
        // onStartCommand with flags 0 and startId 1.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (start != null) {
            assertEquals(MediaService.class.getName(), start.getComponent().getClassName());
            service = Robolectric.buildService(MediaService.class, start).create().startCommand(0, 1);
        }
        return media;
    }

    /** Answers the call the push opened; returns its screen once the call is connected. */
    private MediaActivity answered() {
        MediaActivity media = openCallScreen();
        media.findViewById(R.id.iv_agree).performClick();
        // A call counts as connected when the in-call controls are visible and the service's
        // call-timer flag is set.
        waitFor(() -> media.findViewById(R.id.rl_type_3).getVisibility() == View.VISIBLE
                && MediaService.getInstance().watchTimer);
        return media;
    }

    /** A customer's call, answered. */
    private MediaActivity placeCallAndAnswer() {
        backend.placeCall(ValueUtils.getUid(), CALLER, "Ann", "");
        return answered();
    }

    /** The service stopped itself; the system destroys it. */
    private void serviceStops() {
        // isStoppedBySelf turns true once the service calls stopSelf. Robolectric does not destroy
        // the service afterwards, so this helper does.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    /** The minimised call's window (window_media), or null. */
    private static View floatingWindow() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The minimised window is recognised by containing rl_1. The loop scans every view added
        // through the shadowed window manager.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (view.findViewById(R.id.rl_1) != null) {
                return view;
            }
        }
        return null;
    }

    /** The last player made for this sound. */
    private MediaPlayer sound(int raw) {
        MediaPlayer found = null;
        // The loop does not break, so the last matching player wins. The result is null if no
        // player was made for raw.
        for (MediaPlayer player : players) {
            if (shadowOf(player).getSourceResId() == raw) {
                found = player;
            }
        }
        return found;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void incomingCallRingsAndEndsUnansweredAfterItsTimeout() throws Exception {
        interpreter("13800138200");
        long record = backend.placeCall(ValueUtils.getUid(), CALLER, "Ann", "");
        MediaActivity media = openCallScreen();
        MediaPlayer ring = sound(R.raw.tel_answering);
        // The ringtone must be playing and looping while the call is still unanswered.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ring).getState());
        assertTrue(ring.isLooping());
        assertEquals("Ann", text(media, R.id.tv_name2));
        assertEquals(media.getString(R.string.receive), text(media, R.id.tv_agree));

        // The service counts unanswered seconds; past 60 the call ends as cancelled.
        Field outCount = MediaService.class.getDeclaredField("outCount");
        outCount.setAccessible(true);
        rangFor(record, 61);
        outCount.setInt(service.get(), 60);
        waitFor(() -> ShadowToast.showedToast(media.getString(R.string.other_cancel)));
        serviceStops();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
        // Advances the looper clock by 2 s, after which the screen is expected to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(media.isFinishing());

        // The caller gave up as well: leaving the screen polls for waiting calls and opens none.
        assertEquals(5, backend.callRecord(record).get("state").getAsInt());
        // Destroying the screen starts a poll for waiting calls. After the poll's parameters reach
        // the backend, the real sleep lets its reply arrive, and idle delivers it on the main
        // thread. Every queued start is then drained, and none may be MediaActivity, because the
        // record in state 5 no longer waits.
        screen.destroy();
        waitFor(() -> backend.lastParams(Method.getCallInterpreterList) != null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent().getClassName().equals(MediaActivity.class.getName()));
        }
    }

    /** Moves the backend's call this many seconds into the past, as if it had rung that long. */
    private void rangFor(long record, long seconds) throws Exception {
        // StubBackend keeps its calls in a map keyed by record id. The entry is read and changed
        // while the backend's monitor is held. Example: a call created at time T becomes T - 61
        // after rangFor(record, 61).
        Field calls = StubBackend.class.getDeclaredField("calls");
        calls.setAccessible(true);
        synchronized (backend) {
            Object call = ((Map<?, ?>) calls.get(backend)).get(record);
            Field created = call.getClass().getDeclaredField("create_time");
            created.setAccessible(true);
            created.setLong(call, created.getLong(call) - seconds);
        }
    }

    @Test
    public void answerConnectsAndRunsTheCallTimer() throws Exception {
        interpreter("13800138201");
        long record = backend.placeCall(ValueUtils.getUid(), CALLER, "Ann", "");
        MediaActivity media = answered();
        // Answering moves the record to state 1. The service then holds the record id as its room
        // and the backend's /media address.
        assertEquals(1, backend.callRecord(record).get("state").getAsInt());
        assertEquals(record, MediaService.getInstance().room_id);
        assertEquals(backend.address() + "/media", MediaService.getInstance().service);
        // The media engine joins as the interpreter, in the backend's room.
        Field api = P2pMedia.class.getDeclaredField("mApi");
        api.setAccessible(true);
        Object engine = api.get(MediaService.mMedia);
        Field userId = engine.getClass().getDeclaredField("mUserId");
        Field roomId = engine.getClass().getDeclaredField("mRoomId");
        userId.setAccessible(true);
        roomId.setAccessible(true);
        assertEquals(ValueUtils.getUid(), userId.getLong(engine));
        assertEquals(record, roomId.getLong(engine));
        // Answering ends the ringtone player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound(R.raw.tel_answering)).getState());
        // tv_time showing "00:" shows that the call timer is writing elapsed time.
        waitFor(() -> text(media, R.id.tv_time).startsWith("00:"));
    }

    @Test
    public void refuseClosesTheScreenAndTheRecordSaysRefused() {
        interpreter("13800138202");
        long record = backend.placeCall(ValueUtils.getUid(), CALLER, "Ann", "");
        MediaActivity media = openCallScreen();
        media.findViewById(R.id.iv_refuse).performClick();
        // Refusing moves the record to state 3, which the test waits for before checking the
        // toast.
        waitFor(() -> backend.callRecord(record).get("state").getAsInt() == 3);
        assertTrue(ShadowToast.showedToast(media.getString(R.string.call_end)));
        serviceStops();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(media.isFinishing());
    }

    @Test
    public void stopTakingOrdersRefusesTheCall() {
        interpreter("13800138203");
        long uid = ValueUtils.getUid();
        long record = backend.placeCall(uid, CALLER, "Ann", "");
        MediaActivity media = openCallScreen();
        // Stopping orders from the call screen refuses the call too, and sets order_state 2 both
        // on the backend and in the local user entity.
        media.findViewById(R.id.ll_stop_order).performClick();
        waitFor(() -> backend.callRecord(record).get("state").getAsInt() == 3);
        assertEquals(2, backend.user(uid).get("order_state").getAsInt());
        assertEquals(2, PhoneApplication.getInstance().getUserEntity().getOrder_state());
        assertTrue(ShadowToast.showedToast(media.getString(R.string.call_end)));
        serviceStops();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(media.isFinishing());
    }

    @Test
    public void callerHangsUpFirst() {
        interpreter("13800138204");
        long record = backend.placeCall(ValueUtils.getUid(), CALLER, "Ann", "");
        MediaActivity media = openCallScreen();
        // Event 5 arrives before the call is answered. The record then ends in state 4 rather than
        // the state 3 that a refusal gives.
        backend.callEvent(record, 5);
        waitFor(() -> ShadowToast.showedToast(media.getString(R.string.other_cancel)));
        assertEquals(4, backend.callRecord(record).get("state").getAsInt());
        serviceStops();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(media.isFinishing());
    }

    @Test
    public void muteAndSpeaker() {
        interpreter("13800138205");
        MediaActivity media = placeCallAndAnswer();
        // Each click toggles the engine's audio; the info text follows the state.
        media.findViewById(R.id.ll_mute).performClick();
        assertFalse(MediaService.mMedia.isEnableAudio());
        assertEquals(media.getString(R.string.mute_close), text(media, R.id.tv_mute_info));
        media.findViewById(R.id.ll_mute).performClick();
        assertTrue(MediaService.mMedia.isEnableAudio());

        AudioManager audio = (AudioManager) media.getSystemService(Context.AUDIO_SERVICE);
        // Speaker changes are awaited because the AudioManager may not change within the click
        // itself.
        media.findViewById(R.id.ll_handsfree).performClick();
        waitFor(audio::isSpeakerphoneOn);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertEquals(media.getString(R.string.speaker_open), text(media, R.id.tv_handsfree_info));
        media.findViewById(R.id.ll_handsfree).performClick();
        waitFor(() -> !audio.isSpeakerphoneOn());
        assertEquals(media.getString(R.string.speaker_close), text(media, R.id.tv_handsfree_info));
    }

    @Test
    public void ownVideoOnSwitchCameraAndOff() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers one back camera as 0 and one front camera as 1, so the engine has both to
        // switch between. Video is expected to start on the front one.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        interpreter("13800138206");
        MediaActivity media = placeCallAndAnswer();
        media.findViewById(R.id.ll_video_switch_open).performClick();
        assertTrue(MediaService.mMedia.isEnableVideo());
        assertEquals(View.VISIBLE, media.findViewById(R.id.ll_switch_camera).getVisibility());

        Field frontCamera = P2pMedia.class.getDeclaredField("mFrontCamera");
        frontCamera.setAccessible(true);
        assertTrue(frontCamera.getBoolean(MediaService.mMedia));
        media.findViewById(R.id.ll_switch_camera).performClick();
        assertFalse(frontCamera.getBoolean(MediaService.mMedia));

        media.findViewById(R.id.ll_video_switch).performClick();
        assertFalse(MediaService.mMedia.isEnableVideo());
        assertEquals(View.VISIBLE, media.findViewById(R.id.rl_voice).getVisibility());
    }

    @Test
    public void switchToVoiceTellsTheBackend() {
        interpreter("13800138207");
        long record = backend.placeCall(ValueUtils.getUid(), CALLER, "Ann", "");
        MediaActivity media = answered();
        media.findViewById(R.id.ll_video_switch_open).performClick();
        assertTrue(MediaService.mMedia.isEnableVideo());
        media.findViewById(R.id.ll_switch_voice3).performClick();
        // Handle type 15 is what the backend records for the switch to voice. Afterwards the
        // service's mediaType is 1 and the voice layout shows.
        waitFor(() -> backend.callRecord(record).get("last_handletype").getAsInt() == 15);
        assertFalse(MediaService.mMedia.isEnableVideo());
        assertEquals(1, MediaService.getInstance().mediaType);
        assertEquals(View.VISIBLE, media.findViewById(R.id.rl_voice).getVisibility());
    }

    @Test
    public void videoCallOpensAsVideoAndTheCallerGoingVoiceKeepsTheCallControls() {
        interpreter("13800138213");
        // The extra 0 places the call as video. The screen's intent then carries mediaType 0,
        // where the default read here is 1.
        long record = backend.placeCall(ValueUtils.getUid(), CALLER, "Ann", "", 0);
        MediaActivity media = answered();
        assertEquals(0, media.getIntent().getIntExtra("mediaType", 1));
        assertEquals(View.GONE, media.findViewById(R.id.ll_head_2).getVisibility());
        // The controls hide themselves after 10 s of video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, media.findViewById(R.id.rl_type_3).getVisibility());
        // The same event 15, now from the caller, brings back rl_type_3 and hides rl_type_2.
        backend.callEvent(record, 15);
        waitFor(() -> MediaService.getInstance().mediaType == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, media.findViewById(R.id.rl_type_3).getVisibility());
        assertEquals(View.GONE, media.findViewById(R.id.rl_type_2).getVisibility());
    }

    @Test
    public void minimiseShowsTheFloatingWindowAndATapReturns() {
        interpreter("13800138208");
        long record = backend.placeCall(ValueUtils.getUid(), CALLER, "Ann", "");
        MediaActivity media = answered();
        // Without the overlay right the screen stays and asks for it.
        ShadowSettings.setCanDrawOverlays(false);
        media.findViewById(R.id.iv_minimize).performClick();
        assertFalse(media.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowSettings.setCanDrawOverlays(true);
        media.findViewById(R.id.ll_video_switch_open).performClick();
        media.findViewById(R.id.iv_minimize).performClick();
        assertTrue(media.isFinishing());
        // Tears down the finished screen, so that only the floating window stays while the call
        // goes on.
        screen.pause().stop().destroy();
        // The caller going voice turns the video window into the voice one, with the call time.
        backend.callEvent(record, 15);
        waitFor(() -> MediaService.getInstance().mediaType == 1 && floatingWindow() != null
                && floatingWindow().findViewById(R.id.tv_content).getVisibility() == View.VISIBLE);
        View window = floatingWindow();
        TextView time = window.findViewById(R.id.tv_content);
        waitFor(() -> time.getText().toString().startsWith("00:0"));

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap. The tap reopens the call
        // screen and removes the window.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        MediaActivity back = openCallScreen();
        assertNull(floatingWindow());
        assertEquals(View.VISIBLE, back.findViewById(R.id.rl_type_3).getVisibility());
        assertEquals("Ann", text(back, R.id.tv_name2));
    }

    @Test
    public void hangUpEndsTheRecordWithDurationAndChargeShownAtHome() {
        interpreter("13800138209");
        // The main screen is opened before the call so that its home tab is alive to reload
        // records after the hang-up.
        MainActivity main = openMain();
        long record = backend.placeCall(ValueUtils.getUid(), CALLER, "Ann", "");
        MediaActivity media = answered();
        waitFor(() -> text(media, R.id.tv_time).startsWith("00:"));
        media.findViewById(R.id.iv_hangup).performClick();
        waitFor(() -> backend.callRecord(record).get("state").getAsInt() == 2);
        JsonObject call = backend.callRecord(record);
        assertTrue(call.get("duration").getAsLong() >= 1);
        // The backend charges 10.0 for this call. The same amount must show in the home record and
        // in the My tab's income as "10.00".
        assertEquals(10.0, call.get("total_charge").getAsDouble(), 0);
        assertTrue(ShadowToast.showedToast(media.getString(R.string.call_end)));
        assertTrue(media.isFinishing());
        serviceStops();

        // Two seconds after the call the home tab reloads its call records.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BaseQuickAdapter<?, ?> records = (BaseQuickAdapter<?, ?>) main.f_home.rv_list.getAdapter();
        waitFor(() -> !records.getData().isEmpty());
        CallRecordEntity row = (CallRecordEntity) records.getData().get(0);
        assertEquals(record, row.record_id);
        assertEquals(10.0, row.total_charge, 0);
        main.findViewById(R.id.rl_tab_my).performClick();
        waitFor(() -> PhoneApplication.getInstance().getUserEntity().getService_income() == 10.0);
        assertEquals("10.00", text(main, R.id.tv_service_income));
    }

    @Test
    public void forcedLogoutDuringACallLetsTheScreenClose() {
        interpreter("13800138214");
        placeCallAndAnswer();
        backend.forceLogout(ValueUtils.getUid(), "Signed in elsewhere");
        // No assertion follows: the test passes when the screen can be torn down after the forced
        // logout clears the user entity.
        waitFor(() -> PhoneApplication.getInstance().getUserEntity() == null);
        screen.pause().stop().destroy();
    }

    @Test
    public void callerHangsUpDuringTheCallAfterAnotherPeerEvent() {
        interpreter("13800138211");
        long record = backend.placeCall(ValueUtils.getUid(), CALLER, "Ann", "");
        MediaActivity media = answered();
        waitFor(() -> text(media, R.id.tv_time).startsWith("00:"));
        // A peer event that carries no caller details leaves the service on this caller.
        backend.callEvent(record, 2);
        backend.callEvent(record, 5);
        waitFor(() -> ShadowToast.showedToast(media.getString(R.string.media_other_hangup)));
        assertEquals("Ann", MediaService.getInstance().nickname);
        assertEquals(2, backend.callRecord(record).get("state").getAsInt());
        serviceStops();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(media.isFinishing());
    }

    @Test
    public void callOpenedAsAnsweredStopsRingingAndDoesNotTimeOut() throws Exception {
        interpreter("13800138212");
        long record = backend.placeCall(ValueUtils.getUid(), CALLER, "Ann", "");
        openCallScreen();
        // Push 30: the service opens the call screen as already answered.
        backend.callEvent(record, 30);
        MediaActivity open = openCallScreen();
        assertTrue(open.getIntent().getBooleanExtra("isOpen", false));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound(R.raw.tel_answering)).getState());

        // Once the call is open as answered, even outCount 60 must not end it: after 1.5 s the
        // service has not stopped and no cancel toast has shown.
        Field outCount = MediaService.class.getDeclaredField("outCount");
        outCount.setAccessible(true);
        outCount.setInt(service.get(), 60);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(ShadowToast.showedToast(open.getString(R.string.other_cancel)));
    }

    @Test
    public void waitingCallOpensWhenTheHomeScreenResumes() {
        interpreter("13800138210");
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // The customer calls while the phone is in use: the push opens nothing and the call waits.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        long record = backend.placeCall(ValueUtils.getUid(), CALLER, "Ann", "");
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                "com.raldera.okhelpyou.ui.MainActivity.MainBroadcast".equals(intent.getAction())
                        && intent.getIntExtra("type", 0) == 3));
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The last poll for waiting calls was 30 s ago.
        ValueUtils.setPrefsLong("getCallInterpreterListTime", System.currentTimeMillis() - 30000);
        // Resuming MainActivity polls for waiting calls. It opens the waiting record with its
        // agree button labelled R.string.抢单 instead of the receive label.
        Robolectric.buildActivity(MainActivity.class).setup();
        MediaActivity media = openCallScreen();
        assertEquals(record, media.getIntent().getLongExtra("record_id", 0));
        assertEquals("Ann", text(media, R.id.tv_name2));
        assertEquals(media.getString(R.string.抢单), text(media, R.id.tv_agree));
    }
}
