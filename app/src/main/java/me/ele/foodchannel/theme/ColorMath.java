/*
 * Linear RGB color blending. blendColors interpolates each channel with rounding and always
 * returns full alpha, discarding the alpha of both inputs. blendColorsByRange turns a position
 * into a ratio capped at 1.
 */
package me.ele.foodchannel.theme;

import android.graphics.Color;

public class ColorMath {

    public static int blendColors(int color1, int color2, float ratio) {
        int red = Color.red(color1);
        int blue = Color.blue(color1);
        int green = Color.green(color1);
        int red2 = Color.red(color2);
        int blue2 = Color.blue(color2);
        // rounded per-channel interpolation, fully opaque result
        return Color.argb(255, (int) (red + ((red2 - red) * ratio + 0.5)),
                (int) (green + ((Color.green(color2) - green) * ratio + 0.5)),
                (int) (blue + ((blue2 - blue) * ratio + 0.5)));
    }

    public static int blendColorsByRange(int color1, int color2, int position, int maxPosition) {
        // Position 600 with a max of 400 clamps to ratio 1, which returns color2.
        float ratio = (float) Math.min(position, maxPosition) / maxPosition;
        return blendColors(color1, color2, ratio);
    }
}
