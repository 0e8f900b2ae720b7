/*
 * Robolectric tests of the image picker grid and the screens it opens: the album list, the preview
 * and the editor. Each test lists images in the test media store, starts the picker through start,
 * taps cell badges with tapBadge, and reads the returned paths with resultList. setUp empties the
 * shared ImageUtils listString and runs RxJava io work on the calling thread, so loading finishes
 * inside the test; tearDown restores the schedulers. Child screens are built from the intents the
 * picker started, and their results are fed back with receiveResult.
 */
package com.callavio.imagepreview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.callavio.imagepreview.ui.IMGEditActivity;
import com.callavio.imagepreview.ui.PhotoListActivity;
import com.callavio.imagepreview.ui.PhotoPreview2Activity;
import com.callavio.imagepreview.ui.PhotoSelectActivity;
import com.callavio.imagepreview.utils.ImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        TestMediaStore.install();
        // ImageUtils is a singleton that outlives a single test, so its listString is emptied
        // before each one.
        ImageUtils.get().listString = "";
        // With trampoline, io-scheduled work runs at once on the calling thread instead of on a
        // pool.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Without the reset, the trampoline handler would stay installed for later test classes in
        // the same JVM.
        RxJavaPlugins.reset();
    }

    private PhotoSelectActivity start(Intent intent) {
        PhotoSelectActivity activity = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        // Idles the main looper, so results posted after loading have reached the grid before the
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the selection badge of a grid cell, as the user does. */
    private static void tapBadge(PhotoSelectActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridview);
        // Builds a new cell view for the position instead of finding one on screen, then clicks
        // its rl_check badge.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.rl_check).performClick();
    }

    private static String[] resultList(Activity activity) {
        // Idles first, because the result may be set by main-thread work that is still queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringArrayExtra("imageList");
    }

    /** The grid lists the device's images; one past pageCount is refused; "original" returns the paths. */
    @Test
    public void selectsUpToPageCountAndReturnsOriginals() throws Exception {
        TestMediaStore.addImage(new File(dir.getRoot(), "Camera/a.jpg"), 40, 30);
        TestMediaStore.addImage(new File(dir.getRoot(), "Camera/b.jpg"), 40, 30);
        PhotoSelectActivity activity = start(new Intent().putExtra("pageCount", 1));
        GridView grid = activity.findViewById(R.id.gridview);
        // Both Camera images are listed.
        assertEquals(2, grid.getAdapter().getCount());

        tapBadge(activity, 0);
        tapBadge(activity, 1);
        // With pageCount 1, the second badge is refused with this toast, so only cell 0 stays
        // selected.
        assertEquals("一次最多只能上传1张", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_upload).performClick();

        // Original is left on here, so the returned path is the grid's own item 0, not a copy.
        assertArrayEquals(new String[]{(String) grid.getAdapter().getItem(0)}, resultList(activity));
    }

    /** With "original" off, the result is a smaller copy next to the picked image. */
    @Test
    public void returnsCompressedCopyWhenOriginalIsOff() throws Exception {
        // At 3000 x 2000 the image is large enough for the compressed copy to be scaled down.
        File photo = TestMediaStore.addImage(new File(dir.getRoot(), "Camera/big.jpg"), 3000, 2000);
        PhotoSelectActivity activity = start(new Intent());
        // One click turns original off.
        activity.findViewById(R.id.original_checkbox).performClick();
        tapBadge(activity, 0);
        activity.findViewById(R.id.ll_upload).performClick();

        String[] list = resultList(activity);
        // The copy is written beside the source, named after it with _temp added: big.jpg becomes
        // big_temp.jpg.
        assertEquals(new File(photo.getParent(), "big_temp.jpg").getPath(), list[0]);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(list[0], options);
        // The width is halved from 3000 to 1500.
        assertEquals(1500, options.outWidth);
    }

    /** Single choice returns the picture left selected: a preselected one, or one picked anew in preview. */
    @Test
    public void singleChoiceReturnsThePictureLeftSelected() throws Exception {
        TestMediaStore.addImage(new File(dir.getRoot(), "Camera/a.jpg"), 40, 30);
        TestMediaStore.addImage(new File(dir.getRoot(), "Camera/b.jpg"), 40, 30);
        // A first picker run only reads the path of grid item 0, so the next run can preselect it.
        String first = (String) ((GridView) start(new Intent()).findViewById(R.id.gridview)).getAdapter().getItem(0);
        ArrayList<CharSequence> preselected = new ArrayList<>();
        preselected.add(first);
        // onechoice with imgsPathList preselects that path without any badge tap.
        PhotoSelectActivity select = start(new Intent().putExtra("onechoice", true).putExtra("imgsPathList", preselected));
        // Original is turned off, yet the expected path is the preselected source itself, not a
        // _temp copy.
        select.findViewById(R.id.original_checkbox).performClick();
        select.findViewById(R.id.ll_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, shadowOf(select).getResultIntent().getStringExtra("onechoicePath"));

        // A new single-choice picker with nothing preselected.
        select = start(new Intent().putExtra("onechoice", true));
        tapBadge(select, 0);
        GridView grid = select.findViewById(R.id.gridview);
        // Clicking the cell itself, not its badge, opens the preview for a result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent previewIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        PhotoPreview2Activity preview = Robolectric.buildActivity(PhotoPreview2Activity.class, previewIntent).setup().get();
        // Toggles page 0 in the preview, then moves to page 1 and toggles it; the picker is then
        // expected to return item 1.
        preview.findViewById(R.id.top_rightLy3).performClick();
        ((ViewPager) preview.findViewById(R.id.imageswitch)).setCurrentItem(1);
        preview.findViewById(R.id.top_rightLy3).performClick();
        preview.findViewById(R.id.ll_upload).performClick();
        // The preview's result is fed to the picker, which finishes with onechoicePath.
        shadowOf(select).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(grid.getAdapter().getItem(1), shadowOf(select).getResultIntent().getStringExtra("onechoicePath"));
    }

    /** Choosing an album shows only its images. */
    @Test
    public void albumListNarrowsTheGrid() throws Exception {
        TestMediaStore.addImage(new File(dir.getRoot(), "Camera/a.jpg"), 40, 30);
        TestMediaStore.addImage(new File(dir.getRoot(), "Screenshots/s1.png"), 40, 30);
        TestMediaStore.addImage(new File(dir.getRoot(), "Screenshots/s2.png"), 40, 30);
        PhotoSelectActivity select = start(new Intent());
        // Opens the album list for a result.
        select.findViewById(R.id.top_rightLy).performClick();
        Intent albumsIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(PhotoListActivity.class.getName(), albumsIntent.getComponent().getClassName());

        PhotoListActivity albums = Robolectric.buildActivity(PhotoListActivity.class, albumsIntent).setup().get();
        // Waits on an empty task submitted to the singleExecutor of ImageUtils, so work queued
        // there earlier gets its turn first; idling then applies what that work posted.
        ImageUtils.get().singleExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = albums.findViewById(R.id.lv_album);
        // Recent photos, then Camera (first of the buckets), then Screenshots.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Screenshots", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The two images under Screenshots.
        assertEquals("(2)", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        // Position 2 is the Screenshots row.
        list.performItemClick(row, 2, 2);

        // The album choice is fed back to the picker, which reloads its grid.
        shadowOf(select).receiveResult(albumsIntent, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        BaseAdapter grid = (BaseAdapter) ((GridView) select.findViewById(R.id.gridview)).getAdapter();
        assertEquals(2, grid.getCount());
        // Item paths include their bucket folder, so contains shows the item comes from
        // Screenshots.
        assertTrue(((String) grid.getItem(0)).contains("Screenshots"));
    }

    /** Edit turns the picked image and the picker returns the edited file. */
    @Test
    public void editedImageIsReturned() throws Exception {
        // At 40 wide and 20 high, a quarter turn shows in the saved bounds.
        TestMediaStore.addImage(new File(dir.getRoot(), "Camera/a.jpg"), 40, 20);
        PhotoSelectActivity select = start(new Intent());
        tapBadge(select, 0);
        // Opens the editor for the picked image; the intent carries IMAGE_SAVE_PATH, where the
        // edited file is expected.
        select.findViewById(R.id.photo_edit).performClick();
        Intent editIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(IMGEditActivity.class.getName(), editIntent.getComponent().getClassName());

        IMGEditActivity edit = Robolectric.buildActivity(IMGEditActivity.class, editIntent).setup().get();
        // Rotate followed by done swaps the sides: 40 x 20 is saved as 20 x 40.
        edit.findViewById(R.id.tv_rotate).performClick();
        edit.findViewById(R.id.tv_done).performClick();
        Intent editResult = shadowOf(edit).getResultIntent();
        String edited = editResult.getStringExtra("imagepath");
        assertEquals(editIntent.getStringExtra("IMAGE_SAVE_PATH"), edited);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(edited, options);
        assertEquals(20, options.outWidth);
        assertEquals(40, options.outHeight);

        shadowOf(select).receiveResult(editIntent, Activity.RESULT_OK, editResult);
        // The picker returns the edited file in place of the source.
        assertArrayEquals(new String[]{edited}, resultList(select));
    }
}
