/*
 * Drives the home page's pull-down gesture as a two-stage control: a short pull starts a refresh,
 * and a longer pull opens a "second floor" page held in a FloorLayout that createStage hands to
 * the swipe layout. The base refresh layout reports drag progress through onSwiping, onEndSwipe,
 * onScroll, onEnter, onStop and onReset, and these move the target view, fade the presenter's
 * header and content, and choose between springing back, refreshing and animateToFloor. Opening
 * runs floorAnimator and then fadeHomeAlpha, and closing runs animateBackToTop. The flags
 * isFloorAnimating, isFloorOpened and canPullToFloor are shared by these chains and gate new
 * gestures, and each stage is announced to registered FloorRefreshListeners. Router and
 * floorDataObserver subscribe to DataHolderProcessor data in the constructor and are detached by
 * release, while tracking events are sent along the way.
 */
package me.ele.homepage.floor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.R;
import me.ele.base.ut.SpmParams;
import me.ele.base.ut.SpmTail;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.emagex.card.floor.FloorGuideCard;
import me.ele.homepage.floor.guide.GuideInfo;
import me.ele.homepage.floor.guide.SecondFloorGuideManager;
import me.ele.homepage.floor.v2.FloorPresenterV2;
import me.ele.homepage.repository.FloorService2;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.FloorConfig;
import me.ele.homepage.utils.FloorKillSwitch;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.UTPageLayout;
import me.ele.homepage.view.floor.FloorLayout;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

/**
 * Builds on the swipe layout's RefreshManager, whose offset bookkeeping
 * (getCurrentTargetOffsetTopAndBottom, offsetTargetTopAndBottom, the trigger distances and target
 * final offset) every method here reads or moves. offsetTargetTopAndBottom is always called with a
 * delta, so absolute targets are turned into differences first.
 */
public class FloorRefreshManager extends EMSwipeRefreshLayout.RefreshManager {
    /**
     * Each method first checks this static slot. When AndroidInstantRuntime.support accepts it for
     * the method's key, the call is handed to ipc$dispatch with the receiver and arguments, and
     * the body below is skipped. Otherwise the body runs as written.
     */
    private static transient IpChange $ipChange;

    private static final int FLOOR_ANIM_DURATION_LONG = 400;
    private static final int FLOOR_ANIM_DURATION_SHORT = 100;
    private static final int FLOOR_TEXT_OFFSET_DP = 18;

    /**
     * Stage indexes passed to notifyFloorState, which forwards them to
     * FloorPresenterV2.notifyFloorIndex. onEnter sends STATE_START_PULLDOWN and onReset sends
     * STATE_REFRESHING, while updateTriggerState passes the same numbers as literals.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_START_PULLDOWN = 0;
    public static final int STATE_TRIGGER_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_TRIGGER_FLOOR = 3;
    public static final int STATE_ENTER_FLOOR = 4;

    /**
     * Open duration in milliseconds used by onEndSwipe when a release lies at or past the floor
     * threshold. An open requested through the Router uses 750 ms instead.
     */
    protected static final int FLOOR_ANIM_DURATION = 400;
    private static final String TAG = "FloorRefreshManager";

    /**
     * Animators for the new refresh style. animateToFinalOffset and animateClose each cancel both
     * of them through cancelAnimations before starting, so at most one of the two is running.
     */
    private ValueAnimator finalOffsetAnimator;
    private ValueAnimator closeAnimator;
    /**
     * Last value written by the update listeners of those two animators. It is reset to 0 before
     * each start because both animate from 0.
     */
    private int animatedOffset;
    private Context context;

    /**
     * Changed through updateAutoPulling, which acts only on a real change, or forceAutoPulling,
     * which always acts. Both push the value to presenter.setFloorVisible.
     */
    protected boolean autoPulling;

    /**
     * Each callback is fanned out by a notify method here. onFloorSwiping fires on every offset
     * change, onFloorStart once the opening animation passes half the floor height,
     * onFloorPageEnter when floorAnimator ends, onFloorEnter after the home fade ends, and
     * onFloorClose when the close animation ends.
     */
    public static interface FloorRefreshListener {
        /**
         * offset is the target offset in pixels. offsetPercent is offset over the floor trigger
         * distance and offsetPxPercent is offset over getFloorHeight, and both are clamped to the
         * range 0 to 1.
         */
        void onFloorSwiping(int offset, float offsetPercent, float offsetPxPercent);

        void onFloorStart();

        void onFloorPageEnter();

        void onFloorClose();

        void onFloorEnter();
    }

    /**
     * The host that owns this manager. As a LifecycleOwner it scopes the templateLiveData
     * observation made in the constructor, and it supplies the context, view lookups by id and the
     * guide manager.
     */
    public static interface FloorGuideManagerProvider extends LifecycleOwner {
        Context getContext();

        View getView();

        Activity getActivity2();

        SecondFloorGuideManager getFloorGuideManager();

        <T extends View> T findViewById(int id);
    }

    /**
     * Observer of DataHolderProcessor.pairData. A pair whose first element is true asks to open
     * the floor without a gesture, and its second element may carry an spmFrom source for
     * tracking.
     */
    public static final class Router implements Observer {
        private static transient IpChange $ipChange;
        private final FloorRefreshManager manager;

        @Override
        public void onChanged(Object obj) {
            // The unchecked cast assumes pairData only delivers Pair<Boolean, JSONObject>. Any
            // other value throws ClassCastException here.
            onRouterChanged((Pair<Boolean, JSONObject>) obj);
        }

        public Router(FloorRefreshManager manager) {
            this.manager = manager;
        }

        public void onRouterChanged(Pair<Boolean, JSONObject> pair) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "46116")) {
                change.ipc$dispatch("46116", new Object[]{this, pair});
                return;
            }
            Log.i(FloorRefreshManager.TAG, "Router onChanged: %s", pair);
            // A null pair or a false flag is not an open request, so the request is left in place
            // and nothing is opened.
            if (pair == null || !pair.first.booleanValue()) {
                return;
            }

            // 假如指定来源跳转, 则首先指定二楼页面来源
            JSONObject jsonObject = pair.second;
            if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("spmFrom"))) {
                String string = jsonObject.getString("spmFrom");
                Log.i(FloorRefreshManager.TAG, "Router onChanged, spmFrom: %s", string);
                // The source is recorded only for the V2 presenter, which exposes the floor
                // layout. It becomes that layout's page-source property before the floor opens, so
                // the floor page's tracking carries it.
                if (this.manager.presenter instanceof FloorPresenterV2) {
                    UTPageLayout floorLayout = ((FloorPresenterV2) this.manager.presenter).getFloorLayout();
                    if (floorLayout != null) {
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("page-source", string);
                        UTTrackerUtil.updatePageProperties(floorLayout, hashMap);
                    }
                }
            }

            // Opens over 750 ms, slower than a gesture-driven open. animateToFloor returns at once
            // while canPullToFloor is false, so a request arriving while the floor is already up
            // only clears the request below.
            this.manager.animateToFloor(750);
            Log.i(FloorRefreshManager.TAG, "FLOOR_SHOULD_OPEN reset...");
            // Clears the stored request after it has been handled, matching the reset log line
            // above.
            DataHolderProcessor.pairData.clear();
        }
    }

    /**
     * Copy-on-write list: the notify loops iterate a snapshot, so a listener may add or remove
     * listeners from inside a callback without a ConcurrentModificationException.
     */
    private final List<FloorRefreshListener> floorListeners = new CopyOnWriteArrayList<>();
    /**
     * Kept as a field so that release unbinds the same instance the constructor bound.
     */
    private final Router router = new Router(this);

    /**
     * Routes every templateLiveData value to onFloorDataChanged. It is a field so release can
     * remove the same observer it added.
     */
    private final Observer<JSONObject> floorDataObserver = new Observer<JSONObject>() {
        private static transient IpChange $ipChange;

        public void dispatchFloorData(JSONObject jSONObject) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "45722")) {
                change.ipc$dispatch("45722", new Object[]{this, jSONObject});
                return;
            }
            onFloorDataChanged(jSONObject);
        }

        @Override
        public void onChanged(JSONObject obj) {
            dispatchFloorData(obj);
        }
    };
    /**
     * Highest FloorState version already seen by onFloorDataChanged. The constructor seeds it from
     * FloorState.getSyncedVersion, so only versions above that count as new.
     */
    private long lastSeq = -1;
    /**
     * Fingerprint and channel mask recorded for the last reported data. onFloorDataChanged hands
     * them to FloorState.sameKey to compare new data against what was already seen.
     */
    private String lastFloorKey = null;
    private int lastChannelMask = 0;
    /**
     * Lazily cached result of FloorKillSwitch.isFixFloor2TrackEnabled; null means the switch has
     * not been read yet.
     */
    private Boolean cachedLatestVersion = null;

    protected final FloorGuideManagerProvider provider;
    /**
     * System touch slop in pixels. The scroll interceptor treats a vertical move beyond it as the
     * start of a drag.
     */
    protected final int touchSlop;
    /**
     * Floor height in pixels, filled on the first getFloorHeight call. Zero means it has not been
     * computed yet.
     */
    protected int cachedFloorHeight = 0;

    /**
     * Created lazily and reused. floorAnimator opens the floor, pullBackAnimator fades the home
     * views after opening, and closeToTopAnimator brings the offset back to 0.
     */
    private ValueAnimator floorAnimator = null;
    private ValueAnimator closeToTopAnimator = null;
    private ValueAnimator pullBackAnimator = null;

    /**
     * Built in the constructor as a FloorPresenterV2. Calls that exist only on V2 are still
     * guarded with instanceof.
     */
    protected Floor presenter;
    protected HomeFragmentToolbar toolbar;

    /**
     * Set when floorAnimator starts and cleared only when closeToTopAnimator ends, so it stays
     * true for the whole time the floor is open.
     */
    protected boolean isFloorAnimating = false;
    /**
     * True from the end of floorAnimator until closeToTopAnimator starts. While it is true, the
     * scroll interceptor consumes touches and nested scrolls.
     */
    protected boolean isFloorOpened = false;
    /**
     * Cleared when the home fade after opening ends and set again when the close ends.
     * animateToFloor refuses to run while it is false.
     */
    protected boolean canPullToFloor = true;
    /**
     * Makes onFloorStart fire once per opening animation; animateToFloor re-arms it.
     */
    protected boolean floorTriggered = false;
    /**
     * Snapshot of autoPulling taken at each ACTION_DOWN, before a drag can force auto pulling off.
     */
    protected boolean wasAutoPulling = false;

    /**
     * One-shot guards for the pull-down tracking events in updateTriggerState. They are reset on
     * each ACTION_DOWN, so a gesture reports each stage at most once.
     */
    protected boolean startPulldownSent = false;
    protected boolean triggerRefreshSent = false;
    protected boolean triggerFloorSent = false;

    /**
     * Set by every onSwiping call. It is cleared when the open animation sits at offset 0 or after
     * notifyFloorPageEnter sends the floor-enter click, and that click is sent only while it is
     * set.
     */
    protected boolean floorSwiped = false;

    /**
     * Stage view returned by createStage and handed to the presenter in the constructor.
     */
    private final FrameLayout floorLayout;

    /**
     * Tells whether auto pulling was on when the current gesture's finger went down. This can
     * differ from isAutoPulling once a drag has forced auto pulling off.
     */
    public boolean isPreviouslyAutoPulling() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45886")) {
            return ((Boolean) change.ipc$dispatch("45886", new Object[]{this})).booleanValue();
        }
        return this.wasAutoPulling;
    }

    /**
     * The steps run in a fixed order. Gated mode is set and FloorDecision resolved before the
     * presenter is built, and the thresholds from resetFloorTrigger read JarvisHomePageConfig.
     * lastSeq is seeded before templateLiveData is observed, because a new observer can receive
     * the current value once the owner is active, and onFloorDataChanged compares versions against
     * lastSeq.
     */
    public FloorRefreshManager(FloorGuideManagerProvider provider2) {
        super(provider2.getContext());
        this.provider = provider2;
        this.touchSlop = ViewConfiguration.get(this.provider.getContext()).getScaledTouchSlop();
        this.floorLayout = new FloorLayout(this.provider.getContext());
        this.context = this.provider.getContext();
        // The cast throws ClassCastException if the view with this id is not a
        // HomeFragmentToolbar; a missing view leaves the field null.
        this.toolbar = (HomeFragmentToolbar) this.provider.findViewById(R.id.home_fragment_toolbar);
        JarvisHomePageConfig.getInstance().setGated(true);
        FloorDecision.getInstance().resolveOnce();
        this.presenter = new FloorPresenterV2(provider2, this, this.floorLayout);
        resetFloorTrigger();
        DataHolderProcessor.pairData.bind(provider2, this.router);
        this.lastSeq = FloorState.getSyncedVersion();
        DataHolderProcessor.templateLiveData.observe(provider2, this.floorDataObserver);
        initPresenterLayout();
    }

    /**
     * Runs as the last constructor step, after both data subscriptions exist, and asks a V2
     * presenter to load its first-screen data.
     */
    private void initPresenterLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46014")) {
            change.ipc$dispatch("46014", new Object[]{this});
            return;
        }
        if (this.presenter instanceof FloorPresenterV2) {
            ((FloorPresenterV2) this.presenter).requestFirstScreenData();
        }
    }

    /**
     * A listener that is already registered is ignored, so each listener hears an event once.
     */
    public void addFloorListener(FloorRefreshListener floorRefreshListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45781")) {
            change.ipc$dispatch("45781", new Object[]{this, floorRefreshListener});
        } else if (!this.floorListeners.contains(floorRefreshListener)) {
            this.floorListeners.add(floorRefreshListener);
        }
    }

    public void removeFloorListener(FloorRefreshListener floorRefreshListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46010")) {
            change.ipc$dispatch("46010", new Object[]{this, floorRefreshListener});
            return;
        }
        this.floorListeners.remove(floorRefreshListener);
    }

    /**
     * Called only from release.
     */
    private void clearFloorListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45801")) {
            change.ipc$dispatch("45801", new Object[]{this});
        } else {
            this.floorListeners.clear();
        }
    }

    /**
     * Entry point for changes that do not come from touch. fromTouch is passed as false, and the
     * presenter is told only when the value actually changes.
     */
    public void setAutoPulling(boolean z) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46023")) {
            change.ipc$dispatch("46023", new Object[]{this, Boolean.valueOf(z)});
        } else {
            updateAutoPulling(z, false);
        }
    }

    public boolean isAutoPulling() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45856")) {
            return ((Boolean) change.ipc$dispatch("45856", new Object[]{this})).booleanValue();
        }
        return this.autoPulling;
    }

    /**
     * A refresh held back until the user taps the home toolbar (see HomeFragmentToolbar), which
     * clears the flag and calls refreshDelayed.
     */
    private boolean refreshPending = false;

    public boolean isRefreshPending() {
        return this.refreshPending;
    }

    public void setRefreshPending(boolean pending) {
        this.refreshPending = pending;
    }

    /**
     * Starts a refresh after delayMillis on the main thread; the refresh listener is notified.
     */
    public void refreshDelayed(int delayMillis) {
        // Each call posts its own runnable on a new main-looper Handler, so repeated calls each
        // run setRefreshing(true, true) after their own delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true, true);
            }
        }, delayMillis);
    }

    /**
     * Does nothing when the value is unchanged, so setFloorVisible is called only on transitions.
     * z2 tells the presenter whether the change came from touch.
     */
    protected void updateAutoPulling(boolean z, boolean z2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46026")) {
            change.ipc$dispatch("46026", new Object[]{this, Boolean.valueOf(z), Boolean.valueOf(z2)});
            return;
        }
        boolean z3 = this.autoPulling;
        if (z3 != z) {
            this.autoPulling = z;
            Log.d(TAG, "setAutoPulling: %s, fromTouch: %s", Boolean.valueOf(z), Boolean.valueOf(z2));
            Floor floor = this.presenter;
            if (floor != null) {
                floor.setFloorVisible(z, z2);
            }
        }
    }

    /**
     * Unlike updateAutoPulling, it writes and notifies even when the value is unchanged. The
     * scroll interceptor calls it once per gesture to hide the auto-pulled floor as soon as a drag
     * begins.
     */
    protected void forceAutoPulling(boolean z, boolean z2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46032")) {
            change.ipc$dispatch("46032", new Object[]{this, Boolean.valueOf(z), Boolean.valueOf(z2)});
            return;
        }
        this.autoPulling = z;
        Log.d(TAG, "setAutoPulling: %s, fromTouch: %s", Boolean.valueOf(z), Boolean.valueOf(z2));
        Floor floor = this.presenter;
        if (floor != null) {
            floor.setFloorVisible(z, z2);
        }
    }

    public boolean isFloorAnimating() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45874")) {
            return ((Boolean) change.ipc$dispatch("45874", new Object[]{this})).booleanValue();
        }
        return this.isFloorAnimating;
    }

    public boolean isFloorOpened() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45864")) {
            return ((Boolean) change.ipc$dispatch("45864", new Object[]{this})).booleanValue();
        }
        return this.isFloorOpened;
    }

    public boolean canPullToFloor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45868")) {
            return ((Boolean) change.ipc$dispatch("45868", new Object[]{this})).booleanValue();
        }
        return this.canPullToFloor;
    }

    /**
     * Sets the base layout's thresholds from a height. In gated mode the argument is ignored and
     * each threshold is half of a configured dp height converted to pixels, minus the status bar.
     * For example, a configured 400 dp at density 3 with a 72 px status bar gives 600 - 72 = 528
     * px.
     */
    protected void setupFloorTrigger(float f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46052")) {
            change.ipc$dispatch("46052", new Object[]{this, Float.valueOf(f)});
            return;
        }
        Log.i(TAG, "setupFloorTrigger, dpheight: %s", Float.valueOf(f));

        if (JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
            int i2 = HomeFragmentToolbar.STATUS_BAR_HEIGHT;
            setDistanceToTriggerRefresh(ScreenUtil2.dpToPx(((float) HomeConfigManager.getInstance().getFloorHeightTriggerRefresh()) / 2.0f) - i2);
            setDistanceToTriggerFloor(ScreenUtil2.dpToPx(((float) HomeConfigManager.getInstance().getFloorHeightEnterFloor()) / 2.0f) - i2);
            setTargetFinalOffset(ScreenUtil2.dpToPx(((float) HomeConfigManager.getInstance().getFloorHeightRefreshing()) / 2.0f) - i2);
            // The slingshot distance is two thirds of the screen height minus the resting offset.
            // For example, a 2400 px screen and a 264 px offset give 1600 - 264 = 1336 px.
            setSlingshotDistance((int) ((((float) ScreenUtil2.getScreenHeight()) * 0.6666667f) - ((float) getTargetFinalOffset())));
            setOverscrollRate(1.0f);
            return;
        }

        // In the non-gated branch, f is a dp height: converted and reduced by the status bar, the
        // full result becomes the floor threshold and half of it the refresh threshold and resting
        // offset. For example, f = 200 at density 3 with a 72 px status bar gives 528, so refresh
        // triggers at 264 px and the floor at 528 px.
        int dpToPxRounded = ScreenUtil2.dpToPxRounded(f) - ScreenUtil2.getStatusBarHeight();

        // 设置下拉阈值
        setDistanceToTriggerRefresh(dpToPxRounded / 2);
        setDistanceToTriggerFloor(dpToPxRounded);
        setTargetFinalOffset(dpToPxRounded / 2);

        setSlingshotDistance((int) ((((float) ScreenUtil2.getScreenHeight()) * 0.6666667f) - ((float) getTargetFinalOffset())));
        setOverscrollRate(1.0f);
    }

    /**
     * Restores the thresholds from the FloorConfig trigger height. The constructor calls it, and
     * so does onPullDistance when it receives a non-positive height.
     */
    public void resetFloorTrigger() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46017")) {
            change.ipc$dispatch("46017", new Object[]{this});
            return;
        }
        setupFloorTrigger((float) FloorConfig.getInstance().getFloorTriggerHeight());
    }

    /**
     * Has no effect with a V2 presenter. Otherwise a positive dp height rebuilds the thresholds
     * from it, and zero or a negative value falls back to the configured height.
     */
    public void onPullDistance(float f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45796")) {
            change.ipc$dispatch("45796", new Object[]{this, Float.valueOf(f)});
        } else if (!(this.presenter instanceof FloorPresenterV2)) {
            if (f <= 0.0f) {
                resetFloorTrigger();
            } else {
                setupFloorTrigger(f);
            }
        }
    }

    @Override
    protected int getCurrentOverscrollTop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45826")) {
            return ((Integer) change.ipc$dispatch("45826", new Object[]{this})).intValue();
        }
        return super.getCurrentOverscrollTop();
    }

    /**
     * Called for each drag step. f is checked against the trigger distances, i is the step passed
     * to offsetTargetTopAndBottom, and i2 is the offset behind the listener ratios and the content
     * translation.
     */
    @Override
    protected void onSwiping(float f, float f2, int i, int i2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45994")) {
            change.ipc$dispatch("45994", new Object[]{this, Float.valueOf(f), Float.valueOf(f2), Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        Log.d(TAG, "onSwiping, %s, %s, %s, %s", Float.valueOf(f), Float.valueOf(f2), Integer.valueOf(i), Integer.valueOf(i2));
        // Marks the gesture as a real swipe, so that opening the floor afterwards sends the
        // floor-enter click in notifyFloorPageEnter.
        this.floorSwiped = true;
        if (f != 0.0f) {
            getCurrentTargetOffsetTopAndBottom();
        }
        int distanceToTriggerFloor = getDistanceToTriggerFloor();
        float f3 = (float) i2;
        // Both ratios are clamped. With i2 = 264, a floor threshold of 528 px and a floor height
        // of 2000 px, listeners get 0.5 and 0.132.
        notifyFloorSwiping(i2, Math.max(0.0f, Math.min(1.0f, f3 / ((float) (distanceToTriggerFloor * 1)))), Math.max(0.0f, Math.min(1.0f, f3 / ((float) (getFloorHeight() * 1)))));
        // The target moves by the step before updateTriggerState reads the new offset to pick the
        // stage index.
        offsetTargetTopAndBottom(i);
        updateTriggerState(f);

        View contentView = this.presenter.getContentView();
        View headerView = this.presenter.getHeaderView();
        // Content follows the pull: its translation is i2 minus (82 dp less the status bar) plus
        // the toolbar's extra height, and that extra is scaled by i2 over it until i2 reaches it.
        // At density 3 with a 72 px status bar and an extra of 60, i2 = 30 gives 30 - 174 + 30 =
        // -114.
        if (!(contentView == null || headerView == null)) {
            int toolBarPlaceOtherAddHeight = HomeFragmentToolbar.getToolBarPlaceOtherAddHeight();
            float f4 = 1.0f;
            if (toolBarPlaceOtherAddHeight != 0 && i2 < toolBarPlaceOtherAddHeight) {
                f4 = f3 / ((float) toolBarPlaceOtherAddHeight);
            }
            contentView.setTranslationY(((float) i2) + ((float) (-(ScreenUtil2.dpToPxRounded(82.0f) - HomeFragmentToolbar.STATUS_BAR_HEIGHT))) + (((float) toolBarPlaceOtherAddHeight) * f4));

            // During a refresh, the alpha values are left as they are. Otherwise the content is
            // made opaque, and the header stays hidden until f passes the refresh distance.
            if (!isRefreshing()) {
                contentView.setAlpha(1.0f);

                // 下拉的时候Header的渐变效果
                if (f > ((float) getDistanceToTriggerRefresh())) {
                    if (getCurrentTargetOffsetTopAndBottom() >= getDistanceToTriggerFloor()) {
                        headerView.setAlpha(1.0f);
                    } else {
                        // The header fades in over 15 dp beyond the refresh threshold. At density
                        // 3 that is 45 px, so with a threshold of 264 an offset of 286.5 gives
                        // alpha 0.5, and at or past the floor threshold the header is fully
                        // opaque.
                        headerView.setAlpha(Math.min((((float) (getCurrentTargetOffsetTopAndBottom() - getDistanceToTriggerRefresh())) * 1.0f) / ScreenUtil2.dpToPx(15.0f), 1.0f));
                    }
                } else {
                    headerView.setAlpha(0.0f);
                }
            }
        }
    }

    /**
     * Acts only for a V2 presenter in new refresh style while no refresh runs. At or below the
     * refresh distance it reports index 2 with startPulldown. Past it, it reports index 3 with
     * triggerRefresh while the offset is under the floor threshold, and index 4 with triggerFloor2
     * at or beyond it. Each event is sent once per gesture.
     */
    protected void updateTriggerState(float f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45845")) {
            change.ipc$dispatch("45845", new Object[]{this, Float.valueOf(f)});
            return;
        }

        if (!(this.presenter instanceof FloorPresenterV2)) {
            return;
        }

        if (!isNewRefreshStyle()) {
            return;
        }

        if (!isRefreshing()) {
            if (f > ((float) getDistanceToTriggerRefresh())) {
                if (getCurrentTargetOffsetTopAndBottom() < getDistanceToTriggerFloor()) {
                    notifyFloorState(3);

                    if (!this.triggerRefreshSent) {
                        trackFloor2Ut("triggerRefresh");
                        this.triggerRefreshSent = true;
                    }

                } else {
                    notifyFloorState(4);

                    if (!this.triggerFloorSent) {
                        trackFloor2Ut("triggerFloor2");
                        this.triggerFloorSent = true;
                    }
                }
            } else {
                if (!this.startPulldownSent) {
                    trackFloor2Ut("startPulldown");
                    this.startPulldownSent = true;
                }

                notifyFloorState(2);
            }
        }
    }

    @Override
    protected void onEndSwipe(float f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45946")) {
            change.ipc$dispatch("45946", new Object[]{this, Float.valueOf(f)});
            return;
        }
        Log.d(TAG, "onEndSwipe: %s", Float.valueOf(f));
        // Skipped during the opening and closing animations, when isFloorAnimating is set but
        // isFloorOpened is not. It runs when idle and also while the floor is open.
        if (!this.isFloorAnimating || this.isFloorOpened) {
            // While a new-style refresh is already running, a release past the refresh distance
            // animates back toward the refreshing offset. A shorter release leaves everything in
            // place and skips the hiding below.
            if (isNewRefreshStyle() && isRefreshing()) {
                if (f > ((float) getDistanceToTriggerRefresh())) {
                    animateToCorrectPosition();
                    animateToFinalOffset();
                    return;
                }
                return;
            }

            // 结束手势的时候，强制隐藏
            if (this.presenter.getContentView() != null)
                this.presenter.getContentView().setAlpha(0f);

            if (this.presenter.getHeaderView() != null)
                this.presenter.getHeaderView().setAlpha(0f);

            // There are three outcomes. At or under the refresh distance the view springs back.
            // Past it but under the floor threshold offset, the new style starts a notified
            // refresh and the old style springs back. At or past the floor threshold the floor
            // opens over 400 ms.
            if (f > ((float) getDistanceToTriggerRefresh())) {
                if (getCurrentTargetOffsetTopAndBottom() < getDistanceToTriggerFloor()) {
                    if (isNewRefreshStyle()) {
                        trackFloor2Ut("refreshing");
                        setRefreshing(true, true);

                    } else {
                        animateToStartPosition();
                        trackPullDown("下拉不触发刷新");
                    }
                } else {
                    animateToFloor(FLOOR_ANIM_DURATION);
                    trackPullDown("下拉触发二楼");
                }
            } else {
                animateToStartPosition();
                trackPullDown("下拉未触发");
            }
        }
    }

    /**
     * Opens the floor by animating the target from its current offset to getFloorHeight over i ms,
     * and refuses while canPullToFloor is false. The guide is hidden first, and a running open
     * animation is cancelled and restarted from wherever the offset now is.
     */
    public void animateToFloor(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45791")) {
            change.ipc$dispatch("45791", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        if (!this.canPullToFloor) {
            Log.w(TAG, "animateToFloor, floor is opened.");
            return;
        }
        SecondFloorGuideManager floorGuideManager = this.provider.getFloorGuideManager();
        if (floorGuideManager != null) {
            // 取消引导Timer
            Log.d(TAG, "animateToFloor invoke cancelTimer ");
            floorGuideManager.hideGuide();
        }
        // Re-arms the one-time onFloorStart notification for this opening.
        this.floorTriggered = false;
        if (!(this.floorAnimator == null || !this.floorAnimator.isRunning())) {
            this.floorAnimator.cancel();
        }
        if (this.floorAnimator == null) {
            this.floorAnimator = new ValueAnimator();
            this.floorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            this.floorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "45612")) {
                        change.ipc$dispatch("45612", new Object[]{this, valueAnimator});
                        return;
                    }

                    // The animator yields absolute offsets while offsetTargetTopAndBottom takes a
                    // delta, so the current offset is subtracted. For example, a value of 900 at a
                    // current offset of 850 moves the target by 50.
                    offsetTargetTopAndBottom((((Integer) valueAnimator.getAnimatedValue()).intValue() - getCurrentTargetOffsetTopAndBottom()));

                    int currentTargetOffsetTopAndBottom = getCurrentTargetOffsetTopAndBottom();
                    int distanceToTriggerFloor = getDistanceToTriggerFloor();
                    float f = (float) currentTargetOffsetTopAndBottom;
                    float max = Math.max(0.0f, Math.min(1.0f, f / ((float) (distanceToTriggerFloor * 1))));
                    float max2 = Math.max(0.0f, Math.min(1.0f, f / ((float) (getFloorHeight() * 1))));

                    notifyFloorSwiping(currentTargetOffsetTopAndBottom, max, max2);

                    // onFloorStart fires once, when the offset reaches half the floor height, for
                    // example 1000 px of a 2000 px floor.
                    if (((double) max2) >= 0.5d && !FloorRefreshManager.this.floorTriggered) {
                        FloorRefreshManager.this.floorTriggered = true;
                        notifyFloorStart();
                    }

                    // A ratio of 0 means the offset is at or above the start, so the swipe mark is
                    // dropped and no floor-enter click follows.
                    if (max == 0.0f) {
                        FloorRefreshManager.this.floorSwiped = false;
                    }
                }
            });
            this.floorAnimator.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animator) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "45777")) {
                        change.ipc$dispatch("45777", new Object[]{this, animator});
                        return;
                    }
                    super.onAnimationStart(animator);
                    FloorRefreshManager.this.isFloorAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "45773")) {
                        change.ipc$dispatch("45773", new Object[]{this, animator});
                        return;
                    }
                    super.onAnimationEnd(animator);
                    // The open state is set before listeners hear onFloorPageEnter, and then the
                    // home views fade out. Cancelling a running animator also calls
                    // onAnimationEnd, so a restart from animateToFloor runs this end path for the
                    // cancelled run as well.
                    FloorRefreshManager.this.isFloorOpened = true;
                    notifyFloorPageEnter();

                    fadeHomeAlpha();
                }
            });
        }
        int currentTargetOffsetTopAndBottom = getCurrentTargetOffsetTopAndBottom();
        int floorHeight = getFloorHeight();
        this.floorAnimator.setIntValues(currentTargetOffsetTopAndBottom, floorHeight);
        this.floorAnimator.setDuration((long) i);
        this.floorAnimator.start();
    }

    /**
     * Fades the home container and address toolbar from alpha 1 to 0 over 100 ms, linearly. A fade
     * that is still running is cancelled first, and that cancel runs its end listener as well.
     */
    protected void fadeHomeAlpha() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45785")) {
            change.ipc$dispatch("45785", new Object[]{this});
            return;
        }

        if (!(this.pullBackAnimator == null || !this.pullBackAnimator.isRunning())) {
            this.pullBackAnimator.cancel();
        }

        if (this.pullBackAnimator == null) {
            this.pullBackAnimator = new ValueAnimator();
            this.pullBackAnimator.setInterpolator(new LinearInterpolator());
            this.pullBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "45623")) {
                        change.ipc$dispatch("45623", new Object[]{this, valueAnimator});
                        return;
                    }
                    FloorRefreshManager.this.setHomeAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                }
            });
            this.pullBackAnimator.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animator) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "45738")) {
                        change.ipc$dispatch("45738", new Object[]{this, animator});
                        return;
                    }
                    super.onAnimationStart(animator);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "45735")) {
                        change.ipc$dispatch("45735", new Object[]{this, animator});
                        return;
                    }
                    super.onAnimationEnd(animator);

                    // Because the call takes a delta, this pushes the target a further full footer
                    // height, or screen height, beyond where the open animation left it. The
                    // clamped ratios sent next therefore report 1 for both.
                    offsetTargetTopAndBottom(getRefreshHeight());

                    int currentTargetOffsetTopAndBottom = getCurrentTargetOffsetTopAndBottom();
                    int distanceToTriggerFloor = getDistanceToTriggerFloor();
                    float f = (float) currentTargetOffsetTopAndBottom;
                    float max = Math.max(0.0f, Math.min(1.0f, f / ((float) (distanceToTriggerFloor * 1))));
                    float max2 = Math.max(0.0f, Math.min(1.0f, f / ((float) (getFloorHeight() * 1))));

                    // 最后一次第二楼楼层滚动事件，偏移到滚动位置
                    notifyFloorSwiping(currentTargetOffsetTopAndBottom, max, max2);
                    // From here on animateToFloor refuses to run until animateBackToTop finishes.
                    canPullToFloor = false;
                    notifyFloorEnter();
                }
            });
        }

        this.pullBackAnimator.setFloatValues(1.0f, 0.0f);
        this.pullBackAnimator.setDuration((long) 100);
        this.pullBackAnimator.start();
    }

    /**
     * Closes the floor: it cancels a pending fade and any running close, restores home alpha at
     * once, and animates the offset from its current value to 0 over 400 ms. The start listener
     * marks the floor closed and sets the toolbar guide flag. The end listener clears
     * isFloorAnimating, re-enables pulling and sends onFloorClose.
     */
    public void animateBackToTop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45793")) {
            change.ipc$dispatch("45793", new Object[]{this});
            return;
        }

        if (!(this.pullBackAnimator == null || !this.pullBackAnimator.isRunning())) {
            this.pullBackAnimator.cancel();
        }
        if (!(this.closeToTopAnimator == null || !this.closeToTopAnimator.isRunning())) {
            this.closeToTopAnimator.cancel();
        }

        setHomeAlpha(1.0f);
        // Read after the cancels, so it includes any jump made by a cancelled fade's end listener.
        int currentTargetOffsetTopAndBottom = getCurrentTargetOffsetTopAndBottom();

        if (this.closeToTopAnimator == null) {
            this.closeToTopAnimator = new ValueAnimator();
            this.closeToTopAnimator.setInterpolator(new DecelerateInterpolator());
            this.closeToTopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "45757")) {
                        change.ipc$dispatch("45757", new Object[]{this, valueAnimator});
                        return;
                    }

                    offsetTargetTopAndBottom((((Integer) valueAnimator.getAnimatedValue()).intValue() - getCurrentTargetOffsetTopAndBottom()));
                    int currentTargetOffsetTopAndBottom = getCurrentTargetOffsetTopAndBottom();
                    int distanceToTriggerFloor = getDistanceToTriggerFloor();
                    float f = (float) currentTargetOffsetTopAndBottom;
                    float max = Math.max(0.0f, Math.min(1.0f, f / ((float) (distanceToTriggerFloor * 1))));
                    float max2 = Math.max(0.0f, Math.min(1.0f, f / ((float) (getFloorHeight() * 1))));

                    notifyFloorSwiping(currentTargetOffsetTopAndBottom, max, max2);
                }
            });
            this.closeToTopAnimator.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animator) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "46111")) {
                        change.ipc$dispatch("46111", new Object[]{this, animator});
                        return;
                    }
                    super.onAnimationStart(animator);
                    FloorRefreshManager.this.isFloorOpened = false;
                    HomeToolbarState.getInstance().setGuideShown(true);
                    setHomeAlpha(1.0f);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "46108")) {
                        change.ipc$dispatch("46108", new Object[]{this, animator});
                        return;
                    }
                    super.onAnimationEnd(animator);
                    FloorRefreshManager.this.isFloorAnimating = false;
                    HomeToolbarState.getInstance().setGuideShown(false);
                    FloorRefreshManager.this.canPullToFloor = true;
                    notifyFloorClose();
                }
            });
        }

        this.closeToTopAnimator.setIntValues(currentTargetOffsetTopAndBottom, 0);
        this.closeToTopAnimator.setDuration(400);
        this.closeToTopAnimator.start();
    }

    /**
     * Applies one alpha to the home container and to the toolbar's address layout, skipping any
     * view that is missing.
     */
    private void setHomeAlpha(float f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46020")) {
            change.ipc$dispatch("46020", new Object[]{this, Float.valueOf(f)});
            return;
        }
        View findViewById = this.provider.findViewById(R.id.view_home_container);
        if (findViewById != null) {
            findViewById.setAlpha(f);
        }

        HomeFragmentToolbar homeFragmentToolbar = (HomeFragmentToolbar) this.provider.findViewById(R.id.home_fragment_toolbar);
        if (homeFragmentToolbar == null) {
            return;
        }

        HomeAddressToolbarLayout addressToolbarLayout = homeFragmentToolbar.getAddressToolbarLayout();
        if (addressToolbarLayout != null) {
            addressToolbarLayout.updateLayoutAlpha(f);
        }
    }

    /**
     * Computed once and cached. It is the footer height minus 53 dp and the status bar, or the
     * screen height minus 53 dp when there is no footer. For example, a 2400 px footer at density
     * 3 with a 72 px status bar gives 2400 - 159 - 72 = 2169.
     */
    public int getFloorHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45829")) {
            return ((Integer) change.ipc$dispatch("45829", new Object[]{this})).intValue();
        }
        if (this.cachedFloorHeight == 0) {
            View footerView = this.presenter.getFooterView();
            int dpToPxRounded = ScreenUtil2.dpToPxRounded(53.0f);
            if (footerView != null) {
                this.cachedFloorHeight = (footerView.getHeight() - dpToPxRounded) - ScreenUtil2.getStatusBarHeight();
            } else {
                this.cachedFloorHeight = ScreenUtil2.getScreenHeight() - dpToPxRounded;
            }
        }
        return this.cachedFloorHeight;
    }

    /**
     * Not cached: the full footer height with nothing subtracted, or the screen height when there
     * is no footer. It is used as the extra jump at the end of the home fade.
     */
    protected int getRefreshHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45841")) {
            return ((Integer) change.ipc$dispatch("45841", new Object[]{this})).intValue();
        }
        View footerView = this.presenter.getFooterView();
        if (footerView != null) {
            return footerView.getHeight();
        }
        return ScreenUtil2.getScreenHeight();
    }

    /**
     * Unlike onSwiping, i is an absolute offset. The target moves by the difference to it, and
     * listeners then get the same clamped ratios.
     */
    @Override
    protected void onScroll(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45976")) {
            change.ipc$dispatch("45976", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        Log.d(TAG, "onScroll: %s", Integer.valueOf(i));

        offsetTargetTopAndBottom(i - getCurrentTargetOffsetTopAndBottom());

        int distanceToTriggerFloor = getDistanceToTriggerFloor();
        float f = (float) i;
        notifyFloorSwiping(i, Math.max(0.0f, Math.min(1.0f, f / ((float) (distanceToTriggerFloor * 1)))), Math.max(0.0f, Math.min(1.0f, f / ((float) (getFloorHeight() * 1)))));
    }

    /**
     * Returns the shared floorLayout as the stage. The scroll interceptor is attached only when
     * the parent is an EMSwipeRefreshLayout.
     */
    @Override
    protected View createStage(ViewGroup viewGroup) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45803")) {
            return (View) change.ipc$dispatch("45803", new Object[]{this, viewGroup});
        }
        if (viewGroup instanceof EMSwipeRefreshLayout) {
            attachScrollInterceptor((EMSwipeRefreshLayout) viewGroup);
        }

        return this.floorLayout;
    }

    /**
     * Installs an interceptor whose per-gesture state (pointer id, start y and autoPullPending)
     * lives in the anonymous instance.
     */
    protected void attachScrollInterceptor(EMSwipeRefreshLayout eMSwipeRefreshLayout) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45852")) {
            change.ipc$dispatch("45852", new Object[]{this, eMSwipeRefreshLayout});
            return;
        }

        eMSwipeRefreshLayout.setOnScrollEventIntercepter(new EMSwipeRefreshLayout.ScrollEventInterceptor() {
            private static transient IpChange $ipChange;
            // Allows one forced shutdown of auto pulling per gesture; ACTION_DOWN re-arms it.
            private boolean autoPullPending = true;
            // Stays -1 until the first ACTION_DOWN, and moves are ignored while it is -1.
            private int pointerId = -1;
            protected float startY;

            // This and the two hooks after it consume nested pre-scroll, scroll and pre-fling
            // while the floor is open, so the content underneath stays still. Otherwise they let
            // the events through.
            @Override
            public boolean interceptNestedPreScroll(View view, int i, int i2, int[] iArr) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "46133")) {
                    return ((Boolean) change.ipc$dispatch("46133", new Object[]{this, view, Integer.valueOf(i), Integer.valueOf(i2), iArr})).booleanValue();
                } else if (FloorRefreshManager.this.isFloorOpened) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean interceptNestedScroll(View view, int i, int i2, int i3, int i4) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "46136")) {
                    return ((Boolean) change.ipc$dispatch("46136", new Object[]{this, view, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)})).booleanValue();
                } else if (FloorRefreshManager.this.isFloorOpened) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean interceptNestedPreFling(View view, float f, float f2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "46125")) {
                    return ((Boolean) change.ipc$dispatch("46125", new Object[]{this, view, Float.valueOf(f), Float.valueOf(f2)})).booleanValue();
                } else if (FloorRefreshManager.this.isFloorOpened) {
                    return true;
                } else {
                    return false;
                }
            }

            // Any toolbar tab index above 0 takes the whole event stream. Otherwise the return
            // value is isFloorOpened, after some bookkeeping: ACTION_DOWN (0) records the first
            // pointer, its y and the auto-pulling snapshot and re-arms the tracking flags, and
            // ACTION_MOVE (2) past the slop hides the guide and clears a sticky toolbar.
            @Override
            public boolean interceptTouchEvent(MotionEvent motionEvent) {
                int i;
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "46145")) {
                    return ((Boolean) change.ipc$dispatch("46145", new Object[]{this, motionEvent})).booleanValue();
                } else if (HomeToolbarState.getInstance().getIndex() > 0) {
                    return true;
                } else if (motionEvent.getAction() == 0) {
                    this.pointerId = MotionEventCompat.getPointerId(motionEvent, 0);
                    FloorRefreshManager.this.wasAutoPulling = FloorRefreshManager.this.autoPulling;
                    float pointerY = FloorRefreshManager.this.getPointerY(motionEvent, this.pointerId);
                    // getPointerY returns -1 when the pointer is absent, and then the previous
                    // start y is kept.
                    if (pointerY != -1.0f) {
                        this.startY = pointerY;
                    }
                    this.autoPullPending = true;
                    FloorRefreshManager.this.startPulldownSent = false;
                    FloorRefreshManager.this.triggerFloorSent = false;
                    FloorRefreshManager.this.triggerRefreshSent = false;
                } else if (motionEvent.getAction() == 2 && (i = this.pointerId) != -1) {
                    float pointerY2 = FloorRefreshManager.this.getPointerY(motionEvent, i);
                    // With a touch slop of 24 px, a move from y 300 to 330 counts as a drag, while
                    // 300 to 320 does not.
                    if (pointerY2 != -1.0f && Math.abs(pointerY2 - this.startY) > ((float) FloorRefreshManager.this.touchSlop)) {
                        // Turning off auto pulling depends on a guide manager being present.
                        // Without one, only the sticky toolbar flag is cleared.
                        if (!(FloorRefreshManager.this.provider == null || FloorRefreshManager.this.provider.getFloorGuideManager() == null)) {
                            // 取消引导Timer
                            FloorRefreshManager.this.provider.getFloorGuideManager().hideGuide();
                            if (this.autoPullPending) {
                                FloorRefreshManager.this.forceAutoPulling(false, true);
                                this.autoPullPending = false;
                            }
                        }
                        if (HomeToolbarState.getInstance().getSticky()) {
                            HomeToolbarState.getInstance().setSticky(false);
                        }
                    }
                }
                return FloorRefreshManager.this.isFloorOpened;
            }
        });
    }

    /**
     * Looks up the pointer's index in this event and returns its y, or -1 when the id is not
     * present.
     */
    public float getPointerY(MotionEvent motionEvent, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45832")) {
            return ((Float) change.ipc$dispatch("45832", new Object[]{this, motionEvent, Integer.valueOf(i)})).floatValue();
        }
        int findPointerIndex = MotionEventCompat.findPointerIndex(motionEvent, i);
        if (findPointerIndex < 0) {
            return -1.0f;
        }
        return MotionEventCompat.getY(motionEvent, findPointerIndex);
    }

    /**
     * In new refresh style it reports index 0 and animates toward the refreshing offset; the old
     * style does nothing here.
     */
    @Override
    protected void onEnter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45964")) {
            change.ipc$dispatch("45964", new Object[]{this});
            return;
        }
        if (isNewRefreshStyle()) {
            notifyFloorState(STATE_START_PULLDOWN);
            animateToCorrectPosition();
            animateToFinalOffset();
        }
    }

    /**
     * The base behaviour runs first. In new style the view then springs back and closeAnimator
     * starts, and its end listener may clear a sticky toolbar.
     */
    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45989")) {
            change.ipc$dispatch("45989", new Object[]{this});
            return;
        }
        super.onStop();
        if (isNewRefreshStyle()) {
            animateToStartPosition();
            animateClose();
        }
    }

    /**
     * Cancels only the two new-style animators; the floor open, fade and close animators keep
     * running.
     */
    private void cancelAnimations() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45817")) {
            change.ipc$dispatch("45817", new Object[]{this});
            return;
        }
        if (this.finalOffsetAnimator != null && this.finalOffsetAnimator.isRunning()) {
            this.finalOffsetAnimator.cancel();
        }
        if (this.closeAnimator != null && this.closeAnimator.isRunning()) {
            this.closeAnimator.cancel();
        }
    }

    protected void animateToFinalOffset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45786")) {
            change.ipc$dispatch("45786", new Object[]{this});
            return;
        }

        // A cancelled closeAnimator still runs its end listener, so a sticky toolbar is cleared
        // here too.
        cancelAnimations();
        this.animatedOffset = 0;

        if (this.finalOffsetAnimator == null) {
            this.finalOffsetAnimator = new ValueAnimator();
            this.finalOffsetAnimator.setInterpolator(new LinearInterpolator());
            this.finalOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "45744")) {
                        change.ipc$dispatch("45744", new Object[]{this, valueAnimator});
                        return;
                    }
                    int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    int previousOffset = FloorRefreshManager.this.animatedOffset;
                    FloorRefreshManager.this.animatedOffset = intValue;
                }
            });
        }

        // The distance is positive when the target sits above the resting offset and negative when
        // it sits below it; the duration uses its absolute value.
        int currentTargetOffsetTopAndBottom = getTargetFinalOffset() - getCurrentTargetOffsetTopAndBottom();
        this.finalOffsetAnimator.setIntValues(0, currentTargetOffsetTopAndBottom);
        // The duration scales with the distance in dp at getAnimateDipsPerSecond, rounded to the
        // nearest millisecond. For example, 300 px at density 3 is 100 dp, and at 500 dp per
        // second that gives 100 * 1000 / 500 + 0.5 = 200 ms.
        this.finalOffsetAnimator.setDuration((long) ((int) ((((Math.abs(((float) currentTargetOffsetTopAndBottom) / this.context.getResources().getDisplayMetrics().density) * 1000.0f) / getAnimateDipsPerSecond()) + 0.5f))));
        this.finalOffsetAnimator.start();
    }

    /**
     * Uses the same timing rule as animateToFinalOffset, over the distance from the current offset
     * back to 0.
     */
    protected void animateClose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45789")) {
            change.ipc$dispatch("45789", new Object[]{this});
            return;
        }

        cancelAnimations();
        this.animatedOffset = 0;

        if (this.closeAnimator == null) {
            this.closeAnimator = new ValueAnimator();
            this.closeAnimator.setInterpolator(new LinearInterpolator());
            this.closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "45729")) {
                        change.ipc$dispatch("45729", new Object[]{this, valueAnimator});
                        return;
                    }
                    int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    int previousOffset = FloorRefreshManager.this.animatedOffset;
                    FloorRefreshManager.this.animatedOffset = intValue;
                }
            });
            this.closeAnimator.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationEnd(Animator animator) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "45605")) {
                        change.ipc$dispatch("45605", new Object[]{this, animator});
                        return;
                    }

                    // Acts only when the toolbar is sticky: it clears that flag and marks the
                    // presenter refreshable through setFloorOpenState(true).
                    if (HomeToolbarState.getInstance().getSticky()) {
                        Log.d(TAG, "animateOut, reset homeAutoRefreshing");
                        HomeToolbarState.getInstance().setSticky(false);
                        setFloorOpenState(true);
                    }
                }
            });
        }

        int currentTargetOffsetTopAndBottom = -getCurrentTargetOffsetTopAndBottom();
        this.closeAnimator.setIntValues(0, currentTargetOffsetTopAndBottom);
        this.closeAnimator.setDuration((long) ((int) ((((Math.abs(((float) currentTargetOffsetTopAndBottom) / this.context.getResources().getDisplayMetrics().density) * 1000.0f) / getAnimateDipsPerSecond()) + 0.5f))));
        this.closeAnimator.start();
    }

    /**
     * In new style it reports index 2 to the presenter when the base layout resets.
     */
    @Override
    protected void onReset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45972")) {
            change.ipc$dispatch("45972", new Object[]{this});
            return;
        }
        if (isNewRefreshStyle()) {
            notifyFloorState(STATE_REFRESHING);
        }
    }

    /**
     * The parameter is a stage index (see the STATE_ constants) and is forwarded only to a V2
     * presenter.
     */
    public void notifyFloorState(int tabIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46045")) {
            change.ipc$dispatch("46045", new Object[]{this, Integer.valueOf(tabIndex)});
            return;
        }
        if (this.presenter instanceof FloorPresenterV2)
            ((FloorPresenterV2) this.presenter).notifyFloorIndex(tabIndex);
    }

    /**
     * Called from drags, scrolls, the open and close animators and the end of the fade, so
     * listeners see every offset change.
     */
    protected void notifyFloorSwiping(int i, float f, float f2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45931")) {
            change.ipc$dispatch("45931", new Object[]{this, Integer.valueOf(i), Float.valueOf(f), Float.valueOf(f2)});
            return;
        }

        Log.d(TAG, "notifyFloorSwiping, %s, %s, %s", Integer.valueOf(i), Float.valueOf(f), Float.valueOf(f2));
        if (!this.floorListeners.isEmpty()) {
            for (FloorRefreshListener floorRefreshListener : this.floorListeners) {
                floorRefreshListener.onFloorSwiping(i, f, f2);
            }
        }
    }

    private void notifyFloorStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45923")) {
            change.ipc$dispatch("45923", new Object[]{this});
            return;
        }
        Log.i(TAG, "notifyFloorStart");
        if (!this.floorListeners.isEmpty()) {
            for (FloorRefreshListener floorRefreshListener : this.floorListeners) {
                floorRefreshListener.onFloorStart();
            }
        }
    }

    /**
     * Always passes enterFloor2 to trackFloor2Ut, which drops it outside new style. The extra
     * click carrying the guide card's bizParams goes out only after a real swipe, and floorSwiped
     * is then cleared so that one swipe gives one click.
     */
    private void notifyFloorPageEnter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45905")) {
            change.ipc$dispatch("45905", new Object[]{this});
            return;
        }
        Log.i(TAG, "notifyFloorPageEnter");

        // 下拉进入二楼上报ut
        trackFloor2Ut("enterFloor2");

        if (this.floorSwiped) {
            JSONObject obj = new JSONObject();
            if (isNewFloorStyle()) {
                obj.put("spm_c", "cx338980");
                obj.put("spm_d", "dx565900");
            } else {
                obj.put("spm_c", "cx207107");
                obj.put("spm_d", "dx373140");
            }

            JSONObject floorGuideTrack = FloorGuideCard.getFloorGuideTrack();
            // The guide card's bizParams is cloned before kb_version is added, and a new object is
            // made when the card has none. Without enableWeexHomePage, the card's object is
            // attached as it is.
            JSONObject cloneMe = CollectionUtils2.isMapNotEmpty(floorGuideTrack) ? floorGuideTrack.getJSONObject("bizParams") : null;

            // appendKbVersion
            if (JarvisHomePageConfig.getInstance().enableWeexHomePage()) {
                cloneMe = cloneMe != null ? (JSONObject) cloneMe.clone() : new JSONObject();
                cloneMe.put("kb_version", AppUtils2.getVersionName(this.context));
            }

            if (cloneMe != null) {
                obj.put("bizParams", cloneMe);
            }

            // trackClick receives a null view, and each click sent here is followed by one task
            // event.
            HomePageUtils.trackClick(null, obj);
            FloorService2.getInstance().triggerTaskEvent();
            floorSwiped = false;
        }

        if (!this.floorListeners.isEmpty()) {
            for (FloorRefreshListener floorRefreshListener : this.floorListeners) {
                floorRefreshListener.onFloorPageEnter();
            }
        }
    }

    /**
     * Sent when the home fade has ended and pulling to the floor is disabled.
     */
    protected void notifyFloorEnter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45899")) {
            change.ipc$dispatch("45899", new Object[]{this});
            return;
        }

        Log.i(TAG, "notifyFloorEnter");
        if (!this.floorListeners.isEmpty()) {
            for (FloorRefreshListener floorRefreshListener : this.floorListeners) {
                floorRefreshListener.onFloorEnter();
            }
        }
    }

    /**
     * Sent when the close animation ends, after pulling has been re-enabled.
     */
    private void notifyFloorClose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45890")) {
            change.ipc$dispatch("45890", new Object[]{this});
            return;
        }
        Log.i(TAG, "notifyFloorClose");
        if (!this.floorListeners.isEmpty()) {
            for (FloorRefreshListener floorRefreshListener : this.floorListeners) {
                floorRefreshListener.onFloorClose();
            }
        }
    }

    /**
     * Forwards the guide state to the presenter; it does nothing when there is no presenter.
     */
    public void updateFloorGuide(boolean autoPulling, GuideInfo guideInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46097")) {
            change.ipc$dispatch("46097", new Object[]{this, Boolean.valueOf(autoPulling), guideInfo});
            return;
        }
        Floor floor = this.presenter;
        if (floor != null) {
            floor.showGuide(autoPulling, guideInfo);
        }
    }

    /**
     * Called by HomeTMSFragment after each page data update, right after updateFloorGuide. Nothing
     * in the program shows work for it beyond what the constructor and updateFloorGuide already do
     * (the twin HomePageFragment calls only updateFloorGuide there), so it is empty.
     */
    public void start() {
    }

    public boolean hasFloorPresenterV2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45879")) {
            return ((Boolean) change.ipc$dispatch("45879", new Object[]{this})).booleanValue();
        }
        Floor floor = this.presenter;
        return floor != null && (floor instanceof FloorPresenterV2);
    }

    /**
     * Undoes the constructor's registrations using the same router and observer instances, and
     * drops all listeners.
     */
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45806")) {
            change.ipc$dispatch("45806", new Object[]{this});
            return;
        }
        clearFloorListeners();
        DataHolderProcessor.pairData.unbind(this.router);
        DataHolderProcessor.templateLiveData.removeObserver(this.floorDataObserver);
    }

    /**
     * Passes z to the V2 presenter's setRefreshable; the end listener of animateClose calls it
     * with true.
     */
    public void setFloorOpenState(boolean z) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46039")) {
            change.ipc$dispatch("46039", new Object[]{this, Boolean.valueOf(z)});
            return;
        }

        Floor floor = this.presenter;
        if (floor instanceof FloorPresenterV2) {
            ((FloorPresenterV2) floor).setRefreshable(z);
        }
    }

    /**
     * Sends an exposure with spmc "pulldown" and no spmd, carrying the configured trigger height
     * and the outcome label chosen in onEndSwipe.
     */
    public void trackPullDown(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46063")) {
            change.ipc$dispatch("46063", new Object[]{this, str});
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("pullDownHeight", String.valueOf(FloorConfig.getInstance().getFloorTriggerHeight()));
        hashMap.put("interactivityType", str);
        UTTrackerUtil.trackExpo(null, hashMap, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "45764")) {
                    return (String) change.ipc$dispatch("45764", new Object[]{this});
                }
                return "pulldown";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "45767")) {
                    return (String) change.ipc$dispatch("45767", new Object[]{this});
                }
                return null;
            }
        });
    }

    /**
     * Adds the app version under kb_version only when enableWeexHomePage is on; a null map is
     * ignored.
     */
    private void appendKbVersion(Map<String, String> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46006")) {
            change.ipc$dispatch("46006", new Object[]{this, map});
        } else if (map != null) {
            if (JarvisHomePageConfig.getInstance().enableWeexHomePage()) {
                // KB版本号
                map.put("kb_version", AppUtils2.getVersionName(this.context));
            }
        }
    }

    /**
     * Reads the kill switch once, so later changes to it are not seen by this instance.
     */
    private boolean isLatestVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45810")) {
            return ((Boolean) change.ipc$dispatch("45810", new Object[]{this})).booleanValue();
        } else if (this.cachedLatestVersion == null) {
            this.cachedLatestVersion = FloorKillSwitch.isFixFloor2TrackEnabled();
        }
        return this.cachedLatestVersion;
    }

    /**
     * The container decision counts only when isLatestVersion is false; FloorState.chooseByFlag
     * then combines the three inputs.
     */
    private boolean isNewFloorStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46100")) {
            return ((Boolean) change.ipc$dispatch("46100", new Object[]{this})).booleanValue();
        }

        boolean isLatestVersion = isLatestVersion();
        boolean z2 = !isLatestVersion && FloorDecision.getInstance().useContainer();

        return FloorState.chooseByFlag(isLatestVersion, JarvisHomePageConfig.getInstance().enableWeexHomePage(), z2);
    }

    /**
     * Does nothing outside new refresh style. It copies the guide card's string-valued bizParams,
     * skipping other values, maps type to a case number and sends the matching event. An unknown
     * type copies the data but sends nothing.
     */
    public void trackFloor2Ut(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46067")) {
            change.ipc$dispatch("46067", new Object[]{this, type});
        } else if (!isNewRefreshStyle()) {
            // 如果未切新的下拉模式，则不埋点
        } else {
            Map<String, String> hashMap = new HashMap<>();
            // Any failure while reading the card data is printed, and tracking goes on with
            // whatever was copied.
            try {
                JSONObject floorGuideTrack = FloorGuideCard.getFloorGuideTrack();
                if (floorGuideTrack != null) {
                    JSONObject jsonObject = floorGuideTrack.getJSONObject("bizParams");
                    if (jsonObject != null) {
                        for (String str : jsonObject.keySet()) {
                            if (jsonObject.get(str) instanceof String) {
                                hashMap.put(str, jsonObject.getString(str));
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }

            Log.d(TAG, "trackFloor2Ut type=" + type);
            int c = -1;
            // The string switch requires a non-null type; a null type throws NullPointerException
            // here.
            switch (type) {
                case "triggerFloor2":
                    c = 3;
                    break;
                case "enterFloor2":
                    c = 4;
                    break;
                case "refreshing":
                    c = 2;
                    break;
                case "triggerRefresh":
                    c = 1;
                    break;
                case "startPulldown":
                    c = 0;
                    break;
                default:
                    break;
            }
            switch (c) {
                case 0:
                    appendKbVersion(hashMap);

                    // The new floor style always sends the click and sends the exposure only when
                    // isLatestVersion is false; the old style sends both.
                    if (isNewFloorStyle()) {
                        if (!isLatestVersion()) {
                            UTTrackerUtil.trackExpo(null, hashMap, new SpmTail("cx338980", "dx565892"));
                        }
                        UTTrackerUtil.trackClick(null, hashMap, new SpmTail("cx338980", "dx565892"));

                    } else {
                        UTTrackerUtil.trackExpo(null, hashMap, new SpmTail("cx207107", "dx328764"));
                        UTTrackerUtil.trackClick(null, hashMap, new SpmTail("cx207107", "dx328764"));
                    }
                    break;
                case 1:
                    UTTrackerUtil.trackExpo(null, hashMap, new SpmTail("cx207107", "dx328756"));
                    break;
                case 2:
                    // 触发点击
                    UTTrackerUtil.trackClick(null, hashMap, new SpmTail("cx207107", "dx328756"));
                    break;
                // Cases 3 and 4 send the guide card's own track data rather than the copied map.
                case 3:
                    HomePageUtils.trackExposure((View) null, FloorGuideCard.getFloorGuideTrack());
                    break;
                case 4:
                    HomePageUtils.trackClick(null, FloorGuideCard.getFloorGuideTrack());
                    break;
            }
        }
    }

    /**
     * Sends the floor-available exposure only when all three flags hold and FloorState.isEligible
     * accepts the data, its fields, the version check and the fingerprint comparison. lastSeq
     * advances whenever a newer version is seen, even if nothing is sent.
     */
    private void onFloorDataChanged(JSONObject jSONObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46078")) {
            change.ipc$dispatch("46078", new Object[]{this, jSONObject});
            return;
        }
        try {
            if (!FloorState.allEnabled(isNewRefreshStyle(), isLatestVersion(), JarvisHomePageConfig.getInstance().enableWeexHomePage())) {
                return;
            }

            FloorState.Snapshot2 currentState = FloorState.getState();
            long j = currentState.version;
            boolean z = j > this.lastSeq;
            if (z) {
                this.lastSeq = j;
            }
            int i = currentState.mode;
            String generateKey = FloorState.fingerprint(jSONObject);
            boolean checkValidData = FloorState.hasFields(jSONObject);

            boolean isEligible = FloorState.isEligible(checkValidData, currentState.flag, z, FloorState.sameKey(generateKey, this.lastFloorKey, i, this.lastChannelMask));
            // Key and mask are stored only when the data has fields, the flag is set and the
            // version is new. On an eligible send the mask becomes the current mode; otherwise the
            // mode is OR-ed in, so a stored 1 with mode 2 gives 3.
            if (FloorState.allSet(checkValidData, currentState.flag, z)) {
                this.lastFloorKey = generateKey;
                this.lastChannelMask = isEligible ? i : i | this.lastChannelMask;
            }
            if (isEligible) {
                Map<String, String> hashMap = new HashMap<>();

                JSONObject floorGuideTrack = FloorGuideCard.getFloorGuideTrack();
                if (floorGuideTrack != null) {
                    JSONObject jsonObject = floorGuideTrack.getJSONObject("bizParams");
                    if (jsonObject != null) {
                        for (String str : jsonObject.keySet()) {
                            if (jsonObject.get(str) instanceof String) {
                                hashMap.put(str, jsonObject.getString(str));
                            }
                        }
                    }
                }
                appendKbVersion(hashMap);

                Log.i(TAG, "trackFloorAvailableExpo, seq: %s, channel: %s", Long.valueOf(j), Integer.valueOf(i));
                UTTrackerUtil.trackExpo(null, "Page_Home", "exp_cx338980", hashMap, new SpmParams("a2f6g", "bx1399788", "cx338980", null));
            }
        } catch (Throwable th) {
            Log.e(TAG, th, "trackFloorAvailableExpo failed");
        }
    }

    /**
     * Reads the same flag that setupFloorTrigger uses to choose its gated branch, so the
     * thresholds and the new-style behaviour switch together.
     */
    protected boolean isNewRefreshStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45862")) {
            return ((Boolean) change.ipc$dispatch("45862", new Object[]{this})).booleanValue();
        }

        // 使用700132方案时，走新的下拉逻辑
        return JarvisHomePageConfig.getInstance().isGatedModeEnabled();
    }

    /**
     * When useNewRefreshStyle is false, each dp value is halved, converted and reduced by the
     * status bar, with overscroll rate 1. When it is true, each value is halved minus 120 dp
     * before conversion and the rate is 0.5. For example, 400 dp gives 80 dp, which is 240 px at
     * density 3.
     */
    public void updateFloorRefreshParams(boolean useNewRefreshStyle, int i, int i2, int i3) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46091")) {
            change.ipc$dispatch("46091", new Object[]{this, Boolean.valueOf(useNewRefreshStyle), Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
            return;
        }
        Log.i(TAG, "updateFloorRefreshParams, newRefreshStyle: %s, distanceTriggerRefresh: %s, " +
                "distanceTriggerFloor: %s, distanceRefreshing: %s", Boolean.valueOf(useNewRefreshStyle), Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3));

        int i4 = HomeFragmentToolbar.STATUS_BAR_HEIGHT;
        if (!useNewRefreshStyle) {
            setDistanceToTriggerRefresh(ScreenUtil2.dpToPx(((float) i) / 2.0f) - i4);
            setDistanceToTriggerFloor(ScreenUtil2.dpToPx(((float) i2) / 2.0f) - i4);
            setTargetFinalOffset(ScreenUtil2.dpToPx(((float) i3) / 2.0f) - i4);
            setSlingshotDistance((int) ((((float) ScreenUtil2.getScreenHeight()) * 0.6666667f) - ((float) getTargetFinalOffset())));
            setOverscrollRate(1.0f);
        } else {
            setDistanceToTriggerRefresh(ScreenUtil2.dpToPx((((float) i) / 2.0f) - 120.0f));
            setDistanceToTriggerFloor(ScreenUtil2.dpToPx((((float) i2) / 2.0f) - 120.0f));
            setTargetFinalOffset(ScreenUtil2.dpToPx((((float) i3) / 2.0f) - 120.0f));
            setSlingshotDistance((int) ((((float) ScreenUtil2.getScreenHeight()) * 0.6666667f) - ((float) getTargetFinalOffset())));
            setOverscrollRate(0.5f);
        }
    }

    /**
     * Moves the target back to offset 0 in one step, with no animation and no listener calls, and
     * returns the offset it had before, for example 528.
     */
    public int resetOffset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45814")) {
            return ((Integer) change.ipc$dispatch("45814", new Object[]{this})).intValue();
        }
        int currentTargetOffsetTopAndBottom = getCurrentTargetOffsetTopAndBottom();
        if (currentTargetOffsetTopAndBottom != 0) {
            offsetTargetTopAndBottom(-currentTargetOffsetTopAndBottom);
        }
        return currentTargetOffsetTopAndBottom;
    }
}
