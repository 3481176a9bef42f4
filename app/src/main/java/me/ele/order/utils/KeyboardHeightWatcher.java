package me.ele.order.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import me.ele.base.utils.ScreenUtils2;

/**
 * Detects the keyboard on every global layout by comparing the bottom of the visible frame with
 * the screen height.
 */
public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener2 {

        void onKeyboardShown(int navBarHeight);

        void onKeyboardHidden();

    }

    private KeyboardListener2 listener;

    private Window window;

    private int screenHeight = ScreenUtils2.getNavigationBarHeight();

    /**
     * Create a new instance of KeyboardHeightWatcher to watch window changes and offer
     * Keyboard details to the application.
     *
     * @return the KeyboardHeightWatcher for the activity.
     */
    public static KeyboardHeightWatcher create() {
        return new KeyboardHeightWatcher();
    }

    private KeyboardHeightWatcher() {
    }

    /**
     * Use this method to set your activity's window
     *
     * @param window   the activity's window to use
     * @param listener the listener to use
     */
    public void attach(Window window, KeyboardListener2 listener) {
        // A null window or listener leaves the watcher unattached, with no error.
        if (window == null || listener == null) {
            return;
        }

        this.window = window;
        this.listener = listener;
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (window == null || listener == null) {
            return;
        }

        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // dh is the pixel gap below the visible frame. Above 100 it counts as the keyboard: with a
        // screen of 2340 and a visible bottom of 1500, 840 is reported. Smaller gaps count as
        // hidden. Both callbacks fire on every layout pass, not only when the state changes.
        int dh = ScreenUtils2.getScreenHeight() - rect.bottom;
        if (dh > 100) {
            listener.onKeyboardShown(dh);
        } else {
            listener.onKeyboardHidden();
        }
    }

    /**
     * Remove the layout listener from the attached window
     */
    public void detach() {
        // Removing the layout listener is what stops callbacks; the window and listener references
        // are kept. The older remove call is used below API 16.
        final Window window = this.window;
        if (window != null) {
            View view = window.getDecorView();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
