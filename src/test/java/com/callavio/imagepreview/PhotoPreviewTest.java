/*
 * Robolectric tests of the two image preview activities, each built from the intent that
 * previewIntent makes: the paths to page through, a pageCount limit, an empty starting selection
 * and phototypeValue "3". The newer preview is checked page by page for the kind of view it builds
 * and for video playback. The older one is checked for its selection limit. Both return the
 * selection in their result intent, and isUpload tells back apart from confirm.
 */
package com.callavio.imagepreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.callavio.imagepreview.ui.PhotoPreview2Activity;
import com.callavio.imagepreview.ui.PhotoPreviewActivity;
import com.callavio.imagepreview.view.scalablevideoview.ScalableVideoView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The selection always starts empty, so the selection that comes back holds only what the test
     * toggled.
     */
    private static Intent previewIntent(String[] paths, int pageCount) {
        return new Intent().putExtra("imgPathlist", paths).putExtra("pageCount", pageCount)
                .putStringArrayListExtra("selectPath", new ArrayList<String>()).putExtra("phototypeValue", "3");
    }

    @Before
    public void setUp() {
        TestMediaStore.install();
    }

    /** Pages through an image, a big image and a video (which plays); the toggled selection comes back. */
    @Test
    public void preview2PagesPlaysAndReturnsSelection() throws Exception {
        String photo = TestMediaStore.addImage(new File(dir.getRoot(), "a.jpg"), 40, 30).getPath();
        String big = TestMediaStore.addImage(new File(dir.getRoot(), "big.jpg"), 50, 40).getPath();
        // The file is 50 x 40, but Robolectric's bitmap factory reports 5000 x 4000 for this path,
        // so page 1 is expected to be a SubsamplingScaleImageView.
        ShadowBitmapFactory.provideWidthAndHeightHints(big, 5000, 4000);
        String video = TestMediaStore.addFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(dir.getRoot(), "v.mp4"), 20 * 1024).getPath();
        // Registers the video path with ShadowMediaPlayer, with a 5000 ms duration and no
        // preparation delay, so a player given this path can prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        PhotoPreview2Activity activity = Robolectric.buildActivity(PhotoPreview2Activity.class,
                previewIntent(new String[]{photo, big, video}, 9)).setup().get();
        ViewPager pager = activity.findViewById(R.id.imageswitch);

        // Each page view carries the id 10000 plus its position, so page 0 is 10000 and page 2 is
        // 10002.
        assertTrue(pager.findViewById(10000) instanceof PhotoView);
        // Toggles page 0 while it is current; this is the only path expected back.
        activity.findViewById(R.id.top_rightLy3).performClick();
        pager.setCurrentItem(1);
        assertTrue(pager.findViewById(10001) instanceof SubsamplingScaleImageView);
        pager.setCurrentItem(2);
        ViewGroup page = pager.findViewById(10002);
        page.performClick();
        // Runs the queued main-thread tasks, so playback set off by the click has started before
        // the player is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ScalableVideoView videoView = (ScalableVideoView) page.getChildAt(0);
        assertEquals(video, videoView.getPath());
        assertTrue(videoView.getMediaPlayer().isPlaying());

        activity.onBackPressed();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Collections.singletonList(photo), result.getStringArrayListExtra("selectPath"));
        // The activity was left with back, not confirm, so isUpload comes back false.
        assertFalse(result.getBooleanExtra("isUpload", true));
    }

    /** The older preview keeps pageCount too, and confirm hands the selection back for upload. */
    @Test
    public void previewRefusesPastPageCountAndConfirms() throws Exception {
        // Plain 100-byte files are enough here, because this test only pages and selects.
        String a = TestMediaStore.addFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(dir.getRoot(), "a.jpg"), 100).getPath();
        String b = TestMediaStore.addFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(dir.getRoot(), "b.jpg"), 100).getPath();
        PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class,
                previewIntent(new String[]{a, b}, 1)).setup().get();
        activity.findViewById(R.id.top_rightLy3).performClick();
        ((ViewPager) activity.findViewById(R.id.imageswitch)).setCurrentItem(1);
        // With a already selected and pageCount 1, selecting page 1 is refused with this toast, so
        // a stays the only selection.
        activity.findViewById(R.id.top_rightLy3).performClick();
        assertEquals("一次最多只能上传1张", ShadowToast.getTextOfLatestToast());

        // Confirm finishes with RESULT_OK, isUpload true, and the selection.
        activity.findViewById(R.id.ll_upload).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertNotNull(result);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(result.getBooleanExtra("isUpload", false));
        assertEquals(Collections.singletonList(a), result.getStringArrayListExtra("selectPath"));
    }
}
