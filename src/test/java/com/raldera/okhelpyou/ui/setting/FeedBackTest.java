/*
 * Exercises the feedback screen end to end: pick a category tag, type a remark, fill the image
 * grid from the album and the camera, preview and delete an image, then submit. After the submit
 * the backend fixture must hold the uploads and exactly the expected feedback record. The static
 * helpers find the grid and the tags and tap grid cells through views the adapter builds. The
 * album and camera steps reuse UserInfoTest's helpers, which install an RxJava io scheduler hook,
 * so restore resets RxJavaPlugins after every test. Further tests cover a camera result that
 * arrives after the screen is recreated, and the toasts shown when the category or remark is
 * missing.
 */
package com.raldera.okhelpyou.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.img.PreviewImageActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import io.reactivex.plugins.RxJavaPlugins;

public class FeedBackTest extends BackendTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void restore() {
        // albumWithOnePicture swaps the io scheduler for trampoline; without this reset the hook
        // would stay active for later tests in the same JVM.
        RxJavaPlugins.reset();
    }

    private static GridView images(FeedBackActivity feedBack) {
        return feedBack.findViewById(R.id.gv_refund_img);
    }

    /** The category tags are the TagFlowLayout's children. */
    private static View tag(FeedBackActivity feedBack, int position) {
        return ((ViewGroup) feedBack.findViewById(R.id.tfl_tag)).getChildAt(position);
    }

    /** Taps a cell of the image grid; the cell after the last image is the add tile. */
    private static void tapCell(FeedBackActivity feedBack, int position) {
        GridView grid = images(feedBack);
        // performItemClick needs a child view, so a cell freshly built by the adapter stands in
        // for the one on screen, and position doubles as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void categoryRemarkAndImagesAreSentAndTheScreenCloses() throws Exception {
        // Prepared before the screen opens; the returned file's path is what the first grid item
        // must equal later.
        File picture = UserInfoTest.albumWithOnePicture(dir.getRoot());
        // Granted before any capture, because shoot expects the next started activity to be the
        // camera's capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoTest.useContentValueFolder();
        login("13800138301");
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Tag position 4 is expected to come back as type 4 in the sent feedback.
        tag(feedBack, 4).performClick();
        ((EditText) feedBack.findViewById(R.id.et_remark)).setText("My refund has not arrived");

        // One from the album, then two by camera: the add tile is gone at three.
        tapCell(feedBack, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose).performClick();
        // The feedback screen opens the picker with request code 1, and the pageCount extra it
        // sends is asserted as 10.
        Intent pick = UserInfoTest.pickFromAlbum(feedBack, 1);
        assertEquals(10, pick.getIntExtra("pageCount", 0));
        for (int i = 1; i <= 2; i++) {
            // Cells 1 and 2 are each the add tile at that moment, after one image and then after
            // two.
            tapCell(feedBack, i);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_capture).performClick();
            UserInfoTest.shoot(feedBack, true);
        }
        assertEquals(3, images(feedBack).getAdapter().getCount());
        // The album picture was added first, so it is item 0, and the item's toString gives the
        // file path.
        assertEquals(picture.getPath(), images(feedBack).getAdapter().getItem(0).toString());

        // Tapping an image previews all of them from that one; tapping the preview closes it.
        tapCell(feedBack, 1);
        Intent show = shadowOf(feedBack).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), show.getComponent().getClassName());
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, show).setup().get();
        // Cell 1 was tapped, so the preview opens on the second of three images, counted from 1.
        assertEquals("2", ((TextView) preview.findViewById(R.id.tv_current)).getText().toString());
        assertEquals("/3", ((TextView) preview.findViewById(R.id.tv_img_num)).getText().toString());
        preview.findViewById(R.id.image).performClick();
        assertTrue(preview.isFinishing());

        // Removing the last one brings the add tile back.
        images(feedBack).getAdapter().getView(2, null, images(feedBack)).findViewById(R.id.rl_delete).performClick();
        assertEquals(3, images(feedBack).getAdapter().getCount());
        // The count stays 3 as two images plus the add tile, whose item is null.
        assertEquals(null, images(feedBack).getAdapter().getItem(2));

        feedBack.findViewById(R.id.tv_sure).performClick();
        // Finishing is what ends the submit, so the checks that follow see the completed uploads
        // and feedback.
        waitFor(feedBack::isFinishing);
        assertEquals(2, backend.uploads().size());
        JsonObject sent = backend.feedbacks().get(0);
        assertEquals(4, sent.get("type").getAsInt());
        assertEquals("My refund has not arrived", sent.get("content").getAsString());
        JsonArray urls = sent.getAsJsonArray("images");
        assertEquals(2, urls.size());
        for (int i = 0; i < 2; i++) {
            // Each sent URL ends with the stored upload's name in the same order, which ties every
            // image in the feedback to its upload.
            assertTrue(urls.get(i).getAsString().endsWith("/files/" + backend.uploads().get(i)));
        }
        // The latest dialog, shown during the submit, has to be closed once the screen finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCameraShotIsAddedWhenTheScreenWasRebuiltMeanwhile() {
        login("13800138303");
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class).setup();
        tapCell(screen.get(), 0);
        screen.recreate();
        // Request code 0 and null data reach the new instance; a count of 2, the shot plus the add
        // tile, shows the pending capture survived recreation.
        shadowOf(screen.get()).callOnActivityResult(0, Activity.RESULT_OK, null);
        assertEquals(2, images(screen.get()).getAdapter().getCount());
    }

    @Test
    public void categoryAndRemarkAreRequired() {
        login("13800138302");
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedBack.findViewById(R.id.tv_sure).performClick();
        // The toast is posted to the main looper, so the looper is idled before the latest toast
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(feedBack.getString(R.string.select_tab), ShadowToast.getTextOfLatestToast());

        tag(feedBack, 0).performClick();
        feedBack.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(feedBack.getString(R.string.input_you_feed_back), ShadowToast.getTextOfLatestToast());

        // Tapping the chosen category again clears it.
        tag(feedBack, 0).performClick();
        ((EditText) feedBack.findViewById(R.id.et_remark)).setText("Crashes");
        feedBack.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(feedBack.getString(R.string.select_tab), ShadowToast.getTextOfLatestToast());
        // None of the three rejected submits may reach the backend.
        assertTrue(backend.feedbacks().isEmpty());
    }

}
