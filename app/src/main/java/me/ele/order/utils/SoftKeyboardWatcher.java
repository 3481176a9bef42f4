/*
 * Reports soft keyboard show and hide events by listening to global layouts of a window's decor
 * view. On each layout it measures the gap between the screen height and the bottom of the visible
 * display frame. attach must be called with a non-null window and listener before any callback
 * fires, and detach removes the registration. Both callbacks fire on every layout pass, not only
 * when the state changes.
 */
package me.ele.order.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import me.ele.base.utils.ScreenUtil2;

/**
 * 用于监听软键盘是否打开关闭以及高度的工具
 */
public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private int screenHeight = ScreenUtil2.getNavigationBarHeight();

    private Window window;
    private KeyboardStateListener listener;

    private SoftKeyboardWatcher() {
    }

    public static SoftKeyboardWatcher create() {
        return new SoftKeyboardWatcher();
    }

    public void attach(Window window, KeyboardStateListener listener) {
        // With a null argument nothing is registered and the fields keep their earlier values.
        if (window == null || listener == null) return;
        this.window = window;
        this.listener = listener;
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (window == null || listener == null) return;
        Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        // The visible frame shrinks when the keyboard covers the bottom. Example: a screen height
        // of 2000 and r.bottom of 1200 give 800, which is reported as shown.
        int keyboardHeight = ScreenUtil2.screenHeight() - r.bottom;
        // Gaps of 100 or less, including zero or negative values, are reported as hidden.
        if (keyboardHeight > 100) {
            listener.onKeyboardShown(keyboardHeight);
        } else {
            listener.onKeyboardHidden();
        }
    }

    public void detach() {
        if (window != null) {
            View v = window.getDecorView();
            // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
            // earlier, deprecated name.
            if (Build.VERSION.SDK_INT < 16) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    public interface KeyboardStateListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

}
