/*
 * Represents a map marker as a UI node. It stores the marker's position and "showWhole" settings
 * as raw JSON attributes, which the getters parse when asked. Its children never enter its own
 * tree: child edits, layout, batch-task collection, instance binding and id lookup are all
 * forwarded to a private MarkerGroupNode. That group is the root of a separate MUSRenderManager,
 * which getRenderMusView attaches to a pooled MUSView. Mounting registers the marker with its map,
 * and unmounting removes it.
 */
package me.ele.newretail.muise.view.map.marker;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.pool.mount.MUSViewPool;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import java.util.List;

import me.ele.newretail.muise.view.animation.PixelUtil;
import me.ele.newretail.muise.view.map.MapContentGroup;
import me.ele.newretail.muise.view.map.MapNode;

public class MarkerNode extends UINode {
    private static transient IpChange $ipChange;
    // Children live in this group, which nodeTree renders into a separate MUSView.
    private final MarkerGroupNode switchTabGroup;
    private final MUSRenderManager nodeTree;

    public MarkerNode(int instanceId) {
        super(instanceId);
        switchTabGroup = new MarkerGroupNode(instanceId);
        // Linking the group back to this node lets the separate tree reach its owning marker.
        switchTabGroup.setParentNode(this);
        nodeTree = new MUSRenderManager();
        nodeTree.setIncrementalMountEnabled(false);
        nodeTree.setRootNode((UINode) switchTabGroup);
    }

    @MUSNodeProp(name = "markerLatLng")
    public void setMarkerPosition(JSONObject object) {
        if (AndroidInstantRuntime.support($ipChange, "12660")) {
            $ipChange.ipc$dispatch("12660", new Object[]{this, object});
            return;
        }
        // The JSON is kept unparsed, and getMarkerLatLng reads "lat" and "lng" from it.
        setAttribute("markerLatLng", object);
    }

    @MUSNodeProp(name = "showWhole")
    public void setShowWhole(JSONObject object) {
        if (AndroidInstantRuntime.support($ipChange, "12665")) {
            $ipChange.ipc$dispatch("12665", new Object[]{this, object});
            return;
        }
        // Both getMarkerShowWhole and getMarkerShowWholeMargin read from this one attribute, so it
        // is expected to hold a "showWhole" flag and an optional "margin" object.
        setAttribute("showWhole", object);
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "12597")) {
            return $ipChange.ipc$dispatch("12597", new Object[]{this, context});
        }
        // This empty FrameLayout is the node's own mounted view. Nothing here adds the children to
        // it, because they are rendered through nodeTree instead.
        return new FrameLayout(context);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object contentView) {
        if (AndroidInstantRuntime.support($ipChange, "12602")) {
            $ipChange.ipc$dispatch("12602", new Object[]{this, instance, contentView});
            return;
        }
        super.onMount(instance, contentView);
        UINode node = getParentNode();
        // Registration happens only when the direct parent is a MapContentGroup. The grandparent
        // is then cast to MapNode, so that group must sit directly under a MapNode, or the cast
        // throws ClassCastException.
        if (node instanceof MapContentGroup) {
            ((MapNode) node.getParentNode()).registerMarker(this);
        }
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object contentView) {
        if (AndroidInstantRuntime.support($ipChange, "12610")) {
            $ipChange.ipc$dispatch("12610", new Object[]{this, instance, contentView});
            return;
        }
        super.onUnmount(instance, contentView);
        UINode node = getParentNode();
        // This mirrors onMount so that each registration with the MapNode is paired with a
        // removal.
        if (node instanceof MapContentGroup) {
            ((MapNode) node.getParentNode()).unRegisterMarker(this);
        }
    }

    public LatLng getMarkerLatLng() {
        if (AndroidInstantRuntime.support($ipChange, "12528")) {
            return (LatLng) $ipChange.ipc$dispatch("12528", new Object[]{this});
        }
        // Both values are read as strings and parsed as doubles. For example,
        // {"lat":"31.2","lng":"121.5"} yields LatLng(31.2, 121.5). A missing attribute, or an
        // empty or missing field, yields null. Text that is not a number makes parseDouble throw
        // NumberFormatException.
        JSONObject markerLatLng = (JSONObject) getAttribute("markerLatLng");
        if (markerLatLng != null) {
            String lat = markerLatLng.getString("lat");
            String lng = markerLatLng.getString("lng");
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            }
        }
        return null;
    }

    public boolean getMarkerShowWhole() {
        if (AndroidInstantRuntime.support($ipChange, "12534")) {
            return ((Boolean) $ipChange.ipc$dispatch("12534", new Object[]{this})).booleanValue();
        }
        JSONObject markerLatLng = (JSONObject) getAttribute("showWhole");
        if (markerLatLng != null) {
            // Comparing with Boolean.TRUE avoids unboxing a null, so a missing or null "showWhole"
            // key gives false.
            return Boolean.TRUE.equals(markerLatLng.getBoolean("showWhole"));
        }
        return false;
    }

    public int[] getMarkerShowWholeMargin() {
        if (AndroidInstantRuntime.support($ipChange, "12540")) {
            return (int[]) $ipChange.ipc$dispatch("12540", new Object[]{this});
        }
        JSONObject markerLatLng = (JSONObject) getAttribute("showWhole");
        // Slots are ordered left, top, right, bottom, and each defaults to 0 when the attribute,
        // the "margin" object or the UI context is absent.
        int[] margins = {0, 0, 0, 0};
        if (markerLatLng != null) {
            JSONObject margin = markerLatLng.getJSONObject("margin");
            // getInstance() must be non-null at this point, otherwise this call throws
            // NullPointerException.
            Context context = getInstance().getUIContext();
            if (margin != null && context != null) {
                // Each side present in the JSON is converted with PixelUtil.toPixels, and each
                // absent side stays 0. For example, {"top":10} gives [0, toPixels(10), 0, 0].
                margins[0] = margin.get("left") != null ? PixelUtil.toPixels(context, margin.get("left")) : 0;
                margins[1] = margin.get("top") != null ? PixelUtil.toPixels(context, margin.get("top")) : 0;
                margins[2] = margin.get("right") != null ? PixelUtil.toPixels(context, margin.get("right")) : 0;
                margins[3] = margin.get("bottom") != null ? PixelUtil.toPixels(context, margin.get("bottom")) : 0;
            }
        }
        return margins;
    }

    public MUSView getRenderMusView() {
        if (AndroidInstantRuntime.support($ipChange, "12557")) {
            return (MUSView) $ipChange.ipc$dispatch("12557", new Object[]{this});
        }
        // Each call acquires a view from the pool and points it at the shared nodeTree, so every
        // returned view shows the same child tree.
        MUSView label = MUSViewPool.acquireMUSView(getInstance());
        label.setUiNodeTree(this.nodeTree);
        return label;
    }

    @Override
    public void addChild(UINode child) {
        if (AndroidInstantRuntime.support($ipChange, "12484")) {
            $ipChange.ipc$dispatch("12484", new Object[]{this, child});
        } else {
            // Every child operation in this class delegates to switchTabGroup and never touches
            // the base UINode child list. Child counts and indices therefore refer to the group's
            // children.
            this.switchTabGroup.addChild(child);
        }
    }

    @Override
    public int indexOf(UINode child) {
        if (AndroidInstantRuntime.support($ipChange, "12564")) {
            return ((Integer) $ipChange.ipc$dispatch("12564", new Object[]{this, child})).intValue();
        }
        return this.switchTabGroup.indexOf(child);
    }

    @Override
    public UINode getChildAt(int i) {
        if (AndroidInstantRuntime.support($ipChange, "12514")) {
            return (UINode) $ipChange.ipc$dispatch("12514", new Object[]{this, Integer.valueOf(i)});
        }
        return this.switchTabGroup.getChildAt(i);
    }

    @Override
    public int getChildCount() {
        if (AndroidInstantRuntime.support($ipChange, "12526")) {
            return ((Integer) $ipChange.ipc$dispatch("12526", new Object[]{this})).intValue();
        }
        return this.switchTabGroup.getChildCount();
    }

    @Override
    public void addChild(int index, UINode child) {
        if (AndroidInstantRuntime.support($ipChange, "12494")) {
            $ipChange.ipc$dispatch("12494", new Object[]{this, Integer.valueOf(index), child});
        } else {
            this.switchTabGroup.addChild(index, child);
        }
    }

    @Override
    public void removeChildAt(int index) {
        if (AndroidInstantRuntime.support($ipChange, "12651")) {
            $ipChange.ipc$dispatch("12651", new Object[]{this, Integer.valueOf(index)});
        } else {
            this.switchTabGroup.removeChildAt(index);
        }
    }

    @Override
    public void moveNode(int from, int to) {
        if (AndroidInstantRuntime.support($ipChange, "12579")) {
            $ipChange.ipc$dispatch("12579", new Object[]{this, Integer.valueOf(from), Integer.valueOf(to)});
        } else {
            this.switchTabGroup.moveNode(from, to);
        }
    }

    @Override
    public UINodeType getNodeType() {
        if (AndroidInstantRuntime.support($ipChange, "12548")) {
            return (UINodeType) $ipChange.ipc$dispatch("12548", new Object[]{this});
        }
        // Reported as a view node, which matches the FrameLayout created in onCreateMountContent.
        return UINodeType.VIEW;
    }

    @Override
    protected void onBindInstance(UINode uiNode, MUSDKInstance instance) {
        if (AndroidInstantRuntime.support($ipChange, "12590")) {
            $ipChange.ipc$dispatch("12590", new Object[]{this, uiNode, instance});
            return;
        }
        // The group was built in the constructor before any instance existed. Passing the instance
        // on here gives the separate tree the same instance as this node.
        this.switchTabGroup.setInstance(instance);
    }

    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> batchTasks) {
        if (AndroidInstantRuntime.support($ipChange, "12642")) {
            $ipChange.ipc$dispatch("12642", new Object[]{this, batchTasks});
            return;
        }
        // Tasks from the group's subtree go into the caller's list, so they run in the same batch
        // as this node's tasks.
        this.switchTabGroup.collectBatchTasks(batchTasks);
    }

    @Override
    protected void onUpdateLayout(int left, int top, int right, int bottom) {
        if (AndroidInstantRuntime.support($ipChange, "12618")) {
            $ipChange.ipc$dispatch("12618", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        // The group receives exactly the marker's bounds, so the separate tree lays out within the
        // same rectangle.
        this.switchTabGroup.updateLayout(left, top, right, bottom);
    }

    @Override
    public UINode findNodeById(final int rootNodeId) {
        if (AndroidInstantRuntime.support($ipChange, "12503")) {
            return (UINode) $ipChange.ipc$dispatch("12503", new Object[]{this, Integer.valueOf(rootNodeId)});
        }
        // Lookup checks this node's own tree first. Because the children live only in the group,
        // it then falls back to searching the group's subtree.
        UINode node = super.findNodeById(rootNodeId);
        return node == null ? this.switchTabGroup.findNodeById(rootNodeId) : node;
    }
}
