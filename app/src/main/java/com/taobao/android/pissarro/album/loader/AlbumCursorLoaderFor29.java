/*
 * Builds the album list for a media picker by querying the external files table and returning one
 * row per bucket, headed by a synthetic "All" row. The constructor picks one of two query shapes
 * by SDK level: below 29 the database groups rows and counts them, from 29 on every matching row
 * is returned and grouping happens in Java. loadInBackground runs the query and hands the cursor
 * to the matching builder, which fills a shared column layout. The builders then merge the "All"
 * row in front of the per-bucket rows.
 */
package com.taobao.android.pissarro.album.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AlbumCursorLoaderFor29 extends CursorLoader {

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    public static final String ALBUM_NAME_ALL = "All";

    private static final String BUCKET_ORDER_BY = "datetaken DESC";

    public static final String COLUMN_COUNT = "count";

    private static final String COLUMN_BUCKET_DISPLAY_NAME = "bucket_display_name";

    private static final String COLUMN_BUCKET_ID = "bucket_id";

    public static final String COLUMN_URI = "uri";

    /**
     * The unbalanced parentheses let the text after the filters read as a GROUP BY on bucket_id,
     * so the pre-29 query yields one row per bucket.
     */
    private static final String SELECTION =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + ")"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0"
                    + ")"
                    + " GROUP BY (" + COLUMN_BUCKET_ID;

    private static final String[] SELECTION_ARGS = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            // Here we use un-existed column name, then we get count result for this column
            "COUNT(*) AS " + COLUMN_COUNT};

    /**
     * Both builders write rows in this exact column order, and the "All" row must match it too.
     */
    private static final String[] COLUMNS = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            COLUMN_URI,
            COLUMN_COUNT};

    /**
     * This is the plain filter with no grouping, so the projection below has no count column.
     */
    private static final String SELECTION_29 =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + ")"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String[] PROJECTION_29 = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE};

    public AlbumCursorLoaderFor29(Context context) {
        super(context, QUERY_URI, beforeAndroidTen() ? PROJECTION : PROJECTION_29,
                beforeAndroidTen() ? SELECTION : SELECTION_29, SELECTION_ARGS, BUCKET_ORDER_BY);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor result = super.loadInBackground();

        // Holds only the "All" row; it is placed before the album rows by a MergeCursor.
        MatrixCursor allAlbum = new MatrixCursor(COLUMNS);
        if (beforeAndroidTen()) {
            return getCursorFromBeforeAndroidQ(result, allAlbum, 0);
        } else {
            return getCursorFromUpAndroidQ(result, allAlbum, 0);
        }
    }

    /**
     * The first pass counts rows per bucket; the second pass emits the first row seen for each
     * bucket. Because rows come sorted by datetaken DESC, that first row is the bucket's newest
     * item. Example: rows A,A,B,A,B give A=3 and B=2, emitted in the order A then B, and the "All"
     * row gets 5.
     */
    private Cursor getCursorFromUpAndroidQ(Cursor result, MatrixCursor allAlbum, int count) {
        Map<Long, Long> countMap = new HashMap<>();
        if (result != null) {
            while (result.moveToNext()) {
                long bucketId = result.getLong(result.getColumnIndex(COLUMN_BUCKET_ID));

                Long bucketCount = countMap.get(bucketId);
                if (bucketCount == null) {
                    bucketCount = 1L;
                } else {
                    bucketCount++;
                }

                countMap.put(bucketId, bucketCount);
            }
        }

        MatrixCursor albums = new MatrixCursor(COLUMNS);
        Uri uri = null;
        if (result != null) {
            // The first row is the newest overall, so its URI becomes the cover of the "All" row.
            if (result.moveToFirst()) {
                uri = getUri(result);
                Set<Long> addedSet = new HashSet<>();
                do {
                    long bucketId = result.getLong(result.getColumnIndex(COLUMN_BUCKET_ID));
                    // Inside a do-while, continue jumps to the moveToNext check, so duplicate rows
                    // are skipped without stalling the loop.
                    if (addedSet.contains(bucketId)) {
                        continue;
                    }
                    long _id = result.getLong(result.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    String bucket = result.getString(result.getColumnIndex(COLUMN_BUCKET_DISPLAY_NAME));
                    String mimeType = result.getString(result.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                    Uri u = getUri(result);
                    // The value is never null here, because the first pass counted every bucket
                    // that this pass can see.
                    long bucketCount = countMap.get(bucketId);
                    albums.addRow(new String[]{Long.toString(_id), Long.toString(bucketId), bucket, mimeType, u.toString(), String.valueOf(bucketCount)});
                    addedSet.add(bucketId);
                    count += bucketCount;
                } while (result.moveToNext());
            }
        }

        // With an empty or null result the "All" row still appears, with a null URI and a count of
        // 0.
        allAlbum.addRow(new String[]{ALBUM_ID_ALL, ALBUM_ID_ALL, ALBUM_NAME_ALL, null
                , uri == null ? null : uri.toString(), String.valueOf(count)});
        return new MergeCursor(new Cursor[]{allAlbum, albums});
    }

    /**
     * The query already gives one row per bucket with its count, so each row is copied as is. Each
     * bucket count is added to the "All" total.
     */
    private Cursor getCursorFromBeforeAndroidQ(Cursor result, MatrixCursor allAlbum, int count) {
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        Uri uri = null;
        if (result != null) {
            while (result.moveToNext()) {
                long _id = result.getLong(result.getColumnIndex(MediaStore.Files.FileColumns._ID));
                long bucketId = result.getLong(result.getColumnIndex(COLUMN_BUCKET_ID));
                String bucket = result.getString(result.getColumnIndex(COLUMN_BUCKET_DISPLAY_NAME));
                String mimeType = result.getString(result.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                Uri u = getUri(result);
                int bucketCount = result.getInt(result.getColumnIndex(COLUMN_COUNT));
                albums.addRow(new String[]{Long.toString(_id), Long.toString(bucketId), bucket, mimeType, u.toString(), String.valueOf(bucketCount)});
                count += bucketCount;
            }

            // The loop has consumed the cursor, so it is rewound to take the first row's URI for
            // the "All" row.
            if (result.moveToFirst()) {
                uri = getUri(result);
            }
        }

        allAlbum.addRow(new String[]{ALBUM_ID_ALL, ALBUM_ID_ALL, ALBUM_NAME_ALL, null, uri != null ? uri.toString() : null
                , String.valueOf(count)});
        return new MergeCursor(new Cursor[]{allAlbum, albums});
    }

    /**
     * Builds a content URI under the images collection from the row's _id.
     */
    private static Uri getUri(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        return  ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /**
     * This is true below API 29 and picks the grouped-query path in both the constructor and
     * loadInBackground.
     */
    public static boolean beforeAndroidTen(){
        if (Build.VERSION.SDK_INT < 29)
        {
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public void onContentChanged() {
        // Content changes are ignored, so the loader does not re-query
    }
}
