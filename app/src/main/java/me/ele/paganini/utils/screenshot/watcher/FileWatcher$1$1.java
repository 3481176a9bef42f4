/*
 * Runnable that pairs a file name with the FileWatcher$1 observer that reported it, so the native
 * run() can handle that one file later on whichever thread executes it.
 */
package me.ele.paganini.utils.screenshot.watcher;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

class FileWatcher$1$1 implements Runnable {
    final FileWatcher$1 val$observer;
    final String val$fileName;

    static {
        ReportUtil.addClassCallTime(-422266980);
        ReportUtil.addClassCallTime(-1390502639);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", FileWatcher$1$1.class);
    }

    FileWatcher$1$1(FileWatcher$1 observer, String fileName) {
        val$observer = observer;
        val$fileName = fileName;
    }

    @Override
    public native void run();
}
