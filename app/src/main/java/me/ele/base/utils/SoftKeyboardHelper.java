/*
 * Wraps the system input method service to show and hide the soft keyboard, to drop view
 * references the service holds for a finished activity, and to report keyboard show and hide
 * through a layout listener. The static helpers check for null and then forward to a fresh
 * instance that keeps its own service handle. The listener side needs register first, so that each
 * layout pass of the window's decor view can compare the window height with the visible frame, and
 * unregister later on that same instance.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * @desc: 软键盘Hepler
 * <p>
 * 功能: 1. 清除InputMethodManager里面的一些强引用.
 * <p>
 * 2. 软键盘弹出的缩回的监听.
 * <p>
 * 3. 显示和隐藏软键盘.
 */
public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * A gap under the visible frame must be larger than this many pixels to count as the keyboard,
     * so small leftover gaps still report onHide.
     */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 100;
    /**
     * The delay in milliseconds before focus is requested and the keyboard is shown.
     */
    private static final int SHOW_DELAY = 200;

    /**
     * Each call builds a new helper, so a listener can only be removed through the instance that
     * registered it.
     */
    public static SoftKeyboardHelper getInstance(Context context) {
        return new SoftKeyboardHelper(context);
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }
        getInstance(context).showKeyboard(view);

    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }
        getInstance(context).hideKeyboard(view);
    }

    public static void hideKeyboard(Context context,IBinder token) {
        if (context == null) {
            return;
        }
        getInstance(context).hideKeyboard(token);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        getInstance(activity).hideKeyboard(activity.getWindow().getDecorView().getWindowToken());
    }

    public static void hideKeyboardForActivity(Context context) {
        if (context instanceof Activity) {
            hideKeyboard((Activity) context);
        }
    }

    public static void hideKeyboard(Window window) {
        if (window == null) {
            return;
        }
        getInstance(window.getContext()).hideKeyboard(window.getDecorView().getWindowToken());
    }

    /**
     * 修复InputMethodManager的内存泄露
     * 
     * @param context
     */
    public static void clearInputMethodReferences(Activity context) {
        if (context == null) {return;}

        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null) {
            return;
        }

        // If a name is not declared on the service class, getDeclaredField throws, the empty catch
        // swallows it, and the loop goes on to the next name.
        final String[] fields = new String[] {"mCurRootView", "mServedView", "mNextServedView" };

        Field field;

        for (String fieldName : fields) {

            try {

                field = imm.getClass().getDeclaredField(fieldName);

                if (!field.isAccessible()) {

                    field.setAccessible(true);
                }

                Object view = field.get(imm);

                if (view instanceof View) {

                    // A field is cleared only when its view was created with this activity's
                    // context. A view from any other context ends the whole method, so the names
                    // after it are never checked.
                    if (((View) view).getContext() == context) {

                        field.set(imm, null);
                    } else {

                        return;
                    }
                }
            } catch (Exception ignored) {

            }
        }

    }

    private InputMethodManager inputMethodManager;

    private SoftKeyboardHelper(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The navigation bar height, which is taken off the measured gap from Lollipop on.
        baseBottom = ScreenUtil2.getNavigationBarHeight();
    }

    private Window window;

    private KeyboardListener listener;

    private int baseBottom;

    public interface KeyboardListener {
        void onShow();

        void onHide();
    }

    public void register(Window window, KeyboardListener keyboardListener) {
        if (window == null || keyboardListener == null) {
            return;
        }

        this.window = window;
        this.listener = keyboardListener;

        window.getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // This runs on every layout pass, so onShow or onHide can fire again and again for the
        // same state.
        if (window == null || listener == null) {
            return;
        }

        Rect rect = new Rect();

        View decorView = window.getDecorView();

        decorView.getWindowVisibleDisplayFrame(rect);

        int keyboardHeight;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            keyboardHeight = decorView.getRootView().getHeight() - rect.bottom;
        } else {
            // For example, a root height of 1920, a visible bottom of 1080 and a base of 120 give
            // 720, which is over 100, so onShow is called. A visible bottom of 1800 gives 0, so
            // onHide is called.
            keyboardHeight = decorView.getRootView().getHeight() - rect.bottom - baseBottom;
        }

        if (keyboardHeight > KEYBOARD_HEIGHT_THRESHOLD) {

            listener.onShow();
        } else {

            listener.onHide();
        }
    }

    /**
     * This detaches only this instance. The window and listener fields stay set.
     */
    public void unregister() {
        if (window != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

                window.getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {

                window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    public void showKeyboard(final View view) {
        if (view == null) {
            return;
        }

        // Posting to the view's queue delays both focus and showing by SHOW_DELAY. Focus is
        // requested before showSoftInput is called.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();

                inputMethodManager.showSoftInput(view, 1);// InputMethodManager.SHOW_IMPLICIT
            }
        }, SHOW_DELAY);
    }

    public void hideKeyboard(final View view) {
        if (view == null) {
            return;
        }

        // Focus is cleared before the window token is used to hide the keyboard.
        view.clearFocus();

        hideKeyboard(view.getWindowToken());
    }

    public void hideKeyboard(IBinder token) {

        inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
