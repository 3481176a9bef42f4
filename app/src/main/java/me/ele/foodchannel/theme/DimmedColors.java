/*
 * Builds a pair of colors: a base color and the same color at 30% alpha. The base comes from a
 * configured GradientConfig's start color, or from a fixed default when the config is null or
 * unconfigured.
 */
package me.ele.foodchannel.theme;

/**
 * A base color paired with a translucent variant of it
 */
public class DimmedColors {

    private static final float DIM_ALPHA = 0.3f;
    private static final int DEFAULT_BASE_COLOR = 0xFF009FFF;

    private int dimColor;
    private int baseColor;

    public int getDimColor() {
        return dimColor;
    }

    public int getBaseColor() {
        return baseColor;
    }

    private static DimmedColors defaultInstance() {
        return fromColor(DEFAULT_BASE_COLOR);
    }

    private static DimmedColors fromColor(int baseColor) {
        DimmedColors colors = new DimmedColors();
        // 255 * 0.3 = 76.5 truncates to 76 (0x4C), so the default 0xFF009FFF dims to 0x4C009FFF.
        colors.dimColor = GradientUtils.withAlpha(DIM_ALPHA, baseColor);
        colors.baseColor = baseColor;
        return colors;
    }

    public static DimmedColors fromConfig(GradientConfig config) {
        if (config != null && config.hasStyle()) {
            return fromColor(config.startColor);
        }
        return defaultInstance();
    }
}
