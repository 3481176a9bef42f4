/*
 * Native view node that shows a top-selling layout. It turns the data, autoScroll, scrollInterval
 * and animInterval attributes into stored values, mounts a TopSellingLayout, and hands itself to
 * that layout. The node keeps no children of its own: every child operation goes to a
 * TopSellingLogoGroup, which is the root of a separate MUSRenderManager. Layout updates, batch
 * tasks, instance binding and id lookups reach the children through that group. Activity pause and
 * resume reach the mounted layout.
 */
package me.ele.newretail.muise.view.custom.topselling;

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

import me.ele.newretail.muise.view.custom.topselling.view.TopSellingView;

public class TopSellingNode extends UINode {

    /**
     * Separate render tree whose root is logoGroup, so the node's children are laid out and
     * mounted there rather than under this node.
     */
    private final MUSRenderManager nodeTree;
    private final TopSellingLogoGroup logoGroup;

    public TopSellingNode(int instanceId) {
        super(instanceId);
        logoGroup = new TopSellingLogoGroup(instanceId);
        // The parent link lets the group's activity callbacks cast back to this node and reach it.
        logoGroup.setParentNode(this);
        nodeTree = new MUSRenderManager();
        nodeTree.setIncrementalMountEnabled(false);
        nodeTree.setRootNode(logoGroup);
    }


    @Override
    protected boolean onUpdateAttr(String key, @Nullable MUSValue value) {
        if (key.equalsIgnoreCase("data")) {
            // Stored only when parsing gives a non-null object, so a null or unparsable value
            // keeps the previous data. Unlike the interval keys, a data change does not refresh
            // the mounted layout.
            JSONObject data = (JSONObject) MUSUtils.parseArgument(getInstance(), null, JSON.class, value);
            if (data != null) {
                setAttribute("data", data);
            }
        } else if (key.equalsIgnoreCase("autoScroll")) {
            // A nil value counts as true, which matches the default returned by
            // getDefaultAttribute.
            setAttribute("autoScroll", MUSValue.isNill(value) || (Boolean) MUSUtils.parseArgument(getInstance(), null, Boolean.TYPE, value));
            refreshScrollLayout();
        } else if (key.equalsIgnoreCase("scrollInterval")) {
            // A nil value falls back to 3000, the same default getDefaultAttribute gives.
            setAttribute("scrollInterval", MUSValue.isNill(value) ? 3000 : (Integer) MUSUtils.parseArgument(getInstance(), null, Integer.TYPE, value));
            refreshScrollLayout();
        } else if (key.equalsIgnoreCase("animInterval")) {
            setAttribute("animInterval", MUSValue.isNill(value) ? 800 : (Integer) MUSUtils.parseArgument(getInstance(), null, Integer.TYPE, value));
            refreshScrollLayout();
            // animInterval is also handed to the base class, and its result is returned. The other
            // keys handled here return true.
            return super.onUpdateAttr(key, value);
        } else {
            return super.onUpdateAttr(key, value);
        }
        return true;
    }

    /**
     * Does nothing before mount, because getMountContent is not a TopSellingLayout yet. After
     * mount, updateAttr lets the layout pick up the new values.
     */
    private void refreshScrollLayout() {
        if (getMountContent() != null && getMountContent() instanceof TopSellingLayout) {
            ((TopSellingLayout) getMountContent()).updateAttr();
        }
    }

    @Nullable
    @Override
    protected Object getDefaultAttribute(String key) {
        // These defaults must stay equal to the nil fallbacks in onUpdateAttr, or an unset value
        // and an explicit nil would differ.
        if (key.equalsIgnoreCase("scrollInterval")) {
            return 3000;
        } else if (key.equalsIgnoreCase("autoScroll")) {
            return true;
        } else if (key.equalsIgnoreCase("animInterval")) {
            return 800;
        }
        return super.getDefaultAttribute(key);
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        return new TopSellingLayout(context);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object content) {
        super.onMount(instance, content);
        TopSellingLayout layout = (TopSellingLayout) content;
        // Passes this node to the layout so the layout can read its attributes.
        layout.mountView(this);
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object content) {
        super.onUnmount(instance, content);
        TopSellingLayout layout = (TopSellingLayout) content;
        layout.unmountView();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec, int ml, int mh, int[] size) {
        super.onMeasure(widthSpec, heightSpec, ml, mh, size);
        // The width is set to widthSpec exactly as passed in, not decoded. The height is always
        // the static TopSellingView.mParentHeight, whatever heightSpec asks for.
        size[0] = widthSpec;
        size[1] = TopSellingView.mParentHeight;
    }

    /**
     * This and the following child methods all delegate to logoGroup, so indexes refer to the
     * group's child list.
     */
    @Override
    public void addChild(UINode child) {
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
    public void moveNode(int from, int to) {
        logoGroup.moveNode(from, to);
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected void onBindInstance(UINode parent, MUSDKInstance instance) {
        // Only the group receives the instance; the parent argument is not used.
        logoGroup.setInstance(instance);
    }

    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> taskList) {
        logoGroup.collectBatchTasks(taskList);
    }

    @Override
    protected void onUpdateLayout(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        logoGroup.updateLayout(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public UINode findNodeById(int instanceId) {
        // Searches this node first, then falls back to the group's subtree, where the children
        // actually live.
        UINode found = super.findNodeById(instanceId);
        if (found == null) {
            return logoGroup.findNodeById(instanceId);
        }
        return found;
    }

    @Override
    protected void onActivityPause() {
        super.onActivityPause();
        // Reaches the layout only while it is mounted.
        if (getMountContent() != null && getMountContent() instanceof  TopSellingLayout) {
            ((TopSellingLayout)getMountContent()).activityPause();
        }
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        if (getMountContent() != null && getMountContent() instanceof  TopSellingLayout) {
            ((TopSellingLayout)getMountContent()).activityResume();
        }
    }
}
