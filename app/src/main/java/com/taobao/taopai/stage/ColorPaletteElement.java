/*
 * Java side of a native color palette element. Each setter calls mutationGuard, skips unchanged
 * values, caches the value for its getter and forwards it to native code through nPtr, the handle
 * that doInitialize obtains from nInitialize.
 */
package com.taobao.taopai.stage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import com.taobao.tixel.content.image.ColorPaletteDescription;

public class ColorPaletteElement extends Element {
    private String colorPalettePath;
    private float weight;

    /**
     * The comparison is null-safe and by value, so repeating the same path (or null twice) skips
     * the native call even when the descriptor differs. The grid width, height, levels and origin
     * reach native code only together with a new path.
     */
    public void setColorPalettePath(@Nullable String path, @NonNull ColorPaletteDescription descriptor) {
        mutationGuard();

        if (ObjectsCompat.equals(colorPalettePath, path)) {
            return;
        }
        colorPalettePath = path;

        nSetColorPalettePath(
            nPtr,
            path,
            descriptor.gridWidth,
            descriptor.gridHeight,
            descriptor.levels,
            descriptor.origin
        );

    }

    @Nullable
    public String getColorPalettePath() {
        return colorPalettePath;
    }

    public void setWeight(float weight) {
        mutationGuard();

        // Exact float comparison; a NaN weight never equals the cached value, so it is always
        // forwarded.
        if (this.weight == weight) {
            return;
        }
        this.weight = weight;

        nSetWeight(nPtr, weight);
    }

    public float getWeight() {
        return weight;
    }

    @Override
    long doInitialize() {
        return nInitialize();
    }

    private static native long nInitialize();

    private static native void nSetColorPalettePath(
        long self,
        String value,
        int gridWidth, int gridHeight, int levels, int origin
    );

    private static native void nSetWeight(long self, float value);
}
