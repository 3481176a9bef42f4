package me.ele.base.utils;

import android.view.Window;

/** Status bar colour and icons under the names some screens use; see {@link StatusBarUtils}. */
public class WindowUtils extends StatusBarUtils {

    protected WindowUtils() {
    }

    /** Lets content lay out behind the status bar, or leaves the window as it is for false. */
    public static void setTranslucentStatus(Window window, boolean translucent) {
        if (translucent) {
            setTranslucentStatus(window);
        }
    }

    /** Prepares a window before its content is set: content lays out behind a transparent status bar. */
    public static void setup(Window window) {
        setupStatusBar(window);
    }

    public static void setupWindow(Window window) {
        setupStatusBar(window);
    }

    public static void init(Window window) {
        setupStatusBar(window);
    }
}
