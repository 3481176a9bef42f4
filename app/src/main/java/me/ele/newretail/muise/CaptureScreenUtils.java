/*
 * Detects screenshots by watching MediaStore's external video content URI and its descendants. On
 * each change notification, the observer has the owner query the newest row by date_added. The
 * owner reports its path to the listener only if it was taken within 2 s of now, the lowercased
 * path contains a keyword, and it differs from the last reported path. register and unregister are
 * guarded by a flag so repeated calls do nothing, and if no listener is set, notifications are
 * dropped without querying.
 */
package me.ele.newretail.muise;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import p.r.o.x.y.PrivacyApi;

public class CaptureScreenUtils {
    /**
     * Matched as substrings of the lowercased path, and the first hit accepts it.
     */
    private final String[] keywords = {
            // screenshot
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            // screen capture
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            //screen cap
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "snap",
            //chinese
            "截屏"
    };

    /**
     * Index 0 is the file path, 1 the time taken and 2 the time added; sorting uses index 2.
     */
    private final String[] projection = new String[]{
            // video.Media.DATA
            "_data",
            // video.Media.DATE_TAKEN
            "datetaken",
            // video.Media.DATE_ADDED
            "date_added"
    };

    private final ContentObserver observer;
    private final AtomicBoolean registered = new AtomicBoolean(false);
    private final ContentResolver resolver;
    private String lastPath;
    private ScreenshotListener listener;

    public CaptureScreenUtils(@NonNull Context context) {
        // The resolver comes from the application context, and the passed Context itself is not
        // stored.
        resolver = context.getApplicationContext().getContentResolver();
        observer = new ScreenshotObserver2(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
    }

    public void setListener(@Nullable ScreenshotListener l) {
        listener = l;
    }

    public void register() {
        if (registered.get()) {
            return;
        }
        // The flag is set before registering, so a second register call returns early and the
        // observer is never registered twice.
        registered.set(true);
        resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void unregister() {
        if (!registered.get()) {
            return;
        }

        registered.set(false);
        resolver.unregisterContentObserver(observer);
    }

    private void queryLatestScreenshot(Uri uri) {
        if (listener == null) {
            return;
        }

        Cursor cursor = null;
        try {
            // From API 26, the descending date_added sort and the limit of one row are passed as
            // Bundle query arguments. Older builds put the same ordering and limit into the
            // sort-order string given to PrivacyApi.query.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Bundle bundle = new Bundle();
                bundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{projection[2]});
                bundle.putInt(ContentResolver.QUERY_ARG_OFFSET, 0);
                bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);
                cursor = resolver.query(uri, projection, bundle, null);
            } else {
                cursor = PrivacyApi.query(resolver, uri, projection, null, null, projection[2] + " desc limit 1");
            }
            // An empty or null result ends the query; the finally block still closes any cursor.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }

            int dataIndex = cursor.getColumnIndex(projection[0]);
            int timeIndex = cursor.getColumnIndex(projection[1]);
            int addedIndex = cursor.getColumnIndex(projection[2]);

            String data = cursor.getString(dataIndex);
            final long dataTaken = cursor.getLong(timeIndex);
            cursor.getLong(addedIndex);
            if (data.length() <= 0) {
                return;
            }

            // One screenshot can raise several change notifications, so a path equal to the last
            // reported one is skipped.
            if (TextUtils.equals(lastPath, data)) {
                return;
            }

            //等同于 dataTaken - currentTimestamp < 2s && keywords.contains(data)
            if (Math.abs(dataTaken - System.currentTimeMillis()) < 2000
                    && isScreenshotPath(data)) {
                // lastPath is updated only for accepted paths, before the listener runs. For
                // example, a row taken 1500 ms ago with "Screenshot_" in its path is reported,
                // while one taken 2500 ms ago is not.
                lastPath = data;
                if (listener != null) {
                    listener.onScreenshot(data);
                }
            }

        } catch (Exception e) {
            // Any failure, such as a missing column or a null path, is printed and swallowed, so
            // the observer keeps running.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private boolean isScreenshotPath(String path) {
        // Null paths and paths shorter than two characters are rejected without scanning the
        // keywords.
        if (path == null || path.length() < 2) {
            return false;
        }

        // Lowercasing lets a path such as ".../Screenshot_1.png" match "screenshot".
        String lowerPath = path.toLowerCase();
        for (String keyword : keywords) {
            if (lowerPath.contains(keyword)) {
                return true;
            }
        }

        return false;
    }

    public interface ScreenshotListener {
        void onScreenshot(@Nullable String path);
    }


    /**
     * Keeps a strong reference to its owner and forwards every change to it.
     */
    public static class ScreenshotObserver2 extends ContentObserver {

        private final Uri uri;
        private CaptureScreenUtils owner;

        ScreenshotObserver2(CaptureScreenUtils owner, Uri uri, Handler handler) {
            super(handler);
            this.owner = owner;
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The changed URI is not passed in; the query always uses the URI given at
            // construction.
            owner.queryLatestScreenshot(uri);
        }
    }
}
