/*
 * Detects screenshots by watching the internal and external image tables of MediaStore for
 * changes. Each change triggers a query for the newest image row, whose path, time taken and size
 * are passed to isScreenshot; when the path contains a screenshot keyword and the image is recent,
 * the listener is told. register must run before changes count, since it records the start time
 * that filters out older images, and unregister removes both observers.
 */
package me.ele.epaycodelib.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;

import me.ele.epaycodelib.PayCodeLog;

import p.r.o.x.y.PrivacyApi;

public class ScreenshotObserver2 {

    private static final String[] PROJECTION_LEGACY = {
            "_data",
            "datetaken"
    };

    private static final String[] PROJECTION = {
            "_data",
            "datetaken",
            "width",
            "height"
    };

    public interface ScreenshotListener {
        /**
         * 截屏事件
         */
        void onScreenshot();
    }

    private ContentObserver internalObserver;
    private ContentObserver externalObserver;

    private Context context;

    private ScreenshotListener listener;

    /**
     * Set by register; images with an earlier datetaken are never treated as screenshots.
     */
    private long START_LISTEN_TIME;

    private String[] KEYWORDS = {
            "screenshot", "screen-shot", "screen_shot"
    };

    public ScreenshotObserver2(Context context, ScreenshotListener listener) {
        // Bound to the constructing thread's Looper, so onChange callbacks and the checks they run
        // happen on that thread; constructing on a thread without a Looper throws.
        Handler handler = new Handler();
        this.context = context;
        this.listener = listener;

        internalObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                checkLatestImage(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            }
        };

        externalObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                checkLatestImage(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
        };
    }

    private void log(String msg) {
        PayCodeLog.logInfo("ScreenshotObserver " + msg);
    }

    /**
     * 开启监听
     */
    public void register() {
        // Recorded before the observers are attached so that any image reported afterwards can be
        // compared against it.
        START_LISTEN_TIME = System.currentTimeMillis();
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        context.getContentResolver()
                .registerContentObserver(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
    }

    /**
     * 停止监听
     */
    public void unregister() {
        context.getContentResolver().unregisterContentObserver(internalObserver);
        context.getContentResolver().unregisterContentObserver(externalObserver);
    }

    private void checkLatestImage(Uri source) {
        Cursor cursor = null;
        try {
            // Rows are sorted by date_added newest first and limited to one, so only the most
            // recent image is inspected; before JELLY_BEAN the projection omits width and height.
            cursor = PrivacyApi.query(
                    context.getContentResolver(),
                    source,
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? PROJECTION_LEGACY : PROJECTION,
                    null, null, "date_added desc limit 1");
            if (cursor == null) {
                log("Deviant logic.");
                return;
            }

            if (!cursor.moveToFirst()) {
                log("Cursor no data.");
                return;
            }

            int dataIdx = cursor.getColumnIndex("_data");
            int dateTakenIdx = cursor.getColumnIndex("datetaken");
            // These stay -1 when width and height were not queried, which sends the size lookup to
            // readImageSize below.
            int widthIdx = -1;
            int heightIdx = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                widthIdx = cursor.getColumnIndex("width");
                heightIdx = cursor.getColumnIndex("height");
            }

            String data = cursor.getString(dataIdx);
            long dateTaken = cursor.getLong(dateTakenIdx);
            int width;
            int height;
            if (widthIdx >= 0 && heightIdx >= 0) {
                width = cursor.getInt(widthIdx);
                height = cursor.getInt(heightIdx);
            } else {
                // This fallback decodes only the bounds from the file path, so no pixel data is
                // loaded.
                Point size = readImageSize(data);
                width = size.x;
                height = size.y;
            }
            handleScreenshot(data, dateTaken, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private Point readImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * 判断是否是截屏 并做处理
     *
     * @param data      文件路径
     * @param dateTaken 创建时间
     * @param width     宽
     * @param height    高
     */
    private void handleScreenshot(String data, long dateTaken, int width, int height) {
        // Width and height only appear in the log; the decision depends on path and time alone.
        if (isScreenshot(data, dateTaken, width, height)) {
            log("ScreenShot: path = " + data + "; size = " + width + " * " + height + "; date = " + dateTaken);
            if (listener != null) {
                listener.onScreenshot();
            }
        } else {
            log("Media content changed, but not screenshot: path = " + data + "; size = " + width + " * " + height + "; date = " + dateTaken);
        }
    }

    /**
     * 判断是否是截屏
     */
    private boolean isScreenshot(String data, long dateTaken, int width, int height) {
        if (dateTaken < START_LISTEN_TIME) {
            return false;
        }
        // Images taken more than 10 seconds ago are ignored. For example, if listening started at
        // 1000 ms and an image taken at 5000 is checked at 12000, it is 7000 ms old and passes
        // both time checks.
        if (System.currentTimeMillis() - dateTaken > 10000L) {
            return false;
        }
        // Lowercasing makes the keyword match case-insensitive: a path ending in Screenshots/a.png
        // contains "screenshot" and returns true.
        data = data.toLowerCase();
        for (String keyWord : KEYWORDS) {
            if (data.contains(keyWord)) {
                return true;
            }
        }
        return false;
    }
}
