package com.taobao.tixel.api.stage.compat;

import androidx.annotation.NonNull;

/**
 * Compositor lifecycle: initialize with a size, render into a viewport, then release.
 */
public interface ConfiguredCompositor {

    void initialize(int width, int height);

    void renderTo(int viewportWidth, int viewportHeight);

    void release();

    @NonNull
    ConfiguredComposition getComposition();
}
