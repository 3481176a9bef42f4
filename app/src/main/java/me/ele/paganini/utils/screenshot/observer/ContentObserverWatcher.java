/*
 * Watches the internal and external MediaStore image tables through two observers that share one
 * background HandlerThread, so their onChange callbacks run off the main thread. The constructor
 * starts that thread and creates both observers; everything else, onChange included, is native.
 * KEYWORDS lists spellings of screenshot and screen capture, and PROJECTION names the file path
 * and date-taken columns of an image row.
 */
package me.ele.paganini.utils.screenshot.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

public class ContentObserverWatcher implements Watcher {

    private static final String TAG_CONTENT = "ContentObserver";

    private static final String TAG_CONTENT_ALT = "ContentObserver";

    // 加载 native 方法实现所在的库
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    private Context context;

    private ContentObserver internalObserver;

    private ContentObserver externalObserver;

    /**
     * Twelve lower-case variants: three base words, each written unbroken or split by an
     * underscore, hyphen or space.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };

    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN
    };

    private ScreenshotListener listener;


    public ContentObserverWatcher(Context context) {
        this.context = context;

        // One thread per instance; both observers deliver their callbacks on its looper.
        HandlerThread thread = new HandlerThread(TAG_CONTENT_ALT);
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        internalObserver = new MediaStoreObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaStoreObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
    }

    private native void a(Uri uri);

    /**
     * Lets the inner observer class call the private a(Uri) of its watcher.
     */
    static void access$7600(ContentObserverWatcher watcher, Uri uri) {
        watcher.a(uri);
    }

    private native boolean a(String path, long dateTaken);

    private native void b(String path, long dateTaken);

    @Override
    public native void a();

    @Override
    public native void a(ScreenshotListener listener);

    @Override
    public native void b();

    private class MediaStoreObserver extends ContentObserver {

        /**
         * Which of the two MediaStore image URIs this observer was created for.
         */
        private Uri uri;

        static {
            MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
        }

        MediaStoreObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public native void onChange(boolean selfChange);
    }
}
