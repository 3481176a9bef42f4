/*
 * Watches the internal and external MediaStore image tables as a Watcher reporting to a
 * ScreenshotListener. The constructor starts a dedicated HandlerThread and gives both UriObserver
 * instances its Handler, so their onChange callbacks run off the main thread. The Watcher methods,
 * the helpers and onChange are native, with their bodies in the library loaded by the static
 * block.
 */
package me.ele.paganini.utils.screenshot.watcher;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import me.ele.paganini.utils.screenshot.observer.ScreenshotListener;
import me.ele.paganini.utils.screenshot.observer.Watcher;

@SuppressWarnings("FieldCanBeLocal")
public class MediaStoreObserver implements Watcher {
    private static final String LOG_TAG = "ContentObserver";

    private static final String TAG = LOG_TAG;

    // The method bodies of this class live in the protected native library.
    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }

    /**
     * Three phrases, each written with no separator, an underscore, a hyphen and a space, giving
     * twelve lowercase entries.
     */
    private static final String[] SCREENSHOT_KEYWORDS = new String[] {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };

    /**
     * Requests the file path column and the capture time, which MediaStore stores in milliseconds
     * since the epoch.
     */
    private static final String[] DATA_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN
    };

    private Context context;
    private ScreenshotListener listener;

    private ContentObserver internalObserver;
    private ContentObserver externalObserver;

    public MediaStoreObserver(Context context) {
        this.context = context;

        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        HandlerThread thread = new HandlerThread(LOG_TAG);
        thread.start();

        Handler handler = new Handler(thread.getLooper());

        // Creating the observers does not register them; the constructor never touches a
        // ContentResolver.
        internalObserver = new UriObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new UriObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
    }

    private native void a(Uri contentUri);

    private native void a(String path, long date);

    private native boolean b(String path, long date);

    @Override
    public native void a();

    @Override
    public native void a(ScreenshotListener listener);

    @Override
    public native void b();

    /**
     * Non-static, so each instance holds a reference to its enclosing MediaStoreObserver alongside
     * the URI it was built for.
     */
    private class UriObserver extends ContentObserver {
        private Uri uri;

        static {
            MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
        }

        UriObserver(Uri uri, Handler handler) {
            // The handler decides the thread on which onChange is delivered.
            super(handler);
            this.uri = uri;
        }

        @Override
        public native void onChange(boolean selfChange);
    }
}
