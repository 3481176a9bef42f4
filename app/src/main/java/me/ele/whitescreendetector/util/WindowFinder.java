/*
 * Uses reflection once, at class load, to read the list of root window views held by the
 * platform's global window manager, on API 23 and above only. getTopDecorView takes the last entry
 * of that list, pulls out its Window and returns the decor view only if the window's callback is a
 * Dialog that is showing. Every failure, whether reflection, a missing dialog or a hidden dialog,
 * ends in null.
 */
package me.ele.whitescreendetector.util;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.List;

public class WindowFinder {

    /**
     * Stays null below API 23 or when any reflective step fails, which makes every later lookup
     * return null.
     */
    private static final List<Object> windowViews;

    static {
        List<Object> list = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Reflector wrap = Reflector.wrap(Class.forName("android.view.WindowManagerGlobal"));
                Reflector mGlobal = wrap.getField("sDefaultWindowManager");
                Reflector viewsField = mGlobal.getField("mViews");
                //noinspection unchecked
                list = (List<Object>) viewsField.getTarget();
            }
        } catch (Throwable ignored) {
        }
        windowViews = list;
    }

    private static Dialog getTopDialog() throws Throwable {
        Dialog dialog = null;
        if (windowViews != null && windowViews.size() != 0) {
            int size = windowViews.size();
            // The last entry is treated as the topmost window.
            Object windowView = windowViews.get(size - 1);
            Reflector viewRootOrPopupWindow = Reflector.wrap(windowView);
            Window window;

            // Above API 23 the window sits in a field named mWindow; on API 23 itself it is read
            // from the synthetic outer-instance field this$0.
            if (Build.VERSION.SDK_INT > 23) {
                window = (Window) viewRootOrPopupWindow.getField("mWindow").getTarget();
            } else {
                window = (Window) viewRootOrPopupWindow.getField("this$0").getTarget();
            }
            Window.Callback callback = window.getCallback();
            // Windows whose callback is not a Dialog, such as an activity's own window, give null.
            if (callback instanceof Dialog) {
                dialog = (Dialog) callback;
            }

        }
        return dialog;
    }

    /**
     * 获取顶层Dialog的View
     *
     * @return View
     */
    public static View getTopDecorView() {
        // Any Throwable from the reflective lookup is swallowed and the method returns null, just
        // as it does when the dialog is absent, hidden or has no window.
        try {
            Dialog topDialog = getTopDialog();
            if (topDialog != null && topDialog.isShowing()) {
                Window window = topDialog.getWindow();
                if (window != null) {
                    return window.getDecorView();
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

}
