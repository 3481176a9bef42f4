/*
 * A custom UI node that keeps its children in a private LogoGroupNode instead of its own child
 * list. That group is the root of a separate MUSRenderManager tree. Child edits, lookups, layout
 * bounds, instance binding and batch tasks are all forwarded to the group. Four attributes are
 * parsed and stored; three of them also push an update to the mounted LogoLayout. Mounting creates
 * a LogoLayout and hands it this node, and unmounting tells it to let go.
 */
package me.ele.newretail.muise.view.custom.logo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import java.util.List;

public class LogoNode extends UINode {

    /**
     * Holds every child added through this node and shares this node's id.
     */
    private final LogoGroupNode logoGroup;
    private final MUSRenderManager nodeTree;

    public LogoNode(int nodeId) {
        super(nodeId);
        logoGroup = new LogoGroupNode(nodeId);
        // Linking the group back to this node makes it part of the same hierarchy even though its
        // children live in a separate tree.
        logoGroup.setParentNode(this);
        nodeTree = new MUSRenderManager();
        nodeTree.setIncrementalMountEnabled(false);
        // The root is set after incremental mounting is turned off, so the whole tree is
        // configured before it gets its root.
        nodeTree.setRootNode(logoGroup);
    }

    @Override
    protected boolean onUpdateAttr(String key, @Nullable MUSValue value) {
        // Only the "data" array of the parsed object is stored. If parsing gives null or the key
        // is absent, the old value stays. The method returns true without refreshing the layout
        // and never reaches super.
        if (key.equalsIgnoreCase("wallData")) {
            JSONObject object = (JSONObject) MUSUtils.parseArgument(getInstance(), null, JSON.class, value);
            if (object != null && object.containsKey("data")) {
                setAttribute("wallData", object.getJSONArray("data"));
            }
            return true;
        } else if (key.equalsIgnoreCase("autoScroll")) {
            // A nill value counts as true. For example, nill gives true and an explicit false
            // gives false.
            setAttribute("autoScroll", MUSValue.isNill(value) || (Boolean) MUSUtils.parseArgument(getInstance(), null, boolean.class, value));
            refreshLogo();
            return true;
        } else if (key.equalsIgnoreCase("scrollInterval")) {
            // A nill value falls back to 3000, the same figure getDefaultAttribute returns.
            setAttribute("scrollInterval", MUSValue.isNill(value) ? 3000 : (int) MUSUtils.parseArgument(getInstance(), null, int.class, value));
            refreshLogo();
            return true;
        } else if (key.equalsIgnoreCase("animInterval")) {
            setAttribute("animInterval", MUSValue.isNill(value) ? 800 : (int) MUSUtils.parseArgument(getInstance(), null, int.class, value));
            // Unlike the branches above, this one returns nothing itself and continues to
            // super.onUpdateAttr.
            refreshLogo();
        }
        return super.onUpdateAttr(key, value);
    }

    private void refreshLogo() {
        // Before mounting there is no content, so the update is skipped. The layout then reads
        // attributes when mountView runs.
        if (getMountContent() != null && getMountContent() instanceof LogoLayout) {
            ((LogoLayout) getMountContent()).updateAttr();
        }
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        return new LogoLayout(context);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object mountContent) {
        super.onMount(instance, mountContent);
        ((LogoLayout) mountContent).mountView(this);
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object mountContent) {
        super.onUnmount(instance, mountContent);
        ((LogoLayout) mountContent).unmountView();
    }

    @Override
    public void addChild(UINode child) {
        // Children are stored under logoGroup, so all of the child methods below must delegate to
        // it together to stay consistent.
        logoGroup.addChild(child);
    }

    @Override
    public int indexOf(UINode child) {
        return logoGroup.indexOf(child);
    }

    @Override
    public UINode getChildAt(int index) {
        return logoGroup.getChildAt(index);
    }

    @Override
    public int getChildCount() {
        return logoGroup.getChildCount();
    }

    @Override
    public void addChild(int index, UINode child) {
        logoGroup.addChild(index, child);
    }

    @Override
    public void removeChildAt(int index) {
        logoGroup.removeChildAt(index);
    }

    @Override
    public void moveNode(int fromIndex, int toIndex) {
        logoGroup.moveNode(fromIndex, toIndex);
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected void onBindInstance(UINode uiNode, MUSDKInstance instance) {
        // Only the group receives the instance, which lets its subtree reach the SDK instance.
        logoGroup.setInstance(instance);
    }

    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> tasks) {
        logoGroup.collectBatchTasks(tasks);
    }

    @Override
    protected void onUpdateLayout(int left, int top, int right, int bottom) {
        // The group is laid out in exactly this node's bounds.
        logoGroup.updateLayout(left, top, right, bottom);
    }

    @Override
    public UINode findNodeById(int nodeId) {
        // This node's own tree is searched first, then the group's subtree. The result is null if
        // neither holds the id.
        UINode node = super.findNodeById(nodeId);
        if (node == null) {
            node = logoGroup.findNodeById(nodeId);
        }

        return node;
    }

    @Nullable
    @Override
    protected Object getDefaultAttribute(String key) {
        // These defaults match the nill fallbacks used in onUpdateAttr.
        if (key.equalsIgnoreCase("scrollInterval")) {
            return 3000;
        } else if (key.equalsIgnoreCase("autoScroll")) {
            return true;
        } else if (key.equalsIgnoreCase("animInterval")) {
            return 800;
        }
        return super.getDefaultAttribute(key);
    }
}
