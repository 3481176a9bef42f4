/*
 * Detects soft keyboard visibility for one window, and shows or hides the input method for given
 * views. After attach registers the instance as a global layout listener on the window's decor
 * view, each layout pass compares the root view height with the visible display frame and reports
 * shown or hidden to the callback; detach unregisters it. The static helpers build a throwaway
 * instance per call only to reach the InputMethodManager. fixInputMethodLeak uses reflection to
 * clear view references held by the input method service that point into a given activity.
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

public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {

        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private static final int SHOW_DELAY_MS = 200;
    /**
     * Compared in raw pixels against the hidden height, so any smaller gap is reported as hidden.
     */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 100;

    private InputMethodManager inputMethodManager;
    private Window window;
    private KeyboardListener callback;
    /**
     * Holds the value of DisplayUtil.getNavigationBarHeight(), read once at construction and
     * subtracted from the gap only on Lollipop and later.
     */
    private int statusBarHeight;

    private SoftKeyboardHelper(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        statusBarHeight = DisplayUtil.getNavigationBarHeight();
    }

    public static SoftKeyboardHelper create(Context context) {
        return new SoftKeyboardHelper(context);
    }

    /**
     * Both arguments must be non-null; otherwise nothing is stored or registered and no callbacks
     * ever fire.
     */
    public void attach(Window window, KeyboardListener callback) {
        if (window != null && callback != null) {
            this.window = window;
            this.callback = callback;

            final View decorView = window.getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass of the decor view, so the callback receives repeated shown or
        // hidden calls, not only changes of state.
        if (window != null && callback != null) {
            final Rect rect = new Rect();
            final View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);

            // Example: root height 2000, visible frame bottom 1200 and stored bar height 100 give
            // 2000 - 1200 - 100 = 700, which is above 100, so onKeyboardShown fires; a bottom of
            // 1900 would give 0, reported as hidden.
            final int heightDiff;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                heightDiff = decorView.getRootView().getHeight() - rect.bottom;
            } else {
                heightDiff = decorView.getRootView().getHeight() - rect.bottom - statusBarHeight;
            }

            if (heightDiff > KEYBOARD_HEIGHT_THRESHOLD) {
                callback.onKeyboardShown();
            } else {
                callback.onKeyboardHidden();
            }
        }
    }

    /**
     * Before attach this does nothing; the stored window and callback are kept after
     * unregistering.
     */
    public void detach() {
        if (window != null) {
            final View decorView = window.getDecorView();
            // removeOnGlobalLayoutListener exists only from API 16, so older releases use the
            // deprecated name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    public void showKeyboard(final View view) {
        if (view != null) {
            // Deferred by SHOW_DELAY_MS on the view's own queue; focus is requested first so the
            // implicit show request targets this view.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }, SHOW_DELAY_MS);
        }
    }

    /**
     * Focus is cleared before hiding; a view not attached to a window yields a null token.
     */
    public void hideKeyboard(View view) {
        if (view != null) {
            view.clearFocus();
            hideSoftInput(view.getWindowToken());
        }
    }

    public void hideSoftInput(IBinder token) {
        inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Each static helper creates a fresh instance per call and never attaches a layout listener.
     */
    public static void showKeyboard(Context context, View view) {
        if (context != null) {
            create(context).showKeyboard(view);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context != null) {
            create(context).hideKeyboard(view);
        }
    }

    public static void hideSoftInput(Context context, IBinder token) {
        if (context != null) {
            create(context).hideSoftInput(token);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            create(activity).hideSoftInput(activity.getWindow().getDecorView().getWindowToken());
        }
    }

    /**
     * Any context that is not an Activity, including null, is ignored.
     */
    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            hideKeyboard((Activity) context);
        }
    }

    public static void hideKeyboard(Window window) {
        if (window != null) {
            create(window.getContext()).hideSoftInput(window.getDecorView().getWindowToken());
        }
    }

    /**
     * Clears the InputMethodManager's view references that belong to the given activity.
     */
    public static void fixInputMethodLeak(Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null) return;

            // Hidden InputMethodManager fields are read by reflection; a missing field or denied
            // access throws, and that name is skipped silently.
            String[] referencesName = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
            for (String referenceName : referencesName) {
                try {
                    Field f = inputMethodManager.getClass().getDeclaredField(referenceName);
                    if (!f.isAccessible()) {
                        f.setAccessible(true);
                    }

                    Object obj_get = f.get(inputMethodManager);
                    if (obj_get instanceof View) {
                        View obj_get_view = (View) obj_get;
                        // Only a view whose context is this activity is cleared; the first field
                        // holding a view from another context ends the whole method, and later
                        // fields stay unchecked.
                        if (obj_get_view.getContext() == activity) {
                            f.set(inputMethodManager, null);
                        } else {
                            return;
                        }
                    }
                } catch (Exception ignore) {
                }
            }

        }
    }
}
