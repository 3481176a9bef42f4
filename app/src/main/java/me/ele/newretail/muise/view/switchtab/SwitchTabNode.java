/*
 * Weex UI node for a tab switcher that keeps its children in a SwitchTabNodeContainer instead of
 * its own list, and forwards child edits, lookups, layout, batch tasks and instance binding to it.
 * That container is the root of a private MUSRenderManager tree. On mount the platform view is a
 * SwitchTabContainer, which gets the container's node-tree list plus this node. Script reaches the
 * view through setTabChecked, and getCurrentIndex reads the selected tab back from it. Each method
 * except the constructor first offers its call to the $ipChange hook and returns at once if the
 * hook takes it.
 */
package me.ele.newretail.muise.view.switchtab;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.IApmSwitchTabNode;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import java.util.List;

public class SwitchTabNode extends UINode implements IApmSwitchTabNode, SwitchTabNodeContainer.ChildrenChangeListener {

    /**
     * Runtime patch hook: when AndroidInstantRuntime.support accepts it for a method's key, that
     * method's body is skipped and ipc$dispatch runs with this node and the arguments.
     */
    private transient static IpChange $ipChange;
    public static final String ATTRIBUTE_CAN_SCROLL = "canScroll";
    /**
     * Stored by setCanSwip and defaults to true in getDefaultAttribute.
     */
    public static final String ATTRIBUTE_CAN_SWIP = "canSwip"; // 是否支持横向滑动
    public static final String ATTRIBUTE_SCROLL_ANIMATED = "scrollAnimated"; // 是否需要动画
    /**
     * No setter in this class stores this key, so here it is only read through
     * getDefaultAttribute, which gives true.
     */
    public static final String ATTRIBUTE_CAN_SCROLL_PARENT = "canScrollParent"; // 是否支持parent滑动

    public static final String ATTRIBUTE_DEFAULT_INDEX = "defaultIndex";
    /**
     * Holds every child added to this node, since addChild and the other child methods go here and
     * never to the superclass list.
     */
    private final SwitchTabNodeContainer switchTabGroup;

    /**
     * Separate render tree rooted at switchTabGroup with incremental mount off, so the tab subtree
     * is handled as its own tree rather than as part of the outer one.
     */
    private final MUSRenderManager nodeTree;

    /**
     * The container is built with this node as its second argument, which this class accepts as a
     * ChildrenChangeListener, and setParentNode links it back before the render tree adopts it as
     * root.
     */
    public SwitchTabNode(int nodeId) {
        super(nodeId);
        switchTabGroup = new SwitchTabNodeContainer(nodeId, this);
        switchTabGroup.setParentNode(this);
        this.nodeTree = new MUSRenderManager();
        this.nodeTree.setIncrementalMountEnabled(false);
        this.nodeTree.setRootNode(switchTabGroup);
    }

    /**
     * Bound to the script attribute by MUSNodeProp; the value is only stored through setAttribute,
     * and until it is set, reads fall back to getDefaultAttribute, which gives false here.
     */
    @MUSNodeProp(name = ATTRIBUTE_CAN_SCROLL)
    public void setCanScroll(boolean canScroll) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12429")) {
            change.ipc$dispatch("12429", new Object[]{this, canScroll});
            return;
        }
        setAttribute(ATTRIBUTE_CAN_SCROLL, canScroll);
    }

    @MUSNodeProp(name = ATTRIBUTE_CAN_SWIP)
    public void setCanSwip(boolean canSwip) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12443")) {
            change.ipc$dispatch("12443", new Object[]{this, canSwip});
            return;
        }
        setAttribute(ATTRIBUTE_CAN_SWIP, canSwip);
    }

    @MUSNodeProp(name = ATTRIBUTE_SCROLL_ANIMATED)
    public void setScrollAnimated(boolean scrollAnimated) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12471")) {
            change.ipc$dispatch("12471", new Object[]{this, scrollAnimated});
            return;
        }
        setAttribute(ATTRIBUTE_SCROLL_ANIMATED, scrollAnimated);
    }

    /**
     * The stored index defaults to 0 through getDefaultAttribute; nothing in this class moves the
     * view to it directly.
     */
    @MUSNodeProp(name = ATTRIBUTE_DEFAULT_INDEX)
    public void setDefaultIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12455")) {
            change.ipc$dispatch("12455", new Object[]{this, index});
            return;
        }
        setAttribute(ATTRIBUTE_DEFAULT_INDEX, index);
    }

    /**
     * Script-callable method: for a payload {"index": 2} it calls setCurrentTab(2) on the mounted
     * SwitchTabContainer; when the node has no mount content, or the content is another type, the
     * call has no effect.
     */
    @MUSMethod
    public void setTabChecked(JSONObject json) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12482")) {
            change.ipc$dispatch("12482", new Object[]{this, json});
            return;
        }
        Integer index = json.getInteger("index");
        Object mountContent = getMountContent();
        if (mountContent != null && mountContent instanceof SwitchTabContainer) {
            SwitchTabContainer view = (SwitchTabContainer) mountContent;
            view.setCurrentTab(index);
        }
    }

    @Override
    protected void onNodeCreate(UINode parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12373")) {
            change.ipc$dispatch("12373", new Object[]{this, parent});
            return;
        }
        super.onNodeCreate(parent);
    }

    /**
     * Fallback values per attribute: canScroll false, defaultIndex 0, and canScrollParent, canSwip
     * and scrollAnimated true; any other name is answered by the superclass.
     */
    @Nullable
    @Override
    protected Object getDefaultAttribute(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12307")) {
            return change.ipc$dispatch("12307", new Object[]{this, name});
        }
        if (ATTRIBUTE_CAN_SCROLL.equals(name)) {
            return false;
        } else if (ATTRIBUTE_DEFAULT_INDEX.equals(name)) {
            return 0;
        } else if (ATTRIBUTE_CAN_SCROLL_PARENT.equals(name)) {
            return true;
        } else if (ATTRIBUTE_CAN_SWIP.equals(name)) {
            return true;
        } else if (ATTRIBUTE_SCROLL_ANIMATED.equals(name)) {
            return true;
        }
        return super.getDefaultAttribute(name);
    }

    /**
     * The framework mounts this view for the node, and the view keeps a reference to the node.
     */
    @Override
    protected Object onCreateMountContent(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12352")) {
            return change.ipc$dispatch("12352", new Object[]{this, context});
        }
        return new SwitchTabContainer(context, this);
    }

    /**
     * The superclass mount runs first. The view then receives the render instance and the
     * container's node-tree list to build the tab pages, and updateUINode passes this node so the
     * view can read its attributes.
     */
    @Override
    protected void onMount(MUSDKInstance instance, Object content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12359")) {
            change.ipc$dispatch("12359", new Object[]{this, instance, content});
            return;
        }
        super.onMount(instance, content);
        if (content instanceof SwitchTabContainer) {
            SwitchTabContainer view = (SwitchTabContainer) content;
            view.mount(instance, switchTabGroup.getNodeTreeList());
            view.updateUINode(this);
        }
    }

    /**
     * After the superclass unmount, the view is told to drop what mount gave it.
     */
    @Override
    protected void onUnmount(MUSDKInstance instance, Object content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12380")) {
            change.ipc$dispatch("12380", new Object[]{this, instance, content});
            return;
        }
        super.onUnmount(instance, content);
        if (content instanceof SwitchTabContainer) {
            SwitchTabContainer view = (SwitchTabContainer) content;
            view.unMount();
        }
    }

    /**
     * Unlike the indexed addChild, removeChildAt and moveNode, this append does not call
     * notifyChildrenChanged.
     */
    @Override
    public void addChild(UINode child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12245")) {
            change.ipc$dispatch("12245", new Object[]{this, child});
            return;
        }
        switchTabGroup.addChild(child);
    }

    /**
     * Indexes are positions within switchTabGroup, so the same index works for getChildAt,
     * removeChildAt and moveNode.
     */
    @Override
    public int indexOf(UINode child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12321")) {
            return (Integer) change.ipc$dispatch("12321", new Object[]{this, child});
        }
        return switchTabGroup.indexOf(child);
    }

    @Override
    public UINode getChildAt(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12276")) {
            return (UINode) change.ipc$dispatch("12276", new Object[]{this, index});
        }
        return switchTabGroup.getChildAt(index);
    }

    @Override
    public int getChildCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12290")) {
            return (Integer) change.ipc$dispatch("12290", new Object[]{this});
        }
        return switchTabGroup.getChildCount();
    }

    @Override
    public void addChild(int index, UINode child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12253")) {
            change.ipc$dispatch("12253", new Object[]{this, index, child});
            return;
        }
        switchTabGroup.addChild(index, child);
        notifyChildrenChanged();
    }

    @Override
    public void removeChildAt(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12421")) {
            change.ipc$dispatch("12421", new Object[]{this, index});
            return;
        }
        switchTabGroup.removeChildAt(index);
        notifyChildrenChanged();
    }

    @Override
    public void moveNode(int from, int to) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12331")) {
            change.ipc$dispatch("12331", new Object[]{this, from, to});
            return;
        }
        switchTabGroup.moveNode(from, to);
        notifyChildrenChanged();
    }

    @Override
    public UINodeType getNodeType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12317")) {
            return (UINodeType) change.ipc$dispatch("12317", new Object[]{this});
        }
        return UINodeType.VIEW;
    }

    /**
     * Only the container is bound to the instance. The superclass hook is not called, so the tab
     * subtree shares this node's instance.
     */
    @Override
    protected void onBindInstance(UINode parent, MUSDKInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12340")) {
            change.ipc$dispatch("12340", new Object[]{this, parent, instance});
            return;
        }
        switchTabGroup.setInstance(instance);
    }

    /**
     * The container adds its own pending tasks to the same list, so its subtree is updated in the
     * batch the framework is collecting for this node.
     */
    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> tasks) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12404")) {
            change.ipc$dispatch("12404", new Object[]{this, tasks});
            return;
        }
        switchTabGroup.collectBatchTasks(tasks);
    }

    /**
     * The container receives this node's bounds unchanged and lays out the tab subtree within
     * them.
     */
    @Override
    protected void onUpdateLayout(int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12390")) {
            change.ipc$dispatch("12390", new Object[]{this, left, top, right, bottom});
            return;
        }
        switchTabGroup.updateLayout(left, top, right, bottom);
    }

    /**
     * Looks in the superclass's node search first, then in the container's subtree. If the id is
     * in neither, the result is null.
     */
    @Override
    public UINode findNodeById(int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12266")) {
            return (UINode) change.ipc$dispatch("12266", new Object[]{this, id});
        }
        UINode node = super.findNodeById(id);
        if (node == null) {
            node = switchTabGroup.findNodeById(id);
        }
        return node;
    }

    /**
     * Reports 0 when the node is not mounted as a SwitchTabContainer, so callers cannot tell an
     * unmounted node from one on its first tab.
     */
    @Override
    public int getCurrentIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12300")) {
            return (Integer) change.ipc$dispatch("12300", new Object[]{this});
        }
        return getMountContent() instanceof SwitchTabContainer ? ((SwitchTabContainer) getMountContent()).getCurrentIndex() : 0;
    }

    // Hook after child changes; does nothing beyond the hot-patch dispatch.
    private void notifyChildrenChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12410")) {
            change.ipc$dispatch("12410", new Object[]{this});
        }
    }

    /**
     * Callback from the container when its children change; apart from the hook check the body is
     * empty.
     */
    @Override
    public void onChildrenChange() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12345")) {
            change.ipc$dispatch("12345", new Object[]{this});
        }
    }
}
