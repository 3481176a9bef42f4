package com.alibaba.poplayer.layermanager;

/**
 * Keeps the layer settings that the app's adapter gives: whether pops may show on a parent
 * activity of the page that asked for them.
 */
public class LayerManager {
    public static final String KEY_ALLOW_POP_ON_PARENT = "allowPopOnParentActivity";

    public static volatile boolean sAllowPopOnParentActivity;

    private final ILayerMgrAdapter adapter;

    public LayerManager(ILayerMgrAdapter adapter) {
        this.adapter = adapter;
    }

    /** Reads the settings from the adapter and starts listening for changes. */
    public void init() {
        if (adapter != null) {
            adapter.initializeConfigContainer(this);
            adapter.addConfigObserver(this);
            updateConfig();
        }
    }

    /** Reads the settings again. */
    public void updateConfig() {
        if (adapter != null) {
            sAllowPopOnParentActivity = "true".equals(adapter.getConfigByKey(KEY_ALLOW_POP_ON_PARENT));
        }
    }
}
