/*
 * Robolectric tests of the file-picking hub. Each test seeds a file, opens the hub, and goes into
 * one of its detail screens through pickFirst. It then checks both the detail screen's result
 * intent and how the hub reflects it. setUp registers the test media store before any activity is
 * built, so the hub's queries see only the rows a test adds.
 */
package com.callavio.imagepreview;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.callavio.imagepreview.ui.FileDetailActivity;
import com.callavio.imagepreview.ui.FileListActivity;
import com.callavio.imagepreview.ui.PhotoDetailActivity;
import com.callavio.imagepreview.utils.DataValue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {

    /**
     * A new temporary folder for each test, holding the photo files; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        TestMediaStore.install();
    }

    /** Picks the first row of the screen that an entry of the hub opens, then leaves it with back or Send. */
    private static Intent pickFirst(FileListActivity hub, int entryId, Class<? extends Activity> expected, boolean send) {
        hub.findViewById(entryId).performClick();
        // Keeps the request the hub started, so the detail activity can be built from its intent
        // and its result fed back against that same request.
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(expected, started.intent).setup().get();
        ListView list = detail.findViewById(R.id.lv_file);
        // Clicks row 0 through a view made by the list's own adapter, so exactly one entry is
        // picked; both tests check that single entry in the result.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        if (send) {
            detail.findViewById(R.id.bt_send).performClick();
        } else {
            detail.onBackPressed();
        }
        Intent result = shadowOf(detail).getResultIntent();
        // The result is handed back as RESULT_OK on both the back and the Send path, so the hub
        // applies the pick either way.
        shadowOf(hub).receiveResult(started.intent, Activity.RESULT_OK, result);
        return result;
    }

    /** Photos: the count shows on the hub, and a photo picked and sent comes back as "pathList". */
    @Test
    public void photoPickedAndSent() throws Exception {
        // A 40 x 30 JPEG under Camera, listed in the test media store, is the only photo, so the
        // hub shows a count of one.
        File photo = TestMediaStore.addImage(new File(dir.getRoot(), "Camera/a.jpg"), 40, 30);
        FileListActivity hub = Robolectric.buildActivity(FileListActivity.class).setup().get();
        assertEquals("(1)", ((TextView) hub.findViewById(R.id.photoText)).getText().toString());

        Intent result = pickFirst(hub, R.id.photoLy, PhotoDetailActivity.class, true);
        assertEquals(Collections.singletonList(photo.getPath()), result.getStringArrayListExtra("selectList"));
        // Send makes the hub itself finish: it passes the path on as a String array under
        // pathList, while the detail screen used a list under selectList.
        assertArrayEquals(new String[]{photo.getPath()}, shadowOf(hub).getResultIntent().getStringArrayExtra("pathList"));
    }

    /** Downloads folder: a file picked there and brought back with back counts on the hub's Send button. */
    @Test
    public void folderFilePickedAndCounted() throws Exception {
        // The file goes to the app's download path rather than the temporary folder, because that
        // is where the download entry looks; 2048 zero bytes give a known size.
        File file = new File(DataValue.DOWNLOAD_PATH, "notes.txt");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        FileListActivity hub = Robolectric.buildActivity(FileListActivity.class).setup().get();

        Intent result = pickFirst(hub, R.id.downloadLy, FileDetailActivity.class, false);
        assertEquals(2048, result.getLongExtra("selectSize", 0));
        // Back hands over the pick without sending, so the hub counts it on its button and enables
        // it instead of finishing.
        assertEquals("确定(1)", ((TextView) hub.findViewById(R.id.sendBT)).getText().toString());
        assertTrue(hub.findViewById(R.id.sendBT).isEnabled());
    }
}
