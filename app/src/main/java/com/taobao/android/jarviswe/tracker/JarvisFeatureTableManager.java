package com.taobao.android.jarviswe.tracker;

import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.runner.DagResultListener;

import java.util.HashMap;

/**
 * Keeps the engine's feature tables current: after launch it runs the tables' init task, the
 * action "init" of the scene "featureTable", through the engine.
 */
public class JarvisFeatureTableManager {
    static final String SCENE = "featureTable";
    static final String EVENT_INIT = "init";
    private static final JarvisFeatureTableManager INSTANCE = new JarvisFeatureTableManager();

    public static JarvisFeatureTableManager getInstance() {
        return INSTANCE;
    }

    /** Runs the init task; the listener, when given, hears its result. */
    public void triggerJarvisInitTask(DagResultListener listener) {
        JarvisEngine.getInstance().triggerAction(SCENE, EVENT_INIT, new HashMap<String, Object>(), listener);
    }
}
