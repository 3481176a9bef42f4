/*
 * Hosts a scroll container for MUS render trees: a FrameLayout that builds either a horizontal or
 * a vertical scroll view plus top and bottom stretch views, and puts three pooled MUSViews
 * (content, header, footer) inside them. onMount must run first: it stores the nodes and instance,
 * wraps each render tree in a MUSView, and then builds the child views. Attributes come from the
 * parent node unless an override map supplies the key. Scroll callbacks from the inner view go to
 * registered listeners, a binding listener and a "scroll" event on the parent node, with
 * moving-state events thinned by sendScrollingMsg and the bound Y offsets. Overscroll callbacks
 * move the stretch views and fire "overscroll" when state, offset or side changes, and onUnMount
 * releases the MUSViews and drops the child views.
 */
package me.ele.newretail.muise.view.scroll;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.pool.mount.MUSViewPool;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.android.weex_uikit.ui.UINode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.ele.component.webcontainer.util.WeexPerformanceUtils;
import me.ele.newretail.muise.view.animation.PixelUtil;
import me.ele.newretail.muise.view.bindingx.ScrollUpdateListener;
import me.ele.newretail.muise.view.nestscroll.parent.ScrollParentTracker;
import me.ele.newretail.muise.view.scroll.overscroll.OverScrollView;
import me.ele.newretail.muise.view.scroll.view.ScrollableNode;
import me.ele.newretail.muise.view.scroll.view.WeexHorizontalScrollView;
import me.ele.newretail.muise.view.scroll.view.WeexVerticalScrollView;
import me.ele.newretail.muise.view.sticky.StickyHelper;
import me.ele.newretail.muise.view.sticky.StickyManager;
import me.ele.newretail.muise.view.sticky2.ScrollListener;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;

/**
 * initAttribute registers this layout as both the scroll listener and the overscroll listener of
 * the inner scroll view, so that view's callbacks arrive in scrollChange and overScrollChanged.
 */
public class WeexScrollLayout extends FrameLayout implements StickyHelper, ScrollChangeListener, WeexVerticalScrollView.OverScrollListener {
    /**
     * Stays -1 until onMount; 0 selects the horizontal scroll view and any other value the
     * vertical one.
     */
    private int direction = -1;

    private MUSDKInstance mInstance;

    private MUSRenderManager nodeTree;

    private MUSRenderManager footNodeTree;

    private MUSView contentMusView;

    private MUSView footerMusView;

    private MUSView headerMusView;
    /**
     * Vertical, Horizontal
     */
    private ViewGroup scrollView;
    /**
     * bottom stretchable view
     */
    private OverScrollView mBottomScrollView;
    /**
     * top stretchable view
     */
    private OverScrollView mTopScrollView;
    private UINode mHeaderNode;
    private UINode mFooterNode;
    private UINode mParentNode;
    private StickyManager mStickyHelper;

    private List<ScrollListener> mScrollListenerArray = new ArrayList<>();

    private ScrollUpdateListener mBindingXScrollListener;

    /**
     * Keys are the bindScrollY offsets in pixels, kept in ascending order. Each value records the
     * last side crossed: 0 after a reset, 1 after passing the offset going down, -1 after passing
     * it going up. The map is null until updateScrollEvent runs, and while it is null no offset
     * crossing can let a moving event through.
     */
    private TreeMap<Integer, Integer> mBindYMap;

    /**
     * When true, every moving scroll event is fired and the bound-offset check is skipped.
     */
    private boolean mAlwaysSendScrollEvent;

    /**
     * The last overscroll state, offset and side that were fired, kept so that repeated identical
     * callbacks fire no event.
     */
    private WeexVerticalScrollView.OverScrollState mCurrentState;

    private int mDeltaY, mType;

    public WeexScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public WeexScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeexScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scratch map reused on each scroll event; crossings are collected here and merged afterwards
     * because mBindYMap cannot be written while its entry set is being iterated.
     */
    private TreeMap<Integer, Integer> temporary = new TreeMap<>();

    public void onMount(final UINode parentNode, final UINode headerNode, final UINode footerNode, @NonNull MUSDKInstance instance,
                        MUSRenderManager nodeTree, MUSRenderManager headerNodeTree, MUSRenderManager footerNodeTree,
                        final int direction) {
        this.mParentNode = parentNode;
        this.mHeaderNode = headerNode;
        this.mFooterNode = footerNode;
        this.mInstance = instance;
        this.nodeTree = nodeTree;
        this.footNodeTree = footerNodeTree;
        // On a second mount the existing MUSViews are reused and only given the new trees;
        // otherwise new ones come from the pool.
        contentMusView = setNodeTree(instance, contentMusView, nodeTree);
        footerMusView = setNodeTree(instance, footerMusView, footerNodeTree);
        headerMusView = setNodeTree(instance, headerMusView, headerNodeTree);
        // Must come after the MUSViews exist, because updateDirection places them into the newly
        // built containers.
        setDirection(direction);
        mAlwaysSendScrollEvent = (boolean) mParentNode.getAttribute("sendScrollingMsg");
    }

    private void setDirection(int direction) {
        updateDirection(direction);
        this.direction = direction;
    }

    /**
     * Rebuilds every child on each call: old containers are emptied and detached, new ones are
     * created, and the existing MUSViews are moved into them.
     */
    private void updateDirection(int direction) {
        if (scrollView != null) {
            // Detaches the old containers and their MUSViews; Android throws IllegalStateException
            // when a view that still has a parent is added elsewhere.
            removeAllViews();
            scrollView.removeAllViews();
        }

        if (mBottomScrollView != null) {
            removeAllViews();
            mBottomScrollView.removeAllViews();
        }

        if (mTopScrollView != null) {
            removeAllViews();
            mTopScrollView.removeAllViews();
        }

        // 0 means horizontal, anything else vertical
        if (direction == 0) {
            this.scrollView = new WeexHorizontalScrollView(getContext());
        } else {
            this.scrollView = new WeexVerticalScrollView(getContext());
        }
        // Both stretch views are created for either direction, but only the vertical branch of
        // initAttribute sizes and positions them.
        mBottomScrollView = new OverScrollView(getContext());
        mTopScrollView = new OverScrollView(getContext());
        // FrameLayout draws later children on top, so the scroll view is added first and the
        // stretch views cover it.
        addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mTopScrollView);
        addView(mBottomScrollView);
        // A null map makes every attribute read fall back to the parent node.
        initAttribute(null);

        if (contentMusView != null) {
            contentMusView.release(false);
            scrollView.addView(contentMusView);
        }

        if (footerMusView != null) {
            footerMusView.release(false);
            mBottomScrollView.addView(footerMusView);
        }

        if (headerMusView != null) {
            headerMusView.release(false);
            mTopScrollView.addView(headerMusView);
        }

        if (mParentNode != null) {
            // Passes the parent node's stickyStyle attribute to the scroll view as its tag.
            scrollView.setTag(mParentNode.getAttribute("stickyStyle"));
        }
    }

    /**
     * 全量更新属性
     */
    public void updateAttribute(final Map<String, Object> data) {
        // Off the main thread the update is posted through the Activity's runOnUiThread. If the
        // instance, its UI context or an Activity context is missing, the update is dropped.
        if(Looper.myLooper() != Looper.getMainLooper()){
            if(mInstance == null || mInstance.getUIContext() == null) return;
            if (mInstance.getUIContext() instanceof Activity){
              ((Activity) mInstance.getUIContext()).runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      initAttribute(data);
                  }
              });
            }
        }else{
            initAttribute(data);
        }
    }

    /**
     * Applies attributes to whichever scroll view exists; does nothing before the first
     * updateDirection.
     */
    private void initAttribute(Map<String, Object> data) {
        if (scrollView == null) {
            return;
        }
        if (scrollView instanceof WeexVerticalScrollView) {
            final int bottomOverDistance = (int) getAttribute("DownMaxDistance", data);
            final int topOverDistance = (int) getAttribute("UpMaxDistance", data);
            ((WeexVerticalScrollView) scrollView).setDisableFling((boolean) getAttribute("disableFling", data));
            ((WeexVerticalScrollView) scrollView).setEnableSnap((boolean) getAttribute("enableSnap", data));
            ((WeexVerticalScrollView) scrollView).setBottomOverDistance(bottomOverDistance);
            ((WeexVerticalScrollView) scrollView).setTopOverDistance(topOverDistance);
            ((WeexVerticalScrollView) scrollView).setOverScrollListener(this);
            ((WeexVerticalScrollView) scrollView).setCanOverScroll("overScroll".equalsIgnoreCase((String) getAttribute("scrollMode", data)));
            // Each stretch view is pinned to its edge with a height equal to its maximum distance
            // and given a default translation of that distance: positive for the bottom view,
            // negative for the top. For example, UpMaxDistance 120 gives the top view a height of
            // 120 and a translation of -120.
            this.post(new Runnable() {
                @Override
                public void run() {
                    if (mBottomScrollView != null) {
                        FrameLayout.LayoutParams bottomLayoutParams = (LayoutParams) mBottomScrollView.getLayoutParams();
                        bottomLayoutParams.gravity = Gravity.BOTTOM;
                        bottomLayoutParams.height = bottomOverDistance;
                        mBottomScrollView.setLayoutParams(bottomLayoutParams);
                        mBottomScrollView.setDefaultTranslationY(bottomOverDistance);
                    }

                    if (mTopScrollView != null) {
                        FrameLayout.LayoutParams topLayoutParams = (LayoutParams) mTopScrollView.getLayoutParams();
                        topLayoutParams.gravity = Gravity.TOP;
                        topLayoutParams.height = topOverDistance;
                        mTopScrollView.setLayoutParams(topLayoutParams);
                        mTopScrollView.setDefaultTranslationY(-topOverDistance);
                    }
                }
            });
        } else if (scrollView instanceof WeexHorizontalScrollView) {
            // The carousel settings are always read from the parent node, even when the data map
            // holds the same keys; only disableFling honours the map.
            int animDuring = (int) mParentNode.getAttribute("animDuring");
            boolean enableInfinity = (boolean) mParentNode.getAttribute("enableInfinity");
            boolean autoAnim = (boolean) mParentNode.getAttribute("enableAutoScroll");
            String mode = (String) mParentNode.getAttribute("mode");
            int nextMovePosition = (int) mParentNode.getAttribute("position");
            ((WeexHorizontalScrollView) scrollView).setEnableInfinity(enableInfinity);
            ((WeexHorizontalScrollView) scrollView).setEnableAutoAnim(autoAnim);
            ((WeexHorizontalScrollView) scrollView).setMoveMode(mode);
            ((WeexHorizontalScrollView) scrollView).setNextMovePosition(nextMovePosition);
            ((WeexHorizontalScrollView) scrollView).setDisableFling((boolean) getAttribute("disableFling", data));
            ((WeexHorizontalScrollView) scrollView).setInfinityAnimDuring(animDuring);
        }
        // scrollable is read only when a parent node exists; without one, scrolling stays enabled.
        // Both scroll view types are treated as ScrollableNode here.
        changeCanScroll(mParentNode != null ? (boolean) getAttribute("scrollable", data) : true);
        ((ScrollableNode) scrollView).setScrollListener(this);
        ((ScrollableNode) scrollView).setParentNode(mParentNode);
    }

    /**
     * A key present in data wins even if its value is null; otherwise the parent node is asked, so
     * mParentNode must already be set.
     */
    public Object getAttribute(String key, Map<String, Object> data) {
        if (data != null && data.containsKey(key)) {
            return data.get(key);
        } else {
            return mParentNode.getAttribute(key);
        }
    }


    /**
     * 动态更新属性无限轮播、时间间隔、移动模式、目标位置相关
     */
    public void changeCarouselMode() {
        // Re-applies the carousel attributes from the parent node. For a vertical scroll view it
        // does nothing.
        if (scrollView != null && scrollView instanceof WeexHorizontalScrollView) {
            int animDuring = (int) mParentNode.getAttribute("animDuring");
            boolean enableInfinity = (boolean) mParentNode.getAttribute("enableInfinity");
            boolean autoAnim = (boolean) mParentNode.getAttribute("enableAutoScroll");
            String mode = (String) mParentNode.getAttribute("mode");
            int nextMovePosition = (int) mParentNode.getAttribute("position");
            ((WeexHorizontalScrollView) scrollView).setEnableInfinity(enableInfinity);
            ((WeexHorizontalScrollView) scrollView).setEnableAutoAnim(autoAnim);
            ((WeexHorizontalScrollView) scrollView).setNextMovePosition(nextMovePosition);
            ((WeexHorizontalScrollView) scrollView).setMoveMode(mode);
            ((WeexHorizontalScrollView) scrollView).setInfinityAnimDuring(animDuring);
        }
    }

    /**
     * change can scroll data
     */
    public void changeCanScroll(boolean scrollable) {
        if (scrollView != null && scrollView instanceof ScrollableNode) {
            ((ScrollableNode) scrollView).setScrollEnable(scrollable);
        }
    }

    /**
     * Releases the MUSViews and drops the child containers, but keeps the nodes, instance and
     * listeners.
     */
    public void onUnMount(MUSDKInstance instance) {
        if (contentMusView != null) {
            contentMusView.release(true);
            contentMusView.setTag(null);
            contentMusView = null;
        }
        if (footerMusView != null) {
            footerMusView.release(true);
            footerMusView.setTag(null);
            footerMusView = null;
        }
        if (headerMusView != null) {
            headerMusView.release(true);
            headerMusView.setTag(null);
            headerMusView = null;
        }
        removeAllViews();
        // Untracking and unmounting need the scroll view reference, so both happen before the
        // field is nulled.
        ScrollParentTracker.getInstance().untrack(scrollView);
        if (scrollView instanceof ScrollableNode) {
            ((ScrollableNode) scrollView).unMount(instance);
        }
        scrollView = null;
        if (mBottomScrollView != null) {
            mBottomScrollView = null;
        }

        if (mTopScrollView != null) {
            mTopScrollView = null;
        }
    }

    /**
     * New MUSViews come from the pool with the scroll observer disabled and marked as non-root,
     * because this layout does the scrolling. An existing view only receives the new tree.
     */
    private MUSView setNodeTree(@NonNull MUSDKInstance instance, MUSView musView, MUSRenderManager nodeTree) {
        if (musView == null) {
            musView = MUSViewPool.acquireMUSView(instance);
            musView.setScrollObserverEnabled(false);
            musView.setRoot(false);
        }
        musView.setUiNodeTree(nodeTree);
        return musView;
    }

    /**
     * The horizontal path ignores duration. On the vertical path an animated call with a positive
     * duration turns the target into a delta: at scrollY 200, a target y of 500 with 300 ms
     * becomes smoothScrollBy(0, 300, 300).
     */
    public void scrollTo(int x, int y, boolean animated, int duration) {
        if (scrollView == null) {
            return;
        }
        if (scrollView instanceof HorizontalScrollView) {
            HorizontalScrollView hs = (HorizontalScrollView) scrollView;
            if (!animated) {
                hs.scrollTo(x, y);
            } else {
                hs.smoothScrollTo(x, y);
            }
        } else {
            WeexVerticalScrollView vs = ((WeexVerticalScrollView) scrollView);
            if (!animated) {
                vs.scrollTo(x, y);
            } else {
                if (duration > 0) {
                    vs.smoothScrollBy(x - vs.getScrollX(), y - vs.getScrollY(), duration);
                } else {
                    vs.smoothScrollTo(x, y);
                }

            }
        }
    }

    /**
     * Only a horizontal scroll view supports index scrolling; a vertical one ignores the call.
     */
    public void scrollToIndex(Integer index, boolean animated) {
        if (scrollView == null) {
            return;
        }
        if (scrollView instanceof HorizontalScrollView) {
            ((WeexHorizontalScrollView) scrollView).scrollToIndex(index, animated, false);
        }
    }

    @Override
    public int scrollDistance() {
        if (scrollView == null) {
            return 0;
        }
        // The vertical view reports its Y offset and the horizontal one its X offset.
        return scrollView instanceof WeexVerticalScrollView ? scrollView.getScrollY() : scrollView.getScrollX();
    }

    @Override
    public void scrollChange(String scrollState, int scrollX, int scrollY, int translateX, int translateY) {
        // Listeners are notified, and the content redrawn, only while a content MUSView is
        // mounted.
        if (contentMusView != null) {
            for (int i = 0; i < mScrollListenerArray.size(); i++) {
                ScrollListener scrollListener = mScrollListenerArray.get(i);
                if (scrollListener != null) {
                    scrollListener.scrollChange(scrollState, scrollX, scrollY, translateX, translateY);
                }
            }
            contentMusView.invalidate();
        }

        if (mBindingXScrollListener != null) {
            mBindingXScrollListener.onScrollUpdate(scrollState, scrollX, scrollY, translateX, translateY);
        }

        // The "scroll" event is built only when the parent node has a listener for it.
        if (mInstance != null && mParentNode != null && mParentNode.hasEvent("scroll")) {
            boolean shouldFire = true;
            boolean alwaysSendMsg = mAlwaysSendScrollEvent;
            try {
                // The sign of scrollY minus translateY is taken as the direction, positive meaning
                // downward. With offset 300 at value 0, scrollY 310 and translateY 10 give +300,
                // so the value becomes 1 and the event fires. At 320 the value is already 1 and
                // nothing fires. Going back up to 290 with translateY 300 sets the value to -1 and
                // fires.
                if (scrollState.equalsIgnoreCase(ScrollableNode.ScrollState.MOVING.state) && !mAlwaysSendScrollEvent) {
                    if (mBindYMap != null) {
                        temporary.clear();
                        for (Map.Entry<Integer, Integer> entry : mBindYMap.entrySet()) {
                            Integer outY = entry.getKey();
                            Integer innerY = entry.getValue();
                            if ((scrollY - translateY) > 0 && scrollY > outY && innerY <= 0) {
                                temporary.put(outY, 1);
                                alwaysSendMsg = true;
                            } else if ((scrollY - translateY) < 0 && scrollY < outY && innerY >= 0) {
                                temporary.put(outY, -1);
                                alwaysSendMsg = true;
                            }
                        }
                        mBindYMap.putAll(temporary);
                    }
                }
                // If an exception is thrown before this line, shouldFire stays true and the event
                // is sent.
                shouldFire = alwaysSendMsg;
            } catch (Exception e) {
                //ignore
            }

            // The scrolling stage value (1 while moving, 0 otherwise) is recorded before the
            // moving-event filter, so it is written even when no event fires.
            WeexPerformanceUtils.getStageMap(this.mInstance).put("scrolling", scrollState.equalsIgnoreCase(ScrollableNode.ScrollState.MOVING.state) ? 1L : 0L);
            // while moving, fire only when always requested or a bound offset was crossed
            if (scrollState.equalsIgnoreCase(ScrollableNode.ScrollState.MOVING.state) && !shouldFire) {
                return;
            }
            // Offsets are sent in dp, truncated to whole numbers.
            int scrollXDp = (int) PixelUtil.pxToDp(getContext(), scrollX);
            int scrollYDp = (int) PixelUtil.pxToDp(getContext(), scrollY);
            JSONObject data = new JSONObject();
            JSONObject offset = new JSONObject();
            offset.put("x", scrollXDp);
            offset.put("y", scrollYDp);
            data.put("offset", offset);
            data.put("scrollState", scrollState);
            mInstance.fireEventOnNode(mParentNode.getNodeId(), "scroll", data);
        }
    }

    @Override
    public void setBindingScrollListener(ScrollUpdateListener listener) {
        this.mBindingXScrollListener = listener;
    }

    /**
     * Rebuilds the bound offsets from bindScrollY: each entry is converted to pixels with its side
     * reset to 0. Duplicate offsets collapse to one key, and null entries are skipped. The
     * sendScrollingMsg flag is re-read at the same time.
     */
    public void updateScrollEvent() {
        if (mParentNode != null) {
            if (mBindYMap == null) {
                mBindYMap = new TreeMap<>(new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return o1 - o2;
                    }
                });
            }
            mBindYMap.clear();
            mAlwaysSendScrollEvent = (boolean) mParentNode.getAttribute("sendScrollingMsg");
            JSONArray bindScrollYArray = (JSONArray) mParentNode.getAttribute("bindScrollY");
            if (bindScrollYArray != null) {
                for (int i = 0; i < bindScrollYArray.size(); i++) {
                    Object object = bindScrollYArray.get(i);
                    if (object != null) {
                        mBindYMap.put(PixelUtil.toPixels(getContext(), object), 0);
                    }
                }
            }
        }
    }

    @Override
    public void setStickyHelper(StickyManager stickyHelper) {
        this.mStickyHelper = stickyHelper;
        // Forwards only to the current scroll view; a view built later by updateDirection does not
        // receive the helper from this method.
        if (this.scrollView != null && this.scrollView instanceof ScrollableNode) {
            ((ScrollableNode) this.scrollView).setStickyHelper(stickyHelper);
        }
    }

    public void setDivStickerHelper(StickyNodeManager stickyNodeManager) {
        // Only the vertical scroll view accepts the div sticky helper.
        if (scrollView instanceof WeexVerticalScrollView) {
            ((WeexVerticalScrollView) scrollView).setDivStickyHelper(stickyNodeManager);
        }
    }

    @Override
    public void overScrollChanged(WeexVerticalScrollView.OverScrollState currentState, int srcollX, int scrollY, int type) {
        // Type 1 drives the bottom stretch view with scrollY, and type 0 drives the top one with
        // the negated value.
        if (type == 1 && mBottomScrollView != null) {
            mBottomScrollView.followMove(type, scrollY);
        } else if (type == 0 && mTopScrollView != null) {
            mTopScrollView.followMove(type, -scrollY);
        }

        // An event fires only when the state, offset or type differs from the last one fired. The
        // offset is sent in dp.
        if (mParentNode != null && (mCurrentState != currentState || mDeltaY != scrollY || mType != type)) {
            mCurrentState = currentState;
            mDeltaY = scrollY;
            mType = type;
            int scrollYDp = (int) PixelUtil.pxToDp(getContext(), scrollY);
            JSONObject data = new JSONObject();
            data.put("type", type);
            data.put("scrollState", currentState.state);
            data.put("offset", scrollYDp);
            mParentNode.fireEvent("overscroll", data);
        }
    }

    public void addScrollListener(final ScrollListener listener) {
        // Duplicates are allowed, and each copy is notified; removal takes out only the first
        // match.
        mScrollListenerArray.add(listener);
    }

    public void removeScrollListener(final ScrollListener listener) {
        mScrollListenerArray.remove(listener);
    }
}
