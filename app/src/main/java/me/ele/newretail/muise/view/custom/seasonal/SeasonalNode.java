/*
 * Native UI node for a seasonal carousel that keeps its children inside a private
 * SeasonalGroupNode and draws them in a SeasonRountLayout view. Child-list edits, layout, instance
 * binding and batch-task collection are forwarded to that group, and id lookups search this node
 * before the group. The data, autoScroll, scrollInterval and animInterval attributes are stored on
 * the node, and changes to the last three are pushed into a view that is already mounted. On mount
 * the view receives this node so it can read those attributes, and on unmount it is told to stop.
 * Every method first hands the call to $ipChange when the instant runtime supports that method's
 * key.
 */
package me.ele.newretail.muise.view.custom.seasonal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import me.ele.design.DimenUtils;

import java.util.List;

public class SeasonalNode extends UINode {
    private static transient IpChange $ipChange;

    /**
     * Holds the real children: every child operation below goes through this group, so child
     * indexes are positions in the group's list.
     */
    private final SeasonalGroupNode logoGroup;
    /**
     * Render manager whose root is logoGroup.
     */
    private final MUSRenderManager nodeTree;

    public SeasonalNode(int instanceId) {
        super(instanceId);
        this.logoGroup = new SeasonalGroupNode(instanceId);
        // The parent link lets the group reach this node even though it is not in this node's own
        // child list.
        this.logoGroup.setParentNode(this);
        this.nodeTree = new MUSRenderManager();
        // Incremental mounting is turned off before the group is set as the root.
        this.nodeTree.setIncrementalMountEnabled(false);
        this.nodeTree.setRootNode(this.logoGroup);
    }

    /**
     * Handles the four carousel attributes and passes every other key to the superclass; data,
     * autoScroll and scrollInterval return true directly, while animInterval also goes on to the
     * superclass.
     */
    @Override
    protected boolean onUpdateAttr(String key, @Nullable MUSValue value) {
        if (AndroidInstantRuntime.support($ipChange, "11775")) {
            return (Boolean) $ipChange.ipc$dispatch("11775", new Object[]{this, key, value});
        } else if (key.equalsIgnoreCase("data")) {
            // The value is parsed as JSON and only a non-null result is stored, so a value that
            // does not parse leaves the earlier data in place but still counts as handled.
            JSONObject var3 = (JSONObject) MUSUtils.parseArgument(this.getInstance(), null, JSON.class, value);
            if (var3 != null) {
                this.setAttribute("data", var3);
            }
            return true;
        } else if (key.equalsIgnoreCase("autoScroll")) {
            // A nil value turns auto scrolling on; otherwise the parsed boolean is stored. A
            // mounted view is then refreshed so the change takes effect at once.
            this.setAttribute("autoScroll", MUSValue.isNill(value) || (Boolean) MUSUtils.parseArgument(this.getInstance(), null, Boolean.TYPE, value));
            this.updateMountContent();
            return true;
        } else if (key.equalsIgnoreCase("scrollInterval")) {
            // A nil value stores 3000; note that the default used when the attribute was never set
            // is 4000 (see getDefaultAttribute).
            this.setAttribute("scrollInterval", MUSValue.isNill(value) ? 3000 : (Integer) MUSUtils.parseArgument(this.getInstance(), null, Integer.TYPE, value));
            this.updateMountContent();
            return true;
        } else if (key.equalsIgnoreCase("animInterval")) {
            // A nil value stores 800, while an unset attribute falls back to 500.
            this.setAttribute("animInterval", MUSValue.isNill(value) ? 800 : (Integer) MUSUtils.parseArgument(this.getInstance(), null, Integer.TYPE, value));
            this.updateMountContent();
            return super.onUpdateAttr(key, value);
        } else {
            return super.onUpdateAttr(key, value);
        }
    }

    /**
     * Pushes the current attributes into the mounted view, and only when content has been created
     * and is a SeasonRountLayout; before the first mount this does nothing.
     */
    private void updateMountContent() {
        if (AndroidInstantRuntime.support($ipChange, "11797")) {
            $ipChange.ipc$dispatch("11797", new Object[]{this});
        } else {
            if (this.getMountContent() != null && this.getMountContent() instanceof SeasonRountLayout) {
                ((SeasonRountLayout) this.getMountContent()).updateAttr();
            }

        }
    }

    /**
     * The view created here is the object later passed to onMount and onUnmount, which cast it
     * back to SeasonRountLayout.
     */
    @Override
    protected Object onCreateMountContent(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "11758")) {
            return $ipChange.ipc$dispatch("11758", new Object[]{this, context});
        } else {
            return new SeasonRountLayout(context);
        }
    }

    /**
     * The superclass mounts first, then the view receives this node so it can read the stored
     * attributes.
     */
    @Override
    protected void onMount(MUSDKInstance instance, Object view) {
        if (AndroidInstantRuntime.support($ipChange, "11770")) {
            $ipChange.ipc$dispatch("11770", new Object[]{this, instance, view});
        } else {
            super.onMount(instance, view);
            ((SeasonRountLayout) view).mountView(this);
        }
    }

    /**
     * After the superclass unmount, the view is told to unmount so it can stop its own work.
     */
    @Override
    protected void onUnmount(MUSDKInstance instance, Object view) {
        if (AndroidInstantRuntime.support($ipChange, "11772")) {
            $ipChange.ipc$dispatch("11772", new Object[]{this, instance, view});
        } else {
            super.onUnmount(instance, view);
            ((SeasonRountLayout) view).unmountView();
        }
    }

    /**
     * Children are added to logoGroup rather than to this node, so the superclass child list stays
     * empty.
     */
    @Override
    public void addChild(UINode node) {
        if (AndroidInstantRuntime.support($ipChange, "11725")) {
            $ipChange.ipc$dispatch("11725", new Object[]{this, node});
        } else {
            this.logoGroup.addChild(node);
        }
    }

    @Override
    public int indexOf(UINode node) {
        if (AndroidInstantRuntime.support($ipChange, "11744")) {
            return ((Integer) $ipChange.ipc$dispatch("11744", new Object[]{this, node})).intValue();
        } else {
            return this.logoGroup.indexOf(node);
        }
    }

    @Override
    public UINode getChildAt(int idx) {
        if (AndroidInstantRuntime.support($ipChange, "11735")) {
            return (UINode) $ipChange.ipc$dispatch("11735", new Object[]{this, Integer.valueOf(idx)});
        } else {
            return this.logoGroup.getChildAt(idx);
        }
    }

    @Override
    public int getChildCount() {
        if (AndroidInstantRuntime.support($ipChange, "11736")) {
            return ((Integer) $ipChange.ipc$dispatch("11736", new Object[]{this})).intValue();
        } else {
            return this.logoGroup.getChildCount();
        }
    }

    @Override
    public void addChild(int idx, UINode node) {
        if (AndroidInstantRuntime.support($ipChange, "11727")) {
            $ipChange.ipc$dispatch("11727", new Object[]{this, Integer.valueOf(idx), node});
        } else {
            this.logoGroup.addChild(idx, node);
        }
    }

    @Override
    public void removeChildAt(int idx) {
        if (AndroidInstantRuntime.support($ipChange, "11792")) {
            $ipChange.ipc$dispatch("11792", new Object[]{this, Integer.valueOf(idx)});
        } else {
            this.logoGroup.removeChildAt(idx);
        }
    }

    @Override
    public void moveNode(int fromIdx, int toIdx) {
        if (AndroidInstantRuntime.support($ipChange, "11749")) {
            $ipChange.ipc$dispatch("11749", new Object[]{this, Integer.valueOf(fromIdx), Integer.valueOf(toIdx)});
        } else {
            this.logoGroup.moveNode(fromIdx, toIdx);
        }
    }

    /**
     * Reported as VIEW because its mount content is a single Android view.
     */
    @Override
    public UINodeType getNodeType() {
        if (AndroidInstantRuntime.support($ipChange, "11742")) {
            return (UINodeType) $ipChange.ipc$dispatch("11742", new Object[]{this});
        } else {
            return UINodeType.VIEW;
        }
    }

    /**
     * The group is not in the normal child tree, so it must be given the new instance here or its
     * children would stay bound to the old one.
     */
    @Override
    protected void onBindInstance(UINode oldNode, MUSDKInstance newInstance) {
        if (AndroidInstantRuntime.support($ipChange, "11753")) {
            $ipChange.ipc$dispatch("11753", new Object[]{this, oldNode, newInstance});
        } else {
            this.logoGroup.setInstance(newInstance);
        }
    }

    /**
     * Batch tasks from the group's subtree are added to the same pending list so they run with
     * this node's tasks.
     */
    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> pendingTasks) {
        if (AndroidInstantRuntime.support($ipChange, "11789")) {
            $ipChange.ipc$dispatch("11789", new Object[]{this, pendingTasks});
        } else {
            this.logoGroup.collectBatchTasks(pendingTasks);
        }
    }

    /**
     * The group takes exactly this node's rectangle, so children are laid out as if they filled
     * the node.
     */
    @Override
    protected void onUpdateLayout(int l, int t, int width, int height) {
        if (AndroidInstantRuntime.support($ipChange, "11783")) {
            $ipChange.ipc$dispatch("11783", new Object[]{this, Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(width), Integer.valueOf(height)});
        } else {
            this.logoGroup.updateLayout(l, t, width, height);
        }
    }

    /**
     * This node's own subtree is searched first; only on a miss is the group searched, since
     * children live there.
     */
    @Override
    public UINode findNodeById(int id) {
        if (AndroidInstantRuntime.support($ipChange, "11730")) {
            return (UINode) $ipChange.ipc$dispatch("11730", new Object[]{this, Integer.valueOf(id)});
        } else {
            UINode searchNode = super.findNodeById(id);
            if (searchNode == null) {
                searchNode = this.logoGroup.findNodeById(id);
            }

            return (UINode) searchNode;
        }
    }

    /**
     * Whatever size the superclass works out is overwritten: width is set to the given width spec
     * value and height is fixed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec, int viewportWidth, int viewportHeight, int[] outSize) {
        if (AndroidInstantRuntime.support($ipChange, "11761")) {
            $ipChange.ipc$dispatch("11761", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec), Integer.valueOf(viewportWidth), Integer.valueOf(viewportHeight), outSize});
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec, viewportWidth, viewportHeight, outSize);
            outSize[0] = widthMeasureSpec;
            // Fixed height of 130dp rounded to pixels, for example 390px on a screen with density
            // 3.
            outSize[1] = DimenUtils.dpToPxRounded(130.0F);
        }
    }

    /**
     * Defaults used when an attribute was never set: scrollInterval 4000, autoScroll false,
     * animInterval 500; other keys go to the superclass.
     */
    @Override
    @Nullable
    protected Object getDefaultAttribute(String key) {
        if (AndroidInstantRuntime.support($ipChange, "11738")) {
            return $ipChange.ipc$dispatch("11738", new Object[]{this, key});
        } else if (key.equalsIgnoreCase("scrollInterval")) {
            return 4000;
        } else if (key.equalsIgnoreCase("autoScroll")) {
            return false;
        } else {
            return key.equalsIgnoreCase("animInterval") ? 500 : super.getDefaultAttribute(key);
        }
    }
}
