/*
 * Watches the MediaStore image tables for changes. It holds one ContentObserver for internal
 * storage and one for external storage, and both deliver onChange on a background HandlerThread.
 * The native onChange, handleUri, checkFile and recordFile methods process change events.
 * Lifecycle and listener wiring go through native start, stop and setListener.
 */
package me.ele.quicksparrow;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class MediaStoreScreenshotObserver implements LogSender {
    public static final String TAG = "ContentObserver";
    public static final String OBSERVER_TAG = "ContentObserver";

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    /**
     * Columns requested per image: file path, date taken, width and height.
     */
    public static final String[] PROJECTION = new String[] {
        MediaStore.Images.Media.DATA,
        MediaStore.Images.ImageColumns.DATE_TAKEN,
        MediaStore.Images.ImageColumns.WIDTH,
        MediaStore.Images.ImageColumns.HEIGHT
    };

    /**
     * Matches both spacing styles: each English term is spelled with no separator, with an
     * underscore, with a hyphen and with a space, and Chinese terms are included as well.
     */
    public static final String[] SCREENSHOT_KEYWORDS = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏",
            "截图", "屏幕截图", "截取屏幕"
    };

    /**
     * A smaller column set holding only the file path and the date taken.
     */
    public static final String[] DATE_COLUMNS = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN
    };

    public final native void recordFile(String path, long currentTimeMs);
    public final native boolean checkFile(String path, long startTime);
    public Context context;
    public ContentObserver internalObserver;
    public ContentObserver externalObserver;
    public KeyValueListener listener;

    /**
     * Inner, non-static class, so each instance holds a reference to its enclosing
     * MediaStoreScreenshotObserver. It records which content URI it was built for.
     */
    public class MediaObserver extends ContentObserver {
        public Uri uri;

        static {
            MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
        }

        public MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public native void onChange(boolean selfChange);
    }

    public MediaStoreScreenshotObserver(Context context) {
        this.context = context;
        // Every constructed instance starts its own HandlerThread named "ContentObserver". Both
        // observers share the single Handler on that thread's looper, so their callbacks run off
        // the main thread.
        HandlerThread thread = new HandlerThread("ContentObserver");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        // The constructor only creates the observers; nothing here registers them with a content
        // resolver.
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
    }

    /**
     * Static entry point that forwards the URI to the given instance's handleUri.
     */
    public static void dispatchUri(MediaStoreScreenshotObserver observer, Uri uri) {
        observer.handleUri(uri);
    }

    @Override
    public native void start();
    @Override
    public native void stop();
    @Override
    public native void setListener(KeyValueListener listener);
    public final native void handleUri(Uri uri);
}
