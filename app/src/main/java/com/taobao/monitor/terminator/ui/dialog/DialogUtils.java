/*
 * Finds the dialog that owns the most recently added window root and returns its decor view. A
 * static block reads the root list once by reflection, topDialog casts its last entry's window
 * callback to a Dialog, and topDialogView also requires that dialog to be showing. Any failure
 * gives null.
 */
package com.taobao.monitor.terminator.ui.dialog;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.taobao.monitor.terminator.utils.ObjectInvoker;

import java.util.List;

public class DialogUtils {

    /**
     * Stays null below API 23 or when reflection fails, so every later lookup returns null.
     */
    private static final List<Object> VIEWS;

    static {
        List<Object> views = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                views = (List<Object>) ObjectInvoker.wrap(Class.forName("android.view.WindowManagerGlobal"))
                        .get("sDefaultWindowManager")
                        .get("mViews")
                        .toObject();
            }
        } catch (Throwable throwable) {

        }
        VIEWS = views;
    }

    private static Dialog topDialog() throws Throwable {

        if (VIEWS == null || VIEWS.size() == 0) {
            return null;
        }

        Window window;
        Object obj = VIEWS.get(VIEWS.size() - 1);
        ObjectInvoker mViewsArrayOb = ObjectInvoker.wrap(obj);

        // Above M the entry keeps its window in mWindow; otherwise the window is the outer-class
        // instance named this$0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            window = (Window) mViewsArrayOb.get("mWindow").toObject();
        } else {
            window = (Window) mViewsArrayOb.get("this$0").toObject();
        }

        Window.Callback callback = window.getCallback();
        // Windows whose callback is not a Dialog give null.
        if (callback instanceof Dialog) {
            return (Dialog) callback;
        }
        return null;
    }

    public static View topDialogView() {
        try {
            Dialog dialog = topDialog();
            if (dialog != null && dialog.isShowing()) {
                Window window = dialog.getWindow();
                if (window != null) {
                    return window.getDecorView();
                }
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

}
