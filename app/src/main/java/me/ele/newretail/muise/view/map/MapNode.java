/*
 * A script-facing map node whose mounted view is a MapLayout. Property setters store their values
 * as node attributes, and only the camera setter also pushes the change to a mounted layout.
 * Children added to this node go into an inner MapContentGroup, which is the root of its own
 * MUSRenderManager. On mount, the layout receives that render manager, the group and this node.
 * Lifecycle events, marker registration and zoom calls are forwarded to the layout only while
 * mounted content exists.
 */
package me.ele.newretail.muise.view.map;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import java.util.List;

import me.ele.newretail.muise.view.map.marker.MarkerNode;

public class MapNode extends UINode {

    /**
     * Each method first asks AndroidInstantRuntime whether a handler is registered for its key; if
     * so, the call goes through this field and the local body is skipped.
     */
    private transient static IpChange $ipChange;
    /**
     * A render manager separate from the one that owns this node; it manages only the inner group
     * and its subtree.
     */
    private final MUSRenderManager nodeTree;
    /**
     * Holds every child given to this node through addChild, and answers all child queries on its
     * behalf.
     */
    private final MapContentGroup switchTabGroup;

    public MapNode(int nativeRef) {
        super(nativeRef);

        // The group is built with the same native reference as this node, so both share one
        // reference value.
        switchTabGroup = new MapContentGroup(nativeRef);
        // Set before the group becomes a root, so the inner tree can walk up to this node.
        switchTabGroup.setParentNode(this);

        nodeTree = new MUSRenderManager();
        nodeTree.setIncrementalMountEnabled(false);
        nodeTree.setRootNode(switchTabGroup);
    }


    /**
     * Like the other boolean and int setters below, this only stores the attribute and calls
     * nothing on the mounted content, unlike setCameraLatLng.
     */
    @MUSNodeProp(name = "enableShowZoom")
    public void setEnableShowZoom(boolean enableShowZoom) {
        if (AndroidInstantRuntime.support($ipChange, "12663")) {
            $ipChange.ipc$dispatch("12663", new Object[]{this, enableShowZoom});
            return;
        }
        setAttribute("enableShowZoom", enableShowZoom);
    }

    @MUSNodeProp(name = "enableShowMyLocation")
    public void setEnableShowMyLocation(boolean enableShowMyLocation) {
        if (AndroidInstantRuntime.support($ipChange, "12652")) {
            $ipChange.ipc$dispatch("12652", new Object[]{this, enableShowMyLocation});
            return;
        }
        setAttribute("enableShowMyLocation", enableShowMyLocation);
    }

    @MUSNodeProp(name = "enableZoomGestures")
    public void setEnableZoomGestures(boolean enableZoomGestures) {
        if (AndroidInstantRuntime.support($ipChange, "12670")) {
            $ipChange.ipc$dispatch("12670", new Object[]{this, enableZoomGestures});
            return;
        }
        setAttribute("enableZoomGestures", enableZoomGestures);
    }

    @MUSNodeProp(name = "enableScrollGestures")
    public void setEnableScrollGestures(boolean enableScrollGestures) {
        if (AndroidInstantRuntime.support($ipChange, "12639")) {
            $ipChange.ipc$dispatch("12639", new Object[]{this, enableScrollGestures});
            return;
        }
        setAttribute("enableScrollGestures", enableScrollGestures);
    }

    @MUSNodeProp(name = "enableShowCompass")
    public void setEnableShowCompass(boolean enableShowCompass) {
        if (AndroidInstantRuntime.support($ipChange, "12647")) {
            $ipChange.ipc$dispatch("12647", new Object[]{this, enableShowCompass});
            return;
        }
        setAttribute("enableShowCompass", enableShowCompass);
    }

    @MUSNodeProp(name = "enableScaleControls")
    public void setEnableScaleControls(boolean enableScaleControls) {
        if (AndroidInstantRuntime.support($ipChange, "12630")) {
            $ipChange.ipc$dispatch("12630", new Object[]{this, enableScaleControls});
            return;
        }
        setAttribute("enableScaleControls", enableScaleControls);
    }

    /**
     * The value is stored as given, with no range check; it has no entry in getDefaultAttribute,
     * so an unset value comes from the superclass.
     */
    @MUSNodeProp(name = "zoomPosition")
    public void setZoomPosition(int zoomPosition) {
        if (AndroidInstantRuntime.support($ipChange, "12686")) {
            $ipChange.ipc$dispatch("12686", new Object[]{this, zoomPosition});
            return;
        }
        setAttribute("zoomPosition", zoomPosition);
    }

    @MUSNodeProp(name = "logoPosition")
    public void setLogoPosition(int logoPosition) {
        if (AndroidInstantRuntime.support($ipChange, "12673")) {
            $ipChange.ipc$dispatch("12673", new Object[]{this, logoPosition});
            return;
        }
        setAttribute("logoPosition", logoPosition);
    }

    /**
     * The attribute is written before changeCamera runs, so a mounted layout that reads it sees
     * the new value. When nothing is mounted, the value is only stored.
     */
    @MUSNodeProp(name = "cameraLatLng")
    public void setCameraLatLng(JSONObject cameraLatLngJson) {
        if (AndroidInstantRuntime.support($ipChange, "12621")) {
            $ipChange.ipc$dispatch("12621", new Object[]{this, cameraLatLngJson});
            return;
        }
        setAttribute("cameraLatLng", cameraLatLngJson);
        if (getMountContent() != null) {
            ((MapLayout) getMountContent()).changeCamera();
        }
    }

    /**
     * The JSON object is stored as passed, and no mounted layout is notified of the change.
     */
    @MUSNodeProp(name = "zoomLevelConfig")
    public void setZoomLevelConfig(JSONObject zoomLevelConfig) {
        if (AndroidInstantRuntime.support($ipChange, "12681")) {
            $ipChange.ipc$dispatch("12681", new Object[]{this, zoomLevelConfig});
            return;
        }
        setAttribute("zoomLevelConfig", zoomLevelConfig);
    }

    @MUSNodeProp(name = "enableRotate")
    public void setEnableRotate(boolean enableRotate) {
        if (AndroidInstantRuntime.support($ipChange, "12625")) {
            $ipChange.ipc$dispatch("12625", new Object[]{this, enableRotate});
            return;
        }
        setAttribute("enableRotate", enableRotate);
    }

    @MUSNodeProp(name = "enableTiltGestures")
    public void setEnableTiltGestures(boolean enableTiltGestures) {
        if (AndroidInstantRuntime.support($ipChange, "12666")) {
            $ipChange.ipc$dispatch("12666", new Object[]{this, enableTiltGestures});
            return;
        }
        setAttribute("enableTiltGestures", enableTiltGestures);
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "12574")) {
            return (Object) $ipChange.ipc$dispatch("12574", new Object[]{this, context});
        }
        // onMount and the other forwarding methods cast the content to MapLayout, so this must
        // keep returning that type.
        return new MapLayout(context);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object object) {
        if (AndroidInstantRuntime.support($ipChange, "12580")) {
            $ipChange.ipc$dispatch("12580", new Object[]{this, instance, object});
            return;
        }
        super.onMount(instance, object);
        MapLayout topTabLayout = (MapLayout) object;
        // Padding is cleared on every mount, whatever the view had before.
        topTabLayout.setPadding(0, 0, 0, 0);
        // The layout gets the inner render manager, its root group and this node, which ties the
        // child tree to the map view.
        topTabLayout.mountView(instance, nodeTree, switchTabGroup, this);
    }


    @Override
    protected void onUnmount(MUSDKInstance instance, Object object) {
        if (AndroidInstantRuntime.support($ipChange, "12582")) {
            $ipChange.ipc$dispatch("12582", new Object[]{this, instance, object});
            return;
        }
        // The base unmount runs before the layout tears down its own view state.
        super.onUnmount(instance, object);
        ((MapLayout) object).unmountView(instance);
    }

    @Override
    protected void onActivityResume() {
        if (AndroidInstantRuntime.support($ipChange, "12560")) {
            $ipChange.ipc$dispatch("12560", new Object[]{this});
            return;
        }
        super.onActivityResume();
        // Lifecycle events can arrive when no content is mounted; in that case nothing is
        // forwarded.
        if (getMountContent() != null) {
            ((MapLayout) getMountContent()).onActivityResume();
        }
    }

    @Override
    protected void onActivityPause() {
        if (AndroidInstantRuntime.support($ipChange, "12554")) {
            $ipChange.ipc$dispatch("12554", new Object[]{this});
            return;
        }
        super.onActivityPause();
        if (getMountContent() != null) {
            ((MapLayout) getMountContent()).onActivityPause();
        }
    }

    /**
     * If the map is not mounted, the marker is dropped rather than queued, so a marker registered
     * before mounting never reaches the layout through this call.
     */
    public void registerMarker(MarkerNode markerNode) {
        if (AndroidInstantRuntime.support($ipChange, "12606")) {
            $ipChange.ipc$dispatch("12606", new Object[]{this, markerNode});
            return;
        }
        if (getMountContent() != null) {
            ((MapLayout) getMountContent()).registerMarker(markerNode);
        }
    }

    /**
     * Does nothing when unmounted, matching registerMarker.
     */
    public void unRegisterMarker(MarkerNode markerNode) {
        if (AndroidInstantRuntime.support($ipChange, "12690")) {
            $ipChange.ipc$dispatch("12690", new Object[]{this, markerNode});
            return;
        }
        if (getMountContent() != null) {
            ((MapLayout) getMountContent()).unRegisterMarker(markerNode);
        }
    }

    /**
     * Exposed to scripts as a callable method; the zoom level is not stored as an attribute, so a
     * call made while unmounted is lost.
     */
    @MUSMethod
    public void setZoomLevel(float zoomLevel) {
        if (AndroidInstantRuntime.support($ipChange, "12676")) {
            $ipChange.ipc$dispatch("12676", new Object[]{this, zoomLevel});
            return;
        }
        if (getMountContent() != null) {
            ((MapLayout) getMountContent()).setZoomLevel(zoomLevel);
        }
    }

    /**
     * Every child operation below is delegated to the inner group, so this node's own child list
     * is not filled through these calls.
     */
    @Override
    public void addChild(UINode child) {
        if (AndroidInstantRuntime.support($ipChange, "12470")) {
            $ipChange.ipc$dispatch("12470", new Object[]{this, child});
            return;
        }
        switchTabGroup.addChild(child);
    }

    @Override
    public int indexOf(UINode child) {
        if (AndroidInstantRuntime.support($ipChange, "12537")) {
            return (Integer) $ipChange.ipc$dispatch("12537", new Object[]{this, child});
        }
        return switchTabGroup.indexOf(child);
    }

    @Override
    public UINode getChildAt(int index) {
        if (AndroidInstantRuntime.support($ipChange, "12504")) {
            return (UINode) $ipChange.ipc$dispatch("12504", new Object[]{this, index});
        }
        return switchTabGroup.getChildAt(index);
    }

    @Override
    public int getChildCount() {
        if (AndroidInstantRuntime.support($ipChange, "12518")) {
            return (Integer) $ipChange.ipc$dispatch("12518", new Object[]{this});
        }
        return switchTabGroup.getChildCount();
    }

    @Override
    public void addChild(int index, UINode child) {
        if (AndroidInstantRuntime.support($ipChange, "12475")) {
            $ipChange.ipc$dispatch("12475", new Object[]{this, index, child});
            return;
        }
        switchTabGroup.addChild(index, child);
    }

    @Override
    public void removeChildAt(int index) {
        if (AndroidInstantRuntime.support($ipChange, "12615")) {
            $ipChange.ipc$dispatch("12615", new Object[]{this, index});
            return;
        }
        switchTabGroup.removeChildAt(index);
    }

    @Override
    public void moveNode(int from, int to) {
        if (AndroidInstantRuntime.support($ipChange, "12547")) {
            $ipChange.ipc$dispatch("12547", new Object[]{this, from, to});
            return;
        }
        switchTabGroup.moveNode(from, to);
    }

    /**
     * The node reports itself as a plain view, even though it owns the inner child tree.
     */
    @Override
    public UINodeType getNodeType() {
        if (AndroidInstantRuntime.support($ipChange, "12531")) {
            return (UINodeType) $ipChange.ipc$dispatch("12531", new Object[]{this});
        }
        return UINodeType.VIEW;
    }

    /**
     * The instance goes only to the inner group, so its children can bind to it; the parent
     * argument is not used.
     */
    @Override
    protected void onBindInstance(UINode parent, MUSDKInstance instance) {
        if (AndroidInstantRuntime.support($ipChange, "12565")) {
            $ipChange.ipc$dispatch("12565", new Object[]{this, parent, instance});
            return;
        }
        switchTabGroup.setInstance(instance);
    }

    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> runnableList) {
        if (AndroidInstantRuntime.support($ipChange, "12601")) {
            $ipChange.ipc$dispatch("12601", new Object[]{this, runnableList});
            return;
        }
        // The inner group adds its tasks to the same list, so they run in the same batch as this
        // node's tasks.
        switchTabGroup.collectBatchTasks(runnableList);
    }


    @Override
    protected void onUpdateLayout(int left, int top, int right, int bottom) {
        if (AndroidInstantRuntime.support($ipChange, "12589")) {
            $ipChange.ipc$dispatch("12589", new Object[]{this, left, top, right, bottom});
            return;
        }
        // The inner group receives exactly this node's bounds; MapContentGroup.modifyFrame then
        // moves processed frames to a left edge of zero.
        switchTabGroup.updateLayout(left, top, right, bottom);
    }


    @Override
    public UINode findNodeById(int ref) {
        if (AndroidInstantRuntime.support($ipChange, "12487")) {
            return (UINode) $ipChange.ipc$dispatch("12487", new Object[]{this, ref});
        }
        // The node's own tree is searched first and the inner group only on a miss. For example, a
        // ref belonging to a child added through addChild is found by the second lookup.
        UINode result = super.findNodeById(ref);
        return result == null ? switchTabGroup.findNodeById(ref) : result;
    }

    @Override
    @Nullable
    protected Object getDefaultAttribute(String name) {
        if (AndroidInstantRuntime.support($ipChange, "12523")) {
            return $ipChange.ipc$dispatch("12523", new Object[]{this, name});
        }
        // Names match case-insensitively. Zoom and scroll gestures default to true and the other
        // six flags to false. zoomPosition, logoPosition, cameraLatLng, zoomLevelConfig and any
        // unknown name fall through to the superclass.
        if (name.equalsIgnoreCase("enableShowZoom")) {
            return false;
        } else if (name.equalsIgnoreCase("enableShowMyLocation")) {
            return false;
        } else if (name.equalsIgnoreCase("enableZoomGestures")) {
            return true;
        } else if (name.equalsIgnoreCase("enableScrollGestures")) {
            return true;
        } else if (name.equalsIgnoreCase("enableShowCompass")) {
            return false;
        } else if (name.equalsIgnoreCase("enableScaleControls")) {
            return false;
        } else if (name.equalsIgnoreCase("enableRotate")) {
            return false;
        } else if (name.equalsIgnoreCase("enableTiltGestures")) {
            return false;
        }

        return super.getDefaultAttribute(name);
    }
}
