/*
 * Watches files through Android FileObserver instances and reports to a KeyValueListener, with
 * nearly all logic in native methods. The constructor calls initLists and then initObservers.
 * Field initializers run before the constructor body whatever their position in the source, so
 * intList, names and observers already exist when those native calls start.
 */
package me.ele.quicksparrow;

import android.os.FileObserver;
import android.os.Handler;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.ArrayList;
import java.util.List;

public class FileWatcher implements LogSender {
    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public static final String TAG_EVENT = "FileObserver";
    public static final String TAG_FILE = "FileObserver";
    /**
     * The no-argument Handler binds to the Looper of the thread running the constructor. A
     * FileWatcher must therefore be built on a thread that has one, such as the main thread.
     */
    public Handler handler = new Handler();

    public FileWatcher() {
        this.initLists();
        this.initObservers();
    }

    public List<Integer> intList = new ArrayList();

    public final native void initLists();

    public List<String> names = new ArrayList();

    public KeyValueListener listener;

    public List<FileObserver> observers = new ArrayList();

    public final native void initObservers();

    public final native String nameOf(int index);

    @Override
    public native void setListener(KeyValueListener listener);

    @Override
    public native void start();

    @Override
    public native void stop();

    public native void addIntItem(int value);

    public native void addName(String name);

    public native List<String> getNames();
}
