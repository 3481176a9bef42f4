package com.alibaba.poplayer.layermanager;

/** Where the layer manager reads its settings, and how it hears that they changed. */
public interface ILayerMgrAdapter {
    String getConfigByKey(String key);

    void addConfigObserver(LayerManager layerManager);

    void initializeConfigContainer(LayerManager layerManager);
}
