/*
 * Finds the decor view of a showing Dialog whose window was added last, using Reflector to read
 * platform internals. A static initializer reads the window list of the WindowManagerGlobal
 * singleton once, and only on API 23 and above. getTopDialog inspects the last entry of that list,
 * and getTopDecorView turns the result into a view, returning null on any failure.
 */
package me.ele.ewatcher.util;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.List;

public class DialogViewUtils {

    /**
     * Stays null below API 23 or when the reflective lookup throws, and getTopDialog then returns
     * null.
     */
    private static final List<Object> dialogViews;

    static {
        List<Object> val = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Class<?> wclass = Class.forName("android.view.WindowManagerGlobal");
                Object windowManagerGlobalInstance = Reflector.wrap(wclass).field("sDefaultWindowManager").get();
                val = Reflector.wrap(windowManagerGlobalInstance).field("mViews").get();
            }
        } catch (Throwable t) {
        }
        dialogViews = val;
    }

    private static Dialog getTopDialog() throws Throwable {
        if (dialogViews == null || dialogViews.size() == 0) {
            return null;
        }
        // Only the last entry is examined, so an earlier dialog is ignored when another window
        // sits after it.
        int topIdx = dialogViews.size() - 1;
        Object viewRoot = dialogViews.get(topIdx);
        Window w;
        // The field holding the window differs between API levels.
        if (Build.VERSION.SDK_INT > 23) {
            w = Reflector.wrap(viewRoot).field("mWindow").get();
        } else {
            w = Reflector.wrap(viewRoot).field("this$0").get();
        }
        // The window's callback is checked for being a Dialog; a callback of any other type makes
        // this return null.
        Window.Callback cb = w.getCallback();
        if (cb instanceof Dialog) {
            return (Dialog) cb;
        }
        return null;
    }

    public static View getTopDecorView() {

        View topDecorView = null;
        try {
            Dialog topDialog = getTopDialog();
            if (topDialog == null || !topDialog.isShowing()) {
                return null;
            }

            Window win = topDialog.getWindow();
            if (win != null) {
                topDecorView = win.getDecorView();
            }
        } catch (Throwable ignored) {
        }
        return topDecorView;
    }
}
