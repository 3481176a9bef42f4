/*
 * A ContentObserver that keeps a reference to a MediaObserver and receives change notifications
 * through its native onChange(boolean, Uri).
 */
package me.ele.quicksparrow;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class UriObserver extends ContentObserver {
    public final MediaObserver mediaObserver;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public UriObserver(MediaObserver mediaObserver, Handler handler) {
        // ContentObserver posts onChange to this handler's thread; with a null handler it is
        // called on the thread that delivers the notification.
        super(handler);
        this.mediaObserver = mediaObserver;
    }

    @Override
    public native void onChange(boolean selfChange, Uri uri);
}
