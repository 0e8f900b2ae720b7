/*
 * Lists files for picking and keeps a running selection along with its total size in bytes.
 * onCreate reads the incoming selection and builds the adapter. Then loadFiles fills the shared
 * files list from MediaStore or from a folder; subclasses such as PhotoDetailActivity replace
 * loadFiles. A tap on a folder reopens the list inside it. A tap on a file goes through toggle,
 * which updates selectList, selectSize and the size label together. Every exit goes through back,
 * which hands the whole selection state to the caller.
 */
package com.callavio.imagepreview.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callavio.imagepreview.R;
import com.raldera.frame.glide.GlideApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Files to choose from for FileListActivity: "type" "1" the device's music, "2" its videos, else
 * the folder "disPath" (folders open in place, back goes up to "disPath"). Taps add or remove a
 * file from "selectList" / "selectSize" ("onechoice" keeps one). Back returns the selection,
 * Send returns it with "send", the title's right button returns "cancel".
 */
public class FileDetailActivity extends BaseImageActivity {

    /**
     * Full paths in the order they were picked; membership in this list decides each row's
     * checkbox.
     */
    protected ArrayList<String> selectList;
    /**
     * Byte total: the value passed in, plus or minus file.length() for each later tap.
     */
    protected long selectSize;
    protected boolean onechoice;
    /**
     * Set only when toggle adds a file, never when it removes one.
     */
    protected String onechoicePath;
    /**
     * Rows of the list. Both loaders clear and refill it, and the adapter reads it directly.
     */
    protected final List<File> files = new ArrayList<File>();
    /**
     * rootDir is the folder where back stops going up. Both fields stay null in the media modes,
     * so there back leaves the screen at once.
     */
    private File rootDir, currentDir;
    private BaseAdapter adapter;
    private TextView tv_select_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_detail);
        Intent intent = getIntent();
        selectList = intent.getStringArrayListExtra("selectList");
        if (selectList == null) {
            selectList = new ArrayList<String>();
        }
        selectSize = intent.getLongExtra("selectSize", 0);
        onechoice = intent.getBooleanExtra("onechoice", false);
        // A string resource id for the title; 0 keeps the title from the layout.
        int contentText = intent.getIntExtra("contentText", 0);
        if (contentText != 0) {
            top_content.setText(contentText);
        }
        // These title views must exist in this layout, because they are used here without null
        // checks.
        top_leftLy.setVisibility(View.VISIBLE);
        top_rightLy.setVisibility(View.VISIBLE);
        top_rightText.setVisibility(View.VISIBLE);
        top_rightText.setText("取消");
        tv_select_size = (TextView) findViewById(R.id.tv_select_size);
        Button bt_send = (Button) findViewById(R.id.bt_send);
        bt_send.setOnClickListener(this);
        ListView lv_file = (ListView) findViewById(R.id.lv_file);
        // The adapter must exist before loadFiles runs, since both loaders call
        // notifyDataSetChanged on it.
        adapter = new FileAdapter();
        lv_file.setAdapter(adapter);
        lv_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    openDir(file);
                } else {
                    toggle(file);
                }
            }
        });
        loadFiles();
        // Shows the total passed in before any tap.
        updateSize();
    }

    protected void loadFiles() {
        String type = getIntent().getStringExtra("type");
        String disPath = getIntent().getStringExtra("disPath");
        // The type is compared as a string, so a missing "type" falls through to the folder case.
        // With neither extra, the list stays empty.
        if ("1".equals(type)) {
            queryMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        } else if ("2".equals(type)) {
            queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        } else if (disPath != null) {
            rootDir = new File(disPath);
            openDir(rootDir);
        }
    }

    /**
     * Existing, non-empty files of a MediaStore table, newest first.
     */
    protected void queryMedia(Uri uri) {
        files.clear();
        // Only the DATA column is read. Rows without a path are filtered out in the query, and
        // descending _id puts the most recently added files first.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                MediaStore.MediaColumns.DATA + " is not null", null, MediaStore.MediaColumns._ID + " desc");
        // The query may return null, and then the list stays empty.
        while (cursor != null && cursor.moveToNext()) {
            File file = new File(cursor.getString(0));
            // Rows whose file is missing or has zero length are dropped.
            if (file.exists() && file.length() > 0) {
                files.add(file);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Folders first, then files, each by name; hidden entries are left out.
     */
    private void openDir(File dir) {
        currentDir = dir;
        files.clear();
        // listFiles returns null for a path that is not a readable folder, and the list then shows
        // empty.
        File[] list = dir.listFiles();
        if (list != null) {
            Arrays.sort(list, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    // Example: folder "b", file "A.txt" and folder "a" sort as a, b, A.txt.
                    if (f1.isDirectory() != f2.isDirectory()) {
                        return f1.isDirectory() ? -1 : 1;
                    }
                    return f1.getName().compareToIgnoreCase(f2.getName());
                }
            });
            for (File file : list) {
                // Filtering after the sort keeps the order and drops names that start with a dot.
                if (!file.getName().startsWith(".")) {
                    files.add(file);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void toggle(File file) {
        String path = file.getPath();
        // remove returns true only if the path was selected, so one tap deselects it and subtracts
        // its size.
        if (selectList.remove(path)) {
            selectSize -= file.length();
        } else {
            // In single-choice mode the earlier pick is dropped before adding. Example: with "a"
            // (100 bytes) selected, tapping "b" (50 bytes) leaves [b] and a size of 50.
            if (onechoice) {
                selectList.clear();
                selectSize = 0;
            }
            selectList.add(path);
            selectSize += file.length();
            onechoicePath = path;
        }
        // Redraws the rows so their checkboxes follow selectList.
        adapter.notifyDataSetChanged();
        updateSize();
    }

    private void updateSize() {
        tv_select_size.setText("已选" + Formatter.formatFileSize(this, selectSize));
    }

    @Override
    public void onClick(View v) {
        // super handles the title areas; the send button belongs to this screen.
        super.onClick(v);
        if (v.getId() == R.id.bt_send) {
            back(false, true);
        }
    }

    @Override
    public void leftClick() {
        // Goes up one level at a time until rootDir is reached. For example, from disPath/x/y,
        // back opens disPath/x, then disPath, and the next back returns.
        if (currentDir != null && !currentDir.equals(rootDir) && currentDir.getParentFile() != null) {
            openDir(currentDir.getParentFile());
        } else {
            back(false, false);
        }
    }

    @Override
    protected void rightClick() {
        back(true, false);
    }

    /**
     * The result code is always RESULT_OK; the caller tells the three exits apart by the "cancel"
     * and "send" extras.
     */
    private void back(boolean cancel, boolean send) {
        Intent intent = new Intent();
        intent.putExtra("cancel", cancel);
        intent.putExtra("send", send);
        intent.putStringArrayListExtra("selectList", selectList);
        intent.putExtra("selectSize", selectSize);
        intent.putExtra("onechoicePath", onechoicePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(FileDetailActivity.this).inflate(R.layout.item_file_detail, parent, false);
            }
            File file = files.get(position);
            ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(file.getName());
            TextView tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            if (file.isDirectory()) {
                // Clearing the pending load and the drawable stops a recycled row from showing a
                // file's thumbnail on a folder.
                GlideApp.clear(FileDetailActivity.this, iv_icon);
                iv_icon.setImageDrawable(null);
                tv_info.setText("文件夹");
                cb_select.setVisibility(View.GONE);
            } else {
                GlideApp.loadImage(FileDetailActivity.this, file.getPath(), iv_icon, 0, 0, null);
                tv_info.setText(Formatter.formatFileSize(FileDetailActivity.this, file.length()));
                cb_select.setVisibility(View.VISIBLE);
                // The checked state is recomputed on every bind, so recycled rows match the
                // current selection.
                cb_select.setChecked(selectList.contains(file.getPath()));
            }
            return convertView;
        }
    }
}
