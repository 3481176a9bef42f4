/*
 * Tracks pop layers for activities in two separate ways. A registry keyed by the activity's hash
 * code lets lifecycle events (pause, resume, destroy) be forwarded to the one layer registered for
 * that activity. Back-press handling, visibility changes and layer listing instead scan the direct
 * children of the activity's content view and read the layer object stored under popLayerTagId, so
 * they never consult the registry. The notify methods only have an effect after registerLayer has
 * been called for the same activity.
 */
package me.ele.pops2.popup;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.log.LogFacade;

public class PopLayerManager {


    /**
     * Created lazily by getInstance; every instance method works on this single shared registry.
     */
    private static PopLayerManager instance;

    // Layers keyed by the hash code of the activity they belong to
    private HashMap<String, PopLayer2> layers = new HashMap<>();
    /**
     * Tag key under which a layer's root view holds its PopLayer2; collectLayers reads it from
     * each content child.
     */
    public static int popLayerTagId = R.id.id_pop_layer;
    public static int popLayerAccessibilityTagId = R.id.id_pop_layer_accessibility;

    /**
     * The second null check inside the lock keeps two racing first callers from building two
     * instances, while later calls skip the lock.
     */
    public static PopLayerManager getInstance() {
        if (instance == null) {
            synchronized (PopLayerManager.class) {
                if (instance == null) {
                    instance = new PopLayerManager();
                }
            }
        }
        return instance;
    }

    private PopLayerManager() {
    }

    /**
     * Null arguments are ignored. Because one key holds one layer, registering again for the same
     * activity replaces the earlier layer.
     */
    public void registerLayer(Activity activity, PopLayer2 popLayer) {
        if (activity == null || popLayer == null) {
            return;
        }
        String activityHash = String.valueOf(activity.hashCode());
        layers.put(activityHash, popLayer);
    }

    /**
     * Removal goes by the activity key alone, so whatever layer is stored for that activity is
     * dropped.
     */
    public void unregisterLayer(Activity activity, PopLayer2 popLayer) {
        if (activity == null) {
            return;
        }
        String activityHash = String.valueOf(activity.hashCode());
        layers.remove(activityHash);
    }

    /**
     * Returns quietly when nothing is registered for this activity; resume and destroy below
     * follow the same lookup.
     */
    public void notifyPause(Activity activity) {
        String activityHash = String.valueOf(activity.hashCode());
        if (layers.size() <= 0 || !layers.containsKey(activityHash)) {
            return;
        }
        PopLayer2 layer = layers.get(activityHash);
        if (layer != null) {
            layer.onPause();
        }
    }

    public void notifyResume(Activity activity) {
        String activityHash = String.valueOf(activity.hashCode());
            if (layers.size() <= 0 || !layers.containsKey(activityHash)) {
                return;
            }
            PopLayer2 layer = layers.get(activityHash);
            if (layer != null) {
                layer.onResume();
            }
    }

    /**
     * Only forwards onDestroy; the registry entry stays until unregisterLayer removes it.
     */
    public void notifyDestroy(Activity activity) {
        String activityHash = String.valueOf(activity.hashCode());
            if (layers.size() <= 0 || !layers.containsKey(activityHash)) {
                return;
            }

            PopLayer2 layer = layers.get(activityHash);
            if (layer != null) {
                layer.onDestroy();
            }

    }

    public void onDelayed(Activity activity, long delayedDuration) {
        // ignore
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // ignore
    }

    public void onActivityStarted() {
        // ignore
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        // ignore
    }

    public void onActivityStopped(Activity activity) {
        // ignore
    }

    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Asks the non-hideable layers from getLayers in content-child order. Once one returns true,
     * the short-circuit in the condition stops onBackPressed being called on the rest, so the
     * first consumer wins. For example, with three layers where the second returns true, the third
     * is never asked and true is returned.
     */
    public static boolean handleBackPressed(Activity activity) {
        List<PopLayer2> list = getLayers(activity);
        if (list != null && list.size()>0) {
            boolean isBackPressed = false;
            for (int i = 0; i < list.size(); i++) {
                PopLayer2 popLayer = list.get(i);
                if (isBackPressed || popLayer.onBackPressed()) {
                    isBackPressed = true;
                }
            }
            if (isBackPressed) {
                LogFacade.logMessage("Pops2", LayerConstants.LOG_TAG, Log.INFO,
                        "onBackPressed true");
            }
            return isBackPressed;
        }
        return false;

    }

    public static View getContentView(Activity activity) {
        if (activity != null) {
            // The content frame is the container whose direct children collectLayers scans for
            // tagged layers.
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }

    public static List<PopLayer2> getLayers(Activity activity) {
            return collectLayers(activity, true);
    }

    /**
     * False maps to GONE, not INVISIBLE, so hidden layers also give up their layout space.
     */
    public static int setLayersVisible(Activity activity, boolean visible) {
            return setLayersVisibility(activity, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only hideable layers with a non-null view are changed and counted. For example, two hideable
     * layers (one without a view) plus one non-hideable layer give a count of 1.
     */
    public static int setLayersVisibility(Activity activity, int visibility) {
            if (activity == null) {
                return 0;
            }

            List<PopLayer2> layerList = collectLayers(activity, false);
            if (layerList != null && layerList.size() > 0) {
                int count = 0;
                for (PopLayer2 layer : layerList) {
                    if (layer.isHideable()) {
                        View view = layer.getLayerView();
                        if (view != null) {
                            count++;
                            view.setVisibility(visibility);
                        }
                    }
                }
                return count;
            }
            return 0;

    }

    /**
     * With onlyVisible true, hideable layers are skipped whatever their current visibility; with
     * false, every tagged child is kept. Only direct children are checked, not nested views, and
     * the result is an empty list rather than null when nothing matches.
     */
    public static List<PopLayer2> collectLayers(Activity activity, boolean onlyVisible) {
            List<PopLayer2> popLayers = new ArrayList<>();
            if (activity == null) {
                return popLayers;
            }
            View contentView = getContentView(activity);
            if (contentView instanceof ViewGroup) {
                ViewGroup contentViewGroup = (ViewGroup) contentView;
                // Each layer is attached to its root view through the pop layer tag
                for (int index = 0; index < contentViewGroup.getChildCount(); index++) {
                    View childVew = contentViewGroup.getChildAt(index);
                    Object popLayer = childVew.getTag(popLayerTagId);
                    if (popLayer instanceof PopLayer2) {
                        PopLayer2 layer = (PopLayer2) popLayer;
                        if (onlyVisible && layer.isHideable()) {
                            continue;
                        }
                        popLayers.add(layer);
                    }
                }

            }
            return popLayers;

    }

    public static String getLayerTag() {
            return LayerConstants.LAYER_TAG;
    }

}
