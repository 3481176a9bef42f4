package me.ele.paganini.utils.screenshot.watcher;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

/**
 * Carries one observer and one path, both final and fixed at construction.
 */
class FileEventTask implements Runnable {
    final FileEventObserver observer;
    final String path;

    // The method bodies of this class live in the protected native library.
    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }

    FileEventTask(FileEventObserver observer, String path) {
        this.observer = observer;
        this.path = path;
    }

    @Override
    public native void run();
}
