/*
 * A Weex UI node that is drawn as one SeasonRountLayout view, full measured width and 130dp high.
 * Its child nodes live in a separate SeasonalLogoGroup that is the root of its own
 * MUSRenderManager. Child add, remove, move, index and lookup calls are forwarded to that group,
 * as are instance binding, batch tasks and layout. The "data", "autoScroll", "scrollInterval" and
 * "animInterval" attributes are parsed and stored. The last three also make an already-mounted
 * layout re-read its attributes.
 */
package me.ele.newretail.muise.view.custom.seasonal;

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

import me.ele.design.DensityUtils;

public class SeasonalComponent extends UINode {

    /**
     * Owns every child node in place of the base UINode child list; its parent is set to this
     * node.
     */
    private final SeasonalLogoGroup logoGroup;

    /**
     * Separate render tree for the logo group, built and rooted once in the constructor.
     */
    private final MUSRenderManager nodeTree;

    public SeasonalComponent(int nodeId) {
        super(nodeId);
        logoGroup = new SeasonalLogoGroup(nodeId);
        logoGroup.setParentNode(this);
        nodeTree = new MUSRenderManager();
        // 关闭增量挂载
        nodeTree.setIncrementalMountEnabled(false);
        nodeTree.setRootNode(logoGroup);
    }

    @Override
    protected boolean onUpdateAttr(String key, @Nullable MUSValue value) {
        if (key.equalsIgnoreCase("data")) {
            // Parsed into a fastjson JSONObject; if parsing yields null the stored data is left as
            // it was, though the key is still reported as handled.
            JSONObject json = (JSONObject) MUSUtils.parseArgument(getInstance(), null, JSON.class, value);
            if (json != null) {
                setAttribute("data", json);
            }
            return true;
        } else if (key.equalsIgnoreCase("autoScroll")) {
            // A nil value counts as true, so scrolling stays on unless the value given parses to
            // false.
            boolean autoScroll = MUSValue.isNill(value) || (boolean) MUSUtils.parseArgument(getInstance(), null, boolean.class, value);
            setAttribute("autoScroll", autoScroll);
            // Pushes the new value to the mounted layout; before mount, or after unmount, this
            // does nothing.
            refreshMountContent();
            return true;
        } else if (key.equalsIgnoreCase("scrollInterval")) {
            // A nil value stores 3000 here, while an attribute never set falls back to 4000 from
            // getDefaultAttribute.
            int scrollInterval = MUSValue.isNill(value) ? 3000 : (int) MUSUtils.parseArgument(getInstance(), null, int.class, value);
            setAttribute("scrollInterval", scrollInterval);
            refreshMountContent();
            return true;
        } else if (key.equalsIgnoreCase("animInterval")) {
            int animInterval = MUSValue.isNill(value) ? 800 : (int) MUSUtils.parseArgument(getInstance(), null, int.class, value);
            setAttribute("animInterval", animInterval);
            refreshMountContent();
        }
        return super.onUpdateAttr(key, value);
    }


    private void refreshMountContent() {
        // Mount content can be absent or of another type, so the layout is only told to update
        // when it really is a SeasonRountLayout.
        if (getMountContent() == null || !(getMountContent() instanceof SeasonRountLayout)) {
            return;
        }
        SeasonRountLayout button = (SeasonRountLayout) getMountContent();
        button.updateAttr();
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        return new SeasonRountLayout(context);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object content) {
        super.onMount(instance, content);
        SeasonRountLayout view = ((SeasonRountLayout) content);
        // Gives the layout this node on every mount, so it reaches the attributes stored through
        // setAttribute.
        view.mountView(SeasonalComponent.this);
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object content) {
        super.onUnmount(instance, content);
        SeasonRountLayout view = ((SeasonRountLayout) content);
        // Releases the layout's link to this node when the view is taken off.
        view.unmountView();
    }

    @Override
    public void addChild(UINode node) {
        logoGroup.addChild(node);
    }

    @Override
    public int indexOf(UINode node) {
        return logoGroup.indexOf(node);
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
    public void addChild(int position, UINode node) {
        logoGroup.addChild(position, node);
    }

    @Override
    public void removeChildAt(int index) {
        logoGroup.removeChildAt(index);
    }

    @Override
    public void moveNode(int index, int indexInner) {
        logoGroup.moveNode(index, indexInner);
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected void onBindInstance(UINode uiNode, MUSDKInstance instance) {
        // Only the logo group receives the instance here; its subtree needs it to render.
        logoGroup.setInstance(instance);
    }

    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> batchTasks) {
        logoGroup.collectBatchTasks(batchTasks);
    }

    @Override
    protected void onUpdateLayout(int left, int top, int right, int bottom) {
        logoGroup.updateLayout(left, top, right, bottom);
    }

    @Override
    public UINode findNodeById(int id) {
        // Looks through the base node first and searches the logo group's children only on a miss.
        UINode uiNode = super.findNodeById(id);
        if (uiNode == null) {
            uiNode = logoGroup.findNodeById(id);
        }
        return uiNode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec, int widthMode, int heightMode, int[] result) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec, widthMode, heightMode, result);
        // Width is the measure spec passed through as given; height is fixed at 130dp, e.g. 390px
        // at a density of 3.
        result[0] = widthMeasureSpec;
        result[1] = DensityUtils.dp2pxCompat(130.0F);
    }

    @Nullable
    @Override
    protected Object getDefaultAttribute(String key) {
        // Used for attributes never set: 4000 for scrollInterval, false for autoScroll, 500 for
        // animInterval.
        if (key.equalsIgnoreCase("scrollInterval")) {
            return 4000;
        } else if (key.equalsIgnoreCase("autoScroll")) {
            return false;
        } else if (key.equalsIgnoreCase("animInterval")) {
            return 500;
        }
        return super.getDefaultAttribute(key);
    }
}
