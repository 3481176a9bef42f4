/*
 * Singleton HardwareCanvas that reports itself as hardware accelerated. Its drawRenderNode ignores
 * the node, bounds and flags and returns 0 without drawing anything.
 */
package io.unicorn.native_painting.graphics.view;

import android.graphics.Rect;
import android.view.HardwareCanvas;
import android.view.RenderNode;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * 基于HardwareCanvas的占位Canvas，drawRenderNode会直接返回0
 */
@Keep
public final class PlaceholderHardwareCanvas extends HardwareCanvas {

    private static final PlaceholderHardwareCanvas INSTANCE = new PlaceholderHardwareCanvas();

    public static PlaceholderHardwareCanvas getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isHardwareAccelerated() {
        return true;
    }

    public int drawRenderNode(@NonNull RenderNode renderNode, @NonNull Rect contentDrawBounds, int flags) {
        return 0;
    }
}
