/*
 * Tracks whether the soft keyboard is visible and shows or hides it through InputMethodManager. An
 * instance made by create is registered by attach as a global-layout listener on a window's decor
 * view. It then calls onShow or onHide on every layout pass, not only when visibility changes,
 * until detach removes it. The static helpers build a fresh, unattached instance for each call.
 * clearInputMethodReferences uses reflection to null the manager's view fields that point into a
 * given activity.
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

public class SoftInputHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private InputMethodManager inputMethodManager;

    private static final int SHOW_DELAY_MS = 200;
    /**
     * Compared in raw pixels with the covered height, so a gap of 100 px or less counts as hidden.
     */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 100;

    private Window window;
    private KeyboardListener listener;

    private int statusBarHeight;

    public interface KeyboardListener {
        void onShow();

        void onHide();
    }

    private SoftInputHelper(Context context) {
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Despite the field name, this value comes from getNavigationBarHeight, and onGlobalLayout
        // subtracts it only on API 21 and above.
        statusBarHeight = ScreenUtils2.getNavigationBarHeight();
    }

    public static SoftInputHelper create(Context context) {
        return new SoftInputHelper(context);
    }

    public void attach(Window target, KeyboardListener listener) {
        // If either argument is null the call does nothing, and any earlier window and listener
        // are kept.
        if (target != null && listener != null) {
            window = target;
            this.listener = listener;
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (null == window || null == listener) {
            return;
        }
        Rect rect = new Rect();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The covered height is the root view height minus the bottom of the visible frame.
        // Example on API 21+ with a 126 px bar: root 1920 and bottom 1794 give 0, so onHide runs;
        // bottom 1080 gives 714, so onShow runs.
        int diff = Build.VERSION.SDK_INT < 21
                ? decorView.getRootView().getHeight() - rect.bottom
                : decorView.getRootView().getHeight() - rect.bottom - statusBarHeight;
        if (diff > KEYBOARD_HEIGHT_THRESHOLD) {
            listener.onShow();
        } else {
            listener.onHide();
        }
    }

    /**
     * Only the layout listener is removed; window and listener stay set, so a later layout pass on
     * another path would still report.
     */
    public void detach() {
        if (window != null) {
            View activityRoot = window.getDecorView();
            if (Build.VERSION.SDK_INT < 16) {
                activityRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                activityRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    public void showKeyboard(final View view) {
        if (view == null) {
            return;
        }

        // Focus and the show request happen 200 ms after the call, on the view's own message
        // queue, not at call time.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                // A flag of 1 is SHOW_IMPLICIT.
                inputMethodManager.showSoftInput(view, 1);
            }
        }, SHOW_DELAY_MS);
    }

    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }

        // Focus is cleared first, so the view no longer holds focus once the window's input is
        // hidden.
        view.clearFocus();
        hideSoftInput(view.getWindowToken());
    }

    public void hideSoftInput(IBinder token) {
        // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }

        // The static helpers never attach, so the temporary instance only wraps the system
        // InputMethodManager.
        create(context).showKeyboard(view);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }

        create(context).hideKeyboard(view);
    }

    public static void hideSoftInput(Context context, IBinder token) {
        if (context == null) {
            return;
        }

        create(context).hideSoftInput(token);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }

        View view = activity.getWindow().getDecorView();
        create(activity).hideSoftInput(view.getWindowToken());
    }

    public static void hideSoftInput(Context context) {
        // Contexts that are not an Activity are ignored.
        if (context instanceof Activity) {
            hideSoftInput((Activity) context);
        }
    }

    public static void hideSoftInput(Window window) {
        if (window == null) {
            return;
        }

        View view = window.getDecorView();
        create(window.getContext()).hideSoftInput(view.getWindowToken());
    }

    /**
     * 清理输入法内的焦点引用，可防止内存泄露输入框所在的activity内存
     */
    public static void clearInputMethodReferences(Activity activity) {
        if (activity == null) {
            return;
        }

        InputMethodManager imManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imManager == null) {
            return;
        }

        final String[] refs = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        // A field name missing on this platform throws, which is swallowed, and the loop moves on
        // to the next name.
        for (String ref : refs) {
            try {
                Field f = imManager.getClass().getDeclaredField(ref);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                Object obj_get = f.get(imManager);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // The check is on context identity. The first view owned by another context
                    // stops the loop and leaves the later fields untouched.
                    if (v_get.getContext() != activity) {
                        // 引用的 View 不属于该 activity，停止处理
                        break;
                    } else {
                        f.set(imManager, null); // 置空，破坏掉path to gc节点
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
