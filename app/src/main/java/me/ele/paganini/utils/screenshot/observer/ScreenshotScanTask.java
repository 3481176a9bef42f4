/*
 * Runnable that stores, in final fields, the FileEventObserver it belongs to and a path, for its
 * run method implemented in the loaded native library.
 */
package me.ele.paganini.utils.screenshot.observer;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

class ScreenshotScanTask implements Runnable {

    final FileEventObserver owner;

    final String path;

    // 加载 native 方法实现所在的库
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    ScreenshotScanTask(FileEventObserver owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public native void run();
}
