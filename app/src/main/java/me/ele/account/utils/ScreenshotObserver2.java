/*
 * Watches external images in MediaStore and reports likely screenshots to a listener. start builds
 * an instance and registers a ContentObserver on the external images URI and its descendants. On
 * each matching change, the observer queries the changed URI newest first and reads the first row.
 * It calls the listener when the file path looks like a screenshot and the add time is within ten
 * seconds of now.
 */
package me.ele.account.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import timber.log.Timber;

/**
 * 监听截屏
 */
public class ScreenshotObserver2 {
    /**
     * Kept as a string so incoming URIs can be matched by prefix, which also admits per-item URIs
     * such as .../media/42.
     */
    private static final String EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED
    };

    /**
     * Newest first, so when the URI is the whole collection the first row is the latest image.
     */
    private static final String DATE_ORDER = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";

    /**
     * Compared in seconds, since DATE_ADDED is stored in seconds and the current time is divided
     * down to match.
     */
    private static final long MAX_DATE_DIFF_SECONDS = 10;

    private final Context context;
    private final ScreenshotListener listener;

    private ScreenshotObserver2(
            Context context,
            ScreenshotListener listener
    ) {
        this.context = context;
        this.listener = listener;
    }

    private void registerObserver() {
        ContentResolver contentResolver = context.getContentResolver();
        // With a null Handler, onChange runs on the thread that delivers the notification, so the
        // listener may be called off the main thread.
        ContentObserver contentObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Timber.d("image uri change, selfChange: %b, uri: %s", selfChange, uri.toString());
                if (uri.toString().startsWith(EXTERNAL_CONTENT_URI)) {
                    // 处理新增相册文件事件
                    Cursor cursor = null;
                    // Any exception from the query or column reads is caught and only logged, and
                    // the cursor is closed either way.
                    try {
                        cursor = contentResolver.query(uri, PROJECTION, null, null, DATE_ORDER);
                        if (cursor != null && cursor.moveToFirst()) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                            long currentTime = System.currentTimeMillis() / 1000;
                            Timber.d("path: " + path + ", dateAdded: " + dateAdded + ", currentTime: " + currentTime);
                            // Example: an image added at 1000 s, checked at 1008 s, gives a gap of
                            // 8 and passes; checked at 1011 s, the gap of 11 drops it.
                            if (isScreenshotPath(path)
                                    && isWithinTimeWindow(currentTime, dateAdded)
                                    && listener != null) {
                                listener.onScreenshotAdded(path);
                            }
                        }
                    } catch (Exception e) {
                        Timber.d("open cursor fail");
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                super.onChange(selfChange, uri);
            }
        };
        // Passing true also delivers changes to descendant URIs, so inserts of single images reach
        // the observer.
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
    }

    /**
     * Only the English word is matched case-insensitively; a null path throws here and is caught
     * by the handler in onChange.
     */
    private static boolean isScreenshotPath(String path) {
        return (
                path.toLowerCase().contains("screenshot")
                        || path.contains("截屏")
                        || path.contains("截图")
        );
    }

    private static boolean isWithinTimeWindow(long currentTime, long subtrahend) {
        // Taking the absolute value lets an add time slightly ahead of the clock pass as well.
        return Math.abs(currentTime - subtrahend) <= MAX_DATE_DIFF_SECONDS;
    }

    public static void start(Context context, ScreenshotListener listener) {
        new ScreenshotObserver2(context, listener).registerObserver();
    }

    public interface ScreenshotListener {
        void onScreenshotAdded(String path);
    }
}
