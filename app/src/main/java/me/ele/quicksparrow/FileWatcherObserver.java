/*
 * A FileObserver that keeps the FileWatcher that made it and a name label, and passes the path and
 * event mask straight to FileObserver. Event handling is native. Both references are final and set
 * before watching can begin.
 */
package me.ele.quicksparrow;

import android.os.FileObserver;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class FileWatcherObserver extends FileObserver {
    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public final FileWatcher watcher;
    public final String name;

    public FileWatcherObserver(FileWatcher watcher, String path, int mask, String name) {
        super(path, mask);
        this.watcher = watcher;
        this.name = name;
    }

    @Override
    public native void onEvent(int event, String path);
}
