/*
 * Shows the album list built by ImageUtils.createPhotoList, and scans only when no list is cached
 * yet. The scan runs off the main thread. Then showAlbums, on the main thread, splits the four
 * comma-joined strings from ImageUtils into rows. A row tap returns the chosen album together with
 * the four strings, so the caller can reuse the list without scanning again.
 */
package com.callavio.imagepreview.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.utils.ImageUtils;
import com.raldera.frame.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Albums that ImageUtils.createPhotoList found, each with cover, name and count. Choosing one
 * returns its bucket key as "displayname" and its name as "leftText". The video album is listed
 * only when "fromsendmsg" is set.
 */
public class PhotoListActivity extends BaseImageActivity {

    private ListView lv_album;
    /**
     * Set by the caller. It decides whether the video album is listed, and whether a scan may use
     * a video as the recent-photos cover.
     */
    private boolean fromsendmsg;
    /**
     * Each row is {bucket key, cover path, display name, count}, taken from the same position in
     * each of the four strings.
     */
    private final List<String[]> albums = new ArrayList<String[]>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        fromsendmsg = getIntent().getBooleanExtra("fromsendmsg", false);
        top_leftLy.setVisibility(View.VISIBLE);
        top_content.setText("相册");
        lv_album = (ListView) findViewById(R.id.lv_album);
        adapter = new AlbumAdapter();
        lv_album.setAdapter(adapter);
        lv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageUtils utils = ImageUtils.get();
                Intent intent = new Intent();
                // Index 0 is the key and index 2 is the display name, following the row layout
                // above.
                intent.putExtra("displayname", albums.get(position)[0]);
                intent.putExtra("leftText", albums.get(position)[2]);
                // The strings are read at tap time, so they hold whatever the last scan stored.
                intent.putExtra("listString", utils.listString);
                intent.putExtra("picMapString", utils.picMapString);
                intent.putExtra("dirMapString", utils.dirMapString);
                intent.putExtra("countMapString", utils.countMapString);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The scan runs on the module's single thread, after any rescan already queued there.
        ImageUtils.get().singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // An earlier scan's result is reused; only an empty list triggers createPhotoList.
                if (!ImageUtils.get().isNotEmpty(ImageUtils.get().listString)) {
                    ImageUtils.get().createPhotoList(PhotoListActivity.this, fromsendmsg);
                }
                // Rows and adapter are changed on the main thread, where the ListView reads them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAlbums();
                    }
                });
            }
        });
    }

    private void showAlbums() {
        ImageUtils utils = ImageUtils.get();
        // The list is cleared before refilling, so a second call does not duplicate rows.
        albums.clear();
        if (utils.isNotEmpty(utils.listString)) {
            String[] lists = utils.listString.split(",");
            String[] pics = utils.picMapString.split(",");
            String[] dirs = utils.dirMapString.split(",");
            String[] counts = utils.countMapString.split(",");
            // The loop stops at the shortest array, so strings of unequal length give fewer rows
            // instead of an index error. For example, 5 keys and 4 counts yield 4 rows.
            for (int i = 0; i < lists.length && i < pics.length && i < dirs.length && i < counts.length; i++) {
                // The video album is dropped unless the screen was opened for sending.
                if (!fromsendmsg && "id10000_videophoto".equals(lists[i])) {
                    continue;
                }
                albums.add(new String[]{lists[i], pics[i], dirs[i], counts[i]});
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoListActivity.this).inflate(R.layout.item_photo_list, parent, false);
            }
            String[] album = albums.get(position);
            ImageView iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            GlideApp.loadImage(PhotoListActivity.this, album[1], iv_cover, 0, 0, null);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(album[2]);
            ((TextView) convertView.findViewById(R.id.tv_count)).setText("(" + album[3] + ")");
            return convertView;
        }
    }
}
