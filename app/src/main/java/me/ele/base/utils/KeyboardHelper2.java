/*
 * Shows and hides the soft keyboard through InputMethodManager and reports keyboard visibility to
 * a KeyboardListener. The static helpers build a new instance on each call and use only its input
 * manager. attach registers an instance as a global-layout listener on a window's decor view,
 * onGlobalLayout measures how much of the window is covered on every layout pass, and detach
 * removes that registration. Each method first asks AndroidInstantRuntime whether a replacement is
 * registered under its key; if so, it passes its arguments to $ipChange instead of running its own
 * body. clearInputMethodLeaks separately uses reflection to null out View fields held by the input
 * manager.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;

public class KeyboardHelper2 implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Each method checks this with its own string key; when support reports true, the call goes to
     * ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 100;
    private static final int SHOW_DELAY_MS = 200;
    private InputMethodManager inputMethodManager;
    private KeyboardListener listener;
    /**
     * Holds ScreenUtil2.navigationBarHeight(), not the window height; only the API 21+ branch of
     * onGlobalLayout subtracts it as an allowance.
     */
    private int screenHeight;
    private Window window;

    /**
     * While attached, exactly one of these is called on every global layout pass, so the same
     * state can be reported many times in a row.
     */
    public interface KeyboardListener {
        void onHide();

        void onShow();
    }

    private KeyboardHelper2(Context context) {
        this.inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        this.screenHeight = ScreenUtil2.navigationBarHeight();
    }

    /**
     * Nothing is cached; every call, including each static helper call, creates a separate object
     * with no window or listener.
     */
    public static KeyboardHelper2 newInstance(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "67455") ? (KeyboardHelper2) ipChange.ipc$dispatch("67455", new Object[]{context}) : new KeyboardHelper2(context);
    }

    public static void showSoftInput(Context context, View view) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67544")) {
            if (context != null) {
                // The instance is used once and then dropped, so only its input manager matters
                // here.
                newInstance(context).showSoftInput(view);
            }
        } else if (ipChange.ipc$dispatch("67544", new Object[]{context, view}) != null) {
        }
    }

    public static void hideSoftInput(Context context, View view) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67470")) {
            if (context != null) {
                newInstance(context).hideSoftInput(view);
            }
        } else if (ipChange.ipc$dispatch("67470", new Object[]{context, view}) != null) {
        }
    }

    public static void hideSoftInput(Context context, IBinder iBinder) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67480")) {
            if (context != null) {
                newInstance(context).hideSoftInput(iBinder);
            }
        } else if (ipChange.ipc$dispatch("67480", new Object[]{context, iBinder}) != null) {
        }
    }

    public static void hideSoftInput(Activity activity) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67487")) {
            if (activity != null) {
                newInstance(activity).hideSoftInput(activity.getWindow().getDecorView().getWindowToken());
            }
        } else if (ipChange.ipc$dispatch("67487", new Object[]{activity}) != null) {
        }
    }

    /**
     * Only an Activity context has a window token to use; any other context, including null, does
     * nothing.
     */
    public static void hideSoftInput(Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67495")) {
            if (context instanceof Activity) {
                hideSoftInput((Activity) context);
            }
        } else if (ipChange.ipc$dispatch("67495", new Object[]{context}) != null) {
        }
    }

    public static void hideSoftInput(Window window2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67502")) {
            if (window2 != null) {
                newInstance(window2.getContext()).hideSoftInput(window2.getDecorView().getWindowToken());
            }
        } else if (ipChange.ipc$dispatch("67502", new Object[]{window2}) != null) {
        }
    }

    /**
     * Walks three private InputMethodManager fields in order and sets each to null when it holds a
     * View created with this activity as its context.
     */
    public static void clearInputMethodLeaks(Activity activity) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67445")) {
            if (activity != null) {
                InputMethodManager inputMethodManager2 = (InputMethodManager) activity.getSystemService("input_method");
                if (inputMethodManager2 != null) {
                    String[] strArr = {"mCurRootView", "mServedView", "mNextServedView"};
                    for (int i = 0; i < strArr.length; i++) {
                        try {
                            // A field that does not exist on this platform throws, and the catch
                            // below swallows it, so the loop moves on to the next name.
                            Field declaredField = inputMethodManager2.getClass().getDeclaredField(strArr[i]);
                            if (!declaredField.isAccessible()) {
                                declaredField.setAccessible(true);
                            }
                            Object obj = declaredField.get(inputMethodManager2);
                            if (obj instanceof View) {
                                // A View from another context ends the whole method, not just this
                                // field, so later names in the array are not checked.
                                if (((View) obj).getContext() != activity) {
                                    return;
                                }
                                declaredField.set(inputMethodManager2, null);
                            }
                        } catch (Exception unused) {
                        }
                    }
                }
            }
        } else if (ipChange.ipc$dispatch("67445", new Object[]{activity}) != null) {
        }
    }

    /**
     * Both arguments must be non-null, otherwise nothing is stored or registered; call detach on
     * the same instance to stop the callbacks.
     */
    public void attach(Window window2, KeyboardListener keyboardListener) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67535")) {
            if (window2 != null && keyboardListener != null) {
                this.window = window2;
                this.listener = keyboardListener;
                window2.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        } else if (ipChange.ipc$dispatch("67535", new Object[]{this, window2, keyboardListener}) != null) {
        }
    }

    @Override
    public void onGlobalLayout() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67517")) {
            if (this.window != null && this.listener != null) {
                Rect rect = new Rect();
                View decorView = this.window.getDecorView();
                decorView.getWindowVisibleDisplayFrame(rect);
                // On API 21+ this is the height below the visible frame, e.g. root 2000 minus
                // rect.bottom 1200 gives 800; before API 21 it is the full root height.
                int height = Build.VERSION.SDK_INT < 21 ? decorView.getRootView().getHeight() : decorView.getRootView().getHeight() - rect.bottom;
                // With the example above and screenHeight 120, 800 - 120 = 680 > 100, so onShow
                // fires; before API 21 a root of 1280 with rect.bottom 1280 gives 0, so onHide
                // fires.
                int i = Build.VERSION.SDK_INT < 21 ? rect.bottom : this.screenHeight;
                // the keyboard counts as shown when the covered part of the window exceeds the threshold
                if (height - i > 100) {
                    this.listener.onShow();
                } else {
                    this.listener.onHide();
                }
            }
        } else if (ipChange.ipc$dispatch("67517", new Object[]{this}) != null) {
        }
    }

    /**
     * Does nothing if attach never stored a window; window and listener stay set after removal.
     */
    public void detach() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67528")) {
            Window window2 = this.window;
            if (window2 != null) {
                View decorView = window2.getDecorView();
                // removeOnGlobalLayoutListener only exists from API 16, so older devices use the
                // earlier method name.
                if (Build.VERSION.SDK_INT < 16) {
                    decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        } else if (ipChange.ipc$dispatch("67528", new Object[]{this}) != null) {
        }
    }

    public void showSoftInput(final View view) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67551")) {
            if (view != null) {
                // Focus and the show request run 200 ms later on the view's message queue, not at
                // once.
                view.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "67429")) {
                            ipChange.ipc$dispatch("67429", new Object[]{this});
                            return;
                        }
                        // Focus comes first so the view is the one the input manager serves when
                        // showSoftInput is asked.
                        view.requestFocus();
                        // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                        KeyboardHelper2.this.inputMethodManager.showSoftInput(view, 1);
                    }
                }, 200);
            }
        } else if (ipChange.ipc$dispatch("67551", new Object[]{this, view}) != null) {
        }
    }

    public void hideSoftInput(View view) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67510")) {
            if (view != null) {
                // Focus is cleared before hiding, using the window token of the same view.
                view.clearFocus();
                hideSoftInput(view.getWindowToken());
            }
        } else if (ipChange.ipc$dispatch("67510", new Object[]{this, view}) != null) {
        }
    }

    public void hideSoftInput(IBinder iBinder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67514")) {
            ipChange.ipc$dispatch("67514", new Object[]{this, iBinder});
            return;
        }
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; unlike the other methods, there is no null
        // check on the token here.
        this.inputMethodManager.hideSoftInputFromWindow(iBinder, 2);
    }
}
