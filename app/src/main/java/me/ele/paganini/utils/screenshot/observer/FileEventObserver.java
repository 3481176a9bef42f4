/*
 * FileObserver on the directory given as parent with the given event mask, which keeps its owning
 * DirectoryWatcher and a separate path string. Its native onEvent is called by FileObserver on a
 * background thread, not the main thread.
 */
package me.ele.paganini.utils.screenshot.observer;

import android.os.FileObserver;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

/**
 * 观察目录下的文件增减变化
 */
class FileEventObserver extends FileObserver {

    final DirectoryWatcher owner;

    final String path;

    // 加载 native 方法实现所在的库
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    FileEventObserver(DirectoryWatcher owner, String parent, int event, String path) {
        super(parent, event);
        this.owner = owner;
        this.path = path;
    }

    @Override
    public native void onEvent(int event, String s);
}
