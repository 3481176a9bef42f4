/*
 * Tracks how long tagged descendant views stay on screen and reports their exposure once they have
 * been visible long enough. Layout, window focus, GONE visibility, touch moves, a delayed
 * post-touch task and page appear/disappear events call trace, which is throttled unless forced.
 * trace walks the view tree and page dialogs through preCheckViewState, which registers candidate
 * views in currentViews. It then runs checkViewState on each registered view, moving it through an
 * initial, visible and hidden state and passing it to addToCommit when ExposureView reports its
 * time requirement met. addToCommit builds spm, scm and arguments and hands an ExposureEntity to
 * ExpoManager. A static page listener finds the layout as the first child of the activity content
 * view and forwards page events to it on the main thread.
 */
package com.ut.mini.exposure;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.MapUtils;
import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.ext.ITrackerAutoExpo;
import com.ralrolia.android.ltracker.ext.LTrackerView;
import com.ralrolia.android.ltracker.ext.TrackPageMng;
import com.ralrolia.android.ltracker.plugin.LogIdentity;
import com.ralrolia.android.ltracker.plugin.PageGlobal;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.ltracker.utils.UIThreadException;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.internal.ExposureViewHandle;
import com.ut.mini.internal.ExposureViewTag;
import com.ut.mini.internal.IExposureViewHandleExt;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Page events can only reach an instance that sits as child 0 of the activity's
 * android.R.id.content view, because PageChangerMonitor looks nowhere else.
 */
public class AutoExpoFrameLayout extends FrameLayout {
    /**
     * Most methods first ask AndroidInstantRuntime.support whether this hook takes the given
     * method id; if so, the arguments are forwarded to it, its result is returned and the body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Distance in touch coordinates: a move that stays within 20 of the down point on both axes is
     * treated as a click in progress and does not trace.
     */
    private static final float CLICK_LIMIT = 20.0f;
    /**
     * Trigger codes passed through trace to checkViewState; codes 1 and 3 end a visible period for
     * a view that is still visible, while 0 leaves it running.
     */
    public static final int TRIGGER_VIEW_CHANGED = 0;
    public static final int TRIGGER_VIEW_STATUS_CHANGED = 3;
    public static final int TRIGGER_WINDOW_CHANGED = 1;
    private static final String UT_SCM_TAG = "scm";
    private static final String UT_SPM_TAG = "spm";
    /**
     * Static and shared by every instance, so whichever layout calls addCommonArgsInfo last
     * decides what all later commits receive; each commit gets a string-converted copy.
     */
    private static final HashMap<String, Object> mCommonInfo;

    /**
     * Registered candidate views keyed by the decimal string of view.hashCode(). A
     * ConcurrentHashMap lets checkViewState remove entries while checkViewsStates iterates,
     * without ConcurrentModificationException.
     */
    private final Map<String, ExposureView> currentViews;

    /**
     * Forced trace with trigger 0, posted one second after a finger lifts and cancelled when the
     * page disappears.
     */
    private final Runnable traceTask;
    /**
     * Page id cached by checkAndGetPvid; cleared in onPageAppear so the next commit fetches the id
     * of the newly shown page.
     */
    private String pvid;
    private final String TAG;
    /**
     * Minimum gap in milliseconds between unforced traversals; public and static, so changing it
     * affects every instance.
     */
    public static long TIME_INTERVAL = 100;
    /**
     * Time of the last common-info refresh done from dispatchDraw; starting at 0 makes the first
     * draw always refresh.
     */
    private long lastDispatchDrawSystemTimeMillis = 0;
    /**
     * Coordinates of the last ACTION_DOWN, used as the origin for the click-distance test on
     * moves.
     */
    private float mOriX = 0.0f;
    private float mOriY = 0.0f;
    /**
     * Reused by every viewSize call; its contents are only meaningful until the next call.
     */
    private Rect mGlobalVisibleRect = new Rect();
    /**
     * Start time of the last traversal that was not throttled; forced traces also update it.
     */
    private long mViewTraverseTime;

    /**
     * Payload handed to ExpoManager.trackExpo: duration is milliseconds since the view's last
     * visible start, and area is the visible fraction (0 to 1) recorded at registration.
     */
    static class ExposureEntity implements Serializable {
        public double area;
        public Map<String, String> commonInfo;
        public Map<String, String> exargs;
        public String spm;
        public String viewid;
        public String scm = null;
        public long duration = 0;

        /**
         * Stores the given references without copying, so later changes to the exargs map are seen
         * through this entity.
         */
        public ExposureEntity(String spm, String scm, Map exargs, long duration, double area, String viewid, Map<String, String> commonInfo) {
            this.spm = spm;
            this.scm = scm;
            this.exargs = exargs;
            this.duration = duration;
            this.area = area;
            this.viewid = viewid;
            this.commonInfo = commonInfo;
        }
    }

    /**
     * Registered once, in the static initializer, as a page change listener with UTPageHitHelper.
     */
    public static class PageChangerMonitor implements UTPageHitHelper.PageChangeListener {
        private static transient IpChange $ipChange;

        PageChangerMonitor() {
        }

        @Override
        public void onPageAppear(final Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "94260")) {
                ipChange.ipc$dispatch("94260", new Object[]{this, obj});
                return;
            }
            // The work touches views, so it runs directly on the main thread and is otherwise
            // posted to the main handler.
            Runnable runnable = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "94314")) {
                        ipChange2.ipc$dispatch("94314", new Object[]{this});
                        return;
                    }
                    Object obj2 = obj;
                    // A NULLActivity wrapper is replaced by its track context before resolving the
                    // owning Activity.
                    if (obj2 instanceof TrackPageMng.NULLActivity) {
                        obj2 = ((TrackPageMng.NULLActivity) obj2).getTrackContext();
                    }
                    // The Activity comes from the object itself, from a Fragment's host (null when
                    // the fragment is not attached) or from a View's context; any other type gives
                    // null and nothing happens.
                    Activity activity = ViewUtils.isActivityInstance(obj2) ? (Activity) obj2 : obj2 instanceof Fragment ? ((Fragment) obj2).getActivity() : obj2 instanceof View ? ViewUtils.getActivity((View) obj2) : null;
                    if (activity != null) {
                        View contentView = null;
                        try {
                            // A failure here leaves contentView null, which then falls through to
                            // the warning below.
                            contentView = activity.findViewById(android.R.id.content);
                        } catch (Exception ignored) {
                        }
                        if (contentView instanceof ViewGroup) {
                            // Only child index 0 is checked; a layout placed anywhere else is
                            // reported as not found.
                            View childAt = ((ViewGroup) contentView).getChildAt(0);
                            if (childAt instanceof AutoExpoFrameLayout) {
                                ((AutoExpoFrameLayout) childAt).onPageAppear(obj);
                                return;
                            }
                            ExpLogger.w("AutoExpoFrameLayout" + activity.getClass().getSimpleName(), "cannot found the trace view", childAt);
                            return;
                        }
                        ExpLogger.w("AutoExpoFrameLayout" + activity.getClass().getSimpleName(), "contentView", contentView);
                    }
                }
            };
            // Called on the caller's thread by UTPageHitHelper; off the main thread the runnable
            // is queued instead of run inline.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                LTrackerUtils.mainHandler().post(runnable);
            } else {
                runnable.run();
            }
        }

        @Override
        public void onPageDisAppear(final Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "94272")) {
                ipChange.ipc$dispatch("94272", new Object[]{this, obj});
                return;
            }
            Runnable runnable = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "93794")) {
                        ipChange2.ipc$dispatch("93794", new Object[]{this});
                        return;
                    }
                    Object obj2 = obj;
                    if (obj2 instanceof TrackPageMng.NULLActivity) {
                        obj2 = ((TrackPageMng.NULLActivity) obj2).getTrackContext();
                    }
                    // Same resolution as in onPageAppear: NULLActivity unwrap, then Activity,
                    // Fragment host or View context.
                    Activity activity = ViewUtils.isActivityInstance(obj2) ? (Activity) obj2 : obj2 instanceof Fragment ? ((Fragment) obj2).getActivity() : obj2 instanceof View ? ViewUtils.getActivity((View) obj2) : null;
                    if (activity != null) {
                        View contentView = null;
                        try {
                            // Unlike onPageAppear, a lookup failure is logged as an error before
                            // falling through.
                            contentView = activity.findViewById(android.R.id.content);
                        } catch (Exception e) {
                            ExpLogger.e("AutoExpoFrameLayout" + activity.getClass().getSimpleName(), e, new Object[0]);
                        }
                        if (contentView instanceof ViewGroup) {
                            View childAt = ((ViewGroup) contentView).getChildAt(0);
                            if (childAt instanceof AutoExpoFrameLayout) {
                                ((AutoExpoFrameLayout) childAt).onPageDisAppear();
                                return;
                            }
                            ExpLogger.w("AutoExpoFrameLayout" + activity.getClass().getSimpleName(), "cannot found the trace view ", childAt);
                            return;
                        }
                        ExpLogger.w("AutoExpoFrameLayout" + activity.getClass().getSimpleName(), "contentView", contentView);
                    }
                }
            };
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                LTrackerUtils.mainHandler().post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    static {
        // Runs once when the class is loaded, so page events only start reaching layouts after the
        // first use of this class.
        HashMap<String, Object> hashMap = new HashMap<>();
        mCommonInfo = hashMap;
        UTPageHitHelper.addPageChangerListener(new PageChangerMonitor());
    }

    @RequiresApi(api = 21)
    public AutoExpoFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Reports the entity under the current page name and block; the boolean from ExpoManager
     * decides whether tracker listeners are told about the commit.
     */
    private static boolean commitToUT(View view, ExposureEntity exposureEntity, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93914")) {
            return ((Boolean) ipChange.ipc$dispatch("93914", new Object[]{view, exposureEntity, str})).booleanValue();
        }
        ExpLogger.d();
        String currentPageName = UTPageHitHelper.getInstance().getCurrentPageName();
        return ExpoManager.instance().trackExpo(view, currentPageName, str, exposureEntity);
    }

    /**
     * Arguments are layered: properties from the exposure view handle first, then
     * UT_EXPROSURE_ARGS from the view tag, which override on equal keys. spm and scm are then
     * taken out of the arguments so they are sent only as entity fields.
     */
    private void addToCommit(ExposureView exposureView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93865")) {
            ipChange.ipc$dispatch("93865", new Object[]{this, exposureView});
            return;
        }
        Map<String, Object> map = exposureView.viewData;
        Map<String, String> hashMap = new HashMap<>();
        ExposureViewHandle exposureViewHandle = TrackerManager.getInstance().getExposureViewHandle();
        if (exposureViewHandle != null) {
            Object pageContext = ViewUtils.traversePageContext(exposureView.view);
            // The page URL is looked up only when a page context was found; otherwise the handle
            // is asked with a null URL.
            Map<String, String> exposureViewProperties = exposureViewHandle.getExposureViewProperties(pageContext != null ? UTPageHitHelper.getInstance().getPageUrl(pageContext) : null, exposureView.view);
            if (exposureViewProperties != null) {
                hashMap.putAll(exposureViewProperties);
            }
        }
        if (map != null && map.get("UT_EXPROSURE_ARGS") != null) {
            Map map2 = (Map) map.get("UT_EXPROSURE_ARGS");
            if (map2 != null && map2.size() > 0) {
                hashMap.putAll(map2);
            }
        }
        String spm = hashMap.remove("spm");
        String scm = hashMap.remove(UT_SCM_TAG);
        View view = exposureView.view;
        Object obj = null;
        if (view != null) {
            // spm is rebuilt from four parts when all are non-empty: c and d from this view's tag
            // map, a and b from the nearest ancestor carrying tag -17005. Example: a="a1", b="b2",
            // c="c3", d="d4" gives "a1.b2.c3.d4"; any empty part keeps the earlier spm.
            Object spmTag = view.getTag(-17006);
            if (spmTag instanceof Map) {
                Map map3 = (Map) spmTag;
                String str = (String) map3.get("x-spm-c");
                String str2 = (String) map3.get("x-spm-d");
                if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
                    Object rootViewTag = getRootViewTag(view, -17005);
                    if (rootViewTag instanceof Map) {
                        Map map4 = (Map) rootViewTag;
                        String str3 = (String) map4.get("x-spm-a");
                        String str4 = (String) map4.get("x-spm-b");
                        if (!TextUtils.isEmpty(str3) && !TextUtils.isEmpty(str4)) {
                            spm = str3 + "." + str4 + "." + str + "." + str2;
                        }
                    }
                }
            }
            Object traversePageContext = ViewUtils.traversePageContext(view);
            String pageSpm = LTracker.getPageSpm(traversePageContext);
            // The page-spm correction applies only when the page spm is listed in either of the
            // two switcher sets.
            if (StringUtils.isNotBlank(pageSpm)) {
                Set<String> fixSpmListExpoWithTag = UTMonitorSwitcher.getFixSpmListExpoWithTag();
                Set<String> fixSpmListExpoWhenZero = UTMonitorSwitcher.getFixSpmListExpoWhenZero();
                if (fixSpmListExpoWithTag.contains(pageSpm) || fixSpmListExpoWhenZero.contains(pageSpm)) {
                    spm = SpmUtils.checkPageSpmWithPageSpm(pageSpm, spm);
                }
            }
            // Kept for refreshExpoParams; stays null when the ExposureView has no view.
            obj = traversePageContext;
        }
        // Marks the record as an automatic exposure.
        hashMap.put("autoexp", "1");
        hashMap.put("_ltracker_auto_exp_log_", "1");
        // Duration is measured now from beginTime, e.g. beginTime 1500 ms ago gives 1500; area is
        // the value stored at registration, not a fresh measurement.
        ExposureEntity exposureEntity = new ExposureEntity(spm, scm, hashMap, System.currentTimeMillis() - exposureView.beginTime, exposureView.area, exposureView.tag, MapUtils.convertObjectMapToStringMap(mCommonInfo));
        // Runs after the entity is built but before the commit; the entity holds this same map, so
        // the page id, timestamps and page-global parameters added here are sent with it.
        refreshExpoParams(obj, hashMap, spm);
        boolean committed = commitToUT(exposureView.view, exposureEntity, exposureView.block);
        // Listeners are told about the view only when ExpoManager accepted the commit.
        if (committed) {
            UTTrackerListenerMgr.getInstance().addExposureViewToCommit(exposureView.block, exposureView.tag, spm, scm, hashMap);
        }
        ExpLogger.d(TAG, "=====trace \u63d0\u4ea4\u5143\u7d20viewId ", exposureView.tag, "block", exposureView.block,
                "spm", spm, "scm", scm, "args", hashMap, "success", Boolean.valueOf(committed));
    }

    @Override
    public void onDescendantInvalidated(@NonNull View view, @NonNull View view2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94009")) {
            ipChange.ipc$dispatch("94009", new Object[]{this, view, view2});
        } else {
            // May throw before the invalidation is passed to the parent implementation; see
            // checkUiThread.
            checkUiThread();
            super.onDescendantInvalidated(view, view2);
        }
    }

    @RequiresApi(api = 21)
    public AutoExpoFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @RequiresApi(api = 21)
    public AutoExpoFrameLayout(Context context, AttributeSet attributeSet, @AttrRes int i) {
        this(context, attributeSet, i, 0);
    }

    @RequiresApi(api = 21)
    public AutoExpoFrameLayout(Context context, AttributeSet attributeSet, @AttrRes int i, @StyleRes int i2) {
        // Uses FrameLayout's four-argument constructor, which needs API 21; the shorter
        // constructors all funnel here.
        super(context, attributeSet, i, i2);
        this.TAG = "AutoExpoFrameLayout";
        this.currentViews = new ConcurrentHashMap<>();
        // Runs on the handler from TrackerManager.getThreadHandle, forcing a traversal regardless
        // of the throttle.
        this.traceTask = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "94340")) {
                    ipChange.ipc$dispatch("94340", new Object[]{this});
                } else {
                    Logger.d("AutoExpoFrameLayout", "=====trace Task=====");
                    AutoExpoFrameLayout.this.trace(0, true);
                }
            }
        };
        this.pvid = null;
        // Loads common info once at construction; it is refreshed again from dispatchDraw.
        addCommonArgsInfo();
        // Each new instance calls updateExposureConfig; ExposureConfigMgr.dimThreshold is the
        // value that visible fractions are compared against.
        ExposureConfigMgr.updateExposureConfig();
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94018")) {
            ipChange.ipc$dispatch("94018", new Object[]{this, Boolean.valueOf(z), Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
            return;
        }
        // Children are laid out first so the traversal measures their new bounds.
        super.onLayout(z, i, i2, i3, i4);
        ExpLogger.d(TAG, "begin");
        long currentTimeMillis = System.currentTimeMillis();
        ExpLogger.d(TAG, "=====trace onLayout");
        // Unforced, so layouts closer together than TIME_INTERVAL collapse into one traversal.
        trace(0, false);
        if (ExpLogger.enableLog) {
            ExpLogger.d(TAG, "end costTime=" + (System.currentTimeMillis() - currentTimeMillis) + "--");
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93923")) {
            ipChange.ipc$dispatch("93923", new Object[]{this, canvas});
            return;
        }
        ExpLogger.d(TAG, "dispatchDraw");
        long currentTimeMillis = System.currentTimeMillis();
        // Refreshes common info at most once per 1000 ms; e.g. draws at 0, 600 and 1200 ms after a
        // refresh refresh only at 1200.
        if (currentTimeMillis - this.lastDispatchDrawSystemTimeMillis > 1000) {
            this.lastDispatchDrawSystemTimeMillis = currentTimeMillis;
            addCommonArgsInfo();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void dispatchWindowFocusChanged(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93971")) {
            ipChange.ipc$dispatch("93971", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        ExpLogger.d(TAG, "=====trace dispatchWindowFocusChanged begin");
        long currentTimeMillis = System.currentTimeMillis();
        // Traces with trigger 1 before the focus change reaches the children, so a losing window
        // ends visible periods of still-visible views.
        trace(1, false);
        if (ExpLogger.enableLog) {
            ExpLogger.d(TAG, "end" + (System.currentTimeMillis() - currentTimeMillis) + "--");
        }
        super.dispatchWindowFocusChanged(z);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93936")) {
            return ((Boolean) ipChange.ipc$dispatch("93936", new Object[]{this, motionEvent})).booleanValue();
        }
        if (ExpLogger.enableLog) {
            ExpLogger.d(TAG, "action:", Integer.valueOf(motionEvent.getAction()));
        }
        // MotionEvent action values: 0 is down, 1 is up, 2 is move; other actions only reach the
        // parent dispatch.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // Example: down at (100,100), move to (115,110) stays within 20 on both axes
                    // and is ignored; a move to (125,100) is 25 away on x and traces.
                    if (Math.abs(motionEvent.getX() - this.mOriX) <= CLICK_LIMIT && Math.abs(motionEvent.getY() - this.mOriY) <= CLICK_LIMIT) {
                        ExpLogger.d(TAG, "onInterceptTouchEvent ACTION_MOVE but not in click limit");
                    } else {
                        long currentTimeMillis = System.currentTimeMillis();
                        ExpLogger.d(TAG, "=====trace begin");
                        trace(0, false);
                        if (ExpLogger.enableLog) {
                            ExpLogger.d(TAG, "end costTime=" + (System.currentTimeMillis() - currentTimeMillis) + "--\n");
                        }
                    }
                }
            } else {
                // After the finger lifts, trace once more when scrolling has settled
                Handler threadHandle = TrackerManager.getInstance().getThreadHandle();
                if (threadHandle != null) {
                    // Removing before posting restarts the one-second delay, so only the last lift
                    // in a burst of touches runs the task.
                    threadHandle.removeCallbacks(this.traceTask);
                    threadHandle.postDelayed(this.traceTask, 1000L);
                }
            }
        } else {
            this.mOriX = motionEvent.getX();
            this.mOriY = motionEvent.getY();
        }
        try {
            // An IllegalArgumentException from child dispatch is absorbed and the event reported
            // as not handled.
            return super.dispatchTouchEvent(motionEvent);
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    /**
     * Returns whether the traversal should descend into the view's children. It returns false for
     * null, not shown, ignored views, and for tagged views whose viewId is already being tracked;
     * otherwise it may register the view as a new candidate in currentViews.
     */
    private boolean preCheckViewState(View view) {
        boolean existed;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94066")) {
            return ((Boolean) ipChange.ipc$dispatch("94066", new Object[]{this, view})).booleanValue();
        }
        if (view == null) {
            return false;
        }
        if (!view.isShown()) {
            ExpLogger.d(TAG, "view invisalbe,return");
            return false;
        }
        if (ExposureUtils.isIngoneExposureView(view)) {
            ExpLogger.d(TAG, "view ingone by user,return. view:", view);
            return false;
        }
        String viewId = null;
        String block = null;
        // Tagged views may get block and viewId from the exposure view handle; a native tag read
        // below overrides both when present.
        if (ExposureUtils.isExposureViewForWeex(view)) {
            Object traversePageContext = ViewUtils.traversePageContext(view);
            ExposureViewHandle exposureViewHandle = TrackerManager.getInstance().getExposureViewHandle();
            if (exposureViewHandle != null) {
                String pageUrl = null;
                if (ViewUtils.isActivityInstance(traversePageContext)) {
                    pageUrl = UTPageHitHelper.getInstance().getPageUrl(traversePageContext);
                    if (TextUtils.isEmpty(pageUrl)) {
                        ExpLogger.w(TAG, "Cannot get Current Page Url", traversePageContext);
                    }
                }
                ExposureViewTag exposureViewTag = exposureViewHandle.getExposureViewTag(pageUrl, view);
                if (exposureViewTag != null) {
                    if (!TextUtils.isEmpty(exposureViewTag.block) && !TextUtils.isEmpty(exposureViewTag.viewId)) {
                        block = exposureViewTag.block;
                        viewId = exposureViewTag.viewId;
                    } else {
                        // A tag that lacks block or viewId but is flagged notExposure has its
                        // exposure marking removed from the view.
                        if (exposureViewTag.notExposure) {
                            ExposureUtils.clearExposureForWeex(view);
                            ExpLogger.w(TAG, "clear exposure tag. view", view);
                        }
                        ExpLogger.w(TAG, "block or viewId is valid,plase check input params!");
                    }
                }
                ExpLogger.d(TAG, "weex block", block, "viewId", viewId);
            }
        }
        Map options = null;
        if (ExposureUtils.isExposureView(view)) {
            Object tag = view.getTag(-17001);
            if (tag instanceof Map) {
                options = (Map) tag;
                block = (String) options.get("UT_EXPROSURE_BLOCK");
                viewId = (String) options.get("UT_EXPROSURE_VIEWID");
            }
            ExpLogger.d(TAG, "native block", block, "viewId", viewId);
        }
        // Untagged or incompletely tagged views are not tracked but still return true so their
        // children are visited.
        if (TextUtils.isEmpty(block) || TextUtils.isEmpty(viewId)) {
            return true;
        }
        ExposureView exposureView = this.currentViews.get(String.valueOf(view.hashCode()));
        if (exposureView != null) {
            // Same view with the same viewId whose time is not yet met stays as it is and its
            // subtree is skipped.
            if (viewId.equalsIgnoreCase(exposureView.tag) && !exposureView.isSatisfyTimeRequired()) {
                ExpLogger.d(TAG, "this view has existed block", block, "viewId", viewId);
                return false;
            }
            ExpLogger.d(TAG, "this view status has change or time > timeThreshold, block", block,
                    " new viewId", viewId, "old viewId", exposureView.tag);
            // A changed viewId or met time ends the old entry with trigger 3, which can commit and
            // remove it; the view is then re-registered below if it qualifies.
            checkViewState(3, exposureView);
        } else {
            // Linear, case-insensitive scan: another view already tracked under this viewId blocks
            // registering this one and its subtree.
            Iterator<ExposureView> it = this.currentViews.values().iterator();
            while (true) {
                if (!it.hasNext()) {
                    existed = false;
                    break;
                }
                ExposureView next = it.next();
                if (viewId.equalsIgnoreCase(next.tag)) {
                    ExpLogger.d(TAG, "this viewId has existed current view:", view, "oldView:", next.view, "viewId", viewId);
                    existed = true;
                    break;
                }
            }
            if (existed) {
                return false;
            }
        }
        HashMap expoArgs = new HashMap();
        if (options != null && options.get("UT_EXPROSURE_ARGS") != null) {
            expoArgs.putAll((Map) options.get("UT_EXPROSURE_ARGS"));
        }
        // Identity built from the view, block and tag arguments; an identity ExpoManager already
        // marks as exposed is not registered again until clearExposuredMaps runs on page appear.
        ExpoManager.ExpoIdentifier expoIdentifier = ExpoManager.instance().getExpoIdentifier(view, block, null, expoArgs);
        if (!ExpoManager.instance().isExposured(expoIdentifier)) {
            String currentPageName = UTPageHitHelper.getInstance().getCurrentPageName();
            if (!TextUtils.isEmpty(currentPageName)) {
                UTTrackerListenerMgr.getInstance().viewBecomeVisible(currentPageName, block, viewId);
            }
            // Registration requires the visible fraction to reach dimThreshold; e.g. a 100x200
            // view with a 100x100 visible part has fraction 0.5.
            double area = viewSize(view);
            if (area >= ExposureConfigMgr.dimThreshold) {
                long currentTimeMillis = System.currentTimeMillis();
                ExposureView newExposureView = new ExposureView(view);
                newExposureView.beginTime = currentTimeMillis;
                newExposureView.tag = viewId;
                newExposureView.block = block;
                newExposureView.viewData = options;
                newExposureView.lastCalTime = currentTimeMillis;
                newExposureView.area = area;
                // Stored under the view's hash string, replacing any earlier entry for the same
                // view.
                this.currentViews.put(String.valueOf(view.hashCode()), newExposureView);
                ExpLogger.d(TAG, "\u627e\u5230\u5143\u7d20", viewId);
            } else {
                ExpLogger.d(TAG, "\u627e\u5230\u5143\u7d20,\u4f46\u4e0d\u6ee1\u8db3\u66dd\u5149\u6761\u4ef6", viewId);
            }
        }
        return true;
    }

    private void checkUiThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93890")) {
            ipChange.ipc$dispatch("93890", new Object[]{this});
            return;
        }
        // Throws only when the switch is off, the caller is not on the main thread and the context
        // class has exactly the named class.
        if (!UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_ignore_not_in_uithread")) {
            if (Thread.currentThread() != Looper.getMainLooper().getThread() && getContext() != null && "me.ele.application.ui.Launcher.LauncherActivity".equals(getContext().getClass().getName())) {
                throw new UIThreadException("ui on non-UI thread");
            }
        }
    }

    /**
     * Rebuilds the shared common info when this layout belongs to an Activity: cleared, then
     * TrackerManager's commonInfoMap, then the decor view's tag -17003, whose values win on equal
     * keys.
     */
    private void addCommonArgsInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93860")) {
            ipChange.ipc$dispatch("93860", new Object[]{this});
            return;
        }
        Object traversePageContext = ViewUtils.traversePageContext(this);
        if (!ViewUtils.isActivityInstance(traversePageContext)) {
            return;
        }
        View decorView = ((Activity) traversePageContext).getWindow().getDecorView();
        mCommonInfo.clear();
        HashMap<String, String> hashMap = TrackerManager.getInstance().commonInfoMap;
        if (hashMap != null) {
            mCommonInfo.putAll(hashMap);
        }
        // The decor tag has to be a HashMap; any other object type fails this cast.
        HashMap hashMap2 = (HashMap) decorView.getTag(-17003);
        if (hashMap2 != null && !hashMap2.isEmpty()) {
            mCommonInfo.putAll(hashMap2);
            ExpLogger.d(TAG, "addCommonArgsInfo mCommonInfo ", hashMap2);
        }
        ExpLogger.d(TAG, "addCommonArgsInfo all mCommonInfo ", hashMap2);
    }

    private void traverseViewTree(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94123")) {
            ipChange.ipc$dispatch("94123", new Object[]{this, view});
            return;
        }
        // Depth-first; when preCheckViewState returns false the whole subtree is skipped for this
        // pass.
        if (preCheckViewState(view) && (view instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                traverseViewTree(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * i is the trigger code forwarded to checkViewState; z forces a traversal past the
     * TIME_INTERVAL throttle.
     */
    private void trace(int i, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94090")) {
            ipChange.ipc$dispatch("94090", new Object[]{this, Integer.valueOf(i), Boolean.valueOf(z)});
            return;
        }
        try {
            Context context = getContext();
            // A context implementing ITrackerAutoExpo can switch the whole traversal off.
            if ((context instanceof ITrackerAutoExpo) && !((ITrackerAutoExpo) context).isAutoExpoEnable()) {
                SpmLogCator.warn("AutoExpoFrameLayout", "autoexpo is unenable");
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Throttle traversals unless forced
            if (!z && currentTimeMillis - this.mViewTraverseTime < TIME_INTERVAL) {
                if (ExpLogger.enableLog) {
                    ExpLogger.d(TAG, "triggerTime interval is too close to " + TIME_INTERVAL + "ms");
                    return;
                }
                return;
            }
            ExpLogger.d(TAG, "\u626b\u63cf\u5f00\u59cb");
            // Set before the traversal so the throttle counts from the start of this pass.
            this.mViewTraverseTime = currentTimeMillis;
            if (ExpLogger.enableLog) {
                ExpLogger.d(TAG, "traverseViewTree start");
            }
            // Order matters: candidates from the own tree and from dialogs are registered first,
            // then every registered view is evaluated in one pass.
            traverseViewTree(this);
            if (ExpLogger.enableLog) {
                ExpLogger.d(TAG, "traverseViewTree end");
            }
            if (ExpLogger.enableLog) {
                ExpLogger.d(TAG, "traverseDialogViews start");
            }
            traverseDialogViews();
            if (ExpLogger.enableLog) {
                ExpLogger.d(TAG, "traverseDialogViews end");
            }
            checkViewsStates(i);
            if (ExpLogger.enableLog) {
                ExpLogger.d(TAG, "\u626b\u63cf\u7ed3\u675f\uff0c\u8017\u65f6:" + (System.currentTimeMillis() - currentTimeMillis));
            }
        } catch (Throwable th) {
            ExpLogger.e(TAG, th, new Object[0]);
        }
    }

    @Override
    protected void dispatchVisibilityChanged(View view, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93946")) {
            ipChange.ipc$dispatch("93946", new Object[]{this, view, Integer.valueOf(i)});
            return;
        }
        // 8 is View.GONE; only GONE traces, with trigger 1, while other visibility values are
        // logged only.
        if (i == 8) {
            ExpLogger.d(TAG, "=====trace dispatchVisibilityChanged begin");
            long currentTimeMillis = System.currentTimeMillis();
            trace(1, false);
            if (ExpLogger.enableLog) {
                ExpLogger.d(TAG, "end costTime=" + (System.currentTimeMillis() - currentTimeMillis) + "--");
            }
        } else {
            ExpLogger.d(TAG, "visibility", Integer.valueOf(i));
        }
        super.dispatchVisibilityChanged(view, i);
    }

    /**
     * Evaluates every registered view with the same trigger; entries removed by checkViewState
     * during the loop do not break iteration of the concurrent map.
     */
    private void checkViewsStates(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93906")) {
            ipChange.ipc$dispatch("93906", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        Map<String, ExposureView> views = this.currentViews;
        if (views != null && views.size() > 0) {
            for (Map.Entry<String, ExposureView> entry : views.entrySet()) {
                View view = entry.getValue().view;
                checkViewState(i, views.get(String.valueOf(view.hashCode())));
            }
        }
    }

    /**
     * Returns the visible fraction of the view: visible rect area divided by width times height. A
     * view with zero area, or with no visible part, gives 0; e.g. 200x100 with a 200x50 visible
     * rect gives 0.5.
     */
    private double viewSize(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94134")) {
            return ((Double) ipChange.ipc$dispatch("94134", new Object[]{this, view})).doubleValue();
        }
        int width = view.getWidth();
        int height = view.getHeight();
        boolean globalVisibleRect = view.getGlobalVisibleRect(this.mGlobalVisibleRect);
        int i = width * height;
        if (globalVisibleRect && i > 0) {
            return ((this.mGlobalVisibleRect.width() * this.mGlobalVisibleRect.height()) * 1.0d) / i;
        }
        return 0.0d;
    }

    /**
     * Starts at the parent, not the view itself, and returns the first non-null tag with this key;
     * the walk stops with null once a parent is not a View.
     */
    private static Object getRootViewTag(View view, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93986")) {
            return ipChange.ipc$dispatch("93986", new Object[]{view, Integer.valueOf(i)});
        }
        View view2 = view;
        while (view2 != null && (view2.getParent() instanceof View)) {
            view2 = (View) view2.getParent();
            if (view2 != null && view2.getTag(i) != null) {
                return view2.getTag(i);
            }
        }
        return null;
    }

    /**
     * Fetches the page id from the page context only while no id is cached.
     */
    private String checkAndGetPvid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93883")) {
            return (String) ipChange.ipc$dispatch("93883", new Object[]{this});
        }
        if (this.pvid == null) {
            this.pvid = TrackerHelper.instance.getPageId(ViewUtils.traversePageContext(this));
        }
        return this.pvid;
    }

    /**
     * Adds page id, wall-clock and uptime timestamps and the log id to the arguments, then merges
     * page-global parameters: first those looked up with the page spm taken from spm, then
     * PageGlobal's; each set is passed through fliterOverSizeKeys before merging.
     */
    private void refreshExpoParams(Object obj, Map<String, String> map, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94079")) {
            ipChange.ipc$dispatch("94079", new Object[]{this, obj, map, str});
            return;
        }
        map.put("alsc_pvid", checkAndGetPvid());
        map.put("ltracker_record_timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("ltracker_record_uptime", String.valueOf(SystemClock.uptimeMillis()));
        map.put("_LTRACKER_SDK_LOG_IDENTITY_", LogIdentity.getLogId());
        Map<String, String> pageGlobalParams = TrackerHelper.instance.getPageGlobalParams(obj, SpmUtils.getPageSpmBySpmId(str));
        if (pageGlobalParams != null && !pageGlobalParams.isEmpty()) {
            LTrackerUtils.mergeMap(map, LTrackerUtils.fliterOverSizeKeys(pageGlobalParams));
        }
        Map<String, String> pageGlobalParams2 = PageGlobal.inst.getPageGlobalParams(obj);
        if (pageGlobalParams2 != null && !pageGlobalParams2.isEmpty()) {
            LTrackerUtils.mergeMap(map, LTrackerUtils.fliterOverSizeKeys(pageGlobalParams2));
        }
    }

    /**
     * Clears ExpoManager's exposed records for the page so its views can be exposed again, drops
     * the cached page id and forces a traversal with trigger 1.
     */
    public void onPageAppear(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94043")) {
            ipChange.ipc$dispatch("94043", new Object[]{this, obj});
            return;
        }
        Logger.d("AutoExpoFrameLayout", "=====trace clearExposuredMaps=====");
        ExpoManager.instance().clearExposuredMaps(obj);
        this.pvid = null;
        Logger.d("AutoExpoFrameLayout", "=====trace onPageAppear=====");
        trace(1, true);
    }

    /**
     * Cancels any pending post-touch trace, runs a final forced pass with trigger 1 that ends
     * visible periods and commits views whose time is met, then drops all remaining candidates.
     */
    public void onPageDisAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94055")) {
            ipChange.ipc$dispatch("94055", new Object[]{this});
            return;
        }
        Handler threadHandle = TrackerManager.getInstance().getThreadHandle();
        if (threadHandle != null) {
            threadHandle.removeCallbacks(this.traceTask);
        }
        Logger.d("AutoExpoFrameLayout", "=====trace onPageDisAppear=====");
        trace(1, true);
        this.currentViews.clear();
        ExposureViewHandle exposureViewHandle = TrackerManager.getInstance().getExposureViewHandle();
        if (exposureViewHandle instanceof IExposureViewHandleExt) {
            ((IExposureViewHandleExt) exposureViewHandle).onExposureDataCleared();
        }
    }

    /**
     * Dialog views registered for this page are checked and may be registered, but their children
     * are not traversed and the returned flag is ignored.
     */
    private void traverseDialogViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94116")) {
            ipChange.ipc$dispatch("94116", new Object[]{this});
            return;
        }
        Object traversePageContext = ViewUtils.traversePageContext(this);
        Set<LTrackerView> dialogViewListByPage = TrackerHelper.instance.getDialogViewListByPage(traversePageContext);
        if (dialogViewListByPage != null && !dialogViewListByPage.isEmpty()) {
            for (LTrackerView lTrackerView : dialogViewListByPage) {
                if (lTrackerView != null && lTrackerView.getView() != null) {
                    preCheckViewState(lTrackerView.getView());
                }
            }
        }
    }

    /**
     * With the view visible: state 0 or 2 becomes 1 and restarts beginTime; state 1 becomes 2 with
     * endTime only for triggers 1 and 3. With the view not visible, state 1 becomes 2. Afterwards
     * a met time commits and removes the view, while a view that ended without meeting it is
     * dropped with no commit.
     */
    private void checkViewState(int i, final ExposureView exposureView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93897")) {
            ipChange.ipc$dispatch("93897", new Object[]{this, Integer.valueOf(i), exposureView});
            return;
        }
        if (ExpLogger.enableLog) {
            ExpLogger.d(TAG, "checkViewState start autoExpoView", exposureView);
        }
        if (exposureView == null) {
            return;
        }
        // lastState: 0 = initial, 1 = visible, 2 = hidden
        if (isVisableToUser(exposureView.view)) {
            int lastState = exposureView.lastState;
            if (lastState == 0) {
                exposureView.lastState = 1;
                exposureView.beginTime = System.currentTimeMillis();
            } else if (lastState != 1) {
                if (lastState == 2) {
                    exposureView.lastState = 1;
                    exposureView.beginTime = System.currentTimeMillis();
                }
            } else if (i == 1 || i == 3) {
                exposureView.lastState = 2;
                exposureView.endTime = System.currentTimeMillis();
            }
        } else if (exposureView.lastState == 1) {
            exposureView.lastState = 2;
            exposureView.endTime = System.currentTimeMillis();
        }
        if (ExpLogger.enableLog) {
            ExpLogger.d(TAG, "checkViewState start autoExpoView", exposureView.tag);
        }
        // isSatisfyTimeRequired decides commit; it runs on every evaluation, so a view can be
        // committed while still in state 1.
        if (exposureView.isSatisfyTimeRequired()) {
            addToCommit(exposureView);
            this.currentViews.remove(String.valueOf(exposureView.view.hashCode()));
            return;
        }
        // A hidden view that did not meet the time is forgotten; it can be registered again with a
        // fresh beginTime on a later traversal.
        if (exposureView.lastState == 2) {
            this.currentViews.remove(String.valueOf(exposureView.view.hashCode()));
            ExpLogger.d(TAG, "\u65f6\u95f4\u4e0d\u6ee1\u8db3\uff0c\u5143\u7d20", exposureView.tag);
        }
    }

    private boolean isVisableToUser(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93999")) {
            return ((Boolean) ipChange.ipc$dispatch("93999", new Object[]{this, view})).booleanValue();
        }
        // Uses the same dimThreshold as registration, so a view counts as visible exactly when it
        // would qualify for registration.
        return viewSize(view) >= ExposureConfigMgr.dimThreshold;
    }
}
