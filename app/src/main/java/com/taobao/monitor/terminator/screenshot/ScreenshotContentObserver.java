/*
 * Flags a screenshot by watching the media store for image changes, with callers polling the flag
 * and clearing it themselves. The constructor defers setup to the shared Global handler, and init
 * then registers one InnerContentObserver on both the external and internal image tables. That
 * observer carries a listener whose only effect is to set hasScreenShot. InnerContentObserver also
 * holds helpers that look up the newest image's file path and test it against screenshot-like
 * folder or file names.
 */
package com.taobao.monitor.terminator.screenshot;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.taobao.monitor.terminator.common.Global;

import p.r.o.x.y.PrivacyApi;

/**
 * 通过监听媒体库的变化检测截屏
 */
public class ScreenshotContentObserver implements ScreenshotObserver {
    /**
     * Columns asked for when looking up the newest image; the shown code reads only DATA.
     */
    private static final String[] MEDIA_PROJECTIONS = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
    };
    /**
     * Volatile so that a write made on the handler thread is visible to a caller polling from
     * another thread.
     */
    private volatile boolean hasScreenShot = false;

    @Override
    public void resetScreenshotStatus() {
        // Once set, the flag stays true until this is called, so each detection can be consumed
        // once.
        hasScreenShot = false;
    }

    @Override
    public boolean hasNewScreenshotStatus() {
        return hasScreenShot;
    }

    public ScreenshotContentObserver() {
        // Registration runs on the Global handler's thread, not the caller's, so the observer is
        // not yet in place when the constructor returns.
        Global.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    private void init() {
        ContentResolver resolver = Global.instance().context().getContentResolver();
        InnerContentObserver innerContentObserver = new InnerContentObserver(Global.instance().handler(), new ScreenshotListener() {
            @Override
            public void onScreenShotEvent() {
                hasScreenShot = true;
            }
        });
        try {
            //注册监听
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, innerContentObserver);
            // The same instance is registered for both tables; passing true also reports changes
            // to child URIs such as single image rows. If the first call throws, the catch skips
            // this second registration.
            resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, innerContentObserver);
        } catch (Throwable ignore) {}
    }

    /**
     * 监听媒体库图片的变化
     */
    public static class InnerContentObserver extends ContentObserver {
        private final ScreenshotListener listener;

        private InnerContentObserver(Handler handler, ScreenshotListener listener) {
            super(handler);
            this.listener = listener;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }

        /**
         * 从uri获取图片绝对路径
         *
         * @param uri The uri of photo
         * @return Absolute path of the photo
         */
        private String doUri2FilePath(Uri uri) {
            Cursor mCursor = null;
            String path = null;
            try {
                // 数据改变时查询数据库中最后加入的一条数据
                mCursor = PrivacyApi.query(
                        Global.instance().context().getContentResolver(), uri,
                        MEDIA_PROJECTIONS,
                        null, null, "date_added desc limit 1");
                // A null cursor, an empty cursor and any exception all lead to a null return.
                if (mCursor == null) {
                    return null;
                }
                if (mCursor.moveToFirst()) {
                    // 获取图片路径
                    path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the cursor is released on every path, including after an
                // exception.
                if (mCursor != null && !mCursor.isClosed()) {
                    mCursor.close();
                }
            }

            return path;
        }

        /**
         * 判断图片路径是否为截屏路径。
         */
        private boolean matchPath(String path) {
            // Path must be non-null. For example, ".../Pictures/Screenshots/Screenshot_1.png"
            // lowercases to contain "screenshot" and matches.
            String s = path.toLowerCase();
            return s.contains("screenshot") || s.contains("jietu") || s.contains("jieping");
        }
    }

    private interface ScreenshotListener {
        void onScreenShotEvent();
    }
}
