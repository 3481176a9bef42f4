/*
 * Runnable pairing a FileWatcherObserver with a path, both final, so a file event can be handled
 * later by the native run on whatever thread executes it.
 */
package me.ele.quicksparrow;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class WatchEventTask implements Runnable {
    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public final FileWatcherObserver observer;
    public final String path;

    public WatchEventTask(FileWatcherObserver observer, String path) {
        this.observer = observer;
        this.path = path;
    }

    @Override
    public native void run();
}
