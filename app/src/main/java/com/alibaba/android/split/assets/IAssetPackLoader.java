package com.alibaba.android.split.assets;

/**
 * Loads the resource seeds of an AssetsLoader and reports through its listeners.
 */
public interface IAssetPackLoader {

    void load(AssetsLoader assetsLoader);
}
