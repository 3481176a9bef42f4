/*
 * Finds the most recently added video in the device's external MediaStore and returns its row ID,
 * or -1 when there is none or the lookup fails. A private helper runs the query through
 * PrivacyApi.query and turns any Throwable into a null cursor, so the public method only has to
 * handle a null or empty result.
 */
package com.taobao.taopai.business.publish.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import p.r.o.x.y.PrivacyApi;

public class ShootVideoUtil {


    public long loadFirstVideo(Context context) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String[] MEDIA_PROJECTION = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.VideoColumns.DATE_ADDED,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.WIDTH,
                MediaStore.Video.VideoColumns.HEIGHT
            };
            // Sorting by date added in descending order puts the newest video in the first row, so
            // only that row is read.
            cursor = query(contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MEDIA_PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " desc");
            if (cursor == null) {
                return -1;
            }
            if (!cursor.moveToFirst()) {
                return -1;
            }
            // getColumnIndexOrThrow throws if the _ID column is absent; the catch below turns that
            // into -1.
            return cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after getLong has read the value, so the cursor is closed on
            // every return path, including the early ones.
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }


    /**
     * Catches Throwable, not just Exception, so errors raised by the query also come back as a
     * null cursor.
     */
    private static Cursor query(ContentResolver contentResolver, Uri uri, String[] arrayOfString1,
                                String selection, String[] selectionArgs, String sortOrder) {
        Cursor localCursor = null;
        try {
            localCursor = PrivacyApi.query(contentResolver, uri, arrayOfString1, selection, selectionArgs, sortOrder);
        } catch (Throwable e) {
            // query failures yield a null cursor
        }
        return localCursor;
    }
}
