/*
 * Measures an activity's frame rate while the user is dragging, by timing the gaps between draw
 * passes of its decor view. The constructor registers for window events and posts registration of
 * a draw listener to the main thread. onTouch stamps the time of the latest ACTION_MOVE, and
 * onDraw only counts frames within 2 s of that stamp. Once more than a second of short intervals
 * has built up, onDraw sends fps, jank, frozen and slow counts to the FPS dispatcher and resets
 * them. The activity is held weakly, and removeObserver undoes both registrations.
 */
package com.taobao.monitor.impl.data.fps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.FPSDispatcher;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.trace.WindowEventDispatcher;
import com.taobao.monitor.impl.util.TimeUtils;

import java.lang.ref.WeakReference;

/**
 * DrawTimeCollector
 *
 */

@TargetApi(16)
public class FPSCollector implements ViewTreeObserver.OnDrawListener, WindowEventDispatcher.OnEventListener {
    private static final String TAG = "DrawTimeCollector";

    private WindowEventDispatcher windowEventDispatcher;
    private FPSDispatcher fpsDispatcher;
    private final WeakReference<Activity> activityWeakRef;

    /**
     * Start time of the interval being measured. It is updated only after a frame passes the
     * move-time check.
     */
    private long lastDrawTime = TimeUtils.currentTimeMillis();

    /**
     * 出现卡顿的次数
     */
    public int frozenFrameCount = 0;
    /**
     * 出现卡顿的次数
     */
    public int slowFrameCount = 0;


    /**
     * Milliseconds summed from intervals under 200 ms. When it goes past 1000, one report is sent.
     */
    private long totalTime = 0;
    /**
     * Count of intervals from 33 to 199 ms.
     */
    private int jankCount = 0;
    /**
     * Frames counted in the current window, capped at 60 when reported.
     */
    private int fps = 0;

    /**
     * Time of the last ACTION_MOVE. It stays 0 until the first one arrives.
     */
    private long moveTime;

    public FPSCollector(Activity activity) {
        this.activityWeakRef = new WeakReference<>(activity);
        initDispatcher();
        addObserver(activity);
    }

    private void initDispatcher() {
        // Both dispatchers are optional. If one is absent or has another type, its field stays
        // null and that path is skipped.
        IDispatcher fpsDispatcher = DispatcherManager.getDispatcher("ACTIVITY_FPS_DISPATCHER");
        if (fpsDispatcher instanceof FPSDispatcher) {
            this.fpsDispatcher = (FPSDispatcher) fpsDispatcher;
        }
        IDispatcher dispatcher = DispatcherManager.getDispatcher("WINDOW_EVENT_DISPATCHER");
        if (dispatcher instanceof WindowEventDispatcher) {
            this.windowEventDispatcher = (WindowEventDispatcher) dispatcher;
            this.windowEventDispatcher.addListener(this);
        }
    }

    private void addObserver(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        final View view = window.getDecorView();
        if (view == null) {
            return;
        }
        // The draw listener is added on the main thread, and only if the observer is still alive,
        // because adding to a dead ViewTreeObserver throws.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnDrawListener(FPSCollector.this);
                }
            }
        });
    }

    public void removeObserver() {
        if (!DispatcherManager.isEmpty(windowEventDispatcher)) {
            windowEventDispatcher.removeListener(this);
        }
        Activity activity = activityWeakRef.get();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        // Uses the decor view's current observer, which may differ from the one the listener was
        // added to.
        decorView.getViewTreeObserver().removeOnDrawListener(this);
    }

    @Override
    public void onDraw() {
        long currentTime = TimeUtils.currentTimeMillis();
        long frameIntervalTime = currentTime - lastDrawTime;
        // only frames drawn within 2s of the last move event are measured
        if (currentTime - moveTime > 2000) {
            return;
        }
        // For example, a 40 ms gap counts as slow and as jank. An 800 ms gap counts as slow and
        // frozen, but it is kept out of totalTime and fps.
        if (frameIntervalTime > 16) {
            slowFrameCount++;

            if (frameIntervalTime > 700) {
                frozenFrameCount++;
            }
        }

        if (frameIntervalTime < 200) {
            totalTime += frameIntervalTime;

            fps += 1;
            if (frameIntervalTime > 32) {
                jankCount++;
            }
            // With steady 20 ms frames, totalTime first passes 1000 on the 51st frame (1020 ms),
            // so fps 51 is reported.
            if (totalTime > 1000) {
                if (fps > 60) {
                    fps = 60;
                }

                if (!DispatcherManager.isEmpty(fpsDispatcher)) {
                    fpsDispatcher.frameDataPerSecond(fps, jankCount, frozenFrameCount, slowFrameCount, null);
                }

                totalTime = 0;
                fps = 0;
                jankCount = 0;
                // frozenFrameCount and slowFrameCount are reset here, even though they are counted
                // outside the under-200 ms branch.
                frozenFrameCount = 0;
                slowFrameCount = 0;
            }
        }
        lastDrawTime = currentTime;
    }

    @Override
    public void onTouch(Activity activity, MotionEvent event, long currentTime) {
        // Every touch updates the global last-touch time. Only ACTION_MOVE starts the 2 s window
        // that onDraw checks.
        GlobalStats.lastTouchTime = TimeUtils.currentTimeMillis();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveTime = TimeUtils.currentTimeMillis();
        }

    }

    @Override
    public void onKey(Activity activity, KeyEvent event, long currentTime) {

    }
}
