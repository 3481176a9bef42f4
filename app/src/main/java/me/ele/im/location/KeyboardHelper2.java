/*
 * Detects whether the soft keyboard is showing by comparing a window's visible display frame with
 * its root view height on each global layout pass, and shows or hides the soft input through
 * InputMethodManager. An instance comes from create(), is bound with attach(), which registers it
 * on the decor view's ViewTreeObserver, and is unbound with detach(). The static helpers each
 * build a throwaway instance only to reach its InputMethodManager. clearLeakedViews uses
 * reflection to null InputMethodManager fields that still point at views of a given Activity.
 */
package me.ele.im.location;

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

public class KeyboardHelper2 implements ViewTreeObserver.OnGlobalLayoutListener {

    private InputMethodManager inputMethodManager;
    /**
     * Delay before focusing and showing the keyboard, so the request runs after the view's pending
     * layout work.
     */
    private static final int SHOW_DELAY_MS = 200;
    /**
     * Gap in pixels between root view height and visible bottom above which the keyboard counts as
     * shown.
     */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 100;
    private Window window;
    private KeyboardListener listener;
    private int statusBarHeight;

    private KeyboardHelper2(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Filled from ScreenUtil2.getNavigationBarHeight(); onGlobalLayout subtracts it from the
        // gap only on API 21 and above.
        statusBarHeight = ScreenUtil2.getNavigationBarHeight();
    }

    public static KeyboardHelper2 create(Context context) {
        return new KeyboardHelper2(context);
    }

    /**
     * 绑定窗口与其状态回调监听器
     *
     * @param window   所需绑定的窗口
     * @param listener 其状态的回调监听器
     */
    public void attach(Window window, KeyboardListener listener) {
        if (window == null || listener == null) {
            return;
        }
        this.window = window;
        this.listener = listener;
        // From here onGlobalLayout runs after every layout of the decor view until detach()
        // removes it.
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Fires on every layout pass, not only on changes, so the listener can receive
        // onKeyboardShown or onKeyboardHidden many times in a row.
        if (window != null && listener != null) {
            Rect r = new Rect();
            View view = window.getDecorView();
            view.getWindowVisibleDisplayFrame(r);
            // 根视图高度与可见区域底部之差超过阈值即视为软键盘已弹出
            int heightDifference;
            if (Build.VERSION.SDK_INT < 21) {
                heightDifference = view.getRootView().getHeight() - r.bottom;
            } else {
                // Example: root height 1920, r.bottom 1000, statusBarHeight 96 gives 1920 - 1000 -
                // 96 = 824, above 100, so shown.
                heightDifference = view.getRootView().getHeight() - r.bottom - statusBarHeight;
            }
            // Strictly greater: a gap of exactly 100 is reported as hidden.
            if (heightDifference > KEYBOARD_HEIGHT_THRESHOLD) {
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
        }
    }

    /**
     * 解绑监听器
     */
    public void detach() {
        if (window != null) {
            View view = window.getDecorView();
            // removeOnGlobalLayoutListener exists only from API 16, so older devices use the older
            // method name; window and listener stay set after removal.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * 显示软键盘
     *
     * @param view 焦点视图
     */
    public void showKeyboard(final View view) {
        if (view != null) {
            // The Runnable keeps the final view reference and runs on the view's handler after
            // SHOW_DELAY_MS.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Focus is requested first because showSoftInput acts on the view that
                    // currently holds input focus.
                    view.requestFocus();
                    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }, SHOW_DELAY_MS);
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param focus 焦点视图
     */
    public void hideKeyboard(View focus) {
        if (focus != null) {
            focus.clearFocus();
            hideSoftInput(focus.getWindowToken());
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param windowToken 窗口令牌
     */
    public void hideSoftInput(IBinder windowToken) {
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 外部调用显示软键盘接口
     *
     * @param context 上下文
     * @param focus   焦点视图
     */
    public static void showKeyboard(Context context, View focus) {
        if (context != null) {
            // A null focus view is passed through and ignored by the instance method.
            KeyboardHelper2.create(context).showKeyboard(focus);
        }
    }

    /**
     * 外部调用隐藏软键盘接口
     *
     * @param context 上下文
     * @param focus   焦点视图
     */
    public static void hideKeyboard(Context context, View focus) {
        if (context != null) {
            KeyboardHelper2.create(context).hideKeyboard(focus);
        }
    }

    /**
     * 外部调用隐藏软键盘接口
     *
     * @param context     上下文
     * @param windowToken 窗口令牌
     */
    public static void hideSoftInput(Context context, IBinder windowToken) {
        if (context != null) {
            KeyboardHelper2.create(context).hideSoftInput(windowToken);
        }
    }

    /**
     * 外部调用隐藏软键盘接口
     *
     * @param activity 活动
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            // Uses the decor view's token, so no focused view is needed.
            KeyboardHelper2.create(activity).hideSoftInput(activity.getWindow().getDecorView().getWindowToken());
        }
    }

    /**
     * 外部调用隐藏软键盘接口
     *
     * @param context 活动的上下文
     */
    public static void hideKeyboard(Context context) {
        // Any context that is not an Activity is silently ignored.
        if (context instanceof Activity) {
            hideKeyboard((Activity) context);
        }
    }

    /**
     * 外部调用隐藏软键盘接口
     *
     * @param window 窗口
     */
    public static void hideKeyboard(Window window) {
        if (window != null) {
            KeyboardHelper2.create(window.getContext()).hideSoftInput(window.getDecorView().getWindowToken());
        }
    }

    /**
     * 清除输入法Manager内部成员变量持有的Activity引用
     *
     * @param activity Activity
     */
    public static void clearLeakedViews(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // Fields are checked in this order; the first view belonging to another context stops the
        // loop.
        String[] inputMethodManagerFields = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String field : inputMethodManagerFields) {
            try {
                // If a field does not exist on this platform version, the exception is swallowed
                // and the next name is tried.
                Field declaredField = inputMethodManager.getClass().getDeclaredField(field);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                Object obj = declaredField.get(inputMethodManager);
                // Null or non-View values are skipped without stopping the loop.
                if (!(obj instanceof View)) {
                    continue;
                }
                View view = (View) obj;
                //代表当前的InputMethodManager被证实是当前Activity产生的影响
                if (view.getContext() == activity) {
                    declaredField.set(inputMethodManager, null);
                } else {
                    //如果不是当前的Activity引起的泄露，跳出无需下一步了
                    break;
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Callbacks invoked from onGlobalLayout on the thread that performs layout.
     */
    public interface KeyboardListener {

        void onKeyboardShown();

        void onKeyboardHidden();
    }

}
