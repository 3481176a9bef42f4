/*
 * Detects the soft keyboard by measuring how much of the screen the window's visible frame leaves
 * uncovered at the bottom. After attach registers it on the decor view's tree observer, every
 * global layout pass reports either shown with a height or hidden. Because of this, callbacks can
 * repeat across layouts. detach unregisters it.
 */
package me.ele.order.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import me.ele.DisplayUtils;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private int screenHeight;
    private Window window;
    private KeyboardVisibilityCallback callback;

    private KeyboardVisibilityListener() {
        screenHeight = DisplayUtils.getScreenHeight();
    }

    public static KeyboardVisibilityListener create() {
        return new KeyboardVisibilityListener();
    }

    public void attach(Window window, KeyboardVisibilityCallback callback) {
        // Null arguments are ignored silently, leaving the listener unregistered.
        if (window == null || callback == null) return;
        this.window = window;
        this.callback = callback;
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (window == null || callback == null) return;
        Rect rect = new Rect();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // Screen height is read again on each pass; for a screen 1920 tall and a visible frame
        // ending at 1200, the difference is 720.
        int heightDifference = DisplayUtils.getScreenHeight() - rect.bottom;
        // Gaps of 100 or less count as no keyboard, so small bars at the bottom do not report as
        // shown.
        if (heightDifference > 100) {
            callback.onKeyboardShown(heightDifference);
        } else {
            callback.onKeyboardHidden();
        }
    }

    public void detach() {
        if (window == null) return;
        View view = window.getDecorView();
        // Below API 16 only the older removeGlobalOnLayoutListener exists;
        // removeOnGlobalLayoutListener was added in API 16.
        if (Build.VERSION.SDK_INT < 16) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public interface KeyboardVisibilityCallback {
        void onKeyboardHidden();

        void onKeyboardShown(int height);
    }
}
