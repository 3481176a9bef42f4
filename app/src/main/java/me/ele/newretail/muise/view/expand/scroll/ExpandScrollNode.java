/*
 * Hosts its children in a separate render tree. The constructor makes an ExpandGroupNode the root
 * of a private MUSRenderManager, and every add, remove, move, lookup and count of children is
 * forwarded to that group. The group also receives the instance, the batch tasks and the layout
 * bounds. Four attributes are parsed and stored on this node. On mount, the
 * ExpandScrollFrameLayout created as content receives the tree, the group and the listener flags
 * collected by addEvent. The flags are read only at mount, so events must be added before onMount
 * for the layout to register them.
 */
package me.ele.newretail.muise.view.expand.scroll;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import java.util.List;

@SuppressLint("RestrictedApi")
public class ExpandScrollNode extends UINode {
    private static transient IpChange $ipChange;
    /**
     * Owns every child of this node and shares this node's id. It is both the child of this node
     * and the root of nodeTree, so it sits in both trees.
     */
    private final ExpandGroupNode expandGroup;
    /**
     * Separate render manager rooted at expandGroup. It is handed to the frame layout on mount
     * instead of children being mounted directly under this node.
     */
    private final MUSRenderManager nodeTree;

    /**
     * These three flags start false and are only ever set to true, in addEvent. onMount reads them
     * once.
     */
    private boolean enableScrollListener = false;
    private boolean enableHeightListener = false;
    private boolean enablePageListener = false;

    public ExpandScrollNode(int nodeId) {
        super(nodeId);
        // 增加顶层group节点
        expandGroup = new ExpandGroupNode(nodeId);
        expandGroup.setParentNode(this);
        nodeTree = new MUSRenderManager();
        nodeTree.setIncrementalMountEnabled(false);
        nodeTree.setRootNode(expandGroup);
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "13099")) {
            return $ipChange.ipc$dispatch("13099", new Object[]{this, context});
        }
        // Unless the hook handles the call, the mount content is always a new
        // ExpandScrollFrameLayout, which the later instanceof checks rely on.
        return new ExpandScrollFrameLayout(context);
    }

    @Override
    protected boolean onUpdateAttr(@NonNull String key, @Nullable MUSValue value) {
        if (!AndroidInstantRuntime.support($ipChange, "13121")) {
            // For the four handled keys, a nill value stores a default and any other value is
            // parsed by MUSUtils.parseArgument into a String, or a JSONObject for scrollMode.
            // Returning true marks the key as consumed, and unknown keys fall through to the base
            // class.
            switch (key) {
                case "direction":
                    // Direction is the only key with a non-null default: a nill value stores
                    // "horizontal", while the other keys store null.
                    setAttribute("direction", MUSValue.isNill(value) ? "horizontal" : (String) MUSUtils.parseArgument(getInstance(), null, String.class, value));
                    return true;
                case "minHeight":
                    setAttribute("minHeight", MUSValue.isNill(value) ? null : (String) MUSUtils.parseArgument(getInstance(), null, String.class, value));
                    return true;
                case "maxHeight":
                    setAttribute("maxHeight", MUSValue.isNill(value) ? null : (String) MUSUtils.parseArgument(getInstance(), null, String.class, value));
                    return true;
                case "scrollMode":
                    setAttribute("scrollMode", MUSValue.isNill(value) ? null : (JSONObject) MUSUtils.parseArgument(getInstance(), null, JSONObject.class, value));
                    return true;
                default:
                    return super.onUpdateAttr(key, value);
            }
        } else {
            return ((Boolean) $ipChange.ipc$dispatch("13121", new Object[]{this, key, value})).booleanValue();
        }
    }

    @Override
    protected boolean onUpdateAttr(UINode node, @NonNull String key, @Nullable MUSValue value) {
        // Parses and stores attributes the same way as the single-node overload. It then asks an
        // already mounted frame layout to re-read this node's attributes, so a change takes effect
        // on the live view.
        if (!AndroidInstantRuntime.support($ipChange, "13135")) {
            switch (key) {
                case "direction":
                    setAttribute("direction", MUSValue.isNill(value) ? "horizontal" : (String) MUSUtils.parseArgument(getInstance(), null, String.class, value));
                    // Before mount, or if the content is some other type, the value is only stored
                    // on the node and no view is touched.
                    if (getMountContent() instanceof ExpandScrollFrameLayout) {
                        ((ExpandScrollFrameLayout) getMountContent()).updateAttr(this);
                    }
                    return true;
                case "minHeight":
                    setAttribute("minHeight", MUSValue.isNill(value) ? null : (String) MUSUtils.parseArgument(getInstance(), null, String.class, value));
                    if (getMountContent() instanceof ExpandScrollFrameLayout) {
                        ((ExpandScrollFrameLayout) getMountContent()).updateAttr(this);
                    }
                    return true;
                case "maxHeight":
                    setAttribute("maxHeight", MUSValue.isNill(value) ? null : (String) MUSUtils.parseArgument(getInstance(), null, String.class, value));
                    if (getMountContent() instanceof ExpandScrollFrameLayout) {
                        ((ExpandScrollFrameLayout) getMountContent()).updateAttr(this);
                    }
                    return true;
                case "scrollMode":
                    setAttribute("scrollMode", MUSValue.isNill(value) ? null : (JSONObject) MUSUtils.parseArgument(getInstance(), null, JSONObject.class, value));
                    if (getMountContent() instanceof ExpandScrollFrameLayout) {
                        ((ExpandScrollFrameLayout) getMountContent()).updateAttr(this);
                    }
                    return true;
                default:
                    return super.onUpdateAttr(node, key, value);
            }
        } else {
            return ((Boolean) $ipChange.ipc$dispatch("13135", new Object[]{this, node, key, value})).booleanValue();
        }
    }

    public void addEvent(@NonNull String type) {
        if (AndroidInstantRuntime.support($ipChange, "13034")) {
            $ipChange.ipc$dispatch("13034", new Object[]{this, type});
            return;
        }
        // The base registration always runs first. The flag below is an extra that only the three
        // known event names set.
        super.addEvent(type);
        // 65535 matches none of the three branches below, so an unknown event type sets no flag.
        char c = 65535;
        int hashCode = type.hashCode();
        // The hash code only narrows the match to one candidate name, and equals confirms it
        // because different strings can share a hash. The result maps scrollchange to 0,
        // heightchange to 1 and pagechange to 2.
        if (hashCode != -1833833577) {
            if (hashCode != -292164419) {
                if (hashCode == 1733627647 && type.equals("pagechange")) {
                    c = 2;
                }
            } else if (type.equals("scrollchange")) {
                c = 0;
            }
        } else if (type.equals("heightchange")) {
            c = 1;
        }
        if (c == 0) {
            this.enableScrollListener = true;
        } else if (c == 1) {
            this.enableHeightListener = true;
        } else if (c == 2) {
            this.enablePageListener = true;
        }
    }

    @Nullable
    protected Object getDefaultAttribute(String key) {
        return AndroidInstantRuntime.support($ipChange, "13074") ? $ipChange.ipc$dispatch("13074", new Object[]{this, key}) : super.getDefaultAttribute(key);
    }

    protected void onMount(@NonNull MUSDKInstance instance, Object content) {
        if (AndroidInstantRuntime.support($ipChange, "13107")) {
            $ipChange.ipc$dispatch("13107", new Object[]{this, instance, content});
            return;
        }
        super.onMount(instance, content);
        // The content is mounted with the instance, this node, the private tree and the group
        // before the listeners are registered from the current flags.
        if (content instanceof ExpandScrollFrameLayout) {
            ExpandScrollFrameLayout frameLayout = (ExpandScrollFrameLayout) content;
            frameLayout.mount(instance, this, this.nodeTree, this.expandGroup);
            frameLayout.registerListener(this.enableScrollListener, this.enableHeightListener, this.enablePageListener);
        }
    }

    protected void onUnmount(@NonNull MUSDKInstance instance, Object content) {
        if (AndroidInstantRuntime.support($ipChange, "13110")) {
            $ipChange.ipc$dispatch("13110", new Object[]{this, instance, content});
            return;
        }
        super.onUnmount(instance, content);
    }

    public void addChild(UINode child) {
        if (AndroidInstantRuntime.support($ipChange, "13019")) {
            $ipChange.ipc$dispatch("13019", new Object[]{this, child});
            return;
        }
        // Children are stored in the group, not in this node's own list. For that reason indexOf,
        // getChildAt, getChildCount, removeChildAt and moveNode all read the group as well,
        // keeping indices consistent.
        this.expandGroup.addChild(child);
    }

    public int indexOf(UINode child) {
        return AndroidInstantRuntime.support($ipChange, "13079") ? ((Integer) $ipChange.ipc$dispatch("13079", new Object[]{this, child})).intValue() : this.expandGroup.indexOf(child);
    }

    public UINode getChildAt(int index) {
        return AndroidInstantRuntime.support($ipChange, "13055") ? (UINode) $ipChange.ipc$dispatch("13055", new Object[]{this, Integer.valueOf(index)}) : this.expandGroup.getChildAt(index);
    }

    public int getChildCount() {
        return AndroidInstantRuntime.support($ipChange, "13061") ? ((Integer) $ipChange.ipc$dispatch("13061", new Object[]{this})).intValue() : this.expandGroup.getChildCount();
    }

    public void addChild(int index, UINode child) {
        if (AndroidInstantRuntime.support($ipChange, "13023")) {
            $ipChange.ipc$dispatch("13023", new Object[]{this, Integer.valueOf(index), child});
            return;
        }
        this.expandGroup.addChild(index, child);
    }

    public void removeChildAt(int index) {
        if (AndroidInstantRuntime.support($ipChange, "13181")) {
            $ipChange.ipc$dispatch("13181", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        this.expandGroup.removeChildAt(index);
    }

    public void moveNode(int fromIndex, int toIndex) {
        if (AndroidInstantRuntime.support($ipChange, "13091")) {
            $ipChange.ipc$dispatch("13091", new Object[]{this, Integer.valueOf(fromIndex), Integer.valueOf(toIndex)});
            return;
        }
        this.expandGroup.moveNode(fromIndex, toIndex);
    }

    public UINodeType getNodeType() {
        return AndroidInstantRuntime.support($ipChange, "13077") ? (UINodeType) $ipChange.ipc$dispatch("13077", new Object[]{this}) : UINodeType.VIEW;
    }

    protected void onBindInstance(UINode root, MUSDKInstance instance) {
        if (AndroidInstantRuntime.support($ipChange, "13093")) {
            $ipChange.ipc$dispatch("13093", new Object[]{this, root, instance});
            return;
        }
        // Super is not called here. Because the children hang under the group rather than this
        // node, the instance is given to the group directly so its subtree is bound.
        this.expandGroup.setInstance(instance);
    }

    protected void postCollectBatchTask(@NonNull List<Runnable> tasks) {
        if (AndroidInstantRuntime.support($ipChange, "13172")) {
            $ipChange.ipc$dispatch("13172", new Object[]{this, tasks});
            return;
        }
        // Batch tasks are gathered from the group's subtree into the caller's list, so the
        // children's pending work is collected through this node.
        this.expandGroup.collectBatchTasks(tasks);
    }

    protected void onUpdateLayout(int left, int top, int right, int bottom) {
        if (AndroidInstantRuntime.support($ipChange, "13161")) {
            $ipChange.ipc$dispatch("13161", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        // This node's bounds are passed unchanged to the group, which lays out its children inside
        // them.
        this.expandGroup.updateLayout(left, top, right, bottom);
    }

    public UINode findNodeById(int nodeId) {
        if (AndroidInstantRuntime.support($ipChange, "13046")) {
            return (UINode) $ipChange.ipc$dispatch("13046", new Object[]{this, Integer.valueOf(nodeId)});
        }
        UINode node = super.findNodeById(nodeId);
        // The base lookup runs first, and the group's subtree is searched only when that returns
        // null. The result is null only if neither search finds the id.
        return node == null ? this.expandGroup.findNodeById(nodeId) : node;
    }

    /**
     * Pairs each scroll mode with its lowercase name, "default" or "page", held in mode.
     */
    public enum ScrollMode {
        DEFAULT("default"),
        PAGE("page");
        
        public final String mode;

        private ScrollMode(String str) {
            this.mode = str;
        }
    }
}
