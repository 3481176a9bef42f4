/*
 * Watches the MediaStore image collections and raises a volatile flag when a new image path looks
 * like a screenshot. The constructor only posts registration to the AppContext2 handler, so
 * observers are registered later on that handler's thread. On each change the observer queries the
 * newest row of the changed URI, reads its file path, and calls back when the lowercased path
 * contains one of three keywords. The flag stays true until reset() clears it, and isTaken() reads
 * it.
 */
package me.ele.whitescreendetector.screenshot;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import me.ele.whitescreendetector.app.AppContext2;

public class ScreenshotDetector implements ScreenshotState {
    /**
     * Written from the observer callback on the handler thread and read by whoever calls isTaken,
     * so it is volatile for cross-thread visibility.
     */
    private volatile boolean screenshotTaken;

    public ScreenshotDetector() {
        // Registration is deferred, so a screenshot taken before the posted task runs is not seen.
        AppContext2.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                registerObservers();
            }
        });
    }

    private void registerObservers() {
        ContentResolver resolver = AppContext2.getInstance().getApplication().getContentResolver();
        // A single observer serves both collections, and its onChange is delivered through the
        // same handler.
        ScreenshotObserver2 observer =
                new ScreenshotObserver2(AppContext2.getInstance().getHandler(), new Callback2() {
                    @Override
                    public void onScreenShotEvent() {
                        screenshotTaken = true;
                    }
                });
        try {
            // Passing true for descendants also reports changes to individual image URIs under
            // each collection. Any registration failure is swallowed, which leaves the flag
            // permanently false.
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, observer);
        } catch (Throwable e) {
            // registration failures are ignored
        }
    }

    @Override
    public void reset() {
        // Clears the flag so that only screenshots after this call count.
        screenshotTaken = false;
    }

    @Override
    public boolean isTaken() {
        return screenshotTaken;
    }

    public static class ScreenshotObserver2 extends ContentObserver {

        private final Callback2 callback;

        private ScreenshotObserver2(Handler handler, Callback2 callback) {
            super(handler);
            this.callback = callback;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // The path is null when the query fails, returns no cursor or finds no rows, and in
            // that case no callback fires.
            String path = queryLatestPath(uri);
            if (path != null && isScreenshotPath(path)) {
                callback.onScreenShotEvent();
            }
        }

        private String queryLatestPath(Uri uri) {
            String path = null;
            Cursor cursor = null;
            try {
                // The "limit 1" suffix on the sort order restricts the result to the single most
                // recently added row. Only DATA is read from the two-column projection.
                cursor = AppContext2.getInstance().getApplication().getContentResolver().query(uri, projection, null, null,
                        "date_added desc limit 1");
                if (cursor == null) {
                    return null;
                }
                if (cursor.moveToFirst()) { // if cursor is not empty.
                    int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    path = cursor.getString(dataColumnIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor on every path, including after an
                // exception.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return path;
        }

        /**
         * Matching is case-insensitive, so "/Pictures/Screenshots/a.png" lowercases to contain
         * "screenshot" and returns true.
         */
        private boolean isScreenshotPath(String path) {
            String converted = path.toLowerCase();
            return converted.contains("screenshot") || converted.contains("jietu") || converted.contains("jieping");
        }
    }

    private interface Callback2 {
        void onScreenShotEvent();
    }

    private static final String[] projection =
            new String[]{
                    MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN
            };
}
