/*
 * A ContentProvider registered under the MediaStore authority, keeping image, video and audio rows
 * in an in-memory SQLite database. Screens under test therefore query only rows a test wrote. The
 * static helpers write a real file, then insert a row holding its path, its parent folder name as
 * bucket, and a duration. They insert through the app's ContentResolver, which reaches this
 * provider once install has run. Only query and insert act; the other operations return null or 0.
 */
package com.callavio.imagepreview;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test stand-in for the system's MediaStore: image, video and audio rows kept in SQLite, plus
 * helpers that write a file and list it there.
 */
public class TestMediaStore extends ContentProvider {

    private SQLiteDatabase db;

    public static void install() {
        // Must run before a helper inserts or an activity queries; the tests call it in setUp.
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a w x h JPEG and lists it, in the bucket named after its folder. */
    public static File addImage(File file, int w, int h) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // An RGB_565 JPEG at quality 90 gives real bytes that BitmapFactory can decode for bounds
        // and compression.
        Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, 0);
        return file;
    }

    /** Writes a file of size bytes and lists it in table (video: with a 95 s duration). */
    public static File addFile(Uri table, File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        // Files added here are stored with 95000 ms in any table; images from addImage get 0.
        insert(table, file, 95000);
        return file;
    }

    private static void insert(Uri table, File file, long duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // The bucket is the name of the parent folder: Camera/a.jpg gives Camera.
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(MediaStore.Video.Media.DURATION, duration);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    @Override
    public boolean onCreate() {
        // create(null) makes an in-memory database, so each provider instance starts empty.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video", "audio"}) {
            // The column names match the MediaStore columns that insert fills: _data,
            // bucket_display_name and duration.
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " bucket_display_name TEXT, duration INTEGER)");
        }
        return true;
    }

    /** content://media/external/images/media gives "images". */
    private static String table(Uri uri) {
        // The video and audio URIs likewise give video and audio, the names of the tables created
        // in onCreate.
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order pass straight to SQLite, with no grouping.
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the table URI with the new row id appended.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
