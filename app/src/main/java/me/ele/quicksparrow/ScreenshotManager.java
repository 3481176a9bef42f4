/*
 * Coordinates screenshot detection. At construction it picks one helper by API level and registers
 * it through addObserver. It keeps the last screenshot path and the listener callback, which
 * static accessors expose. Start, stop, listener setup and onScreenshot handling are native.
 */
package me.ele.quicksparrow;

import android.content.Context;
import android.os.Build;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotManager {
    public static final String TAG = "ScreenshotManager";
    public List<LogSender> listeners = new ArrayList<>();
    public ScreenshotListener callback;
    public String screenshotPath;

    public MediaStoreScreenshotObserver legacyHelper;
    public FileWatcher scopedHelper;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public ScreenshotManager(Context context) {
        // Above API 30 the file watcher is used, below it the MediaStore observer.
        if (Build.VERSION.SDK_INT > 30) {
            addObserver(scopedHelper = new FileWatcher());
        } else {
            addObserver(legacyHelper = new MediaStoreScreenshotObserver(context));
        }
    }

    /**
     * Stores the path on the given manager and returns that same path to the caller.
     */
    public static String setScreenshotPath(ScreenshotManager manager, String path) {
        manager.screenshotPath = path;
        return path;
    }

    public static ScreenshotListener getCallback(ScreenshotManager manager) {
        return manager.callback;
    }

    public static String getScreenshotPath(ScreenshotManager manager) {
        return manager.screenshotPath;
    }

    public native void addObserver(LogSender observer);
    public native void setListener(ScreenshotListener listener);
    public native void start();
    public native void onScreenshot(String path);
    public native void stop();
}
