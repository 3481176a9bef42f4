/*
 * Detects the soft keyboard by watching layout passes of a window's decor view. attach registers a
 * global layout listener, each layout pass compares the visible frame with the screen height, and
 * detach unregisters the listener. Each getInstance call returns a new, unattached watcher.
 */
package me.ele.order.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import me.ele.base.utils.ScreenUtil2;

public class KeyboardVisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private Window window;
    private int screenHeight;
    private OnKeyboardVisibilityListener listener;

    private KeyboardVisibilityWatcher() {
        screenHeight = ScreenUtil2.getNavigationBarHeight();
    }

    public static KeyboardVisibilityWatcher getInstance() {
        return new KeyboardVisibilityWatcher();
    }

    /**
     * Does nothing unless both arguments are non-null, so an unattached watcher never reports.
     */
    public void attach(Window window, OnKeyboardVisibilityListener listener) {
        if (window != null && listener != null) {
            this.window = window;
            this.listener = listener;
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (window == null || listener == null) return;
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // This is the gap between the screen bottom and the visible frame's bottom; over 100 px
        // counts as a keyboard, e.g. screen 2000 and bottom 1200 give onKeyboardShown(800). One
        // callback fires on every layout pass, not only when visibility changes.
        int deltaHeight = ScreenUtil2.getScreenHeight() - rect.bottom;

        if (deltaHeight > 100) {
            listener.onKeyboardShown(deltaHeight);
        } else {
            listener.onKeyboardHidden();
        }
    }

    public void detach() {
        if (window != null) {
            View view = window.getDecorView();
            // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
            // deprecated name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShown(int height);
        void onKeyboardHidden();
    }
}
