/*
 * Holds a Context, a RecordingListener and a ContentObserver; apart from the constructor and
 * notifyChange, every method is native. notifyChange is a static entry point that forwards a Uri
 * to the given instance's a(Uri).
 */
package me.ele.quicksparrow;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class MediaObserver {
    public final native boolean a(long throttleMs);
    public RecordingListener listener;
    public ContentObserver observer;
    public Context context;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public MediaObserver(Context context) {
        this.context = context;
    }

    public native void a();
    public final native void a(Uri uri);

    /**
     * The observer must be non-null; the call runs on the caller's thread.
     */
    public static void notifyChange(MediaObserver observer, Uri uri) {
        observer.a(uri);
    }

    public native void a(RecordingListener listener);
}
