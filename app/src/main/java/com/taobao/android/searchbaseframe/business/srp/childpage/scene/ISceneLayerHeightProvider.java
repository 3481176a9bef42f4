package com.taobao.android.searchbaseframe.business.srp.childpage.scene;

/**
 * A scene-layer header that tells the child page how tall it is and whether it can expand.
 */
public interface ISceneLayerHeightProvider {
    int getSceneLayerHeight();

    boolean canExpand();

    int getExpandHeight();

    /** True when the layer is drawn under the status bar. */
    boolean isImmerse();
}
