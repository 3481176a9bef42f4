/*
 * Hosts a nested scrolling container as one UI node by building a private StickyScrollNode,
 * rooting it in its own MUSRenderManager, and forwarding every child operation, lookup, layout
 * update and batch task to that inner node. Attribute setters record refresh and scroll options
 * through setAttribute, and two of them also push the value into the NestedScrollLayout when it is
 * mounted. onMount wires the layout, the inner node, the render tree and a new StickyNodeManager
 * together. Sticky registration and attribute-change calls go to that manager and do nothing
 * before the first mount. Script methods turn JSON arguments into pixel values and drive the
 * mounted layout, and do nothing while unmounted.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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

import me.ele.newretail.muise.view.bindingx.BindingScrollListener;
import me.ele.newretail.muise.view.scroll.ScrollContainer;
import me.ele.newretail.muise.view.sticky2.ScrollListener;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;
import me.ele.newretail.muise.view.sticky.render.StickyStyle;
import me.ele.newretail.muise.view.support.DimensionConverter;

// Wraps the nested scroller node in its own render tree and forwards child operations to it.
public class NestedScrollHostNode extends UINode implements BaseRetailScroll , ScrollContainer {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime reports support for the
     * method's id, the call and its arguments go to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Holds a binding listener only when bindScroll ran before a ScrollListener mount content
     * existed; onMount hands it to the layout and leaves the field set.
     */
    BindingScrollListener listener;
    /**
     * Created anew on each onMount, so it is null before the first mount; registration, rebind and
     * attribute-change calls check for null and do nothing until then.
     */
    private StickyNodeManager mDivStickyHelper;
    /**
     * Inner scroller that owns every child of this host; it shares this node's id and has this
     * host as its parent.
     */
    private final StickyScrollNode nestedScrollerNode;
    /**
     * Separate render tree rooted at the inner scroller; it is handed to the layout in onMount.
     */
    private final MUSRenderManager nodeTree;

    /**
     * Builds the inner scroller with the same node id, parents it to this host, and makes it the
     * root of a new render tree with incremental mount disabled.
     */
    public NestedScrollHostNode(int nodeId) {
        super(nodeId);
        nestedScrollerNode = new StickyScrollNode(nodeId);
        nestedScrollerNode.setParentNode(this);
        nodeTree = new MUSRenderManager();
        nodeTree.setIncrementalMountEnabled(false);
        nodeTree.setRootNode(nestedScrollerNode);
    }

    /**
     * Recorded as an attribute so later reads see it, and applied at once through setCanRefresh if
     * the layout is already mounted; before mount only the stored value exists. The default is
     * false.
     */
    @MUSNodeProp(name = "canRefresh")
    public void canRefresh(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6384")) {
            ipChange.ipc$dispatch("6384", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        setAttribute("canRefresh", Boolean.valueOf(z));
        if (getMountContent() != null && (getMountContent() instanceof NestedScrollLayout)) {
            ((NestedScrollLayout) getMountContent()).setCanRefresh(this, z);
        }
    }

    /**
     * Only recorded; until it is set, getDefaultAttribute answers true.
     */
    @MUSNodeProp(name = "isAutoStopRefresh")
    public void isAutoStopRefresh(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6464")) {
            ipChange.ipc$dispatch("6464", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        setAttribute("isAutoStopRefresh", Boolean.valueOf(z));
    }

    /**
     * Only recorded under the key allowNaHidOverlay, which differs from the method name; the
     * default is false.
     */
    @MUSNodeProp(name = "allowNaHidOverlay")
    public void isAllowNaHideOverlay(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6449")) {
            ipChange.ipc$dispatch("6449", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        setAttribute("allowNaHidOverlay", Boolean.valueOf(z));
    }

    /**
     * Only recorded; the default is false.
     */
    @MUSNodeProp(name = "isHidDefaultFresh")
    public void isHidDefaultFresh(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6474")) {
            ipChange.ipc$dispatch("6474", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        setAttribute("isHidDefaultFresh", Boolean.valueOf(z));
    }

    /**
     * Stored as the raw integer without pixel conversion, unlike the string overload of
     * refreshMaxHeight; the default is 0.
     */
    @MUSNodeProp(name = "refreshLayoutHeight")
    public void setRefreshLayoutHeight(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6605")) {
            ipChange.ipc$dispatch("6605", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        setAttribute("refreshLayoutHeight", Integer.valueOf(i));
    }

    /**
     * Only recorded; the default is 1000.
     */
    @MUSNodeProp(name = "defaultLoadingTime")
    public void canDefaultLoadingTime(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6375")) {
            ipChange.ipc$dispatch("6375", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        setAttribute("defaultLoadingTime", Integer.valueOf(i));
    }

    /**
     * Stored as given; getDefaultAttribute has no entry for this key, so an unset value comes from
     * the superclass.
     */
    @MUSNodeProp(name = "refreshBgColor")
    public void refreshBgColor(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6556")) {
            ipChange.ipc$dispatch("6556", new Object[]{this, str});
            return;
        }
        setAttribute("refreshBgColor", str);
    }

    /**
     * Stored as given with no default of its own here, the same as refreshBgColor.
     */
    @MUSNodeProp(name = "refreshTxtColor")
    public void refreshTxtColor(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6561")) {
            ipChange.ipc$dispatch("6561", new Object[]{this, str});
            return;
        }
        setAttribute("refreshTxtColor", str);
    }

    /**
     * Stored as given; when unset, getDefaultAttribute returns StickyStyle.SETTOP's style.
     */
    @MUSNodeProp(name = "stickyStyle")
    public void setStickyStyle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6645")) {
            ipChange.ipc$dispatch("6645", new Object[]{this, str});
            return;
        }
        setAttribute("stickyStyle", str);
    }

    /**
     * Like canRefresh, this is both recorded and pushed live through setCanScroll when the layout
     * is mounted; the default is true.
     */
    @MUSNodeProp(name = "scrollable")
    public void setScrollAble(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6635")) {
            ipChange.ipc$dispatch("6635", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        setAttribute("scrollable", Boolean.valueOf(z));
        if (getMountContent() != null && (getMountContent() instanceof NestedScrollLayout)) {
            ((NestedScrollLayout) getMountContent()).setCanScroll(z);
        }
    }

    /**
     * Rewrites each anchorList entry in place, replacing anchorActivePos and activeMovePos with
     * whole pixel values, then stores the whole object. The argument must not be null, and each
     * list element must be a JSONObject for the cast to succeed.
     */
    @MUSNodeProp(name = "refreshAnchorConfig")
    public void setAnchorConfig(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6591")) {
            ipChange.ipc$dispatch("6591", new Object[]{this, jSONObject});
            return;
        }
        // Without anchorList the object is stored unchanged.
        JSONArray jSONArray = jSONObject.getJSONArray("anchorList");
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.size(); i++) {
                JSONObject jSONObject2 = (JSONObject) jSONArray.get(i);
                Object obj = jSONObject2.get("anchorActivePos");
                Object obj2 = jSONObject2.get("activeMovePos");
                // A key that is absent is left untouched, so an entry may end up with one
                // converted key and one absent.
                if (obj != null) {
                    // The value goes through String.valueOf before DimensionConverter.parseSize,
                    // so numbers and strings both parse; the int cast drops any fraction of the
                    // pixel result.
                    jSONObject2.put("anchorActivePos", Integer.valueOf((int) DimensionConverter.parseSize(getInstance().getUIContext(), String.valueOf(obj))));
                }
                if (obj2 != null) {
                    jSONObject2.put("activeMovePos", Integer.valueOf((int) DimensionConverter.parseSize(getInstance().getUIContext(), String.valueOf(obj2))));
                }
            }
        }
        setAttribute("refreshAnchorConfig", jSONObject);
    }

    /**
     * This overload and the string one write the same attribute key, so whichever runs last wins;
     * this one stores the integer unconverted, and the default is -1.
     */
    @MUSNodeProp(name = "refreshMaxHeight")
    public void setRefreshMaxHeight(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6617")) {
            ipChange.ipc$dispatch("6617", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        setAttribute("refreshMaxHeight", Integer.valueOf(i));
    }

    /**
     * Parses the string to pixels with DimensionConverter and truncates the result to an int
     * before storing it.
     */
    @MUSNodeProp(name = "refreshMaxHeight")
    public void setRefreshMaxHeight(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6627")) {
            ipChange.ipc$dispatch("6627", new Object[]{this, str});
            return;
        }
        setAttribute("refreshMaxHeight", Integer.valueOf((int) DimensionConverter.parseSize(getInstance().getUIContext(), str)));
    }

    /**
     * Converts position to whole pixels and passes animated, which is read as a JSON object and is
     * null when absent, to the layout unchanged. Nothing happens when position is missing or
     * nothing is mounted.
     */
    @MUSMethod
    public void dragScrollTo(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6392")) {
            ipChange.ipc$dispatch("6392", new Object[]{this, jSONObject});
            return;
        }
        Object obj = jSONObject.get("position");
        JSONObject jSONObject2 = jSONObject.getJSONObject("animated");
        NestedScrollLayout nestedScrollLayout = (NestedScrollLayout) getMountContent();
        if (obj != null && nestedScrollLayout != null) {
            nestedScrollLayout.dragScrollTo((int) DimensionConverter.parseSize(getInstance().getUIContext(), String.valueOf(obj)), jSONObject2);
        }
    }

    /**
     * Only recorded; the default is false.
     */
    @MUSNodeProp(name = "disableParentNestedScroll")
    public void setDisableParentNestedScroll(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6597")) {
            ipChange.ipc$dispatch("6597", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        setAttribute("disableParentNestedScroll", Boolean.valueOf(z));
    }

    /**
     * The lookup runs entirely on the inner scroller, which holds every child added through this
     * host.
     */
    @Override
    public UINode findNodeById(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6409")) {
            return (UINode) ipChange.ipc$dispatch("6409", new Object[]{this, Integer.valueOf(i)});
        }
        return nestedScrollerNode.findNodeById(i);
    }

    /**
     * Supplies the fallback for each attribute listed below; any other key, including
     * refreshBgColor, refreshTxtColor and refreshAnchorConfig, falls through to the superclass.
     */
    @Override
    @Nullable
    protected Object getDefaultAttribute(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6426")) {
            return ipChange.ipc$dispatch("6426", new Object[]{this, str});
        }
        if ("canRefresh".equals(str)) {
            return false;
        }
        if ("defaultLoadingTime".equals(str)) {
            return 1000;
        }
        if ("isAutoStopRefresh".equals(str)) {
            return true;
        }
        if ("stickyStyle".equals(str)) {
            return StickyStyle.SETTOP.style;
        }
        if ("refreshLayoutHeight".equals(str)) {
            return 0;
        }
        if ("isHidDefaultFresh".equals(str)) {
            return false;
        }
        if ("allowNaHidOverlay".equals(str)) {
            return false;
        }
        if ("refreshMaxHeight".equals(str)) {
            return -1;
        }
        if ("scrollable".equals(str)) {
            return true;
        }
        if ("disableParentNestedScroll".equals(str)) {
            return false;
        }
        return super.getDefaultAttribute(str);
    }

    /**
     * Does nothing while unmounted; otherwise the mounted layout stops its refresh.
     */
    @MUSMethod
    public void stopRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6653")) {
            ipChange.ipc$dispatch("6653", new Object[]{this});
            return;
        }
        NestedScrollLayout nestedScrollLayout = (NestedScrollLayout) getMountContent();
        if (nestedScrollLayout != null) {
            nestedScrollLayout.stopRefresh();
        }
    }

    /**
     * Reads offset as an integer in dp and converts it with dpToPx; a missing offset scrolls to 0
     * and a missing animated means false. For example, offset 100 becomes dpToPx(100.0f) truncated
     * to an int, used as the y target with x fixed at 0.
     */
    @MUSMethod
    public void scrollTo(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6582")) {
            ipChange.ipc$dispatch("6582", new Object[]{this, jSONObject});
            return;
        }
        Integer integer = jSONObject.getInteger("offset");
        Boolean bool = jSONObject.getBoolean("animated");
        NestedScrollLayout nestedScrollLayout = (NestedScrollLayout) getMountContent();
        if (nestedScrollLayout != null) {
            nestedScrollLayout.scrollTo(0, (int) DimensionConverter.dpToPx(getInstance().getUIContext(), (integer == null ? 0 : integer.intValue()) * 1.0f), bool != null && bool.booleanValue());
        }
    }

    /**
     * The argument is read only when a layout is mounted; recoverFromSecondFloor always gets 0 as
     * its first argument, and animated defaults to false when absent.
     */
    @MUSMethod
    public void recoverFromSecondFloor(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6550")) {
            ipChange.ipc$dispatch("6550", new Object[]{this, jSONObject});
            return;
        }
        NestedScrollLayout nestedScrollLayout = (NestedScrollLayout) getMountContent();
        if (nestedScrollLayout != null) {
            Boolean bool = jSONObject.getBoolean("animated");
            nestedScrollLayout.recoverFromSecondFloor(0, bool != null && bool.booleanValue());
        }
    }

    /**
     * The layout is built with a reference to this host node; onMount completes its wiring.
     */
    @Override
    protected Object onCreateMountContent(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6501")) {
            return ipChange.ipc$dispatch("6501", new Object[]{this, context});
        }
        NestedScrollLayout nestedScrollLayout = new NestedScrollLayout(context, this);
        return nestedScrollLayout;
    }

    /**
     * Replaces the sticky manager on every mount, even when the content is not a
     * NestedScrollLayout. For a layout, the steps are: clear its padding, set it as the inner
     * node's scroll distance listener, give it the render tree and inner node, hand it the inner
     * node's sticky helper, then bind the new manager to the inner node and add it as the layout's
     * scroll listener and div sticky helper. Any pending listener from bindScroll is applied last.
     */
    @Override
    protected void onMount(MUSDKInstance mUSDKInstance, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6507")) {
            ipChange.ipc$dispatch("6507", new Object[]{this, mUSDKInstance, obj});
            return;
        }
        super.onMount(mUSDKInstance, obj);
        mDivStickyHelper = new StickyNodeManager(this);
        if (obj instanceof NestedScrollLayout) {
            NestedScrollLayout nestedScrollLayout = (NestedScrollLayout) obj;
            nestedScrollLayout.setPadding(0, 0, 0, 0);
            nestedScrollerNode.setScrollDistanceListener(nestedScrollLayout);
            nestedScrollLayout.onMount(this, mUSDKInstance, nodeTree, nestedScrollerNode);
            nestedScrollLayout.setStickyHelper(nestedScrollerNode.getStickyHelper());
            nestedScrollerNode.bindStickyHelper(mDivStickyHelper);
            nestedScrollLayout.addScrollListener(mDivStickyHelper);
            nestedScrollLayout.setDivStickerHelper(mDivStickyHelper);
            if (listener != null) {
                nestedScrollLayout.setBindingScrollListener(listener);
            }
        }
    }

    /**
     * Unmounts the superclass first, then the layout, then the inner node with the same content
     * object. mDivStickyHelper is not reset here, so later registration calls still reach the last
     * manager.
     */
    @Override
    protected void onUnmount(MUSDKInstance mUSDKInstance, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6512")) {
            ipChange.ipc$dispatch("6512", new Object[]{this, mUSDKInstance, obj});
            return;
        }
        super.onUnmount(mUSDKInstance, obj);
        if (obj instanceof NestedScrollLayout) {
            ((NestedScrollLayout) obj).onUnMount();
        }
        StickyScrollNode stickyScrollNode = nestedScrollerNode;
        if (stickyScrollNode != null) {
            stickyScrollNode.unmount(mUSDKInstance, obj);
        }
    }

    /**
     * Children never attach to the host itself; every add, index, get, count, remove and move goes
     * to the inner scroller, so indices refer to that node's child list.
     */
    @Override
    public void addChild(UINode uINode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6351")) {
            ipChange.ipc$dispatch("6351", new Object[]{this, uINode});
            return;
        }
        nestedScrollerNode.addChild(uINode);
    }

    @Override
    public void addChild(int i, UINode uINode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6358")) {
            ipChange.ipc$dispatch("6358", new Object[]{this, Integer.valueOf(i), uINode});
            return;
        }
        nestedScrollerNode.addChild(i, uINode);
    }

    @Override
    public int indexOf(UINode uINode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6443")) {
            return ((Integer) ipChange.ipc$dispatch("6443", new Object[]{this, uINode})).intValue();
        }
        return nestedScrollerNode.indexOf(uINode);
    }

    @Override
    public UINode getChildAt(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6418")) {
            return (UINode) ipChange.ipc$dispatch("6418", new Object[]{this, Integer.valueOf(i)});
        }
        return nestedScrollerNode.getChildAt(i);
    }

    @Override
    public int getChildCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6423")) {
            return ((Integer) ipChange.ipc$dispatch("6423", new Object[]{this})).intValue();
        }
        return nestedScrollerNode.getChildCount();
    }

    @Override
    public void removeChildAt(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6576")) {
            ipChange.ipc$dispatch("6576", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        nestedScrollerNode.removeChildAt(i);
    }

    /**
     * Reports itself as a VIEW node even though it manages children through the inner scroller.
     */
    @Override
    public UINodeType getNodeType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6433")) {
            return (UINodeType) ipChange.ipc$dispatch("6433", new Object[]{this});
        }
        return UINodeType.VIEW;
    }

    /**
     * Passes the bound instance to the inner scroller, which sits in its own render tree.
     */
    @Override
    protected void onBindInstance(UINode uINode, MUSDKInstance mUSDKInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6496")) {
            ipChange.ipc$dispatch("6496", new Object[]{this, uINode, mUSDKInstance});
            return;
        }
        nestedScrollerNode.setInstance(mUSDKInstance);
    }

    /**
     * The inner scroller adds its batch tasks to the same list the framework collects for this
     * host.
     */
    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6535")) {
            ipChange.ipc$dispatch("6535", new Object[]{this, list});
            return;
        }
        nestedScrollerNode.collectBatchTasks(list);
    }

    /**
     * The host's layout box is given unchanged to the inner scroller.
     */
    @Override
    protected void onUpdateLayout(int i, int i2, int i3, int i4) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6519")) {
            ipChange.ipc$dispatch("6519", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
            return;
        }
        nestedScrollerNode.updateLayout(i, i2, i3, i4);
    }

    @Override
    public void moveNode(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6484")) {
            ipChange.ipc$dispatch("6484", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        nestedScrollerNode.moveNode(i, i2);
    }

    /**
     * Exposes the inner scroller as the real node group, matching where the children live.
     */
    @Override
    public UINodeGroup realNodeGroup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6545")) {
            return (UINodeGroup) ipChange.ipc$dispatch("6545", new Object[]{this});
        }
        return nestedScrollerNode;
    }

    /**
     * With a mounted ScrollListener the listener goes straight to it and the field is left
     * unchanged. Otherwise it is kept in the field for onMount to apply.
     */
    @Override
    public void bindScroll(BindingScrollListener bindingScrollListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6365")) {
            ipChange.ipc$dispatch("6365", new Object[]{this, bindingScrollListener});
        } else if (getMountContent() == null || !(getMountContent() instanceof ScrollListener)) {
            listener = bindingScrollListener;
        } else {
            ((ScrollListener) getMountContent()).setBindingScrollListener(bindingScrollListener);
        }
    }

    /**
     * Sticky nodes reach the manager only after the first onMount; earlier calls are dropped, not
     * queued.
     */
    @Override
    public void registerToScrollParent(UINode uINode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6570")) {
            ipChange.ipc$dispatch("6570", new Object[]{this, uINode});
            return;
        }
        StickyNodeManager stickyNodeManager = mDivStickyHelper;
        if (stickyNodeManager != null) {
            stickyNodeManager.addNode(uINode);
        }
    }

    /**
     * Mirrors registerToScrollParent and is likewise a no-op before the first mount.
     */
    @Override
    public void unregisterToScrollParent(UINode uINode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6661")) {
            ipChange.ipc$dispatch("6661", new Object[]{this, uINode});
            return;
        }
        StickyNodeManager stickyNodeManager = mDivStickyHelper;
        if (stickyNodeManager != null) {
            stickyNodeManager.removeNode(uINode);
        }
    }

    /**
     * Casts the node to Div, so callers must pass Div nodes.
     */
    @Override
    public void reBindNode(UINode uINode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6536")) {
            ipChange.ipc$dispatch("6536", new Object[]{this, uINode});
            return;
        }
        StickyNodeManager stickyNodeManager = mDivStickyHelper;
        if (stickyNodeManager != null) {
            stickyNodeManager.onStickyDivChanged((Div) uINode);
        }
    }

    /**
     * Handles three cases once a manager exists. On the main thread the change is forwarded
     * directly. Off it, the change is posted only when the node has an instance whose UI context
     * is an Activity, and it is dropped otherwise.
     */
    @Override
    public void updateAttrs(final UINode uINode, final String str, final Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6672")) {
            ipChange.ipc$dispatch("6672", new Object[]{this, uINode, str, obj});
        } else if (mDivStickyHelper != null) {
            // Off the main thread the sticky update is posted to the UI thread of the hosting Activity
            if (Looper.myLooper() != Looper.getMainLooper() && uINode != null && uINode.getInstance() != null && (uINode.getInstance().getUIContext() instanceof Activity)) {
                ((Activity) uINode.getInstance().getUIContext()).runOnUiThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "6704")) {
                            ipChange.ipc$dispatch("6704", new Object[]{this});
                        } else {
                            // Reads the manager field when the runnable runs, so a remount in
                            // between sends the change to the newer manager.
                            NestedScrollHostNode.this.mDivStickyHelper.onNodeChanged(uINode, str, obj);
                        }
                    }
                });
            } else if (Looper.myLooper() == Looper.getMainLooper()) {
                mDivStickyHelper.onNodeChanged(uINode, str, obj);
            }
        }
    }

    /**
     * Apart from the dispatch check the body is empty, so without a replacement the call draws
     * nothing.
     */
    @Override
    public void drawStickyNode(UINode uINode, MUSNodeHost mUSNodeHost, Canvas canvas, float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6398")) {
            ipChange.ipc$dispatch("6398", new Object[]{this, uINode, mUSNodeHost, canvas, Float.valueOf(f)});
        }
    }

    /**
     * The host serves as its own scroll parent for the sticky nodes registered above.
     */
    @Override
    public UINode getScrollParentNode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6436")) {
            return (UINode) ipChange.ipc$dispatch("6436", new Object[]{this});
        }
        return this;
    }
}
