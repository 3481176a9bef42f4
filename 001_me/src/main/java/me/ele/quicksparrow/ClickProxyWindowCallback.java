/*
 * Stands in for an Activity window's Window.Callback. It keeps the original callback, the injected
 * ClickListener and a weak handle on the Activity, and every callback method, including the touch
 * helpers a(MotionEvent), b() and b(MotionEvent), is native. Touch start position, start time, a
 * moved flag, a processing flag and the last click time are instance fields, so each proxy keeps
 * its own touch state. The listener receives a SensorSnapshot for each reported click.
 */
package me.ele.quicksparrow;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.lang.ref.WeakReference;

/**
 * 代理 WindowCallback，拦截正常点击事件上报。
 * 封装原有动作，通过外部注入的 ClickListener 回调追加额外动作。
 */
public class ClickProxyWindowCallback implements Window.Callback {

    public static final String TAG = "sparrow-click-proxy";
    /**
     * Thresholds kept as constants: 24 for movement, 500 between clicks and 300000, which is 300
     * seconds or five minutes when read as milliseconds.
     */
    public static final float TOUCH_SLOP = 24f;
    public static final long CLICK_INTERVAL_MS = 500;
    public static final long TIMEOUT_MS = 300000;

    /**
     * Assigned in the static block only after SLoad has run, since static initializers execute in
     * textual order.
     */
    public static final Class<?> VIEW_GROUP_CLASS;
    public final Window.Callback originalCallback;
    public final ClickListener listener;
    /**
     * A weak reference does not keep a finished Activity from being garbage-collected, so get()
     * may return null once it has been collected.
     */
    public final WeakReference<Activity> activityRef;

    // 触摸状态
    public float touchStartX;
    public float touchStartY;
    public long touchStartTime;
    public boolean moved;
    /**
     * volatile, so a write from one thread is seen by reads on another without extra locking.
     */
    public volatile boolean processing = false;
    public long lastClickTime = 0;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
        VIEW_GROUP_CLASS = ViewGroup.class;
    }

    /**
     * Stores the arguments without null checks; the Activity is wrapped at once, so only the weak
     * reference is kept.
     */
    public ClickProxyWindowCallback(Window.Callback original, Activity activity, ClickListener listener) {
        this.originalCallback = original;
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    /**
     * Supplied by the caller through the constructor and held in a final field, so one proxy
     * cannot switch listeners later.
     */
    public interface ClickListener {
        /**
         * 正常点击事件回调
         * @param event 捕获的传感器快照
         */
        void onClick(SensorSnapshot event);
    }

    @Override
    public native boolean dispatchKeyEvent(KeyEvent event);

    @Override
    public native boolean dispatchKeyShortcutEvent(KeyEvent event);

    @Override
    public native boolean dispatchTouchEvent(MotionEvent ev);

    public final native boolean a(MotionEvent ev);

    public final native boolean b();

    public final native void b(MotionEvent ev);

    @Override
    public native boolean dispatchTrackballEvent(MotionEvent event);

    @Override
    public native boolean dispatchGenericMotionEvent(MotionEvent event);

    @Override
    public native boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event);

    @Override
    public native View onCreatePanelView(int featureId);

    @Override
    public native boolean onCreatePanelMenu(int featureId, Menu menu);

    @Override
    public native boolean onPreparePanel(int featureId, View v, Menu menu);

    @Override
    public native boolean onMenuOpened(int featureId, Menu menu);

    @Override
    public native boolean onMenuItemSelected(int featureId, MenuItem item);

    @Override
    public native void onWindowAttributesChanged(WindowManager.LayoutParams attrs);

    @Override
    public native void onContentChanged();

    @Override
    public native void onWindowFocusChanged(boolean hasFocus);

    @Override
    public native void onAttachedToWindow();

    @Override
    public native void onDetachedFromWindow();

    @Override
    public native void onPanelClosed(int featureId, Menu menu);

    @Override
    public native boolean onSearchRequested();

    @Override
    public native boolean onSearchRequested(SearchEvent searchEvent);

    @Override
    public native ActionMode onWindowStartingActionMode(ActionMode.Callback callback);

    @Override
    public native ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type);

    @Override
    public native void onActionModeStarted(ActionMode mode);

    @Override
    public native void onActionModeFinished(ActionMode mode);

    public native Window.Callback a();
}
