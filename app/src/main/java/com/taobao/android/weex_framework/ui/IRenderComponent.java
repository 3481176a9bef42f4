package com.taobao.android.weex_framework.ui;

/**
 * The component an instance renders through: image memory, trimming and the render surface.
 */
public interface IRenderComponent {

    void clearImageCache();

    void recoverImages();

    void onTrimMemory(int level);

    void validRenderSurface();

    void invalidRenderSurface();
}
