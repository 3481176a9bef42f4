/*
 * Horizontal scroller node for the MUS UI tree that keeps its children under two private root
 * nodes, one for ordinary content and one for a single ScrollerFoot, and gives each root its own
 * render manager. The drag distance, trigger distance and scrollbar props are stored as
 * attributes. They are pushed into the BounceScrollView when it mounts, or straight away by the
 * refresh setters when a view is already mounted. The view reports state, bounce-back and scroll
 * callbacks back here, and these become node events on the instance. Child indexing lists the
 * content children first, then the foot, if any, at the one index after them.
 */
package com.taobao.android.searchbaseframe.eleshop.muise;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSProps;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_framework.ui.UINodeCreator;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.android.weex_uikit.ui.INodeContainer;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;
import com.taobao.android.weex_uikit.widget.scroller.MUScrollChangeListener;
import com.taobao.android.weex_uikit.widget.scroller.ScrollerRootNode;

import java.util.List;

public class EleScroller extends UINode implements BounceScrollView.OnStateChangeListener, INodeContainer, MUScrollChangeListener {
    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's id string, that method
     * passes its receiver and arguments to ipc$dispatch and skips the body after it; each method
     * other than the constructors starts with this check.
     */
    private static transient IpChange $ipChange;
    private static final String EVENT_BOUNCE_BACK = "bounceback";
    private static final String EVENT_STATE_CHANGE = "statechanged";
    /**
     * Horizontal scroll offset in pixels, saved from the view at unmount and handed back as the
     * initial scroll X on the next mount so a remount keeps its position; it is 0 before the first
     * unmount.
     */
    private int lastScrollDistance;
    private static final String PROP_MAX_DISTANCE = "maxDistance";
    private static final String PROP_INVOKE_DISTANCE = "invokeDistance";
    private static final String PROP_SHOW_SCROLLBAR = "showScrollbar";

    private static final String LOG_TAG = "EleScroller";
    /**
     * Holds at most one pending scrollTo request made while no view was mounted; a later request
     * replaces an earlier one, and onMount runs and clears it.
     */
    private Runnable scrollToDelayTask;


    /**
     * Root for every child that is not a ScrollerFoot; scrollTo positions count only these
     * children.
     */
    private ScrollerRootNode contentNode; // 内容节点
    private MUSRenderManager contentNodeTree; // 内容节点树

    /**
     * Root that holds at most one child, the ScrollerFoot; addChild throws on a second one.
     */
    private ScrollerRootNode footNode; // 尾节点
    private MUSRenderManager footNodeTree; // 尾节点树

    /**
     * Both roots reuse this scroller's node id, point back to it as parent, lay out horizontally
     * and get their own incrementally mounted render manager. setInstance comes last because this
     * class's override also sets the instance on the two roots, so they must already exist.
     */
    public EleScroller(int nodeId, MUSDKInstance instance) {
        super(nodeId);

        contentNode = new ScrollerRootNode(nodeId);
        contentNode.setParentNode(this);
        contentNode.setVertical(false);
        contentNodeTree = new MUSRenderManager();
        contentNodeTree.setRootNode(contentNode);
        contentNodeTree.setIncrementalMountEnabled(true);

        footNode = new ScrollerRootNode(nodeId);
        footNode.setParentNode(this);
        footNode.setVertical(false);
        footNodeTree = new MUSRenderManager();
        footNodeTree.setRootNode(footNode);
        footNodeTree.setIncrementalMountEnabled(true);

        setInstance(instance);
    }


    /**
     * 可以拖拽的最大距离设置
     *
     * @param maxDistance rpx
     */
    @MUSNodeProp(name = PROP_MAX_DISTANCE)
    public void setMaxDistance(MUSValue maxDistance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59555")) {
            ipChange.ipc$dispatch("59555", new Object[]{this, maxDistance});
            return;
        }
        // The rpx value is converted to pixels and truncated to int before it is stored, so
        // getMaxDistance reads it back in pixels.
        setAttribute(PROP_MAX_DISTANCE, (int) MUSSizeUtil.attrMUSValueToPixel(maxDistance));
    }

    @MUSNodeProp(name = PROP_MAX_DISTANCE, refresh = true)
    public void refreshMaxDistance(int maxDistance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59509")) {
            ipChange.ipc$dispatch("59509", new Object[]{this, Integer.valueOf(maxDistance)});
            return;
        }
        BounceScrollView scrollView = (BounceScrollView) getMountContent();
        if (scrollView == null) {
            return;
        }
        scrollView.setMaxDistance(maxDistance);
    }

    /**
     * Reads the stored pixel value, defaulting to 0 when the prop was never set.
     */
    private int getMaxDistance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59375")) {
            return ((Integer) ipChange.ipc$dispatch("59375", new Object[]{this})).intValue();
        }
        Integer maxDistance = (Integer) getAttribute(PROP_MAX_DISTANCE);
        return maxDistance != null ? maxDistance.intValue() : 0;
    }

    /**
     * 拖拽触发距离设置
     *
     * @param invokeDistance rpx
     */
    @MUSNodeProp(name = PROP_INVOKE_DISTANCE)
    public void setInvokeDistance(MUSValue invokeDistance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59549")) {
            ipChange.ipc$dispatch("59549", new Object[]{this, invokeDistance});
            return;
        }
        // Stored in pixels like maxDistance, truncated by the int cast; for example, a value that
        // converts to 45.8 px is stored as 45.
        setAttribute(PROP_INVOKE_DISTANCE, (int) MUSSizeUtil.attrMUSValueToPixel(invokeDistance));
    }

    @MUSNodeProp(name = PROP_INVOKE_DISTANCE, refresh = true)
    public void refreshInvokeDistance(int invokeDistance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59500")) {
            ipChange.ipc$dispatch("59500", new Object[]{this, Integer.valueOf(invokeDistance)});
            return;
        }
        BounceScrollView scrollView = (BounceScrollView) getMountContent();
        if (scrollView == null) {
            return;
        }
        scrollView.setInvokeDistance(invokeDistance);
    }

    /**
     * The annotation's default of true matches the fallback in isShowScrollBar when no attribute
     * is stored.
     */
    @MUSNodeProp(name = PROP_SHOW_SCROLLBAR, defaultBoolean = true)
    public void setShowScrollBar(boolean showScrollBar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59562")) {
            ipChange.ipc$dispatch("59562", new Object[]{this, Boolean.valueOf(showScrollBar)});
            return;
        }
        setAttribute(PROP_SHOW_SCROLLBAR, showScrollBar);
    }

    @MUSNodeProp(name = PROP_SHOW_SCROLLBAR, refresh = true)
    public void refreshShowScrollBar(boolean showScrollBar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59519")) {
            ipChange.ipc$dispatch("59519", new Object[]{this, Boolean.valueOf(showScrollBar)});
            return;
        }
        BounceScrollView scrollView = (BounceScrollView) getMountContent();
        if (scrollView == null) {
            return;
        }
        scrollView.setShowScrollBar(showScrollBar);
    }

    private boolean isShowScrollBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59389")) {
            return ((Boolean) ipChange.ipc$dispatch("59389", new Object[]{this})).booleanValue();
        }
        // A missing attribute means the scrollbar is shown.
        Boolean showScrollBar = (Boolean) getAttribute(PROP_SHOW_SCROLLBAR);
        return showScrollBar != null ? showScrollBar.booleanValue() : true;
    }


    private int getInvokeDistance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59370")) {
            return ((Integer) ipChange.ipc$dispatch("59370", new Object[]{this})).intValue();
        }
        // Defaults to 0 pixels when unset.
        Integer invokeDistance = (Integer) getAttribute(PROP_INVOKE_DISTANCE);
        return invokeDistance != null ? invokeDistance.intValue() : 0;
    }


    @Override
    protected void onMount(MUSDKInstance instance, Object viewObj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59410")) {
            ipChange.ipc$dispatch("59410", new Object[]{this, instance, viewObj});
            return;
        }
        // Configures the mounted BounceScrollView from state kept on this node: the saved scroll
        // position, the two render managers for content and foot, this node as state and scroll
        // listener, and the stored distance and scrollbar attributes.
        BounceScrollView scrollView = (BounceScrollView) viewObj;
        scrollView.setInitScrollX(lastScrollDistance);
        scrollView.setInstance(instance);
        scrollView.setContent(contentNodeTree);
        scrollView.setFoot(footNodeTree);
        scrollView.setStateChangeListener(this);
        scrollView.setMaxDistance(getMaxDistance());
        scrollView.setInvokeDistance(getInvokeDistance());
        scrollView.setScrollChangeListener(this);
        scrollView.setShowScrollBar(isShowScrollBar());
        // Replays a scrollTo request cached while no view existed, then clears it so it runs only
        // once.
        if (null != scrollToDelayTask) {
            scrollToDelayTask.run();
            scrollToDelayTask = null;
        }

        scrollView.scrollTo(0, 0);

    }

    /**
     * 滚动到第 position 个子节点的位置，offset 为额外偏移(rpx)
     */
    @MUSMethod(uiThread = true)
    public void scrollTo(int position, float offset, boolean animate, int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59533")) {
            ipChange.ipc$dispatch("59533", new Object[]{this, Integer.valueOf(position), Float.valueOf(offset), Boolean.valueOf(animate), Integer.valueOf(duration)});
            return;
        }
        // Without a mounted view, the request is wrapped in a task that calls this method again
        // with the same arguments when onMount runs it.
        final BounceScrollView scrollView = (BounceScrollView) getMountContent();
        if (scrollView == null) {
            // 缓存和执行 scrollTo 时，View还没有创建.
            scrollToDelayTask = new RunnableEx() {
                private static transient IpChange $ipChange;

                @Override
                public void safeRun() throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "59683")) {
                        ipChange.ipc$dispatch("59683", new Object[]{this});
                        return;
                    }
                    EleScroller.this.scrollTo(position, offset, animate, duration);
                }
            };
            return;
        }

        // Position counts content children only, so the foot can't be a target; for example, with
        // 3 content children the valid positions are 0 to 2, and 3 is logged and ignored.
        if (position < 0 || position >= contentNode.getChildCount()) {
            MUSLog.e(LOG_TAG, "position is beyond the bounds;child count is " + contentNode.getChildCount() + " but position is " + position);
            return;
        }
        // The offset in rpx is converted to pixels and rounded; the result stays a float but holds
        // a whole number.
        float rpxToPixel = Math.round(MUSSizeUtil.attrFloatRpxToPixel(offset));
        UINode child = contentNode.getChildAt(position);
        if (child == null) {
            return;
        }

        // The target is the child's left edge in the content plus the offset: a child at left 300
        // px with an offset converting to 20.4 px gives 300 + 20 = 320.
        Rect nodeInfo = child.getNodeInfo().getLocation();
        int currentScrollRight = scrollView.getScrollX();
        int targetScrollRight = (int) (nodeInfo.left + rpxToPixel);
        // The view is already at the target, so no scroll is started.
        if (currentScrollRight == targetScrollRight) {
            return;
        }
        // The view scrolls from the current X to the target, animated or not, over the given
        // duration.
        scrollView.scrollTo(false, currentScrollRight, targetScrollRight, animate, duration);
    }


    @Override
    protected void onUnmount(MUSDKInstance instance, Object viewObj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59466")) {
            ipChange.ipc$dispatch("59466", new Object[]{this, instance, viewObj});
            return;
        }
        BounceScrollView scrollView = (BounceScrollView) viewObj;
        // Saves the scroll X before the view is released so the next onMount can restore it
        // through setInitScrollX.
        lastScrollDistance = scrollView.getScrollX();
        scrollView.unmount();
    }


    @Override
    public void setInstance(MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59544")) {
            ipChange.ipc$dispatch("59544", new Object[]{this, instance});
            return;
        }
        // Keeps both roots on the same instance as this node.
        super.setInstance(instance);
        contentNode.setInstance(instance);
        footNode.setInstance(instance);
    }


    @Override
    public UINodeType getNodeType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59378")) {
            return (UINodeType) ipChange.ipc$dispatch("59378", new Object[]{this});
        }
        return UINodeType.VIEW;
    }

    @Override
    protected void onUpdateLayout(int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59480")) {
            ipChange.ipc$dispatch("59480", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        super.onUpdateLayout(left, top, right, bottom);
        // 触发内容区域的layout
        contentNode.updateLayout(0, 0, right - left, bottom - top);
        // The foot root gets the same local box as the content root, starting at 0,0 with this
        // node's width and height; for example, a layout of (10, 20, 410, 220) gives each root (0,
        // 0, 400, 200).
        footNode.updateLayout(0, 0, right - left, bottom - top);
    }


    @Override
    public void addChild(UINode child) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59319")) {
            ipChange.ipc$dispatch("59319", new Object[]{this, child});
        } else if (child instanceof ScrollerFoot) {
            if (footNode.getChildCount() == 0) {
                footNode.addChild(child);
            } else {
                throw new RuntimeException("only one scroller-foot is supported");
            }
        } else {
            contentNode.addChild(child);
        }
    }

    @Override
    public int indexOf(UINode child) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59383")) {
            return ((Integer) ipChange.ipc$dispatch("59383", new Object[]{this, child})).intValue();
        }
        // Indexes follow the content-then-foot order: the foot reports the index just past the
        // last content child, for example 3 when there are three content children.
        if (child instanceof ScrollerFoot) {
            return contentNode.getChildCount();
        } else {
            return contentNode.indexOf(child);
        }
    }

    @Override
    public UINode getChildAt(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59355")) {
            return (UINode) ipChange.ipc$dispatch("59355", new Object[]{this, Integer.valueOf(index)});
        } else if (index == contentNode.getChildCount()) {
            return footNode.getChildAt(0);
        } else {
            return contentNode.getChildAt(index);
        }
    }

    @Override
    public int getChildCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59363")) {
            return ((Integer) ipChange.ipc$dispatch("59363", new Object[]{this})).intValue();
        }
        // Counts the content children plus 0 or 1 for the foot; for example, 3 content children
        // and a foot give 4.
        return contentNode.getChildCount() + footNode.getChildCount();
    }


    @Override
    public void addChild(int index, UINode child) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59327")) {
            ipChange.ipc$dispatch("59327", new Object[]{this, Integer.valueOf(index), child});
        } else if (child instanceof ScrollerFoot) {
            if (footNode.getChildCount() == 0) {
                footNode.addChild(child);
            } else {
                throw new RuntimeException("only one scroller-foot is supported");
            }
        } else {
            contentNode.addChild(index, child);
        }
    }

    @Override
    public void removeChildAt(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59526")) {
            ipChange.ipc$dispatch("59526", new Object[]{this, Integer.valueOf(index)});
        } else if (index == contentNode.getChildCount()) {
            footNode.removeChildAt(0);
        } else {
            contentNode.removeChildAt(index);
        }
    }

    @Override
    public void moveNode(int fromIndex, int toIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59392")) {
            ipChange.ipc$dispatch("59392", new Object[]{this, Integer.valueOf(fromIndex), Integer.valueOf(toIndex)});
        } else if (fromIndex >= contentNode.getChildCount() || toIndex >= contentNode.getChildCount()) {
            throw new RuntimeException("scroller-foot must be the last child");
        } else {
            contentNode.moveNode(fromIndex, toIndex);
        }
    }

    @Override
    public UINode findNodeById(int id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59346")) {
            return (UINode) ipChange.ipc$dispatch("59346", new Object[]{this, Integer.valueOf(id)});
        }
        // The search order is this node first, then the content tree, then the foot tree; the
        // first hit wins.
        UINode uiNode = super.findNodeById(id);
        if (uiNode == null) {
            uiNode = contentNode.findNodeById(id);
        }
        if (uiNode == null) {
            uiNode = footNode.findNodeById(id);
        }
        return uiNode;
    }

    @Override
    public void onStateChange(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59458")) {
            ipChange.ipc$dispatch("59458", new Object[]{this, Integer.valueOf(state)});
            return;
        }
        // Events are dropped once the instance is null or destroyed; the same guard comes before
        // each event below.
        if (getInstance() == null || getInstance().isDestroyed()) {
            return;
        }
        // The payload is built and fired only when the node has a listener for this event,
        // carrying the new state as {state: n}.
        if (hasEvent(EVENT_STATE_CHANGE)) {
            JSONObject object = new JSONObject();
            object.put("state", state);
            getInstance().fireEventOnNode(getNodeId(), EVENT_STATE_CHANGE, object);
        }
    }

    @Override
    public void onBounceBack(int bounceDirection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59401")) {
            ipChange.ipc$dispatch("59401", new Object[]{this, Integer.valueOf(bounceDirection)});
            return;
        }
        if (getInstance() == null || getInstance().isDestroyed()) {
            return;
        }
        if (hasEvent(EVENT_BOUNCE_BACK)) {
            JSONObject object = new JSONObject();

            // The bounce direction is sent under the key "state", the same key that statechanged
            // uses.
            object.put("state", bounceDirection);

            getInstance().fireEventOnNode(getNodeId(), EVENT_BOUNCE_BACK, object);
        }
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59430")) {
            ipChange.ipc$dispatch("59430", new Object[]{this, view, Integer.valueOf(scrollX), Integer.valueOf(scrollY), Integer.valueOf(oldScrollX), Integer.valueOf(oldScrollY)});
            return;
        }
        if (getInstance() == null || getInstance().isDestroyed()) {
            return;
        }
        if (hasEvent("scroll")) {
            // The view reports offsets in pixels; they are converted to dp and truncated, so 300
            // px at a scale of 2 gives x = 150. The payload is {contentOffset: {x, y}}.
            int scrollXdp = (int) MUSSizeUtil.px2dipf(getInstance().getUIContext(), (float) scrollX);
            int scrollYdp = (int) MUSSizeUtil.px2dipf(getInstance().getUIContext(), (float) scrollY);
            JSONObject object = new JSONObject();
            JSONObject object2 = new JSONObject();
            object2.put("x", scrollXdp);
            object2.put("y", scrollYdp);
            object.put("contentOffset", object2);
            getInstance().fireEventOnNode(getNodeId(), "scroll", object);
        }
    }


    /**
     * 横向的scroller没有实现实时滚动位置的监听
     */
    @Override
    public void onRealTimeScroll(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59416")) {
            ipChange.ipc$dispatch("59416", new Object[]{this, view, Integer.valueOf(scrollX), Integer.valueOf(scrollY), Integer.valueOf(oldScrollX), Integer.valueOf(oldScrollY)});
        }
    }

    @Override
    public void onScrollStart(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59452")) {
            ipChange.ipc$dispatch("59452", new Object[]{this, view});
            return;
        }
        if (getInstance() == null || getInstance().isDestroyed()) {
            return;
        }
        // Fired with no payload, and only when a listener is registered.
        if (hasEvent("scrollstart")) {
            getInstance().fireEventOnNode(getNodeId(), "scrollstart", null);
        }
    }

    @Override
    public void onScrollEnd(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59446")) {
            ipChange.ipc$dispatch("59446", new Object[]{this, view});
            return;
        }
        if (getInstance() == null || getInstance().isDestroyed()) {
            return;
        }
        // Like scrollstart, this event carries no payload.
        if (hasEvent("scrollend")) {
            getInstance().fireEventOnNode(getNodeId(), "scrollend", null);
        }
    }

    @Override
    protected Object onCreateMountContent(Context c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59405")) {
            return ipChange.ipc$dispatch("59405", new Object[]{this, c});
        }
        // Each mount content is a new BounceScrollView, which onMount then configures.
        return new BounceScrollView(c);
    }

    @Override
    protected boolean canPreallocate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59334")) {
            return ((Boolean) ipChange.ipc$dispatch("59334", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    protected void dispatchBatchTasks(@NonNull List<Runnable> batchTasks) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59344")) {
            ipChange.ipc$dispatch("59344", new Object[]{this, batchTasks});
            return;
        }
        // Rather than adding its own tasks, the scroller gathers the pending tasks of both roots
        // into the caller's list, content first, then foot.
        contentNode.collectBatchTasks(batchTasks);
        footNode.collectBatchTasks(batchTasks);
    }

    /**
     * Factory that ignores the style and attribute props and builds the node with ref as its id
     * for the given instance.
     */
    public static class ScrollerCreator implements UINodeCreator<EleScroller> {
        private static transient IpChange $ipChange;

        @Override
        public EleScroller create(MUSDKInstance instance, int ref, @Nullable MUSProps nodeStyle, @Nullable MUSProps nodeAttr) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "59711")) {
                return (EleScroller) ipChange.ipc$dispatch("59711", new Object[]{this, instance, Integer.valueOf(ref), nodeStyle, nodeAttr});
            }
            return new EleScroller(ref, instance);
        }
    }
}
