/*
 * Watches the MediaStore image tables and tells a listener when a newly changed image has a path
 * that looks like a screenshot. Callers get the shared detector from getInstance, call start to
 * build the observer and keep the resolver, then call startObserving and stopObserving to register
 * and unregister it. Because both of those use the resolver and observer that start sets, start
 * has to run first. When a change arrives, MediaObserver looks up the image's file path and checks
 * it for screenshot keywords. It then passes the listener either that path or, if the file is
 * absent, the URI string.
 */
package me.ele.screenfeedback;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.ActivityTracker;

import p.r.o.x.y.PrivacyApi;

/**
 * CN Description: 截屏检测器
 *
 */
public class ScreenshotDetector {
    /**
     * Each method in this class checks this hook first: if AndroidInstantRuntime.support reports a
     * patch for the method's id string, the call and its arguments go to ipc$dispatch and the body
     * is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Columns requested for each matched row; queryImagePath reads only DATA, and DATE_TAKEN is
     * fetched alongside it.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
    };
    private MediaObserver observer;
    private ContentResolver resolver;
    private static ScreenshotDetector instance;
    /**
     * Tracks whether the observer is registered, so repeated start or stop calls return early
     * instead of registering twice or unregistering an unregistered observer.
     */
    private AtomicBoolean registered = new AtomicBoolean(false);

    public void start(Context context, ScreenshotListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116100")) {
            change.ipc$dispatch("116100", new Object[]{this, context, listener});
            return;
        }
        // The main-looper Handler makes the observer's onChange, and therefore every listener
        // callback, run on the main thread.
        observer =
                new MediaObserver(
                        new Handler(Looper.getMainLooper()), listener, context.getContentResolver());
        resolver = context.getContentResolver();
    }

    public void startObserving() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116124")) {
            change.ipc$dispatch("116124", new Object[]{this});
            return;
        }
        if (registered.get()) {
            return;
        }
        registered.set(true);
        try {
            // With notifyForDescendants set to true, changes to single-image URIs under each table
            // also reach the observer; the external and internal tables share the one observer.
            resolver.registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            resolver.registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, observer);
        } catch (Throwable t) {
        }
    }

    public void stopObserving() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116136")) {
            change.ipc$dispatch("116136", new Object[]{this});
            return;
        }
        if (!registered.get()) {
            return;
        }
        registered.set(false);
        try {
            // A single unregister call removes the observer from both URIs it was registered on.
            resolver.unregisterContentObserver(observer);
        } catch (Throwable t) {
        }
    }

    public static boolean isFilePresent(String filePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116109")) {
            return (Boolean) change.ipc$dispatch("116109", new Object[]{filePath});
        }
        File file = new File(filePath);
        // A hidden file, which on Unix-like systems means a name starting with a dot, is treated
        // as absent.
        return file.exists() && !file.isHidden();
    }

    public String getPathFromUri(Uri uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116079")) {
            return (String) change.ipc$dispatch("116079", new Object[]{this, uri});
        }
        // Returns an empty string when start has not run; the observer's query itself returns null
        // when it finds no row or fails.
        if (observer != null) {
            return observer.queryImagePath(uri);
        }
        return "";
    }

    public static ScreenshotDetector getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116089")) {
            return (ScreenshotDetector) change.ipc$dispatch("116089", new Object[0]);
        }
        // The instance is created lazily on the first call and then reused.
        if (instance == null) {
            synchronized (ScreenshotDetector.class) {
                instance = new ScreenshotDetector();
            }
        }
        return instance;
    }

    public interface ScreenshotListener {
        void onScreenshot(String screenPath);
    }

    public static class MediaObserver extends ContentObserver {
        private static transient IpChange $ipChange;

        /**
         * Matched as substrings of the lowercased path; for example,
         * "/Pictures/Screenshots/Screenshot_1.png" lowercases to
         * ".../screenshots/screenshot_1.png" and matches "screenshot".
         */
        private static final String[] SCREENSHOT_KEYWORDS = {
                "screenshot", "screen_shot",
                "screen-shot", "screen shot",
                "screencapture", "screen_capture",
                "screen-capture", "screen capture",
                "screencap", "screen_cap",
                "screen-cap", "screen cap",
                "snap",
                "截屏", "jietu", "jieping",};
        private ContentResolver resolver;
        private ScreenshotListener listener;

        // Last URI that was reported, used to skip repeated change events for the same image.
        private Uri lastUri;

        MediaObserver(Handler handler, ScreenshotListener l, ContentResolver r) {
            super(handler);
            listener = l;
            resolver = r;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "116186")) {
                change.ipc$dispatch("116186", new Object[]{this, selfChange, uri});
                return;
            }
            super.onChange(selfChange, uri);

            // Ignore a second event for the URI that was just handled.
            if ((uri != null) && uri.equals(lastUri)) {
                return;
            }

            // Events are handled only while getBackgroundTime() returns zero; otherwise they are
            // dropped and lastUri keeps its previous value.
            if (ActivityTracker.getInstance().getBackgroundTime() == 0) {

                String path = queryImagePath(uri);
                // A null path, from a query that returned no row or failed, or a path without a
                // keyword, ends handling without recording the URI.
                if (path == null || !containsKeyword(path)) {
                    return;
                }

                // lastUri is recorded only after a keyword match, so a repeated event for a
                // non-screenshot URI is queried again.
                lastUri = uri;

                // If the file is missing or hidden, the content URI string is reported instead of
                // the file path.
                if (ScreenshotDetector.isFilePresent(path)) {
                    listener.onScreenshot(path);
                } else {
                    listener.onScreenshot(uri.toString());
                }
            }
        }

        private String queryImagePath(Uri mediaUri) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "116158")) {
                return (String) change.ipc$dispatch("116158", new Object[]{this, mediaUri});
            }
            Cursor cursor = null;
            try {
                // Rows are sorted by DATE_ADDED descending, so when the URI names a whole table,
                // the first row is the most recently added image.
                cursor = PrivacyApi.query(
                        resolver, mediaUri, PROJECTION, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
                if (cursor == null) {
                    return null;
                }

                if (!cursor.moveToFirst()) {
                    return null;
                }

                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                // If the DATA column is missing, getColumnIndex returns -1 and getString throws;
                // the catch below turns that into a null result.
                return cursor.getString(columnIndex);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor on every path out, including the early null
                // returns.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return null;
        }


        private boolean containsKeyword(String path) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "116180")) {
                return (Boolean) change.ipc$dispatch("116180", new Object[]{this, path});
            }
            String lowerCasePath = path.toLowerCase();
            for (String keyword : SCREENSHOT_KEYWORDS) {
                if (lowerCasePath.contains(keyword)) {
                    return true;
                }
            }
            return false;
        }
    }
}
