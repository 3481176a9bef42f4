/*
 * Decides when an ad view counts as exposed and reports that exposure once. A static entry point
 * attaches one tracker per view, stored in a view tag, and the tracker listens to attach, focus,
 * scroll, layout and first-draw events. Each event runs a check: the visible area ratio must reach
 * a minimum, an optional callback must accept the visible rect, and the view must stay visible for
 * a minimum number of milliseconds. The first check that passes removes every listener, commits
 * the exposure through the callback or the ad tracker, and marks the view with the URL so the same
 * URL is not tracked again.
 */
package me.ele.o2oads;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import me.ele.R;
import me.ele.base.AppState;
import me.ele.base.stat.CountEvent;
import me.ele.base.stat.StatReporter;
import me.ele.o2oads.support.DebugLog;

@TargetApi(18)
public class ViewTracker2 implements View.OnAttachStateChangeListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnPreDrawListener,
        ViewTreeObserver.OnScrollChangedListener,
        ViewTreeObserver.OnWindowFocusChangeListener,
        Runnable {

    public static final String LOG_TAG = "ViewTracker";
    /**
     * Half of the view's area must be on screen.
     */
    private static final float DEFAULT_MIN_RATIO = 0.5f;
    /**
     * Milliseconds the view must stay visible enough before it counts as exposed.
     */
    private static final int DEFAULT_MIN_DURATION = 500;
    /**
     * A string resource id used as a view tag key; it holds the tracker attached to the view.
     */
    private static final int TAG_KEY = R.string.o2o_ads_view_tag;

    /**
     * Started once when the class loads; its handler is used only to drop pending posts of this
     * tracker when the listeners are removed.
     */
    private static final HandlerThread trackerThread;
    private static final Handler trackerHandler;

    static {
        trackerThread = new HandlerThread("o2o_ads_view_tracker");
        trackerThread.start();
        trackerHandler = new Handler(trackerThread.getLooper());
    }

    /**
     * Filled by each ratio check and then passed to the callback, so it always holds the latest
     * global visible rect.
     */
    private Rect visibleRect = new Rect();
    private float minVisibleRatio = DEFAULT_MIN_RATIO;
    private long minDuration = DEFAULT_MIN_DURATION;
    private View view;
    private String url;
    private String trackParam;
    private ExposureCallback callback;
    /**
     * Once true, every later check returns at once.
     */
    private boolean exposed;
    /**
     * Zero means the view is not in a visible stretch; otherwise the time in milliseconds when the
     * current stretch began.
     */
    private long visibleStartTime;

    private long lastCheckTime;
    /**
     * Reason of the previous check, used with lastCheckTime to throttle bursts of the same event.
     */
    private String lastReason = "none";

    private ViewTracker2(View view, String url, String trackParam) {
        this.view = view;
        this.url = url;
        this.trackParam = trackParam;
    }

    public void setMinVisibleRatio(float minVisibleRatio) {
        this.minVisibleRatio = minVisibleRatio;
    }

    /**
     * Overloads fill in defaults and forward to the six-argument form; a null url and trackParam
     * are passed when only a callback is given.
     */
    public static void trackExposure(View contentView, float minVisibleRatio, ExposureCallback callback) {
        trackExposure(contentView, null, null, minVisibleRatio, DEFAULT_MIN_DURATION, callback);
    }

    public static void trackExposure(View contentView, float minVisibleRatio, long minDuration, ExposureCallback callback) {
        trackExposure(contentView, null, null, minVisibleRatio, minDuration, callback);
    }

    public static void trackExposure(View contentView, String url, String trackParam) {
        trackExposure(contentView, url, trackParam, DEFAULT_MIN_RATIO, DEFAULT_MIN_DURATION, null);
    }

    public static void trackExposure(View contentView, String url, String trackParam, float minVisibleRatio) {
        trackExposure(contentView, url, trackParam, minVisibleRatio, DEFAULT_MIN_DURATION, null);
    }

    public static void trackExposure(View contentView, String url, String trackParam, float minVisibleRatio, ExposureCallback callback) {
        trackExposure(contentView, url, trackParam, minVisibleRatio, DEFAULT_MIN_DURATION, callback);
    }

    public static void trackExposure(View contentView, String url, String trackParam, ExposureCallback callback) {
        trackExposure(contentView, url, trackParam, DEFAULT_MIN_RATIO, DEFAULT_MIN_DURATION, callback);
    }

    /**
     * The URL tag is written only after a committed exposure, so calling again with an exposed URL
     * logs a duplicate in debug mode and does nothing. Otherwise any older tracker on the view is
     * detached before the new one is registered, and a first check runs at once with a null
     * reason, which skips the throttle. Exceptions are reported as an "expo_log" count event and
     * not rethrown.
     */
    public static void trackExposure(View contentView, String url, String trackParam, float minVisibleRatio, long minDuration, ExposureCallback callback) {
        try {
            Object tag = contentView.getTag(R.id.o2o_ads_expo_tag);
            if (tag != null && tag.equals(url)) {
                if (AppState.isDebugMode) {
                    DebugLog.errorWithTag(LOG_TAG, Uri.parse(url).getQueryParameter("pid") + ", duplicate expo:\t" + url);
                }
                return;
            }

            Object tracker = contentView.getTag(TAG_KEY);
            if (tracker instanceof ViewTracker2) {
                ((ViewTracker2) tracker).unregisterListeners();
            }
            tracker = new ViewTracker2(contentView, url, trackParam);
            ((ViewTracker2) tracker).setMinVisibleRatio(minVisibleRatio);
            ((ViewTracker2) tracker).minDuration = minDuration;
            ((ViewTracker2) tracker).callback = callback;
            contentView.addOnAttachStateChangeListener(((ViewTracker2) tracker));
            contentView.getViewTreeObserver().addOnWindowFocusChangeListener(((ViewTracker2) tracker));
            contentView.getViewTreeObserver().addOnScrollChangedListener(((ViewTracker2) tracker));
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(((ViewTracker2) tracker));
            contentView.getViewTreeObserver().addOnPreDrawListener(((ViewTracker2) tracker));
            contentView.setTag(TAG_KEY, tracker);

            ((ViewTracker2) tracker).checkExposure(null);
        } catch (Exception e) {
            StatReporter.getInstance().report(CountEvent.newBuilder("o2oAds", "expo_log").setThrowable(e).build());
        }
    }

    /**
     * Only detaches the listeners; the exposure tag is not set, so the view can be tracked again
     * later.
     */
    public static void untrackExposure(View contentView) {
        Object tracker = contentView.getTag(TAG_KEY);
        if (tracker instanceof ViewTracker2) {
            ((ViewTracker2) tracker).unregisterListeners();
        }
    }

    /**
     * Returns null once the tracker has unregistered, because unregistering clears the tag.
     */
    public static ViewTracker2 getTracker(View contentView) {
        Object trackerObj = contentView.getTag(TAG_KEY);
        if (trackerObj instanceof ViewTracker2) {
            return (ViewTracker2) trackerObj;
        }
        return null;
    }

    private boolean isVisibleEnough(View contentView) {
        return computeVisibleRatio(contentView) >= this.minVisibleRatio;
    }

    /**
     * Divides the on-screen area by the full area. For a 200x100 view with a visible rect of
     * 200x60, the ratio is 12000 / 20000 = 0.6, which passes the default 0.5. A zero-sized or
     * fully hidden view gives 0.
     */
    private float computeVisibleRatio(View contentView) {
        int w = contentView.getWidth();
        int h = contentView.getHeight();
        boolean ret = contentView.getGlobalVisibleRect(visibleRect);

        float ratio = 0.0f;
        int wh = w * h;
        if (ret && wh > 0) {
            int vr = visibleRect.width() * visibleRect.height();
            ratio = vr * 1.0f / wh;
            if (AppState.isDebugMode) {
                Log.i(LOG_TAG, ratio + ", check wh: " + wh + ", vr: " + vr);
            }
        }

        return ratio;
    }

    /**
     * Returns false when the visible ratio is below the minimum, or when a sibling placed after
     * the view or after one of its ancestors fully contains its visible rect. Returns true when
     * the walk reaches the root or when a view is not found among its parent's children.
     */
    private boolean isCovered(View contentView) {
        Rect tempRect = new Rect();
        boolean ret = contentView.getGlobalVisibleRect(tempRect);

        int w = contentView.getWidth();
        int h = contentView.getHeight();
        int wh = w * h;
        float ratio = tempRect.width() * tempRect.height() * 1.0f / wh;
        if (!ret || (ratio < minVisibleRatio)) {
            return false;
        }

        Log.i(LOG_TAG, "check if covered: " + tempRect);
        // Walk up the hierarchy; any later sibling fully containing the visible rect covers the view
        while (contentView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            int index = parent.indexOfChild(contentView);
            if (index == -1) {
                return true;
            }
            for (int i = index + 1; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                Rect siblingRect = new Rect();
                sibling.getGlobalVisibleRect(siblingRect);
                if (siblingRect.contains(tempRect)) {
                    Log.i(LOG_TAG, siblingRect + ", covered by: " + sibling);
                    return false;
                }
            }
            contentView = parent;
        }

        Log.i(LOG_TAG, "check over: " + contentView);
        return true;
    }

    /**
     * Reads a start time from the view's time tag and compares the elapsed milliseconds with
     * minDuration.
     */
    private boolean isDurationReached() {
        long tagTime = (long) view.getTag(R.id.o2o_ads_time_tag);
        return (System.currentTimeMillis() - tagTime) >= minDuration;
    }

    /**
     * The time condition is checked only when an event arrives. If the view became visible at
     * t=1000 with minDuration 500, a check at t=1300 leaves a delta of 200 and returns, and only a
     * check at t=1500 or later commits. Losing visibility at any check resets the stretch.
     */
    private void checkExposure(String reason) {
        try {
            if (exposed) {
                return;
            }

            // Skip repeated checks for the same reason within a short interval
            long curTime = System.currentTimeMillis();
            // The throttle window is min(100, minDuration). With minDuration 500, a second scroll
            // within 100 ms is skipped. A null reason is never skipped.
            if (reason != null && reason.equals(lastReason)
                    && (curTime - lastCheckTime) < Math.min(100, minDuration)) {
                return;
            }
            lastReason = reason;
            lastCheckTime = curTime;

            // This check must run before the callback check, because it refreshes visibleRect.
            if (!isVisibleEnough(view)) {
                visibleStartTime = 0;
                return;
            }
            if (callback != null && !callback.isExpoVisible(visibleRect)) {
                visibleStartTime = 0;
                return;
            }
            if (visibleStartTime == 0) {
                visibleStartTime = System.currentTimeMillis();
            }
            long delta = minDuration - (System.currentTimeMillis() - visibleStartTime);
            if (delta > 0) {
                return;
            }

            exposed = commitExpo();
            if (exposed) {
                view.setTag(R.id.o2o_ads_expo_tag, url);
            }
        } catch (Exception e) {
            StatReporter.getInstance().report(CountEvent.newBuilder("o2oAds", "expo_log").setThrowable(e).build());
        }
    }

    /**
     * Listeners are removed before committing, so a commit cannot trigger another check. With a
     * callback, its return value decides whether the exposure counts. Without one, the exposure
     * always counts, whatever the ad tracker returns.
     */
    private boolean commitExpo() {
        boolean commit = true;
        if (callback != null) {
            unregisterListeners();
            commit = callback.onExpo(url, trackParam);
            if (AppState.isDebugMode) {
                DebugLog.errorWithTag(LOG_TAG, (System.currentTimeMillis() - visibleStartTime) + "ms, commitExpo:\t" + commit);
            }
        } else {
            unregisterListeners();
            String result = AdTracker.trackExposure(url, trackParam);
            if (AppState.isDebugMode) {
                String pid = Uri.parse(url).getQueryParameter("pid");
                DebugLog.errorWithTag(LOG_TAG, (System.currentTimeMillis() - visibleStartTime) + "ms, commitExpo pid:\t" + pid + ", result:\t" + result);
            }
        }

        return commit;
    }

    /**
     * Removes all five listeners and clears the tracker tag but keeps the view reference.
     * Failures, such as an observer that is no longer alive, are reported, not thrown.
     */
    private void unregisterListeners() {
        try {
            View view = this.view;
            if (view == null) {
                return;
            }

            view.getViewTreeObserver().removeOnScrollChangedListener(this);
            view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            view.removeOnAttachStateChangeListener(this);
            view.setTag(TAG_KEY, null);
            trackerHandler.removeCallbacks(this);
        } catch (Exception e) {
            StatReporter.getInstance().report(CountEvent.newBuilder("o2oAds", "expo_log").setThrowable(e).build());
        }
    }

    /**
     * Runs an unthrottled check, because the reason is null.
     */
    @Override
    public void run() {
        if (AppState.isDebugMode) {
            Log.i(LOG_TAG, "runnable run");
        }
        checkExposure(null);
    }

    /**
     * Identity hash in hex, used only to tell views apart in debug logs.
     */
    private String describeView() {
        return Integer.toHexString(System.identityHashCode(view));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (AppState.isDebugMode) {
            Log.i(LOG_TAG, describeView() + ", onWindowFocusChanged: " + hasFocus);
        }

        checkExposure("onWindowFocusChanged");
    }

    @Override
    public void onScrollChanged() {
        if (AppState.isDebugMode) {
            Log.i(LOG_TAG, describeView() + ", onScrollChanged: " + trackParam);
        }
        checkExposure("onScrollChanged");
    }

    @Override
    public void onGlobalLayout() {
        if (AppState.isDebugMode) {
            Log.i(LOG_TAG, describeView() + ", onGlobalLayout: " + trackParam);
        }
        checkExposure("onGlobalLayout");
    }

    @Override
    public boolean onPreDraw() {
        if (AppState.isDebugMode) {
            Log.i(LOG_TAG, describeView() + ", onPreDraw: " + trackParam);
        }
        // The listener removes itself, so only the first pre-draw triggers a check. Returning true
        // lets the draw proceed.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        checkExposure("onPreDraw");
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (AppState.isDebugMode) {
            Log.i(LOG_TAG, describeView() + ", onViewAttachedToWindow: " + trackParam);
        }
        checkExposure("onViewAttachedToWindow");
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (AppState.isDebugMode) {
            Log.i(LOG_TAG, describeView() + ", onViewDetachedFromWindow: " + trackParam);
        }
        // Runs one last check while the view can still be measured, then stops tracking for good.
        checkExposure("onViewDetachedFromWindow");
        unregisterListeners();
    }

    /**
     * isExpoVisible receives the global visible rect that the ratio check has just filled;
     * returning false restarts the visibility timer. The result of onExpo decides whether the view
     * is marked as exposed. After a false result the URL tag stays unset, so the same URL can be
     * tracked again.
     */
    public interface ExposureCallback {
        boolean isExpoVisible(Rect rect);

        boolean onExpo(String url, String trackParam);
    }
}
