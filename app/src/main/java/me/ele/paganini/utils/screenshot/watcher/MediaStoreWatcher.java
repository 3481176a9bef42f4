/*
 * Screenshot watcher over the MediaStore image tables. Two ContentObservers, one for internal and
 * one for external images, share a Handler on a private HandlerThread, so their onChange callbacks
 * run off the constructing thread. Each observer keeps its Uri, and access$6300 lets code outside
 * this class reach the private native a(Uri). The native a(String, long) and b(String, long) take
 * a path and a date taken, the same pair listed in COLUMNS. The Watcher methods a(), b() and
 * a(ScreenshotListener) are native.
 */
package me.ele.paganini.utils.screenshot.watcher;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;
import me.ele.paganini.utils.screenshot.observer.ScreenshotListener;
import me.ele.paganini.utils.screenshot.observer.Watcher;

public class MediaStoreWatcher implements Watcher {
    static {
        ReportUtil.addClassCallTime(-80949567);
        ReportUtil.addClassCallTime(-80949565);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", MediaStoreWatcher.class);
    }

    private static final String TAG = "ContentObserver";

    // Keywords to filter screenshot path and name
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };

    // Query columns
    private static final String[] COLUMNS = {
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN
    };


    /**
     * Despite its name, this holds the same text as TAG and serves as the HandlerThread's name,
     * not as a filter.
     */
    private static final String SCREENSHOT_KEYWORDS = "ContentObserver";

    private Context context;
    private ContentObserver externalObserver;
    private ContentObserver internalObserver;

    private ScreenshotListener listener;

    public MediaStoreWatcher(Context context) {
        this.context = context;
        // The thread must be started before getLooper(), which returns null for a thread that is
        // not alive.
        HandlerThread mediaObserver = new HandlerThread(SCREENSHOT_KEYWORDS);
        mediaObserver.start();
        Handler handler = new Handler(mediaObserver.getLooper());
        // The observers are only created here; the constructor does not register them with a
        // ContentResolver.
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
    }

    static void access$6300(MediaStoreWatcher watcher, Uri uri) {
        watcher.a(uri);
    }

    @Override
    public native void a();

    @Override
    public native void b();

    @Override
    public native void a(ScreenshotListener listener);

    private native void a(Uri uri);

    private native void a(String path, long dateTaken);

    private native boolean b(String path, long dateTaken);

    private class MediaObserver extends ContentObserver {
        private Uri uri;

        static {
            ReportUtil.addClassCallTime(-483121346);
            SoLoad.loadJ2CSo("library-release_alijtca_plus", MediaObserver.class);
        }

        MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public native void onChange(boolean selfChange);
    }

}
