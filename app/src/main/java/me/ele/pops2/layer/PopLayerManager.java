/*
 * Connects PopLayer2 objects to their Activity and passes lifecycle and back-press events on to
 * them. Two separate lookups exist. The singleton keeps a map keyed by the activity's hashCode
 * string; registerLayer fills it, and the pause, resume and stop hooks read it. The static methods
 * instead scan the direct children of the activity's content view for views tagged with
 * popLayerTagId. The created, started, destroyed, save-state, duration and background hooks are
 * empty.
 */
package me.ele.pops2.layer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.log.LogUtil2;

public class PopLayerManager {

    /**
     * View tag key under which a PopLayer2 is stored on its root view; collectLayers reads it only
     * from direct children of android.R.id.content.
     */
    public static int popLayerTagId = R.id.id_pop_layer;
    public static int accessibilityTagId = R.id.id_pop_layer_accessibility;

    private static PopLayerManager instance;

    /**
     * Holds one layer per activity, because registering again for the same activity replaces the
     * earlier entry.
     */
    private HashMap<String, PopLayer2> layers = new HashMap<>();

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

    private PopLayerManager() {}

    public void registerLayer(Activity activity, PopLayer2 popLayer) {
        if (activity == null || popLayer == null) {
            return;
        }

        String key = String.valueOf(activity.hashCode());
        layers.put(key, popLayer);
    }

    public void unregisterLayer(Activity activity, PopLayer2 popLayer) {
        if (activity == null) {
            return;
        }
        // Removes whatever layer is stored for this activity; the popLayer argument is not
        // compared.
        String key = String.valueOf(activity.hashCode());
        layers.remove(key);
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityDuration(Activity activity, long duration) {
    }

    public void onActivityPaused(Activity activity) {
        // The activity must be non-null here, since its hashCode is read before any check.
        String key = String.valueOf(activity.hashCode());
        if (layers.size() > 0 && layers.containsKey(key)) {
            PopLayer2 popLayer = layers.get(key);
            if (popLayer != null) {
                popLayer.onPause();
            }
        }
    }

    public void onActivityResumed(Activity activity) {
        String key = String.valueOf(activity.hashCode());
        if (layers.size() > 0 && layers.containsKey(key)) {
            PopLayer2 popLayer = layers.get(key);
            if (popLayer != null) {
                popLayer.onResume();
            }
        }
    }

    public void onActivityStopped(Activity activity) {
        String key = String.valueOf(activity.hashCode());
        if (layers.size() > 0 && layers.containsKey(key)) {
            PopLayer2 popLayer = layers.get(key);
            if (popLayer != null) {
                popLayer.onStop();
            }
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /** Passes the back press to the activity's layers; true when one of them consumed it. */
    public static boolean handleBackPressed(Activity activity) {
        return onBackPressed(activity);
    }

    /**
     * Layers are asked in child order, and the first one returning true consumes the press. For
     * example, with three layers where the second returns true, the first and second are called
     * and the third is not, because !consumed short-circuits.
     */
    public static boolean onBackPressed(Activity activity) {
        boolean consumed = false;
        List<PopLayer2> pops = getPopLayers(activity);
        if (pops != null && pops.size() > 0) {
            for (int i = 0; i < pops.size(); ++i) {
                PopLayer2 layer = pops.get(i);
                if (!consumed && layer.onBackPressed()) {
                    consumed = true;
                }
            }

            if (consumed) {
                LogUtil2.log("Pops2", PopLayerConstants.moduleName, Log.INFO, "onBackPressed true");
            }
            return consumed;
        }
        return false;
    }

    public void onAppBackground() {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    /**
     *
     * 查找Pop页可能用到的根布局
     * @param activity
     * @return
     */
    public static View getContentView(Activity activity) {
        // A null activity gives null, which collectLayers treats as having no layers.
        if (activity != null) {
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }

    /**
     *
     * 查找指定activity根目录下的所有的layer对象
     * @param activity
     * @return
     */
    public static List<PopLayer2> getPopLayers(Activity activity) {
        // Hidden layers are left out, so only visible layers take part in back handling.
        return collectLayers(activity, true);
    }

    /**
     *
     * 显示隐藏所有的对象
     *
     * @param activity
     * @param visible
     */
    public static int setLayersVisible(Activity activity, boolean visible) {
        // false maps to GONE rather than INVISIBLE, so hidden layers also give up their layout
        // space.
        return setLayersVisibility(activity, visible ? View.VISIBLE : View.GONE);
    }

    /**
     *
     * 显示隐藏所有的对象
     *
     * @param activity
     * @param visibility
     * @return
     */
    public static int setLayersVisibility(Activity activity, int visibility) {
        if (activity == null) {
            return 0;
        }

        int count = 0;

        // Hidden layers are included here, because they are the only ones this method changes.
        List<PopLayer2> layers = collectLayers(activity, false);
        if (layers != null && layers.size() > 0) {
            for (PopLayer2 layer : layers) {
                // Only layers reporting isHidden get the new visibility, and only those with a
                // view are counted. For example, two hidden layers, one of them without a view,
                // return 1.
                if (layer.isHidden()) {
                    View view = layer.getView();
                    if (view != null) {
                        ++count;
                        view.setVisibility(visibility);
                    }
                }
            }
        }

        return count;
    }

    /**
     *
     * 查找指定activity根目录下的所有的layer对象
     * @param activity
     * @return
     */
    public static List<PopLayer2> collectLayers(Activity activity, boolean excludeHidden) {
        List<PopLayer2> layers = new ArrayList<>();

        if (activity != null) {
            View contentView = getContentView(activity);
            if (contentView instanceof ViewGroup) {
                ViewGroup rootGroup = (ViewGroup) contentView;
                View child;
                Object tag;
                PopLayer2 layer;
                // Only direct children of the content view are checked, so a layer nested deeper
                // is not found.
                for (int i = 0; i < rootGroup.getChildCount(); ++i) {
                    child = rootGroup.getChildAt(i);
                    tag = child.getTag(popLayerTagId);
                    if (tag instanceof PopLayer2) {
                        layer = (PopLayer2) tag;
                        // With excludeHidden false, every tagged layer is added; with true, hidden
                        // ones are skipped.
                        if (!excludeHidden || !layer.isHidden()) {
                            layers.add(layer);
                        }
                    }
                }
            }
        }

        return layers;
    }

    public static String getUserAgent() {
        return PopLayerConstants.userAgent;
    }
}
