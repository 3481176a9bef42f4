/*
 * Detects screenshots by watching the media store. start launches a background HandlerThread and
 * registers one MediaContentObserver on the internal image URI and one on the external image URI,
 * with callbacks delivered on that thread. On each change, the observer queries the first image
 * row sorted newest-added first and reads its file path and date taken. The listener is told only
 * when the path contains a screenshot keyword. stop unregisters the observers that start created,
 * so start must run first. Methods forward to $ipChange when it is set.
 */
package com.taobao.taolive.room.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ScreenshotMonitor {
    public static transient volatile IpChange $ipChange;

    /**
     * Each entry is matched as a substring of the lowercased file path, which makes the test
     * case-insensitive. For example, "/DCIM/Screenshots/Screenshot_1.png" becomes
     * "/dcim/screenshots/screenshot_1.png", which contains "screenshot".
     */
    private final static String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };

    /**
     * The two columns fetched per query, the file path and the date taken, are read back by column
     * index in handleMediaContentChange.
     */
    private final static String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
    };

    private static final String TAG = "ScreenshotMonitor";

    static {
        // Reports this class's load to ReportUtil once, when the class is initialized.
        ReportUtil.addClassCallTime(-937967242);
    }

    /**
     * When null, start and stop return without doing anything.
     */
    private Context mContext;

    private ContentObserver mInternalObserver;
    private ContentObserver mExternalObserver;

    /**
     * The observers deliver onChange through mHandler, so the media query runs on this thread
     * rather than the main thread.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * Stays null when start bails out on a null context; handleMediaRowData checks it before
     * calling.
     */
    private OnScreenshotListener mOnScreenshotListener;

    public interface OnScreenshotListener {
        void onScreenshot(String path, long dateTaken);
    }

    /**
     * Only stores the context; nothing is observed until start is called.
     */
    public ScreenshotMonitor(Context context) {
        mContext = context;
    }

    public void start(OnScreenshotListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mContext == null) {
                return;
            }

            // Stored before registration, so the first change already sees the listener.
            mOnScreenshotListener = listener;

            mHandlerThread = new HandlerThread("Screenshot_Observer");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());

            mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mHandler);
            mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mHandler);

            // With notifyForDescendants false, each observer fires only for changes notified on
            // exactly its URI or an ancestor URI, not on descendant item URIs.
            mContext.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    false,
                    mInternalObserver
            );
            mContext.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    false,
                    mExternalObserver
            );
        } else {
            ipChange.ipc$dispatch("start.(Lcom/taobao/taolive/room/utils/ScreenshotMonitor$OnScreenshotListener;)V", new Object[]{this, listener});
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mContext == null) {
                return;
            }

            mContext.getContentResolver().unregisterContentObserver(mInternalObserver);
            mContext.getContentResolver().unregisterContentObserver(mExternalObserver);
        } else {
            ipChange.ipc$dispatch("stop.()V", new Object[]{this});
        }
    }

    /**
     * Runs on the handler thread for whichever URI changed. The sort order puts the most recently
     * added image first, and only that first row is read.
     */
    private void handleMediaContentChange(Uri contentUri) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Cursor cursor = null;
            try {

                cursor = mContext.getContentResolver().query(
                        contentUri,
                        MEDIA_PROJECTIONS,
                        null,
                        null,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1"
                );

                // A null cursor or an empty result means there is no row to check and nothing is
                // reported.
                if (cursor == null) {
                    return;
                }

                if (!cursor.moveToFirst()) {
                    return;
                }

                int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);

                // The values are read by the indices looked up just above.
                String data = cursor.getString(dataIndex);
                long dateTaken = cursor.getLong(dateTakenIndex);

                handleMediaRowData(data, dateTaken);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } else {
            ipChange.ipc$dispatch("handleMediaContentChange.(Landroid/net/Uri;)V", new Object[]{this, contentUri});
        }
    }

    /**
     * 获取到数据库中的最新记录，判断是不是截屏了
     */
    private void handleMediaRowData(String data, long dateTaken) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {

            // The listener is called only on a keyword match; the result is logged either way.
            if (checkScreenShot(data, dateTaken)) {
                if (mOnScreenshotListener != null) {
                    mOnScreenshotListener.onScreenshot(data, dateTaken);
                }
                Log.d(TAG, data + " " + dateTaken);
            } else {
                Log.d(TAG, "Not screenshot event");
            }
        } else {
            ipChange.ipc$dispatch("handleMediaRowData.(Ljava/lang/String;J)V", new Object[]{this, data, new Long(dateTaken)});
        }
    }

    private boolean checkScreenShot(String data, long dateTaken) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns true on the first keyword found in the lowercased path; if no keyword is
            // found, it returns false.
            String lowerCase = data.toLowerCase();
            for (String keyWork : KEYWORDS) {
                if (lowerCase.contains(keyWork)) {
                    return true;
                }
            }
            return false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("checkScreenShot.(Ljava/lang/String;J)Z", new Object[]{this, data, new Long(dateTaken)})).booleanValue();
        }
    }

    /**
     * Declared as an inner class, not a static one, so onChange can call the enclosing monitor's
     * handleMediaContentChange.
     */
    public class MediaContentObserver extends ContentObserver {
        public static transient volatile IpChange $ipChange;
        private Uri mContentUri;

        static {
            ReportUtil.addClassCallTime(633668729);
        }

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        /**
         * The selfChange argument is not consulted; every notification triggers a fresh query of
         * its own URI.
         */
        @Override
        public void onChange(boolean selfChange) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                super.onChange(selfChange);
                Log.d(TAG, mContentUri.toString());
                handleMediaContentChange(mContentUri);
            } else {
                ipChange.ipc$dispatch("onChange.(Z)V", new Object[]{this, new Boolean(selfChange)});
            }
        }

        // Routes patched code back to the superclass implementation by method signature hash.
        public static Object ipc$super(MediaContentObserver observer, String methodName, Object... args)
                throws InstantReloadException {
            // The switch has a single case; any other method name throws InstantReloadException
            // carrying the name, its hash and this class's path.
            switch (methodName.hashCode()) {
                case -1222901218:
                    observer.super$onChange(((Boolean) args[0]).booleanValue());
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/taolive/room/utils/ScreenshotMonitor$MediaContentObserver"));
            }
        }

        /**
         * A private bridge so that ipc$super, a static method, can reach ContentObserver.onChange,
         * which it cannot call through super.
         */
        private void super$onChange(boolean selfChange) {
            super.onChange(selfChange);
        }
    }
}
