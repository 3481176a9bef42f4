package com.taobao.taopai.tracking;

/**
 * Reports what the user adds to a composition in the editor.
 */
public interface CompositorTracker {
    void onAddEffectTrack();

    void onAddEditableMaterialTrack();

    void onAddCaption();

    void onAddFilter();

    void onAddSticker();

    void updateBeautyData();

    void updateShapeData();
}
