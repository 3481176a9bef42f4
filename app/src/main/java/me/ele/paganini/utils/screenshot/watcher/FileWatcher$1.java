/*
 * FileObserver for one path and event mask that also keeps its FileWatcher and a separate
 * directory string, passing every event to the native onEvent.
 */
package me.ele.paganini.utils.screenshot.watcher;

import android.os.FileObserver;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

class FileWatcher$1 extends FileObserver {
    final FileWatcher val$watcher;
    final String val$directory;

    static {
        ReportUtil.addClassCallTime(-483120433);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", FileWatcher$1.class);
    }

    FileWatcher$1(FileWatcher watcher, String path, int mask, String directory) {
        super(path, mask);
        val$watcher = watcher;
        val$directory = directory;
    }

    /**
     * Android calls this on the observer's own background thread; fileName is relative to the
     * watched path and may be null.
     */
    @Override
    public native void onEvent(int event, String fileName);
}
