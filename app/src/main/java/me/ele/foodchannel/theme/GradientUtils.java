/*
 * Turns GradientConfig state into theme and text styles and into a scroll-dependent color. It also
 * paints vertical gradients as view backgrounds. applyGradientSegments renders three stops into a
 * bitmap sized to the view, while setGradientBackground and applyColors use a GradientDrawable
 * instead. withAlpha is the shared helper that ColorUtils2 and DimmedColors use to replace a
 * color's alpha.
 */
package me.ele.foodchannel.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class GradientUtils {

    public static ThemeStyle resolveStyle(GradientConfig config) {
        if (config != null && config.hasStyle()) {
            return ThemeStyle.createWithAccent(config.tintColor);
        }
        return ThemeStyle.createDefault();
    }

    public static TextStyle resolveTextStyle(GradientConfig config) {
        // The default palette is used at the top or without a config; the white palette is used
        // once scrolled.
        if (config == null || config.isAtTop()) {
            return TextStyle.defaultStyle();
        }
        return TextStyle.whiteStyle();
    }

    public static int interpolateColor(GradientConfig config, int offset) {
        int startColor = config.startColor;
        int endColor = config.endColor;
        int threshold = config.topPosition;

        // Offset 0 gives the start color and offsets at or past topPosition give the end color.
        // Between them the color is blended linearly: offset 150 with topPosition 300 gives ratio
        // 0.5. When topPosition is still 0, any positive offset takes the second branch, so the
        // division never runs.
        if (offset == 0) {
            return startColor;
        } else if (offset >= threshold) {
            return endColor;
        } else {
            float ratio = (float) offset / threshold;
            return ColorMath.blendColors(startColor, endColor, ratio);
        }
    }

    public static void applyGradientSegments(View view, int topColor, int midColor, int bottomColor,
                                     int startY, int midY, int endY) {
        // 创建多段渐变: startY-midY (top→mid), midY-endY (mid→bottom)
        int[] colors = new int[]{topColor, midColor, bottomColor};
        // Only the proportion matters: startY 0, midY 100, endY 400 puts the middle stop at 0.25
        // of the view's height.
        float midRatio = (midY - startY) / (float)(endY - startY);
        float[] positions = new float[]{0f, midRatio, 1f};

        // The gradient always spans from the view's top to its current height, whatever the
        // absolute Y values.
        LinearGradient gradient = new LinearGradient(
                0, 0,
                0, view.getHeight(),
                colors,
                positions,
                Shader.TileMode.CLAMP
        );

        // 创建Bitmap并绘制渐变
        if (view.getHeight() > 0 && view.getWidth() > 0) {
            // The size check above matters because Bitmap.createBitmap throws for a zero width or
            // height, as happens before layout.
            Bitmap bitmap = renderGradientBitmap(view, gradient);
            view.setBackground(new BitmapDrawable(bitmap));
        }
    }

    /**
     * Allocates a new ARGB_8888 bitmap the size of the view on every call and fills it with the
     * shader.
     */
    public static Bitmap renderGradientBitmap(View view, LinearGradient gradient) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(gradient);
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    public static void setGradientBackground(View view, int topColor, int bottomColor) {
        applyColors(view, new int[]{topColor, bottomColor});
    }

    /**
     * The colors run top to bottom and are spaced evenly.
     */
    public static void applyColors(View view, int[] colors) {
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                colors
        );
        view.setBackground(gradient);
    }

    public static int withAlpha(float ratio, int color) {
        // The alpha is clamped to 0 to 255: ratio 0.3 gives 76, and ratios above 1 stay at 255.
        int alpha = Math.min(255, Math.max(0, (int) (255 * ratio)));
        // The low 24 bits are masked first, so adding the shifted alpha just replaces the top
        // byte.
        return (color & 0x00FFFFFF) + (alpha << 24);
    }
}
