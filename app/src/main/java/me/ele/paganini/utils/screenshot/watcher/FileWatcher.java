/*
 * File-system screenshot watcher. The constructor runs native d() and then e(), and the class
 * keeps lists of paths, FileObservers and event types, plus a listener and a Handler. The static
 * accessors let the FileWatcher$1 classes reach that private state. They can read the event types,
 * the listener and the handler, and use b(int) to turn an event type into a String.
 */
package me.ele.paganini.utils.screenshot.watcher;

import android.os.FileObserver;
import android.os.Handler;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.paganini.utils.SoLoad;
import me.ele.paganini.utils.screenshot.observer.ScreenshotListener;
import me.ele.paganini.utils.screenshot.observer.Watcher;

public class FileWatcher implements Watcher {
    static {
        ReportUtil.addClassCallTime(-80949566);
        ReportUtil.addClassCallTime(-80949565);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", FileWatcher.class);
    }

    private ScreenshotListener listener;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so a FileWatcher
     * must be created on a thread that has one.
     */
    private Handler handler = new Handler();
    private static final String TAG = "FileObserver";
    private List<Integer> eventTypes = new ArrayList<>();
    private static final String OBSERVER_TAG = "FileObserver";
    private List<String> paths = new ArrayList<>();
    private List<FileObserver> observers = new ArrayList<>();

    public FileWatcher() {
        d();
        e();
    }

    static String access$6300(FileWatcher watcher, int eventType) {
        return watcher.b(eventType);
    }

    /**
     * Returns the live list rather than a copy, so changes made through it are seen by this
     * watcher.
     */
    static List access$6400(FileWatcher watcher) {
        return watcher.eventTypes;
    }

    static ScreenshotListener access$6500(FileWatcher watcher) {
        return watcher.listener;
    }

    static Handler access$6600(FileWatcher watcher) {
        return watcher.handler;
    }

    @Override
    public native void a();

    @Override
    public native void b();

    private native void d();

    private native void e();

    public native void a(String path);

    public native void a(int index);

    private native String b(int eventType);

    @Override
    public native void a(ScreenshotListener listener);

    public native List<String> c();

}
