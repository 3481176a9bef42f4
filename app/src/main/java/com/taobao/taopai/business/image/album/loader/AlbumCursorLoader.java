/*
 * Builds the album list for an image picker from MediaStore's external files table. The query
 * returns one row per bucket, holding a sample file path and the bucket's image count.
 * loadInBackground then puts a made-up "All" row in front of those rows; its count is the sum of
 * all bucket counts and its path is taken from the first bucket row. A remote config flag, read
 * once at construction, decides whether zero-size files are left out.
 */
package com.taobao.taopai.business.image.album.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.RuntimeConfiguration;

public class AlbumCursorLoader extends CursorLoader {

    private static final String BUCKET_ORDER_BY = "datetaken DESC";

    /**
     * The content resolver wraps the selection in parentheses inside WHERE. Closing that
     * parenthesis early and reopening it after GROUP BY turns the query into one row per bucket.
     * Images with size 0 are excluded.
     */
    private static final String SELECTION = "media_type=? AND " + MediaStore.MediaColumns.SIZE + ">0" +
            ") GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;

    /**
     * The same grouping by bucket, without the size filter, used when the config flag is set.
     */
    private static final String SELECTION_NO_SIZE = "media_type=?" +
            ") GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    public static final String COLUMN_COUNT = "count";

    /**
     * Column names for the "All" row. They match the names PROJECTION yields, including the
     * "count" alias, so readers of the MergeCursor find both parts at the same column indices.
     */
    private static final String[] COLUMNS = {
        MediaStore.Files.FileColumns._ID,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.DATA,
        COLUMN_COUNT
    };

    /**
     * COUNT(*) runs once per group, so each bucket row reports how many images that bucket holds.
     */
    private static final String[] PROJECTION = {
        MediaStore.Files.FileColumns._ID,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.DATA,
        "COUNT(*) AS " + COLUMN_COUNT
    };

    private static final String[] SELECTION_ARGS = {
        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
    };

    public AlbumCursorLoader(Context context) {
        super(context, QUERY_URI, PROJECTION, getSelection(context), SELECTION_ARGS, BUCKET_ORDER_BY);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor albumCursor = super.loadInBackground();

        MatrixCursor allCursor = new MatrixCursor(COLUMNS);

        int count = 0;
        String data = null;
        if (albumCursor != null) {
            while (albumCursor.moveToNext()) {
                // For example, buckets with counts 3 and 5 add up to an "All" count of 8.
                count += albumCursor.getInt(albumCursor.getColumnIndex(COLUMN_COUNT));
            }

            // The summing loop leaves the cursor past its last row, so it is rewound here; the
            // first bucket row's DATA becomes the path shown for "All". With a null or empty
            // cursor, count stays 0 and data stays null.
            if (albumCursor.moveToFirst()) {
                data = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            }
        }

        // All_BUCKET_ID serves as both _ID and bucket id, and every value is stored as a string.
        allCursor.addRow(new String[] {
                MediaAlbums.All_BUCKET_ID,
                MediaAlbums.All_BUCKET_ID,
                "All",
                data,
                String.valueOf(count)
        });

        // The "All" row always comes first, followed by the bucket rows in datetaken DESC order.
        return new MergeCursor(new Cursor[] {allCursor, albumCursor});
    }

    private static String getSelection(Context context) {
        return OrangeUtil.getBoolean(context, RuntimeConfiguration.KEY_IMAGE_QUERY_NO_SIZE) ?
                SELECTION_NO_SIZE : SELECTION;
    }
}
