/*
 * Keeps lists of flags, paths and FileObservers plus a listener and a Handler, with every
 * behaviour implemented natively. The constructor calls e and then d. Static accessors give the
 * package's other classes the flags list, the listener, the handler and the string from b(int).
 */
package me.ele.paganini.utils.screenshot.observer;

import android.os.FileObserver;
import android.os.Handler;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.ArrayList;
import java.util.List;

public class DirectoryWatcher implements Watcher {

    private static final String TAG_FILE = "FileObserver";

    private static final String TAG_WATCH = "FileObserver";

    private ScreenshotListener listener;

    /**
     * new Handler() binds to the looper of the thread that constructs this object, so construction
     * must happen on a thread that has a Looper, or the constructor throws.
     */
    private Handler handler = new Handler();

    private java.util.List<Integer> flags = new ArrayList<>();

    private java.util.List<String> paths = new ArrayList<>();

    private List<FileObserver> observers = new ArrayList<>();

    // 加载 native 方法实现所在的库
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public DirectoryWatcher() {
        e();
        d();
    }

    static String access$7600(DirectoryWatcher watcher, int event) {
        return watcher.b(event);
    }

    static List access$7700(DirectoryWatcher watcher) {
        return watcher.flags;
    }

    private native String b(int event);

    static ScreenshotListener access$8200(DirectoryWatcher watcher) {
        return watcher.listener;
    }

    static Handler access$8300(DirectoryWatcher watcher) {
        return watcher.handler;
    }

    private native void d();

    private native void e();

    @Override
    public native void a();

    public native void a(int flag);

    public native void a(String path);

    @Override
    public native void a(ScreenshotListener listener);

    @Override
    public native void b();

    public native List<String> c();
}
