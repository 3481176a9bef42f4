package com.taobao.tixel.api.stage.compat;

import androidx.annotation.Nullable;

/**
 * Looks up a composition layer by its class, possibly returning null.
 */
public interface ConfiguredComposition {

    @Nullable
    <T extends Layer> T getLayer(Class<T> layerClazz);
}
