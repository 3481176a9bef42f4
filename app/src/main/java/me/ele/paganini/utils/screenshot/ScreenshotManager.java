/*
 * Holds the screenshot watchers, the last path seen and an optional ContentObserverWatcher. Its
 * behaviour lives in native methods from the library loaded when the class is initialised. The
 * constructor passes the DirectoryWatcher field and a new ContentObserverWatcher, built from the
 * given context, to a(Watcher). Static accessors let other classes in the package set or read
 * lastPath and read the watcher field.
 */
package me.ele.paganini.utils.screenshot;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.ArrayList;
import java.util.List;

import me.ele.paganini.utils.screenshot.observer.ContentObserverWatcher;
import me.ele.paganini.utils.screenshot.observer.DirectoryWatcher;
import me.ele.paganini.utils.screenshot.observer.Watcher;

public class ScreenshotManager {

    private static final String TAG = "ScreenshotManager";

    private String lastPath;

    private List<Watcher> listeners = new ArrayList<>();

    /**
     * Created as a field initializer, so it exists before the constructor body runs.
     */
    private DirectoryWatcher fileWatcher = new DirectoryWatcher();

    private ContentObserverWatcher watcher;

    // 加载 native 方法实现所在的库
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public ScreenshotManager(Context context) {
        a(fileWatcher);
        a(new ContentObserverWatcher(context));
    }

    static String access$7600(ScreenshotManager manager, String lastPath) {
        manager.lastPath = lastPath;
        // Returns the value it stored, so a caller can use the assignment as an expression.
        return lastPath;
    }

    static ContentObserverWatcher access$7700(ScreenshotManager manager) {
        return manager.watcher;
    }

    static String access$8200(ScreenshotManager manager) {
        return manager.lastPath;
    }

    public native void a();

    public native void a(String path);

    public native void a(Watcher listener);

    public native void a(ContentObserverWatcher watcher);

    public native void b();
}
