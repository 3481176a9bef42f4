/*
 * Builds the album list for a media picker: one row per image bucket, with its newest image as
 * cover and its image count, after a synthetic "All" row that covers every image. The loader
 * queries the external Files collection for images of nonzero size, newest first. Before Android
 * 10 the database groups and counts the images per bucket; from Android 10 the flat result is
 * grouped in Java. loadInBackground picks the branch with beforeAndroidTen, and both branches
 * return a MergeCursor whose first row is the "All" row.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.album.entities.MediaAlbums;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AlbumCursorLoader extends CursorLoader {
  private static transient /* synthetic */ IpChange $ipChange;
  public static final String COLUMN_COUNT = "count";
  /**
   * Newest first, so the first result row supplies the cover of the All row, and on Android 10 and
   * later each bucket's first row is its newest image.
   */
  private static final String BUCKET_ORDER_BY = MediaStore.Images.Media.DATE_TAKEN + " DESC";
  private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
  /**
   * Column layout of the MatrixCursors built here; it matches PROJECTION's names, including the
   * count alias, so the All row and the grouped rows line up in the pre-Android 10 MergeCursor.
   */
  private static final String[] COLUMNS = {
    MediaStore.Images.Media._ID,
    "bucket_id",
    "bucket_display_name",
    MediaStore.Images.Media.DATA,
    "count"
  };
  /**
   * COUNT(*) AS count gives one count per bucket once SELECTION adds its GROUP BY.
   */
  private static final String[] PROJECTION = {
    MediaStore.Images.Media._ID,
    "bucket_id",
    "bucket_display_name",
    MediaStore.Images.Media.DATA,
    "COUNT(*) AS count"
  };
  private static final String[] PROJECTION_29 = {
    MediaStore.Images.Media._ID,
    "bucket_id",
    "bucket_display_name",
    MediaStore.Images.Media.DATA
  };
  /**
   * The unbalanced parentheses let the text after SIZE>0 act as GROUP BY bucket_id once the
   * provider places the selection inside WHERE (...), so each bucket comes back as one row.
   */
  private static final String SELECTION = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0) GROUP BY (bucket_id";
  private static final String SELECTIONS = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE
    + ">0) GROUP BY (bucket_id";
  /**
   * Same filter without grouping: from Android 10 every matching image is returned, and
   * getCursorFromUpAndroidQ does the bucketing.
   */
  private static final String SELECTION_29 = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
  /**
   * Single argument, bound to the one placeholder in SELECTION and SELECTION_29, so only images
   * are returned.
   */
  private static final String[] SELECTION_ARGS = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

  /**
   * Projection and selection are chosen together by SDK level, because the grouped projection only
   * works with the grouped selection.
   */
  public AlbumCursorLoader(Context context) {
    super(context, QUERY_URI,
      (beforeAndroidTen() ? PROJECTION : PROJECTION_29),
      (beforeAndroidTen() ? SELECTION : SELECTION_29),
      SELECTION_ARGS, BUCKET_ORDER_BY);
  }

  @Override
  public Cursor loadInBackground() {
    IpChange ipChange = $ipChange;
    // When a replacement for this method key is registered with the runtime, the call is handed to
    // it and the body below is skipped; the other methods open with the same guard.
    if (AndroidInstantRuntime.support(ipChange, "114530")) {
      return (Cursor) ipChange.ipc$dispatch("114530", new Object[] { this });
    }
    Cursor superCursor = super.loadInBackground();
    // The All row goes into its own MatrixCursor with a starting total of zero, and each branch
    // merges it ahead of the bucket rows.
    MatrixCursor matrixCursor = new MatrixCursor(COLUMNS);
    if (beforeAndroidTen()) {
      return getCursorFromBeforeAndroidQ(superCursor, matrixCursor, 0);
    } else {
      return getCursorFromUpAndroidQ(superCursor, matrixCursor, 0);
    }
  }

  /**
   * The first pass counts rows per bucket_id, and the second emits one row per bucket from its
   * first occurrence. For rows in buckets A, B, A the map holds A=2 and B=1, the bucket rows are A
   * (count 2) and B (count 1), and the All row gets count 3.
   */
  private Cursor getCursorFromUpAndroidQ(Cursor cursor, MatrixCursor allCursor, int count) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114504")) {
      return (Cursor) ipChange.ipc$dispatch("114504", new Object[] { this, cursor, allCursor, count});
    }
    Map<Long, Long> countMap = new HashMap<>();
    String id = null;
    String path = null;
    String displayName = null;
    if (cursor != null) {
      while (cursor != null && cursor.moveToNext()) {
        long bucketId = cursor.getLong(cursor.getColumnIndex("bucket_id"));
        Long aLong = countMap.get(bucketId);
        if (aLong == null) {
          aLong = 1L;
        } else {
          aLong++;
        }
        countMap.put(bucketId, aLong);
      }
    }
    // These defaults stay when the cursor is null or empty: the All row then carries All_BUCKET_ID
    // as its id, a null cover and a count of zero.
    id = MediaAlbums.All_BUCKET_ID;
    displayName = "All";

    MatrixCursor matrixCursor = new MatrixCursor(COLUMNS);

    if (cursor != null && cursor.moveToFirst()) {
      id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      Uri uri = getUri(cursor);
      // Here the cover is a content URI string built from _id, not the DATA file path used before
      // Android 10.
      path = uri == null ? null : uri.toString();
      Set<Long> bucketSet = new HashSet<>();
      // Add one row per bucket, taken from its first occurrence
      do {
        long bucketId = cursor.getLong(cursor.getColumnIndex("bucket_id"));
        if (!bucketSet.contains(bucketId)) {
          long _id = cursor.getLong(cursor.getColumnIndex("_id"));
          String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
          Uri cover = getUri(cursor);
          // Always present, because the first pass saw every row of this cursor.
          long bucketCount = countMap.get(bucketId);

          matrixCursor.addRow(new String[]{
            Long.toString(_id),
            Long.toString(bucketId),
            bucketName,
            cover.toString(),
            String.valueOf(bucketCount)
          });

          bucketSet.add(bucketId);
          // Added only once per bucket, so the total equals the number of rows in the query.
          count += bucketCount;
        }
      } while (cursor.moveToNext());
    }

    allCursor.addRow(new String[]{id, MediaAlbums.All_BUCKET_ID, displayName, path, String.valueOf(count)});
    // The order of the array puts the All row at position 0.
    return new MergeCursor(new Cursor[]{allCursor, matrixCursor});
  }

  /**
   * The grouped query already has one row per bucket with its count, so this sums those counts
   * into the All row and uses the first (newest) row's DATA path and _id as its cover.
   */
  private Cursor getCursorFromBeforeAndroidQ(Cursor cursor, MatrixCursor allCursor, int count) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114486")) {
      return (Cursor) ipChange.ipc$dispatch("114486", new Object[] { this, cursor, allCursor, count});
    }
    String path = null;
    String id = MediaAlbums.All_BUCKET_ID;
    if (cursor != null) {
      while (cursor.moveToNext()) {
        int c = cursor.getInt(cursor.getColumnIndex("count"));
        count += c;
      }

      // moveToFirst rewinds the cursor after the summing loop left it past the end.
      if (cursor.moveToFirst()) {
        path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
      }
    }
    allCursor.addRow(new String[]{id, MediaAlbums.All_BUCKET_ID, "All", path, String.valueOf(count)});
    // The query cursor itself supplies the bucket rows, after the All row.
    return new MergeCursor(new Cursor[]{allCursor, cursor});
  }

  /**
   * Returns the image content URI for the current row, built from its _id under the images
   * collection.
   */
  private static Uri getUri(Cursor cursor) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114523")) {
      return (Uri) ipChange.ipc$dispatch("114523", new Object[] { cursor});
    }
    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
  }

  public static boolean beforeAndroidTen() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114470")) {
      return ((Boolean) ipChange.ipc$dispatch("114470", new Object[0])).booleanValue();
    }
    // Android 10 is API level Q; any lower level takes the grouped query.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
  }
}
