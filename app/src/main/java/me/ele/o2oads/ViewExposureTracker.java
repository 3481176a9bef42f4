/*
 * Watches a single View and reports its exposure once. The report happens after the view has kept
 * at least a set share of its area on screen for a set time, and it goes to a supplied callback
 * or, without one, to O2OAdsUtils.reportExposure. track builds a tracker, stops any tracker
 * already on the view, and registers the new one on the main thread for attach, window focus,
 * scroll, layout and pre-draw events, storing it as a view tag. Every event funnels into
 * checkExposure, which throttles repeats, measures visibility, times the visible stretch and
 * commits. Committing or detaching removes the listeners, and a committed url is stored on the
 * view so tracking the same url again is refused.
 */
package me.ele.o2oads;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import me.ele.R;
import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil2;
import me.ele.base.tracking.CountEvent;
import me.ele.base.tracking.EventReporter;
import me.ele.o2oads.support.DebugUtil2;

/**
 * 元素曝光监控.
 */
@TargetApi(18)
public class ViewExposureTracker implements View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnPreDrawListener, ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnWindowFocusChangeListener, Runnable {
    public static final String TAG = "ViewTracker";
    /**
     * Default threshold: at least half of the view's area must be on screen.
     */
    private static final float DEFAULT_VISIBLE_RATIO = 0.5f;
    /**
     * Default time, in milliseconds, that the view must stay visible before exposure is committed.
     */
    private static final int DEFAULT_MIN_DURATION = 500;
    /**
     * Tag key under which a view holds its current tracker; getTracker and untrack read it, and
     * unregisterListeners clears it.
     */
    private static final int TAG_KEY = R.string.o2o_ads_view_tag;

    /**
     * Shared by all trackers and started once in the static block. HANDLER runs on its looper, and
     * each tracker removes its own pending callbacks from it when unregistering.
     */
    private static final HandlerThread HANDLER_THREAD = new HandlerThread("o2o_ads_view_tracker");
    private static final Handler HANDLER;

    static {
        HANDLER_THREAD.start();
        HANDLER = new Handler(HANDLER_THREAD.getLooper());
    }

    private View view;
    private String url;
    private String param;
    /**
     * Reused buffer filled by computeVisibleRatio; checkExposure hands it to the callback right
     * after a successful measurement.
     */
    private Rect visibleRect = new Rect();
    private float visibleRatio = DEFAULT_VISIBLE_RATIO;
    private long minDuration = DEFAULT_MIN_DURATION;
    /**
     * Set once a commit succeeds; from then on checkExposure returns at once.
     */
    private boolean exposed;
    /**
     * Start of the current unbroken visible stretch in epoch milliseconds; 0 means the view was
     * not visible at the last check.
     */
    private long visibleStartTime;
    private ExposureCallback callback;
    /**
     * Reason of the last check that got past the throttle. The initial value matches no event
     * reason, so the first event is never skipped.
     */
    private String lastReason = "none";
    private long lastCheckTime;

    private ViewExposureTracker(View view, String url, String param) {
        this.view = view;
        this.url = url;
        this.param = param;
    }

    /**
     * 当前View的可见面积比例大于该值时，认为View可见.
     *
     * @param visibleRatio 可见区域比例.
     */
    public void setVisibleRatio(float visibleRatio) {
        // Takes effect on the next check; track sets it before any listener is registered.
        this.visibleRatio = visibleRatio;
    }

    /**
     * 追踪元素曝光.
     *
     * @param view              需要默认监控的View.
     * @param visibleRatio      View的可见面积大于该值时，认为View可见并发送曝光.
     * @param exposureCallback  自定义判断元素是否曝光回调监听. nullable
     */
    public static void track(View view, float visibleRatio, ExposureCallback exposureCallback) {
        track(view, null, null, visibleRatio, DEFAULT_MIN_DURATION, exposureCallback);
    }

    /**
     * 追踪元素曝光.
     *
     * @param view              需要默认监控的View.
     * @param visibleRatio      View的可见面积大于该值时，认为View可见并发送曝光.
     * @param exposureCallback  自定义判断元素是否曝光回调监听. nullable
     */
    public static void track(View view, float visibleRatio, long minDuration, ExposureCallback exposureCallback) {
        track(view, null, null, visibleRatio, minDuration, exposureCallback);
    }

    /**
     * 追踪元素曝光.
     *
     * @param view      需要默认监控的View.
     * @param url       发送曝光的url
     * @param param     曝光url相关的额外信息.
     */
    public static void track(View view, String url, String param) {
        track(view, url, param, DEFAULT_VISIBLE_RATIO, DEFAULT_MIN_DURATION, null);
    }

    /**
     * 追踪元素曝光.
     *
     * @param view         需要默认监控的View.
     * @param url          发送曝光的url
     * @param param        曝光url相关的额外信息.
     * @param visibleRatio View的可见面积大于该值时，认为View可见并发送曝光.
     */
    public static void track(View view, String url, String param, float visibleRatio) {
        track(view, url, param, visibleRatio, DEFAULT_MIN_DURATION, null);
    }

    /**
     * 追踪元素曝光.
     *
     * @param view              需要默认监控的View.
     * @param url               发送曝光的url
     * @param param             曝光url相关的额外信息.
     * @param visibleRatio      View的可见面积大于该值时，认为View可见并发送曝光.
     * @param exposureCallback  自定义判断元素是否曝光回调监听. nullable
     */
    public static void track(View view, String url, String param, float visibleRatio, ExposureCallback exposureCallback) {
        track(view, url, param, visibleRatio, DEFAULT_MIN_DURATION, exposureCallback);
    }

    /**
     * 追踪元素曝光.
     *
     * @param view              需要默认监控的View.
     * @param url               发送曝光的url
     * @param param             曝光url相关的额外信息.
     * @param exposureCallback  自定义判断元素是否曝光回调监听. nullable
     */
    public static void track(View view, String url, String param, ExposureCallback exposureCallback) {
        track(view, url, param, DEFAULT_VISIBLE_RATIO, DEFAULT_MIN_DURATION, exposureCallback);
    }

    /**
     * 追踪元素曝光.
     *
     * @param view              需要默认监控的View.
     * @param url               发送曝光的url
     * @param param             曝光url相关的额外信息.
     * @param visibleRatio      View的可见面积大于该值时，认为View可见并发送曝光.
     * @param exposureCallback  自定义判断元素是否曝光回调监听. nullable
     */
    public static void track(View view, String url, String param, float visibleRatio, long minDuration, ExposureCallback exposureCallback) {
        try {
            //校验
            Object tag = view.getTag(R.id.o2o_ads_expo_tag);
            // A view whose exposure tag already equals this url has been reported for it, so
            // nothing is set up. A different url, or a view with no tag yet, passes.
            if (tag != null && tag.equals(url)) {
                if (DebugConfig.DEBUG) {
                    DebugUtil2.logErrorWithTag(TAG, Uri.parse(url).getQueryParameter("pid") + ", duplicate expo:\t" + url);
                }
                return;
            }
            //处理之前track的view
            Object tracker = view.getTag(TAG_KEY);
            // Only one tracker per view: the old one stops listening before it is replaced.
            if (tracker instanceof ViewExposureTracker) {
                ((ViewExposureTracker) tracker).unregisterListeners();
            }

            ViewExposureTracker finalTracker = new ViewExposureTracker(view, url, param);
            //设置比例
            finalTracker.setVisibleRatio(visibleRatio);
            // minDuration and callback are set before registration, so the very first check
            // already uses them.
            finalTracker.minDuration = minDuration;
            finalTracker.callback = exposureCallback;

            // Registration touches the view tree, so it runs here on the main thread or is posted
            // to the view. Either way an immediate check follows, so a view already on screen
            // starts its visible timer without waiting for an event.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // main
                view.addOnAttachStateChangeListener(finalTracker);
                view.getViewTreeObserver().addOnWindowFocusChangeListener(finalTracker);
                view.getViewTreeObserver().addOnScrollChangedListener(finalTracker);
                view.getViewTreeObserver().addOnGlobalLayoutListener(finalTracker);
                view.getViewTreeObserver().addOnPreDrawListener(finalTracker);
                view.setTag(TAG_KEY, finalTracker);

                finalTracker.checkExposure(null);
            } else {
                // child
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.addOnAttachStateChangeListener(finalTracker);
                        view.getViewTreeObserver().addOnWindowFocusChangeListener(finalTracker);
                        view.getViewTreeObserver().addOnScrollChangedListener(finalTracker);
                        view.getViewTreeObserver().addOnGlobalLayoutListener(finalTracker);
                        view.getViewTreeObserver().addOnPreDrawListener(finalTracker);
                        view.setTag(TAG_KEY, finalTracker);

                        finalTracker.checkExposure(null);
                    }
                });
            }
        } catch (Exception e) {
            // Any failure is reported as a count event instead of reaching the caller.
            EventReporter.getInstance().report(CountEvent.newBuilder("o2oAds", "expo_log").setThrowable(e).build());
        }
    }

    /**
     * 去掉View的元素监控.
     *
     * @param view 需要去掉监控的View.
     */
    public static void untrack(View view) {
        // Stops listening without reporting. The exposure tag is left as is, so a committed url
        // still blocks re-tracking.
        Object tracker = view.getTag(TAG_KEY);
        if (tracker instanceof ViewExposureTracker) {
            ((ViewExposureTracker) tracker).unregisterListeners();
        }
    }

    /**
     * 获取View的曝光监控器.
     *
     * @param view 需要获取监控器的View
     */
    public static ViewExposureTracker getTracker(View view) {
        // Returns the tracker only until it unregisters, which clears this tag.
        Object tracker = view.getTag(TAG_KEY);
        if (tracker instanceof ViewExposureTracker) {
            return (ViewExposureTracker) tracker;
        } else {
            return null;
        }
    }

    private boolean isRatioVisible(View view) {
        // The comparison is inclusive, so a ratio exactly equal to the threshold counts as
        // visible.
        return computeVisibleRatio(view) >= visibleRatio;
    }

    private float computeVisibleRatio(View view) {
        int width = view.getWidth();
        int height = view.getHeight();

        int viewArea = width * height;

        // The ratio is visible-rect area over full view area. For example, a 200x100 view (20000)
        // with a 200x60 visible rect (12000) gives 0.6, which passes the default 0.5. If no
        // visible rect is reported or the view has zero area, the result is 0.
        if (view.getGlobalVisibleRect(visibleRect) && viewArea > 0) {

            int vr = visibleRect.width() * visibleRect.height();
            float ratio = 1.0f * vr / viewArea;
            if (DebugConfig.DEBUG) {
                LogUtil2.info(TAG, ratio + ", check wh: " + viewArea + ", vr: " + vr);
            }
            return ratio;
        }

        return 0;
    }

    private boolean isUncovered(View view) {

        final Rect visibleRect = new Rect();

        boolean visibleLocal = view.getGlobalVisibleRect(visibleRect);
        int viewArea = view.getWidth() * view.getHeight();
        int vr = visibleRect.width() * visibleRect.height();
        float ratio = 1.0f * vr / viewArea;
        if (!visibleLocal || ratio < visibleRatio) {
            return false;
        }

        LogUtil2.info(TAG, "check if covered: " + visibleRect);
        ViewParent viewParent = view.getParent();

        //到达根View时停止
        while (viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewParent;
            int index = parent.indexOfChild(view);
            // not attached anymore
            if (index == -1) {
                return true;
            }
            Rect r = new Rect();
            for (int i = index + 1; i < parent.getChildCount(); ++i) {
                View child = parent.getChildAt(i);
                child.getGlobalVisibleRect(r);
                if (r.contains(visibleRect)) {
                    LogUtil2.info(TAG, r + ", covered by: " + child);
                    return false;
                }
            }

            view = parent;
            viewParent = view.getParent();
        }

        LogUtil2.info(TAG, "check over: " + view);
        return true;
    }

    private boolean isDurationReached() {
        long now = System.currentTimeMillis();
        long addTime = (long) view.getTag(R.id.o2o_ads_time_tag);
        return (now - addTime) >= minDuration;
    }

    private void checkExposure(String reason) {
        try {
            // After a successful commit, further events do no work.
            if (exposed) {
                return;
            }

            long now = System.currentTimeMillis();

            // Throttle: the same non-null reason arriving within min(100, minDuration) ms is
            // dropped. With the default 500 the window is 100 ms; with minDuration 0 the window is
            // empty, so nothing is throttled. A null reason, as from track and run, always passes.
            if (reason != null && reason.equals(lastReason) && (now - lastCheckTime < Math.min(100, minDuration))) {
                return;
            }

            lastReason = reason;
            lastCheckTime = now;

            // Because of the short-circuit, the callback runs only when the ratio test passes, so
            // it always sees the rect just measured. Failing either test restarts the visible
            // timer.
            if (!isRatioVisible(view) || (callback != null && !callback.isViewable(visibleRect))) {
                visibleStartTime = 0;
                return;
            }

            if (visibleStartTime == 0) {
                visibleStartTime = System.currentTimeMillis();
            }

            // Commit waits until the view has stayed visible for minDuration. Example with
            // minDuration 500 and the view visible from 1000 ms: a check at 1300 leaves 200 and
            // returns, while one at 1600 leaves -100 and commits.
            if (minDuration - (System.currentTimeMillis() - visibleStartTime) > 0) {
                return;
            }

            // exposed follows the commit result, so a false result from the callback leaves the
            // tracker unexposed.
            exposed = commitExpo();

            if (exposed) {
                // Recording the url on the view makes later track calls with the same url return
                // early.
                view.setTag(R.id.o2o_ads_expo_tag, url);
            }
        } catch (Exception e) {
            EventReporter.getInstance().report(CountEvent.newBuilder("o2oAds", "expo_log").setThrowable(e).build());
        }
    }

    private boolean commitExpo() {
        // Listeners are removed before reporting on both paths. The default path always yields
        // true; with a callback, the result is whatever commit returns.
        boolean result = true;
        // interface
        if (callback != null) {
            unregisterListeners();
            result = callback.commit(url, param);
            if (DebugConfig.DEBUG) {
                DebugUtil2.logErrorWithTag(TAG, (System.currentTimeMillis() - visibleStartTime) + "ms, commitExpo:\t" + result);
            }
        } else {
            // default
            unregisterListeners();
            String data = O2OAdsUtils.reportExposure(url, param);
            if (DebugConfig.DEBUG) {
                String pid = Uri.parse(url).getQueryParameter("pid");
                DebugUtil2.logErrorWithTag(TAG, (System.currentTimeMillis() - visibleStartTime) + "ms, commitExpo pid:\t" + pid + ", result:\t" + data);
            }
        }
        return result;
    }

    private void unregisterListeners() {
        try {
            final View target = view;
            if (target == null) {
                //已经destroy
                return;
            }
            // View-tree listeners are removed on the main thread; off it, the same steps are
            // posted to the view.
            if (isMainThread()) {
                target.getViewTreeObserver().removeOnScrollChangedListener(this);
                target.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                target.getViewTreeObserver().removeOnPreDrawListener(this);
                target.removeOnAttachStateChangeListener(this);
                // Clearing the tag means getTracker returns null and a later track no longer finds
                // this tracker to unregister.
                target.setTag(TAG_KEY, null);
                HANDLER.removeCallbacks(this);
            } else {
                final ViewExposureTracker tracker = this;
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        target.getViewTreeObserver().removeOnScrollChangedListener(tracker);
                        target.getViewTreeObserver().removeOnWindowFocusChangeListener(tracker);
                        target.getViewTreeObserver().removeOnGlobalLayoutListener(tracker);
                        target.getViewTreeObserver().removeOnPreDrawListener(tracker);
                        target.removeOnAttachStateChangeListener(tracker);
                        target.setTag(TAG_KEY, null);
                        HANDLER.removeCallbacks(tracker);
                    }
                });
            }
        } catch (Exception e) {
            EventReporter.getInstance().report(CountEvent.newBuilder("o2oAds", "expo_log").setThrowable(e).build());
        }
    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void run() {
        if (DebugConfig.DEBUG) {
            LogUtil2.info(TAG, "runnable run");
        }
        // A null reason skips the same-reason throttle.
        checkExposure(null);
    }

    private String viewId() {
        // Identity hash in hex, used only to tell views apart in debug logs.
        return Integer.toHexString(System.identityHashCode(view));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (DebugConfig.DEBUG) {
            LogUtil2.info(TAG, viewId() + ", onWindowFocusChanged: " + hasFocus);
        }
        // Each view-tree event passes its own name as the reason, so the throttle applies per kind
        // of event.
        checkExposure("onWindowFocusChanged");
    }

    @Override
    public void onScrollChanged() {
        if (DebugConfig.DEBUG) {
            LogUtil2.info(TAG, viewId() + ", onScrollChanged: " + param);
        }
        checkExposure("onScrollChanged");
    }

    @Override
    public void onGlobalLayout() {
        if (DebugConfig.DEBUG) {
            LogUtil2.info(TAG, viewId() + ", onGlobalLayout: " + param);
        }
        checkExposure("onGlobalLayout");
    }

    @Override
    public boolean onPreDraw() {
        if (DebugConfig.DEBUG) {
            LogUtil2.info(TAG, viewId() + ", onPreDraw: " + param);
        }
        // Pre-draw is needed only once: the listener removes itself, by posting when off the main
        // thread, and then checks. Returning true lets the draw go ahead.
        if (isMainThread()) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        } else {
            final ViewExposureTracker tracker = this;
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.getViewTreeObserver().removeOnPreDrawListener(tracker);
                }
            });
        }
        checkExposure("onPreDraw");
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        if (DebugConfig.DEBUG) {
            LogUtil2.info(TAG, viewId() + ", onViewAttachedToWindow: " + param);
        }
        checkExposure("onViewAttachedToWindow");
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        if (DebugConfig.DEBUG) {
            LogUtil2.info(TAG, viewId() + ", onViewDetachedFromWindow: " + param);
        }
        // One last check runs, then all listeners go, so a later re-attach does not resume
        // tracking unless track is called again.
        checkExposure("onViewDetachedFromWindow");
        unregisterListeners();
    }

    /**
     * Lets the caller veto visibility through isViewable, which receives the measured global
     * visible rect, and replace the default report with commit. Returning false from commit leaves
     * the view unexposed, although its listeners have already been removed.
     */
    public interface ExposureCallback {
        boolean isViewable(Rect rect);
        boolean commit(String url, String param);
    }
}
