/*
 * Hosts a Weex (MUS) render tree inside a vertical scroll view wrapped by a swipe-refresh layout,
 * and reports scroll, touch and refresh-drag activity back to its UINode as events. onMount builds
 * the view chain: this FrameLayout holds an EMSwipeRefreshLayout, which holds a
 * WeexVerticalScrollView, which holds a pooled MUSView that draws the node tree. initAttribute
 * reads node attributes to set up the refresh manager, including optional anchors for a refresh
 * position and a "dragDown" second-floor position. Scroll callbacks go to registered
 * ScrollListeners, a BindingX listener and a "scroll" event on the node. onUnMount releases the
 * MUSView and drops the views, so methods that use scrollView, swipeRefreshLayout or mParentNode
 * first check them for null.
 */
package me.ele.newretail.muise.view.nestscroll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.pool.mount.MUSViewPool;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;
import com.taobao.android.weex_uikit.widget.overlay.MUSOverlay;
import com.taobao.android.weex_uikit.widget.overlay.MUSOverlayView;
import com.taobao.android.muise_sdk.widget.overlay.OverlayRootNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.base.utils.ScreenUtil2;
import me.ele.component.webcontainer.util.WeexPerformanceUtils;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.log.LogUtil2;
import me.ele.newretail.muise.view.animation.PixelUtil;
import me.ele.newretail.muise.view.bindingx.ScrollUpdateListener;
import me.ele.newretail.muise.view.refresh.anchor.AnchorScrollConfig;
import me.ele.newretail.muise.view.scroll.ScrollChangeListener;
import me.ele.newretail.muise.view.scroll.view.ScrollableNode;
import me.ele.newretail.muise.view.scroll.view.WeexVerticalScrollView;
import me.ele.newretail.muise.view.sticky.StickyHelper;
import me.ele.newretail.muise.view.sticky.StickyManager;
import me.ele.newretail.muise.view.sticky2.ScrollListener;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;
import me.ele.newretail.muise.view.nestscroll.refresh.RetailCustomRefreshManager;

public class NestedScrollLayout extends FrameLayout implements StickyHelper, ScrollChangeListener {
    /**
     * When AndroidInstantRuntime.support reports a method's id for this field, that method hands
     * its arguments to ipChange.ipc$dispatch and skips its own body; every method in this file
     * starts with that check.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private ScrollUpdateListener mBindingXScrollListener;
    /**
     * Delay in milliseconds before an auto-stopped refresh fires refreshstart; initAttribute sets
     * it from defaultLoadingTime.
     */
    private int mDefaultDuring;
    private RetailCustomRefreshManager retailLoadingRefreshManager;
    /**
     * Created in onMount as a WeexVerticalScrollView; it is typed as ViewGroup, so callers check
     * its type before casting, and it is null before mount and after onMount's views are dropped.
     */
    private ViewGroup scrollView;
    private EMSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Source of every attribute read here and target of the scroll, touch, refresh and drag-state
     * events.
     */
    private UINode mParentNode;// NestedScrollLayout node
    /**
     * When true, onRefresh ends the refresh by itself after mDefaultDuring instead of waiting for
     * stopRefresh.
     */
    private boolean isAutoStopRefresh = false;

    private MUSView musView;
    /**
     * The render manager last handed to the MUSView; onMount calls setNodeTree only when a
     * different one arrives.
     */
    private MUSRenderManager nodeTree;
    private StickyManager mStickyHelper;
    private MUSDKInstance mInstance;
    /**
     * Listeners are called in the order they were added, and the list may hold the same listener
     * more than once.
     */
    private List<ScrollListener> mScrollListenerArray = new ArrayList<>();
    /**
     * Read from allowNaHidOverlay; lets a long enough swipe hide the overlay that holds this node.
     */
    private boolean allowNaHidOverlay;

    /**
     * Turns the refresh manager's offset, swipe-end and status callbacks into events on
     * mParentNode, each sent only while the node exists and allows refreshing.
     */
    public class RefreshStateListener implements RetailCustomRefreshManager.ScrollListener {
        private static transient /* synthetic */ IpChange $ipChange;
        // indexed by the refresh status reported to onStatusChanged
        public final String[] stateNames = {"Start",
                "willRefresh",
                "Refreshing",
                "willSecFloor",
                "SecFlooring",
                "StartSwipe",
                "SecFloored"};

        RefreshStateListener() {

        }

        @Override
        public void onOffsetChanged(int offset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "11845")) {
                ipChange.ipc$dispatch("11845", new Object[]{this, Integer.valueOf(offset)});
            } else {
                try {
                    if (mParentNode != null) {
                        // The attribute is unboxed, so a missing canRefresh throws and is
                        // swallowed by the catch below, sending nothing.
                        if (!(boolean) mParentNode.getAttribute("canRefresh")) {
                            return;
                        }
                        // The offset is turned into dp and truncated to an int. It is sent with
                        // its sign flipped, so if pxToDp gives 50, the event reports y = -50, like
                        // a scroll above the top.
                        int offsetY = (int) PixelUtil.pxToDp(getContext(), offset);
                        JSONObject params = new JSONObject();
                        JSONObject offsetJson = new JSONObject();
                        offsetJson.put("x", Integer.valueOf(0));
                        offsetJson.put("y", Integer.valueOf(-offsetY));
                        params.put("offset", (Object) offsetJson);
                        // An offset of 0 means the refresh header has fully retracted, so it is
                        // reported as END; any other offset counts as MOVING.
                        if (offset == 0) {
                            params.put("scrollState", (Object) ScrollableNode.ScrollState.END.state);
                        } else {
                            params.put("scrollState", (Object) ScrollableNode.ScrollState.MOVING.state);
                        }
                        mInstance.fireEventOnNode(mParentNode.getNodeId(), "scroll", params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSwipeEnd(float offset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "11837")) {
                ipChange.ipc$dispatch("11837", new Object[]{this, Float.valueOf(offset)});
                return;
            }
            try {
                // The dp value is truncated before the comparison, so a swipe must reach at least
                // 31 whole dp. Only an overlay whose root node is this node's direct parent is
                // hidden.
                if (allowNaHidOverlay && (int) PixelUtil.pxToDp(getContext(), (int) offset) > 30) {
                    UINode parent = mParentNode.getParentNode();
                    if (parent != null && parent instanceof OverlayRootNode) {
                        MUSOverlay overlay = ((OverlayRootNode) parent).getOverlay();
                        if (overlay != null) {
                            MUSOverlayView view = (MUSOverlayView) overlay.getMountContent();
                            if (view != null) {
                                // After hiding the overlay view, the notice is fired on the
                                // overlay root node, not on this layout's node.
                                view.setShow(false);
                                JSONObject params = new JSONObject();
                                params.put("isHidden", (Object) true);
                                mInstance.fireEventOnNode(parent.getNodeId(), "nahiddenoverlay", params);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStatusChanged(int newRefreshStatus) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "11830")) {
                ipChange.ipc$dispatch("11830", new Object[]{this, Integer.valueOf(newRefreshStatus)});
                return;
            }
            if (mParentNode == null) {
                return;
            }
            if ((boolean) mParentNode.getAttribute("canRefresh")) {
                JSONObject params = new JSONObject();
                String[] strArr = this.stateNames;
                // Statuses 0 to 6 map to stateNames; a status of 7 or higher is sent as "Error".
                params.put("dragState", newRefreshStatus >= strArr.length ? "Error" : strArr[newRefreshStatus]);
                mInstance.fireEventOnNode(mParentNode.getNodeId(), "dragstatechanged", params);
            }
        }
    }

    /**
     * The views are built later in onMount, not in either constructor.
     */
    public NestedScrollLayout(@NonNull Context context, UINode node) {
        super(context);
    }

    public NestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Order matters here: scrollView must exist before setNodeTree, which adds the MUSView to it,
     * and the refresh manager must exist before initAttribute, which configures it and casts
     * scrollView.
     */
    public void onMount(UINode node, MUSDKInstance instance, MUSRenderManager uiNodeTree, UINodeGroup group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11932")) {
            ipChange.ipc$dispatch("11932", new Object[]{this, node, instance, uiNodeTree, group});
            return;
        }
        mParentNode = node;
        mInstance = instance;
        scrollView = new WeexVerticalScrollView(getContext());
        ((WeexVerticalScrollView) scrollView).setDisableParentScrollTheNext((Boolean) node.getAttribute("disableParentNestedScroll"));
        ((ScrollableNode) scrollView).setScrollListener(this);
        ((ScrollableNode) scrollView).setParentNode(mParentNode);
        ((ScrollableNode) scrollView).setScrollEnable((Boolean) node.getAttribute("scrollable"));
        // nodeTree starts out null, so the first mount always attaches the render manager to a
        // MUSView.
        if (nodeTree != uiNodeTree) {
            setNodeTree(instance, uiNodeTree);
            nodeTree = uiNodeTree;
        }
        swipeRefreshLayout = new EMSwipeRefreshLayout(getContext());
        retailLoadingRefreshManager = new RetailCustomRefreshManager(getContext());

        swipeRefreshLayout.setRefreshManager(retailLoadingRefreshManager);
        // Each mount creates a new refresh manager and a new state listener, so earlier refresh
        // settings are not carried over.
        retailLoadingRefreshManager.setScrollListener(new RefreshStateListener());
        ((WeexVerticalScrollView) scrollView).setRefreshView(swipeRefreshLayout);

        initAttribute(node);

        // Without auto-stop, refreshstart is fired at once and the spinner stays until
        // stopRefresh. With auto-stop, the event and the spinner reset both wait mDefaultDuring
        // ms, and both happen only if the node listens for refreshstart.
        swipeRefreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.RefreshListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onRefresh() {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "11873")) {
                    if (!isAutoStopRefresh) {
                        if (node.hasEvent("refreshstart")) {
                            mInstance.fireEventOnNode(mParentNode.getNodeId(), "refreshstart", new JSONObject());
                        }
                    } else {
                        // new Handler() binds to the looper of the thread running onRefresh, so
                        // the delayed runnable runs on that same thread.
                        new Handler().postDelayed(new Runnable() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "12093")) {
                                    ipChange.ipc$dispatch("12093", new Object[]{this});
                                } else if (node.hasEvent("refreshstart")) {
                                    mInstance.fireEventOnNode(mParentNode.getNodeId(), "refreshstart", new JSONObject());
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                            }
                        }, (long) mDefaultDuring);
                    }
                } else {
                    ipChange.ipc$dispatch("11873", new Object[]{this});
                }
            }
        });
        // -1 is MATCH_PARENT, so the scroll view fills the refresh layout, which in turn fills
        // this layout.
        swipeRefreshLayout.addView(scrollView, new FrameLayout.LayoutParams(-1, -1));
        addView(swipeRefreshLayout, new FrameLayout.LayoutParams(-1, -1));
        // the sticky style is kept on the scroll view's tag
        if (mParentNode != null) {
            scrollView.setTag(mParentNode.getAttribute("stickyStyle"));
        }

    }

    /**
     * Uses the node's own canRefresh attribute, with no override.
     */
    private void initAttribute(UINode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11914")) {
            ipChange.ipc$dispatch("11914", new Object[]{this, node});
        } else {
            initAttribute(node, null);
        }
    }

    /**
     * The whole setup sits in one try block. A missing attribute, which fails on unboxing or cast,
     * or a bad colour string stops the setup at that point, and only the settings made before it
     * stay in effect.
     */
    private void initAttribute(UINode node, Boolean canRefreshOverride) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11915")) {
            ipChange.ipc$dispatch("11915", new Object[]{this, node, canRefreshOverride});
            return;
        }
        try {
            boolean canRefresh =
                    canRefreshOverride != null ? (boolean) canRefreshOverride : (boolean) node.getAttribute("canRefresh");
            isAutoStopRefresh = (boolean) node.getAttribute("isAutoStopRefresh");
            boolean isHiddenDefaultRefresh =
                    (boolean) node.getAttribute("isHidDefaultFresh");
            Integer delayTime = (Integer) node.getAttribute("defaultLoadingTime");
            String backgroundColor = (String) node.getAttribute("refreshBgColor");
            String loadingIndicatorColor = (String) node.getAttribute("refreshTxtColor");
            int refreshHeight = ((Integer) node.getAttribute("refreshLayoutHeight")).intValue();
            // the value is not used, but a missing attribute aborts the setup
            ((Integer) node.getAttribute("refreshMaxHeight")).intValue();
            allowNaHidOverlay = (boolean) node.getAttribute("allowNaHidOverlay");
            JSONObject refreshAnchorConfig = (JSONObject) node.getAttribute("refreshAnchorConfig");
            // A missing, zero or negative defaultLoadingTime becomes 1000; a value of 500 stays
            // 500.
            mDefaultDuring = (delayTime == null || delayTime <= 0) ? 1000 : delayTime;
            // Reset on every call, so a later call without a dragDown anchor undoes the 0.75 rate
            // that the dragDown branch sets.
            retailLoadingRefreshManager.setOverscrollRate(1.0f);
            AnchorScrollConfig.AnchorItem refreshAnchor = null;
            AnchorScrollConfig.AnchorItem floorAnchor = null;
            // Anchors are applied in list order. A dragDown item overwrites the trigger distance
            // and final offset that a refresh item set earlier, while a refresh item listed after
            // dragDown wins them back.
            if (refreshAnchorConfig != null) {
                AnchorScrollConfig anchorScrollConfig =
                        (AnchorScrollConfig) refreshAnchorConfig.toJavaObject(AnchorScrollConfig.class);
                retailLoadingRefreshManager.setFlingEnable(anchorScrollConfig.isCanFlingMoveToPos());
                Iterator<AnchorScrollConfig.AnchorItem> it = anchorScrollConfig.getAnchorList().iterator();
                while (it.hasNext()) {
                    AnchorScrollConfig.AnchorItem item = it.next();
                    if ("refresh".equalsIgnoreCase(item.type)) {
                        refreshAnchor = item;
                        retailLoadingRefreshManager.setTargetFinalOffset(item.getActiveMovePos());
                        retailLoadingRefreshManager.setDistanceToTriggerRefresh(item.getAnchorActivePos());
                        LogUtil2.log("newretail", "Refresh", 3, "Refresh: " + " targetFinalOffset: " + item.getActiveMovePos() + " TriggerRefresh: " + item.getAnchorActivePos());
                    } else if ("dragDown".equalsIgnoreCase(item.type)) {
                        floorAnchor = item;
                        retailLoadingRefreshManager.setDistanceToTriggerSecondFloor(item.getAnchorActivePos());
                        retailLoadingRefreshManager.setSecondFloorHeight(item.getActiveMovePos());
                        retailLoadingRefreshManager.setSlingshotDistance((item.getActiveMovePos() - retailLoadingRefreshManager.getTargetFinalOffset()) + 100);

                        // Only ever set to true here; no later call turns it back off.
                        swipeRefreshLayout.setIgnoreActionUp(true);
                        LogUtil2.log("newretail", "Refresh", 3, "Floor: " + "TriggerSecondFloor" + item.getAnchorActivePos() + " FloorHeight: " + item.getActiveMovePos() + " SlingshotDistance: " + (item.getActiveMovePos() - retailLoadingRefreshManager.getTargetFinalOffset() + 100));
                        // The second floor uses a fixed 225 dp header minus the status bar. If 225
                        // dp is 675 px and the status bar is 75 px, floorHeight is 600, and the
                        // trigger distance and final offset are both 300.
                        int floorHeight = ScreenUtil2.dpToPxRounded(225.0f) - ScreenUtil2.getStatusBarHeight();
                        int triggerHeight = floorHeight / 2;
                        int targetOffset = floorHeight / 2;
                        retailLoadingRefreshManager.setDistanceToTriggerRefresh(triggerHeight);
                        retailLoadingRefreshManager.setDistanceToTriggerFloor(floorHeight);
                        retailLoadingRefreshManager.setTargetFinalOffset(targetOffset);

                        // With a 2400 px screen and a target offset of 300, the slingshot distance
                        // is 1600 - 300 = 1300.
                        retailLoadingRefreshManager.setSlingshotDistance((int) (ScreenUtil2.getScreenHeight() * 0.6666667f - retailLoadingRefreshManager.getTargetFinalOffset()));
                        retailLoadingRefreshManager.setOverscrollRate(0.75f);
                    }
                }
            }
            // A config that has only a dragDown anchor disables the plain refresh but still
            // enables the second floor, so the scroll view keeps canRefresh true. With no config
            // at all, the canRefresh attribute alone decides.
            boolean enableRefresh = canRefresh && (refreshAnchorConfig == null || refreshAnchor != null);
            LogUtil2.log("newretail", "Refresh", 3, "enable Refresh: " + enableRefresh + " enable Floor: " + (canRefresh && floorAnchor != null));
            retailLoadingRefreshManager.setEnableRefresh(enableRefresh);
            retailLoadingRefreshManager.setEnableSecondFloor(canRefresh && floorAnchor != null);
            retailLoadingRefreshManager.setAnimateDipsPerSecondInDips(1000);
            ((WeexVerticalScrollView) scrollView).setCanRefresh(canRefresh && (floorAnchor != null || enableRefresh));
            // A nonzero refreshLayoutHeight, given in dp, replaces whatever final offset the
            // anchors set.
            if (refreshHeight != 0) {
                int refreshHeight2 = (int) PixelUtil.dpToPx(getContext(), refreshHeight);
                retailLoadingRefreshManager.setTargetFinalOffset(refreshHeight2);
            }
            if (!TextUtils.isEmpty(backgroundColor)) {
                // Color.parseColor throws on a string it cannot parse; the catch then skips the
                // indicator colour and the content-hidden setting that follow.
                retailLoadingRefreshManager.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            if (!TextUtils.isEmpty(loadingIndicatorColor)) {
                retailLoadingRefreshManager.setColor(Color.parseColor(loadingIndicatorColor));
            }
            retailLoadingRefreshManager.setContentHidden(isHiddenDefaultRefresh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before mount or after unmount, when scrollView is null.
     */
    public void setCanScroll(boolean canScroll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12021")) {
            ipChange.ipc$dispatch("12021", new Object[]{this, Boolean.valueOf(canScroll)});
        } else if (scrollView != null && (scrollView instanceof ScrollableNode)) {
            ((ScrollableNode) scrollView).setScrollEnable(canScroll);
        }
    }

    /**
     * The MUSView is taken from the pool once and reused; later calls only swap the render manager
     * it draws.
     */
    private void setNodeTree(MUSDKInstance instance, MUSRenderManager renderManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12056")) {
            ipChange.ipc$dispatch("12056", new Object[]{this, instance, renderManager});
            return;
        }
        if (musView == null) {
            musView = (MUSView) MUSViewPool.acquireMUSView(instance);
            musView.setScrollObserverEnabled(false);
            musView.setRoot(false);
            ViewGroup viewGroup = scrollView;
            if (viewGroup != null) {
                // If scrollView does not exist yet, the MUSView is kept but not added to any
                // parent.
                viewGroup.addView(musView);
            }
        }
        musView.setUiNodeTree(renderManager);
    }

    @Override
    public void scrollChange(String scrollState, int x, int y, int changedX, int changedY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11961")) {
            ipChange.ipc$dispatch("11961", new Object[]{this, scrollState, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(changedX), Integer.valueOf(changedY)});
            return;
        }
        if (musView != null) {
            for (int i = 0; i < mScrollListenerArray.size(); i++) {
                ScrollListener scrollListener = mScrollListenerArray.get(i);
                if (scrollListener != null) {
                    scrollListener.scrollChange(scrollState, x, y, changedX, changedY);
                }
            }
            musView.invalidate();
        }
        if (mBindingXScrollListener != null) {
            mBindingXScrollListener.onScrollUpdate(scrollState, x, y, changedX, changedY);
        }
        if (!(mInstance == null || mParentNode == null || !mParentNode.hasEvent("scroll"))) {
            int dpX = (int) PixelUtil.pxToDp(this.getContext(), x);
            int dpY = (int) PixelUtil.pxToDp(this.getContext(), y);
            JSONObject params = new JSONObject();
            JSONObject offsetJson = new JSONObject();
            offsetJson.put("x", Integer.valueOf(dpX));
            offsetJson.put("y", Integer.valueOf(dpY));
            params.put("offset", (Object) offsetJson);
            params.put("scrollState", (Object) scrollState);
            // Marks the instance's "scrolling" stage as 1 while the scroll state is MOVING and 0
            // for any other state.
            WeexPerformanceUtils.getStageMap(mInstance).put("scrolling", (scrollState.equalsIgnoreCase(ScrollableNode.ScrollState.MOVING.state)) ? 1L : 0L);
            mInstance.fireEventOnNode(mParentNode.getNodeId(), "scroll", params);
        }
    }

    @Override
    public void setBindingScrollListener(ScrollUpdateListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12009")) {
            ipChange.ipc$dispatch("12009", new Object[]{this, listener});
        } else {
            mBindingXScrollListener = listener;
        }
    }

    @Override // android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11896")) {
            return ((Boolean) ipChange.ipc$dispatch("11896", new Object[]{this, ev})).booleanValue();
        }
        sendTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The touch point is in this layout's coordinates, while the scroll offsets come from
     * scrollView; all four values are truncated dp.
     */
    private void sendTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12002")) {
            ipChange.ipc$dispatch("12002", new Object[]{this, ev});
            return;
        }
        ViewGroup viewGroup = scrollView;
        if (viewGroup != null && mInstance != null && mParentNode != null && mParentNode.hasEvent("touch")) {
            int touchX = (int) PixelUtil.pxToDp(this.getContext(), (int) ev.getX());
            int touchY = (int) PixelUtil.pxToDp(this.getContext(), (int) ev.getY());
            int scrollX = (int) PixelUtil.pxToDp(this.getContext(), viewGroup.getScrollX());
            int scrollY = (int) PixelUtil.pxToDp(this.getContext(), viewGroup.getScrollY());
            JSONObject params = new JSONObject();
            params.put("touchX", Integer.valueOf(touchX));
            params.put("touchY", Integer.valueOf(touchY));
            params.put("scrollX", Integer.valueOf(scrollX));
            params.put("scrollY", Integer.valueOf(scrollY));
            params.put("touchAction", getActionToString(ev));
            mInstance.fireEventOnNode(mParentNode.getNodeId(), "touch", params);
        }
    }

    public String getActionToString(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11909")) {
            return (String) ipChange.ipc$dispatch("11909", new Object[]{this, ev});
        }
        // 0, 1 and 2 are MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_MOVE. Cancel and
        // multi-pointer actions, whose getAction value differs from these, give an empty string.
        int action = ev.getAction();
        if (action == 0) {
            return "start";
        }
        if (action == 1) {
            return "end";
        }
        if (action != 2) {
            return "";
        }
        return "move";
    }

    /**
     * A non-animated call jumps straight to the position, while an animated one uses
     * smoothScrollTo. The call does nothing before mount.
     */
    public void scrollTo(int x, int y, boolean animated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11985")) {
            ipChange.ipc$dispatch("11985", new Object[]{this, Integer.valueOf(x), Integer.valueOf(y), Boolean.valueOf(animated)});
            return;
        }
        ViewGroup viewGroup = this.scrollView;
        if (viewGroup != null) {
            if (viewGroup instanceof HorizontalScrollView) {
                HorizontalScrollView horizontalScrollView = (HorizontalScrollView) viewGroup;
                if (!animated) {
                    horizontalScrollView.scrollTo(x, y);
                } else {
                    horizontalScrollView.smoothScrollTo(x, y);
                }
            } else {
                WeexVerticalScrollView weexVerticalScrollView = (WeexVerticalScrollView) viewGroup;
                if (!animated) {
                    weexVerticalScrollView.scrollTo(x, y);
                } else {
                    weexVerticalScrollView.smoothScrollTo(x, y);
                }
            }
        }
    }

    /**
     * Clearing musView makes a later setNodeTree take a fresh view from the pool; removeAllViews
     * detaches the refresh layout and the scroll view inside it.
     */
    public void onUnMount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11943")) {
            ipChange.ipc$dispatch("11943", new Object[]{this});
            return;
        }
        if (musView != null) {
            musView.release(true);
            musView.setTag(null);
            musView = null;
        }
        removeAllViews();
        swipeRefreshLayout = null;
        scrollView = null;
        mParentNode = null;
    }

    @Override
    public int scrollDistance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11983")) {
            return ((Integer) ipChange.ipc$dispatch("11983", new Object[]{this})).intValue();
        }
        ViewGroup viewGroup = scrollView;
        if (viewGroup == null || !(viewGroup instanceof WeexVerticalScrollView)) {
            return 0;
        }
        return viewGroup.getScrollY();
    }

    /**
     * Ends a refresh that onRefresh left running when auto-stop is off; calling it while no
     * refresh is running does nothing.
     */
    public void stopRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12072")) {
            ipChange.ipc$dispatch("12072", new Object[]{this});
            return;
        }
        EMSwipeRefreshLayout swipeRefreshLayout2 = swipeRefreshLayout;
        if (swipeRefreshLayout2 != null && swipeRefreshLayout2.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setStickyHelper(StickyManager stickyManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12065")) {
            ipChange.ipc$dispatch("12065", new Object[]{this, stickyManager});
            return;
        }
        mStickyHelper = stickyManager;
        ViewGroup viewGroup = scrollView;
        if (viewGroup != null && (viewGroup instanceof ScrollableNode)) {
            ((ScrollableNode) viewGroup).setStickyHelper(stickyManager);
        }
    }

    /**
     * The animation runs only when the node's canRefresh attribute is true; a missing attribute
     * throws on unboxing.
     */
    public void dragScrollTo(int destY, JSONObject config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11901")) {
            ipChange.ipc$dispatch("11901", new Object[]{this, Integer.valueOf(destY), config});
            return;
        }
        UINode uINode = mParentNode;
        if (uINode != null && ((boolean) uINode.getAttribute("canRefresh")) && retailLoadingRefreshManager != null) {
            retailLoadingRefreshManager.animateWithConfig(destY, config);
        }
    }

    /**
     * A smooth call uses the one-argument animateToPosition; otherwise the two-argument form is
     * called with 0.
     */
    public void recoverFromSecondFloor(int destY, boolean smooth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11944")) {
            ipChange.ipc$dispatch("11944", new Object[]{this, Integer.valueOf(destY), Boolean.valueOf(smooth)});
        } else if (retailLoadingRefreshManager != null) {
            if (smooth) {
                retailLoadingRefreshManager.animateToPosition(destY);
            } else {
                retailLoadingRefreshManager.animateToPosition(destY, 0);
            }
        }
    }

    /**
     * Reruns the whole initAttribute with canRefresh overridden, so every other attribute is read
     * again. Off the main thread the work is posted to the Activity's UI thread, and the call is
     * dropped if there is no instance or its UI context is not an Activity.
     */
    public void setCanRefresh(final UINode node, final Boolean canRefresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12015")) {
            ipChange.ipc$dispatch("12015", new Object[]{this, node, canRefresh});
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            MUSDKInstance mUSDKInstance = this.mInstance;
            if (mUSDKInstance != null && (mUSDKInstance.getUIContext() instanceof Activity)) {
                ((Activity) this.mInstance.getUIContext()).runOnUiThread(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override // java.lang.Runnable
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11810")) {
                            ipChange.ipc$dispatch("11810", new Object[]{this});
                        } else {
                            initAttribute(node, canRefresh);
                        }

                    }
                });
            }
        } else {
            initAttribute(node, canRefresh);
        }
    }

    /**
     * The same listener can be added twice, and it is then called twice per scroll change.
     */
    public void addScrollListener(ScrollListener scrollListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11892")) {
            ipChange.ipc$dispatch("11892", new Object[]{this, scrollListener});
        } else {
            mScrollListenerArray.add(scrollListener);
        }
    }

    /**
     * Removes only the first match, so a listener added twice needs two removals.
     */
    public void removeScrollListener(ScrollListener scrollListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11953")) {
            ipChange.ipc$dispatch("11953", new Object[]{this, scrollListener});
        } else {
            mScrollListenerArray.remove(scrollListener);
        }
    }

    /**
     * Dropped when there is no WeexVerticalScrollView, as before mount; onMount does not apply the
     * helper again later.
     */
    public void setDivStickerHelper(StickyNodeManager stickerHelper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12032")) {
            ipChange.ipc$dispatch("12032", new Object[]{this, stickerHelper});
            return;
        }
        ViewGroup viewGroup = scrollView;
        if (viewGroup instanceof WeexVerticalScrollView) {
            ((WeexVerticalScrollView) viewGroup).setDivStickyHelper(stickerHelper);
        }
    }

    /**
     * Forwarded only to an existing WeexVerticalScrollView; otherwise the listener is ignored.
     */
    public void setExpandScrollListener(WeexVerticalScrollView.ExpandScrollListener expandScrollListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12044")) {
            ipChange.ipc$dispatch("12044", new Object[]{this, expandScrollListener});
            return;
        }
        ViewGroup viewGroup = scrollView;
        if (viewGroup instanceof WeexVerticalScrollView) {
            ((WeexVerticalScrollView) viewGroup).setExpandScrollListener(expandScrollListener);
        }
    }

}
