/*
 * Watches one path through Android's FileObserver, with the mask choosing which file events reach
 * the native onEvent. It keeps the owning FileWatcher and a relative path; the path field holds
 * that relative path, not the path given to super.
 */
package me.ele.paganini.utils.screenshot.watcher;

import android.os.FileObserver;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

class FileEventObserver extends FileObserver {
    final FileWatcher watcher;
    final String path;

    // The method bodies of this class live in the protected native library.
    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }

    FileEventObserver(FileWatcher watcher, String path, int mask, String relativePath) {
        super(path, mask);
        this.watcher = watcher;
        this.path = relativePath;
    }

    @Override
    public native void onEvent(int event, String path);
}
