/*
 * Picks a fixed ColorPaletteDescription preset from an image size. Only exact 64×64 and 512×512
 * inputs match, and every call builds a new object. In both presets the side length equals grid
 * cells per row times levels (4 × 16 = 64, 8 × 64 = 512).
 */
package com.taobao.taopai.stage.content;

import androidx.annotation.Nullable;

import com.taobao.tixel.content.image.ColorPaletteDescription;

public class ContentCompat
{

    /**
     * 根据尺寸返回其调色盘描述，如果没有则返回 null
     */
    @Nullable
    public static ColorPaletteDescription getColorPaletteDescription(int width, int height) {
        // Both dimensions must match exactly, so a 64×128 image, for example, falls through to
        // null.
        if ((64 == width) && (64 == height)) {
            return getDefaultColorPaletteDescription16();
        }
        else if ((512 == width) && (512 == height)) {
            return getDefaultColorPaletteDescription64();
        }
        else {
            // no best descriptor found
            return null;
        }
    }

    public static ColorPaletteDescription getDefaultColorPaletteDescription16() {
        ColorPaletteDescription d = new ColorPaletteDescription();
        d.gridWidth = 4;
        d.gridHeight = 4;
        d.levels = 16;
        d.origin = 0;
        d.channelR = 1;
        d.channelG = 2;
        d.channelB = 0;
        return d;
    }

    public static ColorPaletteDescription getDefaultColorPaletteDescription64() {
        ColorPaletteDescription d = new ColorPaletteDescription();
        d.gridWidth = 8;
        d.gridHeight = 8;
        d.levels = 64;
        d.origin = 1;
        d.channelR = 1;
        d.channelG = 2;
        d.channelB = 0;
        return d;
    }
}
