/*
 * Watches the device's external image store and tells a listener when a new screenshot file
 * appears. start() builds an instance and registers a content observer on the external images URI,
 * including descendant URIs. On each change under that URI, the observer queries the changed URI
 * for its newest row. It reports the file path only when the path looks like a screenshot and the
 * row's DATE_ADDED is within ten seconds of now.
 */
package me.ele.account.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import timber.log.Timber;

public class MediaScreenshotObserver {

    private final static String IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    private final static String[] PROJECTION = {MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
    private final static String SORT_ORDER = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";
    /**
     * The allowed gap, in seconds, between a row's DATE_ADDED and the current time.
     */
    private final static long TIME_TOLERANCE = 10;

    private final Context context;

    private final ScreenshotListener listener;

    private MediaScreenshotObserver(Context context, ScreenshotListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void registerObserver() {
        final ContentResolver resolver = context.getContentResolver();
        // With a null handler, onChange is not posted to any looper and runs on the thread that
        // delivers the notification.
        ContentObserver contentObserver = new ContentObserver(null) {

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Timber.d("image uri change, selfChange: %b, uri: %s", selfChange, uri.toString());
                // Only URIs under the external images URI are inspected; every other notification
                // goes straight to the base class.
                if (uri.toString().startsWith(IMAGES_URI)) {
                    Cursor cursor = null;
                    try {
                        // Rows are sorted newest first, so moveToFirst lands on the most recently
                        // added image. A null cursor or an empty result reports nothing.
                        cursor = resolver.query(uri, PROJECTION, null, null, SORT_ORDER);
                        if (cursor != null && cursor.moveToFirst()) {
                            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            String path = cursor.getString(index);
                            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                            // DATE_ADDED is in seconds, so the clock is converted to seconds
                            // before comparing.
                            long currentTime = System.currentTimeMillis() / 1000;
                            Timber.d("path: " + path + ", dateAdded: " + dateAdded + ", currentTime: " + currentTime);
                            // For example, a row added at 1000 and seen at 1008 passes the recency
                            // test (gap 8), while one seen at 1012 fails (gap 12).
                            if (isScreenshot(path) && isRecent(currentTime, dateAdded) && listener != null) {
                                listener.onScreenshotFound(path);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while querying or reading columns is logged and swallowed,
                        // and the cursor is still closed in finally.
                        Timber.d("open cursor fail");
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    super.onChange(selfChange, uri);
                } else {
                    super.onChange(selfChange, uri);
                }
            }
        };
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
    }

    /**
     * The English word is matched case-insensitively; the two CJK substrings are matched exactly.
     * A null path throws here, and onChange catches the exception.
     */
    private static boolean isScreenshot(String path) {
        return path.toLowerCase().contains("screenshot") ||
                path.contains("截屏") || path.contains("截图");
    }

    /**
     * The absolute gap is used, so a DATE_ADDED slightly ahead of the clock also counts as recent.
     */
    private static boolean isRecent(long currentTime, long dateAdded) {
        return Math.abs(currentTime - dateAdded) <= TIME_TOLERANCE;
    }

    public static void start(Context context, ScreenshotListener listener) {
        new MediaScreenshotObserver(context, listener).registerObserver();
    }

    public interface ScreenshotListener {
        void onScreenshotFound(String path);
    }
}
