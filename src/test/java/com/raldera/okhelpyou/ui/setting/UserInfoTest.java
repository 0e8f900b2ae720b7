/*
 * Tests the profile screen: avatar upload by camera and by album, a failed upload, nickname
 * editing, sex and language choice, the about, privacy and dial rows, and log-out. It also holds
 * the static helpers that FeedBackTest reuses. choose taps an entry of the bottom sheet found by
 * type, shoot acts as the camera by writing a JPEG through the capture Uri, and pickFromAlbum
 * drives the image picker and returns its result. albumWithOnePicture and useContentValueFolder
 * prepare the media store and storage root beforehand. The helpers install scheduler hooks, and a
 * test may change the default locale, so restore puts both back after each test.
 */
package com.raldera.okhelpyou.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callavio.imagepreview.TestMediaStore;
import com.callavio.imagepreview.ui.PhotoSelectActivity;
import com.callavio.imagepreview.utils.ImageUtils;
import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.SpUtil;
import com.raldera.frame.common.ValueUtils;
import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.Locale;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class UserInfoTest extends BackendTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Captured when each test instance is created, so restore can put the default locale back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        RxJavaPlugins.reset();
    }

    private UserInfoActivity open(String phone) {
        login(phone);
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    private String photoOnBackend() {
        // Reads the user's profile_photo from the backend record; it is empty until an avatar has
        // been saved, as the failed-upload test asserts.
        return backend.user(ValueUtils.getUid()).get("profile_photo").getAsString();
    }

    /** Taps entry position of the bottom select sheet that is showing. */
    static void choose(int position) {
        // The sheet's ListView is found by type in the dialog's view tree rather than by id.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Handlers posted by the item click run before the caller inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order: the view itself if it matches, otherwise the first
     * matching descendant, and null when nothing matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * ContentValue keeps the external files folder of the first test run in this JVM (a static
     * final); this test's FileProvider is pointed at that same folder, as on a device.
     */
    static void useContentValueFolder() {
        String pkg = "Android/data/" + PhoneApplication.getInstance().getPackageName();
        String path = new File(ContentValue.PATH).getPath();
        // The path must end with the package folder. For example, "/root/Android/data/p" minus the
        // length of "Android/data/p" leaves "/root/". File.getPath drops any trailing separator,
        // which the length arithmetic relies on.
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(path.substring(0, path.length() - pkg.length())));
    }

    /**
     * Plays the camera app: takes the capture intent the activity started, writes a JPEG through
     * the FileProvider Uri it carries (unless write is false) and returns RESULT_OK.
     */
    static void shoot(Activity activity, boolean write) throws Exception {
        // The capture intent is only queued once the main looper has run the work posted by the
        // sheet choice.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The activity must have chosen a Uri from the app's own fileprovider authority.
        assertEquals(PhoneApplication.getInstance().getPackageName() + ".fileprovider", output.getAuthority());
        if (write) {
            // Left open: closing it under Robolectric needs java.io opened to reflection.
            OutputStream out = activity.getContentResolver().openOutputStream(output);
            // A small 64 by 48 bitmap compressed as JPEG gives the activity a real image file to
            // upload.
            Bitmap.createBitmap(64, 48, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        }
        // The result carries no data, so the activity has to use the output Uri it chose itself.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /** Picks the first image of the device album in the picker the activity started; returns the picker's intent. */
    static Intent pickFromAlbum(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(requestCode, pick.requestCode);
        // The picker is built from the very intent the activity started, so it sees that intent's
        // extras, such as pageCount.
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, pick.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = select.findViewById(com.callavio.imagepreview.R.id.gridview);
        // Checks the first picture's cell, then confirms with ll_upload.
        grid.getAdapter().getView(0, null, grid).findViewById(com.callavio.imagepreview.R.id.rl_check).performClick();
        select.findViewById(com.callavio.imagepreview.R.id.ll_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's own result intent goes back to the caller together with the original
        // request.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        return pick.intent;
    }

    /** Album stand-in with one picture in it; the picker's loading runs inline. */
    static File albumWithOnePicture(File root) throws Exception {
        TestMediaStore.install();
        ImageUtils.get().listString = "";
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An 80 by 80 image under the root's Camera folder; its file is returned so callers can
        // compare paths.
        return TestMediaStore.addImage(new File(root, "Camera/album.jpg"), 80, 80);
    }

    @Test
    public void avatarByCameraIsUploadedSavedAndShown() throws Exception {
        UserInfoActivity info = open("13800138101");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        useContentValueFolder();
        info.findViewById(R.id.ll_head).performClick();
        // Entry 0 of the head sheet starts the camera; entry 1, used in the album test, opens the
        // picker.
        choose(0);
        shoot(info, true);

        waitFor(() -> !photoOnBackend().isEmpty());
        assertEquals(1, backend.uploads().size());
        // Exactly one upload happened, and the saved photo URL points to it.
        assertTrue(photoOnBackend().endsWith("/files/" + backend.uploads().get(0)));
        // The app's local user entity has to pick up the same URL the backend saved.
        waitFor(() -> photoOnBackend().equals(PhoneApplication.getInstance().getUserEntity().getProfile_photo()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ImageView head = info.findViewById(R.id.iv_head);
        // The head image must have moved off the default drawable.
        waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.icon_head_man);
    }

    @Test
    public void aCameraShotIsUploadedWhenTheScreenWasRebuiltMeanwhile() throws Exception {
        login("13800138109");
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        useContentValueFolder();
        screen.get().findViewById(R.id.ll_head).performClick();
        choose(0);
        // The capture Uri is read and the file written before recreation, so the new instance only
        // receives the result.
        Uri output = shadowOf(screen.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        OutputStream out = screen.get().getContentResolver().openOutputStream(output);
        Bitmap.createBitmap(64, 48, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.flush();
        screen.recreate();
        // Request code 0 and null data, as the camera would return them to the rebuilt screen.
        shadowOf(screen.get()).callOnActivityResult(0, Activity.RESULT_OK, null);
        waitFor(() -> !photoOnBackend().isEmpty());
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndSaved() throws Exception {
        albumWithOnePicture(dir.getRoot());
        UserInfoActivity info = open("13800138102");
        info.findViewById(R.id.ll_head).performClick();
        choose(1);
        Intent pick = pickFromAlbum(info, 2);
        // The avatar flow opens the picker with request code 2 and asks for a single page, where
        // the feedback screen asks for 10.
        assertEquals(1, pick.getIntExtra("pageCount", 0));

        waitFor(() -> !photoOnBackend().isEmpty());
        waitFor(() -> photoOnBackend().equals(PhoneApplication.getInstance().getUserEntity().getProfile_photo()));
    }

    @Test
    public void failedUploadClosesItsDialogAndSaysSo() throws Exception {
        UserInfoActivity info = open("13800138103");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        useContentValueFolder();
        info.findViewById(R.id.ll_head).performClick();
        choose(0);
        // The sheet is the latest dialog here; after shoot a different one must be showing, the
        // upload progress dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        // Nothing is written, so the upload fails.
        shoot(info, false);
        Dialog uploading = ShadowDialog.getLatestDialog();
        assertTrue(uploading != before && uploading.isShowing());

        waitFor(() -> !uploading.isShowing());
        assertEquals(info.getString(R.string.upload_fail), ShadowToast.getTextOfLatestToast());
        // The failed upload leaves the backend photo empty.
        assertEquals("", photoOnBackend());
    }

    @Test
    public void nicknameIsEditedAndAnEmptyOneRefused() {
        UserInfoActivity info = open("13800138104");
        info.findViewById(R.id.ll_username).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        UpdateInfoActivity update = Robolectric.buildActivity(UpdateInfoActivity.class, edit.intent).setup().get();
        EditText name = update.findViewById(R.id.et_remark);
        // The prefilled name keeps its space; a typed space is refused.
        String nickname = PhoneApplication.getInstance().getUserEntity().getNickname();
        assertTrue(nickname.contains(" "));
        assertEquals(nickname, name.getText().toString());
        // The appended space is rejected, so the text keeps only the prefilled name.
        name.getText().append(" ");
        assertEquals(nickname, name.getText().toString());

        name.setText("");
        // top_rightLy saves; with empty text it shows a toast and the screen stays open.
        update.findViewById(R.id.top_rightLy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(update.getString(R.string.content_no_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());

        name.setText("Anna");
        update.findViewById(R.id.top_rightLy).performClick();
        waitFor(update::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertEquals("Anna", backend.user(ValueUtils.getUid()).get("nickname").getAsString());
        // The edit result is handed back by hand, and the profile must then show the new name.
        shadowOf(info).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertEquals("Anna", ((TextView) info.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void sexIsChosenAndSaved() {
        UserInfoActivity info = open("13800138105");
        info.findViewById(R.id.ll_sex).performClick();
        // Entry 1 of the sex sheet is stored as 2 and shown as the girl label.
        choose(1);
        waitFor(() -> backend.user(ValueUtils.getUid()).get("sex").getAsInt() == 2);
        waitFor(() -> info.getString(R.string.girl).equals(((TextView) info.findViewById(R.id.tv_sex)).getText().toString()));
    }

    @Test
    public void languagePickerMarksTheStoredOneAndStoresTheChoice() {
        UserInfoActivity info = open("13800138106");
        // Stored after the screen opens; the picker reads the stored value when it is tapped.
        SpUtil.putString(info, "locale_language", "th");
        info.findViewById(R.id.ll_language_setting).performClick();
        // The stored language is the one marked.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        TextView thai = list.getAdapter().getView(2, null, list).findViewById(R.id.tv_content);
        // Entry 2 is the one marked in red while the stored language is "th".
        assertEquals(info.getColor(R.color.text_red_color), thai.getCurrentTextColor());
        choose(1);
        // Entry 1 stores "en" under the same key.
        assertEquals("en", SpUtil.getString(info, "locale_language"));
    }

    @Test
    public void rowsOpenAboutPrivacyAndTheDialer() {
        UserInfoActivity info = open("13800138107");
        info.findViewById(R.id.ll_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.ll_user_privacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.ll_contact).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The contact row dials this fixed number.
        assertEquals("tel:12345678900", dial.getDataString());
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() {
        UserInfoActivity info = open("13800138108");
        info.findViewById(R.id.tv_quit).performClick();
        // A uid of 0 is the signed-out state; only after it is reached is the login intent
        // checked.
        waitFor(() -> ValueUtils.getUid() == 0);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
