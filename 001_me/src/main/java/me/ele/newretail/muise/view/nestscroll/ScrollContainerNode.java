/*
 * Wraps an inner StickyScrollNode, rooted in a private MUSRenderManager, and presents it to the
 * framework as one scroll container whose mount content is a NestedScrollLayout. Child management,
 * layout, batch tasks and instance binding all go to that inner node, so the real child tree lives
 * there. Script-facing props are stored with setAttribute, and getDefaultAttribute supplies the
 * defaults; a few props are also pushed at once to a mounted layout. onMount wires the layout, the
 * render tree, the inner node and a fresh StickyNodeManager together, and applies a scroll
 * listener saved by an earlier bindScroll. Sticky registration calls from descendants go to that
 * manager and do nothing before the first mount.
 */
package me.ele.newretail.muise.view.nestscroll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;
import com.taobao.android.weex_uikit.ui.UINodeType;
import com.taobao.android.weex_uikit.widget.div.Div;
import com.taobao.android.weex_uikit.widget.scroller.BaseRetailScroll;

import java.util.List;

import me.ele.newretail.muise.view.animation.PixelUtil;
import me.ele.newretail.muise.view.bindingx.ScrollUpdateListener;
import me.ele.newretail.muise.view.scroll.ScrollChangeListener;
import me.ele.newretail.muise.view.scroll.ScrollNodeHost;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;
import me.ele.newretail.muise.view.sticky3.StickyMode;

/**
 * Descendants reach this node through ScrollNodeHost, and getScrollParentNode returns this node
 * itself.
 */
public class ScrollContainerNode extends UINode implements BaseRetailScroll, ScrollNodeHost {
    /**
     * Holds the actual children and shares this node's id; every child and layout call below
     * forwards to it.
     */
    private final StickyScrollNode nestedScrollerNode;
    private final MUSRenderManager nodeTree;
    /**
     * Replaced with a new StickyNodeManager on every onMount and null before the first one, so the
     * sticky callbacks below skip work until then.
     */
    private StickyNodeManager mDivStickyHelper;
    /**
     * Keeps a listener passed to bindScroll while no mount content existed; onMount applies it
     * later.
     */
    ScrollUpdateListener listener;

    public ScrollContainerNode(int id) {
        super(id);
        // The inner node gets this node as parent and becomes the root of the private render tree
        // that the layout receives in onMount.
        nestedScrollerNode = new StickyScrollNode(id);
        nestedScrollerNode.setParentNode(this);
        nodeTree = new MUSRenderManager();
        nodeTree.setIncrementalMountEnabled(false);
        nodeTree.setRootNode(nestedScrollerNode);
    }

    /**
     * 是否支持下拉刷新，默认false
     */
    @MUSNodeProp(name = "canRefresh")
    public void canRefresh(boolean canRefresh) {
        // Store the value first so a later mount reads it, then push it to the live layout if one
        // is mounted; the instanceof check also covers null.
        setAttribute("canRefresh", canRefresh);
        if (getMountContent() != null && getMountContent() instanceof NestedScrollLayout) {
            ((NestedScrollLayout) getMountContent()).setCanRefresh(this,canRefresh);
        }
    }

    /**
     * 刷新结束是否自动收起
     */
    @MUSNodeProp(name = "isAutoStopRefresh")
    public void isAutoStopRefresh(boolean isAutoStopRefresh){
        setAttribute("isAutoStopRefresh",isAutoStopRefresh);
    }

    /**
     * 当前页面是否支持NA的导航条渐变
     */
    @MUSNodeProp(name = "allowNaHidOverlay")
    public void isAllowNaHideOverlay(boolean allowNaHidOverlay) {
        setAttribute("allowNaHidOverlay", allowNaHidOverlay);
    }

    /**
     * 是否隐藏默认loading框框
     */
    @MUSNodeProp(name = "isHidDefaultFresh")
    public void isHidDefaultFresh(boolean isHidDefaultFresh){
        setAttribute("isHidDefaultFresh", isHidDefaultFresh);
    }

    @MUSNodeProp(name = "refreshLayoutHeight")
    public void setRefreshLayoutHeight(int refreshLayoutHeight){
        setAttribute("refreshLayoutHeight", refreshLayoutHeight);
    }

    /**
     * defaultLoadingTime 自动收起刷新控件
     */
    @MUSNodeProp(name = "defaultLoadingTime")
    public void canDefaultLoadingTime(int defaultLoadingTime){
        setAttribute("defaultLoadingTime", defaultLoadingTime);
    }

    /**
     * 下拉刷新背景色
     */
    @MUSNodeProp(name = "refreshBgColor")
    public void refreshBgColor(String refreshBgColor){
        setAttribute("refreshBgColor", refreshBgColor);
    }

    /**
     * 下拉刷新字色
     */
    @MUSNodeProp(name = "refreshTxtColor")
    public void refreshTxtColor(String refreshTxtColor){
        setAttribute("refreshTxtColor", refreshTxtColor);
    }

    @MUSNodeProp(name = "stickyStyle")
    public void setStickyStyle(String style) {
        setAttribute("stickyStyle", style);
    }

    @MUSNodeProp(name = "scrollable")
    public void setScrollAble(boolean scrollable) {
        setAttribute("scrollable", scrollable);
        // As with canRefresh, the stored value covers later mounts and the live layout is updated
        // now.
        if (getMountContent() != null && getMountContent() instanceof NestedScrollLayout) {
            ((NestedScrollLayout) getMountContent()).setCanScroll(scrollable);
        }
    }

    @MUSNodeProp(name = "refreshAnchorConfig")
    public void setAnchorConfig(JSONObject refreshAnchorConfig){
        // A missing anchorList gives null and skips the loop. Each entry's anchorActivePos and
        // activeMovePos are converted in place to int pixels with parseSize, and keys that are
        // absent are left as they are; the whole mutated object is then stored.
        JSONArray anchorList = refreshAnchorConfig.getJSONArray("anchorList");
        if (anchorList != null) {
            for (int i = 0; i < anchorList.size(); i++) {
                JSONObject jsonObject = (JSONObject) anchorList.get(i);
                Object o1 = jsonObject.get("anchorActivePos");
                Object o2 = jsonObject.get("activeMovePos");
                if (o1 != null) {
                    jsonObject.put("anchorActivePos",
                        (int) PixelUtil.parseSize(getInstance().getUIContext(), String.valueOf(o1)));
                }
                if (o2 != null) {
                    jsonObject.put("activeMovePos",
                        (int) PixelUtil.parseSize(getInstance().getUIContext(), String.valueOf(o2)));
                }
            }
        }
        setAttribute("refreshAnchorConfig", refreshAnchorConfig);
    }

    /**
     * The int overload stores the number unchanged, and the String overload below converts it with
     * parseSize first; the default is -1.
     */
    @MUSNodeProp(name = "refreshMaxHeight")
    public void setRefreshMaxHeight(int refreshMaxHeight){
        setAttribute("refreshMaxHeight", refreshMaxHeight);
    }

    @MUSNodeProp(name = "refreshMaxHeight")
    public void setRefreshMaxHeight(String refreshMaxHeight){
        setAttribute("refreshMaxHeight", (int) PixelUtil.parseSize(getInstance().getUIContext(), refreshMaxHeight));
    }

    @MUSMethod
    public void dragScrollTo(JSONObject param) {
        // position is read in any JSON type and parsed from its string form. The call is dropped
        // when position is missing or nothing is mounted.
        Object position = param.get("position");
        JSONObject animated = param.getJSONObject("animated");
        NestedScrollLayout mountContent = (NestedScrollLayout) getMountContent();
        if(position != null && mountContent != null){
            mountContent.dragScrollTo( (int) PixelUtil.parseSize(getInstance().getUIContext(), String.valueOf(position)), animated);
        }
    }

    @MUSNodeProp(name = "disableParentNestedScroll")
    public void setDisableParentNestedScroll(boolean canDisable) {
        setAttribute("disableParentNestedScroll", canDisable);
    }

    @Override
    public UINode findNodeById(int nodeId) {
        return nestedScrollerNode.findNodeById(nodeId);
    }

    @Nullable
    @Override
    protected Object getDefaultAttribute(String attribute) {
        // Defaults when a prop was never set: refresh off, auto stop on, a loading time of 1000,
        // SETTOP sticky style, a refresh layout height of 0, a max height of -1, scrollable on,
        // and the hide and disable flags off.
        if ("canRefresh".equals(attribute)) {
            return false;
        }
        if ("defaultLoadingTime".equals(attribute)) {
            return 1000;
        }
        if ("isAutoStopRefresh".equals(attribute)) {
            return true;
        }
        if ("stickyStyle".equals(attribute)) {
            return StickyMode.SETTOP.style;
        }
        if ("refreshLayoutHeight".equals(attribute)) {
            return 0;
        }
        if ("isHidDefaultFresh".equals(attribute)) {
            return false;
        }
        if ("allowNaHidOverlay".equals(attribute)) {
            return false;
        }
        if ("refreshMaxHeight".equals(attribute)) {
        return -1;
    }

        if ("scrollable".equals(attribute)) {
            return true;
        }
        if ("disableParentNestedScroll".equals(attribute)) {
            return false;
        }
        return super.getDefaultAttribute(attribute);
    }

    /**
     * 停止刷新
     */
    @MUSMethod
    public void stopRefresh() {
        NestedScrollLayout mountContent = (NestedScrollLayout) getMountContent();
        if (mountContent != null) {
            mountContent.stopRefresh();
        }
    }

    /**
     * 滚动内容滚动到指定位置
     */
    @MUSMethod
    public void scrollTo(JSONObject param) {
        // offset is taken as dp and converted with dpToPx, with a missing value meaning 0; for
        // example offset 100 at density 2 scrolls to y=200. x is always 0, and a missing animated
        // means false.
        Integer offset = param.getInteger("offset");
        Boolean animated = param.getBoolean("animated");
        NestedScrollLayout mountContent = (NestedScrollLayout) getMountContent();
        if (mountContent != null) {
            mountContent.scrollTo(0, (int) PixelUtil.dpToPx(getInstance().getUIContext(), (offset == null ? 0 : offset)*1.0f), animated != null && animated);
        }
    }

    @MUSMethod
    public void recoverFromSecondFloor(JSONObject param) {
        NestedScrollLayout mountContent = (NestedScrollLayout) getMountContent();
        if (mountContent != null) {
            // A missing animated flag counts as false, and the first argument is always 0.
            Boolean animated = param.getBoolean("animated");
            mountContent.recoverFromSecondFloor(0, animated != null && animated);
        }
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        return new NestedScrollLayout(context, this);
    }

    @Override
    protected void onMount(MUSDKInstance musdkInstance, Object o) {
        super.onMount(musdkInstance, o);

        // A new manager per mount, so sticky state from an earlier mount does not carry over.
        mDivStickyHelper = new StickyNodeManager(this);
        if (o instanceof NestedScrollLayout) {
            ((NestedScrollLayout) o).setPadding(0, 0, 0, 0);
            nestedScrollerNode.setScrollDistanceListener((NestedScrollLayout) o);
            ((NestedScrollLayout) o).onMount(this, musdkInstance, nodeTree, nestedScrollerNode);
            ((NestedScrollLayout) o).setStickyHelper(nestedScrollerNode.getStickyHelper());
            nestedScrollerNode.bindStickyHelper(mDivStickyHelper);
            ((NestedScrollLayout) o).addScrollListener(mDivStickyHelper);
            ((NestedScrollLayout) o).setDivStickerHelper(mDivStickyHelper);

            // Applies a listener that bindScroll saved while unmounted.
            if (listener != null) {
                ((NestedScrollLayout) o).setBindingScrollListener(listener);
            }
        }
    }

    @Override
    protected void onUnmount(MUSDKInstance musdkInstance, Object o) {
        // The layout is unmounted first, then the inner node with the same instance and content.
        super.onUnmount(musdkInstance, o);
        if (o instanceof NestedScrollLayout) {
            ((NestedScrollLayout) o).onUnMount();
        }
        if (nestedScrollerNode != null) {
            nestedScrollerNode.unmount(musdkInstance, o);
        }
    }

    /**
     * Child operations go to the inner node so that children become part of its render tree rather
     * than this node's.
     */
    @Override
    public void addChild(UINode child) {
        nestedScrollerNode.addChild(child);
    }

    @Override
    public void addChild(int index, UINode child) {
        nestedScrollerNode.addChild(index, child);
    }

    @Override
    public int indexOf(UINode child) {
        return nestedScrollerNode.indexOf(child);
    }

    @Override
    public UINode getChildAt(int childIndex) {
        return nestedScrollerNode.getChildAt(childIndex);
    }

    @Override
    public int getChildCount() {
        return nestedScrollerNode.getChildCount();
    }

    @Override
    public void removeChildAt(int index) {
        nestedScrollerNode.removeChildAt(index);
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected void onBindInstance(UINode newValue, MUSDKInstance oldValue) {
        // The MUSDKInstance argument is handed to the inner node so that both nodes use the same
        // instance.
        nestedScrollerNode.setInstance(oldValue);
    }

    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> container) {
        // The inner node's batch tasks are collected into the same container that this node's
        // caller supplies.
        nestedScrollerNode.collectBatchTasks(container);
    }

    @Override
    protected void onUpdateLayout(int pre, int top, int height, int width) {
        // The inner node receives exactly the layout values that this node was given.
        nestedScrollerNode.updateLayout(pre, top, height, width);
    }

    @Override
    public void moveNode(int from, int to) {
        nestedScrollerNode.moveNode(from, to);
    }

    /**
     * Callers that need the real group get the inner node, which owns the children.
     */
    @Override
    public UINodeGroup realNodeGroup() {
        return nestedScrollerNode;
    }

    @Override
    public void bindScroll(ScrollUpdateListener scrollUpdateListener) {
        // When mounted, the listener goes straight to the content; otherwise it is kept and
        // applied in onMount, and only if that content is a NestedScrollLayout.
        if (getMountContent() != null && getMountContent() instanceof ScrollChangeListener) {
            ((ScrollChangeListener) getMountContent()).setBindingScrollListener(scrollUpdateListener);
        } else {
            this.listener = scrollUpdateListener;
        }
    }

    @Override
    public void registerToScrollParent(UINode node) {
        if (mDivStickyHelper != null) {
            // Adds the node to the sticky manager of the current mount.
            mDivStickyHelper.addStickyNode(node);
        }
    }

    @Override
    public void unregisterToScrollParent(UINode node) {
        if (mDivStickyHelper != null) {
            mDivStickyHelper.removeNode(node);
        }
    }

    @Override
    public void reBindNode(UINode node) {
        if (mDivStickyHelper != null) {
            // The node must be a Div, because the cast fails for any other node type.
            mDivStickyHelper.onStickyNodeChanged((Div) node);
        }
    }

    @Override
    public void updateAttrs(UINode source, String ks, Object value) {
        if (mDivStickyHelper != null) {
            // Off the main thread the change is posted with runOnUiThread, but only when the
            // source's UI context is an Activity; otherwise it is dropped. On the main thread it
            // is applied at once.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                if (source != null && source.getInstance() != null && source.getInstance().getUIContext() instanceof Activity) {
                    ((Activity) source.getInstance().getUIContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDivStickyHelper.onNodePropertyChanged(source, ks, value);
                        }
                    });
                }
            } else {
                mDivStickyHelper.onNodePropertyChanged(source, ks, value);
            }
        }
    }

    @Override
    public void drawStickyNode(UINode node, MUSNodeHost nodeHost, Canvas canvas, float transX) {
    }

    @Override
    public UINode getScrollParentNode() {
        // Nested nodes that look for their scroll parent get this container itself.
        return this;
    }
}
