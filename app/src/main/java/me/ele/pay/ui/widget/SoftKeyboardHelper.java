/*
 * Detects whether the soft keyboard is shown by comparing, on every layout pass of a window's
 * decor view, the root view height with the bottom of the visible display frame, and reports
 * onShow or onHide to a listener. attach must run before any callback arrives, and detach stops
 * them. The show and hide methods drive InputMethodManager directly. The static helpers create a
 * new instance per call, so they share no state with an attached instance.
 */
package me.ele.pay.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import me.ele.pay.ui.util.DisplayUtil;

/**
 * This class intends to hide/show the soft keyboard and give a callback when the keyboard status is changed.
 */
public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardVisibilityListener {
        void onShow();

        void onHide();
    }

    private static final int SHOW_DELAY_MS = 200;
    /**
     * Pixel margin: a height difference above 100 counts as the keyboard being shown.
     */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 100;

    private InputMethodManager inputMethodManager;
    private Window window;
    private KeyboardVisibilityListener listener;
    private int statusBarHeight;

    private SoftKeyboardHelper(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field named statusBarHeight takes DisplayUtil.getNavigationBarHeight, and
        // onGlobalLayout subtracts it only on Lollipop and later.
        statusBarHeight = DisplayUtil.getNavigationBarHeight(context);
    }

    public static SoftKeyboardHelper getInstance(Context context) {
        return new SoftKeyboardHelper(context);
    }

    public void attach(Window window, KeyboardVisibilityListener listener) {
        // A null argument registers nothing and leaves any earlier window and listener in place.
        if (window == null || listener == null) {
            return;
        }
        this.window = window;
        this.listener = listener;
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass, so the listener can receive repeated onShow or onHide calls
        // without any change.
        if (window != null && listener != null) {
            Rect visibleFrame = new Rect();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(visibleFrame);
            int heightDiff;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                heightDiff = decorView.getRootView().getHeight() - visibleFrame.bottom;
            } else {
                // Example: root height 1920, visible bottom 1200, subtracted height 126 gives 594,
                // which exceeds 100, so onShow is called. With bottom 1794 the result is 0, so
                // onHide is called.
                heightDiff = decorView.getRootView().getHeight() - visibleFrame.bottom
                    - statusBarHeight;
            }
            if (heightDiff > KEYBOARD_HEIGHT_THRESHOLD) {
                listener.onShow();
            } else {
                listener.onHide();
            }
        }
    }

    /**
     * Only unregisters the layout listener; the window and listener fields stay set.
     */
    public void detach() {
        if (window != null) {
            View root = window.getDecorView();
            // Before Jelly Bean only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    public void showKeyboard(final View view) {
        if (view == null) {
            return;
        }
        // Runs after 200 ms on the view's queue. Focus is requested first because the input method
        // attaches to the focused view.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, SHOW_DELAY_MS);
    }

    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus is cleared so the view stops being the input target before the window's input is
        // hidden.
        view.clearFocus();
        hideSoftInput(view.getWindowToken());
    }

    public void hideSoftInput(IBinder windowToken) {
        // With HIDE_NOT_ALWAYS, a keyboard opened with SHOW_FORCED stays open.
        inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }
        SoftKeyboardHelper.getInstance(context).showKeyboard(view);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }
        SoftKeyboardHelper.getInstance(context).hideKeyboard(view);
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        if (context == null) {
            return;
        }
        SoftKeyboardHelper.getInstance(context).hideSoftInput(windowToken);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        SoftKeyboardHelper.getInstance(activity).hideSoftInput(
            activity.getWindow().getDecorView().getWindowToken());
    }

    public static void hideKeyboard(Context context) {
        // Any other context, including null, does nothing.
        if (context instanceof Activity) {
            hideKeyboard((Activity) context);
        }
    }

    public static void hideKeyboard(Window window) {
        if (window == null) {
            return;
        }
        SoftKeyboardHelper.getInstance(window.getContext()).hideSoftInput(
            window.getDecorView().getWindowToken());
    }
}
