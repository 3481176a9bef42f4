/*
 * Builds tab style presets and paints view backgrounds with vertical gradients. The three-stop and
 * four-stop methods turn absolute pixel stops into 0..1 fractions of the span from startPoint to
 * endPoint, build a LinearGradient, rasterize it through renderGradient into a bitmap and install
 * that bitmap as the view's background. interpolateAt picks a color between a config's text color
 * and selected text color using ColorBlender. Every method first checks the shared static
 * $ipChange hook and, when it applies, returns the dispatch result instead of running its body.
 */
package me.ele.newretail.channel.gradient;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.channel.style.ChannelConfig;
import me.ele.newretail.channel.style.TabStyle;
import me.ele.newretail.channel.style.ThemeSet;

/**
 * 渐变帮助类
 */
public class GradientHelper {
    private static transient IpChange $ipChange;

    public static ThemeSet resolvePreset(ChannelConfig config) {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13870")) {
            return (ThemeSet)ipChange$ipChange.ipc$dispatch("13870", new Object[] { config });
        }
        // A null config falls back to ThemeSet.createDefault. Otherwise the theme is derived from
        // the config's borderColor alone.
        if (config == null) {
            return ThemeSet.createDefault();
        }
        return ThemeSet.createFromColor(config.borderColor);
    }

    public static TabStyle resolveSolidPreset(ChannelConfig config) {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13887")) {
            return (TabStyle)ipChange$ipChange.ipc$dispatch("13887", new Object[] { config });
        }
        // Only the nullness of config is checked. Null gives the dark tab style, and any config
        // gives the white one, whatever its fields hold.
        if (config == null) {
            return TabStyle.createDark();
        }
        return TabStyle.createWhite();
    }

    /**
     * config must be non-null. Its startX acts as the point where the transition from textColor to
     * selectedTextColor completes.
     */
    public static int interpolateAt(ChannelConfig config, int position) {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13893")) {
            return ((Integer) ipChange$ipChange.ipc$dispatch("13893", new Object[] { config, position }))
                .intValue();
        }
        int startColor = config.textColor;
        int endColor = config.selectedTextColor;
        int midPoint = config.startX;
        int result;

        // Position 0 is tested first, so it yields startColor even when startX is 0. From startX
        // onward the result stays at endColor.
        if (position == 0) {
            result = startColor;
        } else if (position >= midPoint) {
            result = endColor;
        } else {
            // 体现为从起始颜色到中间颜色的线性过渡，同样用起始点对中间颜色的比值表达中间某点的颜色值。
            result = ColorBlender.blend(startColor, endColor, (float)position / (float)midPoint);
        }
        return result;
    }

    /**
     * Stops are absolute offsets, but the gradient itself runs from the top of the view to its
     * current height. The view must already be laid out with a nonzero size, because the bitmap is
     * sized from it.
     */
    public static void applyThreeStopGradient(View view, int startColor, int middleColor, int endColor,
                                              int startPoint, int midPoint, int endPoint) {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13981")) {
            ipChange$ipChange.ipc$dispatch("13981",
                new Object[] { view, startColor, middleColor, endColor, startPoint, midPoint, endPoint });

            return;
        }
        LinearGradient shader = null;
        int viewHeight = view.getHeight();
        int viewWidth = view.getWidth();
        int totalPosition = endPoint - startPoint;
        int[] colors = new int[] {startColor, middleColor, endColor};
        try {
            float startPotionScale = 0.0f;
            float punchedMidPointPositon = (float)(midPoint - startPoint);
            // Stops become fractions of the span endPoint - startPoint. For example, start 0, mid
            // 50 and end 200 give positions 0, 0.25 and 1.
            float midPoinPositon = punchedMidPointPositon / (float)totalPosition;
            float endPointScale = (float)totalPosition / (float)totalPosition;
            float[] positions = new float[] {startPotionScale, midPoinPositon, endPointScale};
            // If constructing the shader throws, the exception is printed and shader stays null;
            // that null shader is still passed on to renderGradient.
            shader = new LinearGradient(0.0f, 0.0f, 0.0f, viewHeight, colors, positions, Shader.TileMode.CLAMP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null texture means the bitmap could not be allocated. In that case the view keeps its
        // previous background.
        Bitmap texture = renderGradient(shader, viewWidth, viewHeight);
        if (texture != null) {
            view.setBackground(new BitmapDrawable(texture));
        }
    }

    /**
     * Unlike the three-stop variant, the gradient and the bitmap height come from endPoint rather
     * than from the view's height, while the width still comes from the view.
     */
    public static void applyFourStopGradient(View view, int startColor, int topMiddleColor,
                                             int bottomMiddleColor, int endColor,
                                             int startPoint, int topMiddlePoint,
                                             int bottomMiddlePoint, int endPoint) {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13929")) {
            ipChange$ipChange.ipc$dispatch("13929",
                new Object[] { view, startColor, topMiddleColor, bottomMiddleColor, endColor, startPoint,
                    topMiddlePoint, bottomMiddlePoint, endPoint });

            return;
        }
        LinearGradient shader = null;
        int viewWidth = view.getWidth();
        int totalPosition = endPoint - startPoint;
        int[] colors = new int[] {startColor, topMiddleColor, bottomMiddleColor, endColor};
        try {
            float startPotionScale = 0.0f;
            float punchedTopMidPointPositon = (float)(topMiddlePoint - startPoint);
            // Example: start 0, top middle 40, bottom middle 120 and end 200 give positions 0,
            // 0.2, 0.6 and 1.
            float topMidPoinPositon = punchedTopMidPointPositon / (float)totalPosition;
            float punchedBotMidPointPositon = (float)(bottomMiddlePoint - startPoint);
            float botMidPoinPositon = punchedBotMidPointPositon / (float)totalPosition;
            float endPointScale = (float)totalPosition / (float)totalPosition;
            float[] positions = new float[] {startPotionScale, topMidPoinPositon, botMidPoinPositon, endPointScale};
            shader = new LinearGradient(0.0f, 0.0f, 0.0f, endPoint, colors, positions, Shader.TileMode.CLAMP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap texture = renderGradient(shader, viewWidth, endPoint);
        if (texture != null) {
            BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), texture);
            // A Y tile mode of CLAMP repeats the bitmap's last row, so a view taller than endPoint
            // shows the end color below the rendered area.
            drawable.setTileModeY(Shader.TileMode.CLAMP);
            view.setBackground(drawable);
        }
    }

    /**
     * Rasterizes the shader into a new width by height ARGB_4444 bitmap. That format stores 4 bits
     * per channel and uses half the memory of ARGB_8888, at the cost of coarser color steps.
     * Returns null if allocation throws OutOfMemoryError.
     */
    public static Bitmap renderGradient(LinearGradient gradient, int width, int height) {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13812")) {
            return (Bitmap)ipChange$ipChange.ipc$dispatch("13812", new Object[] { gradient, width, height });
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setShader(gradient);

            RectF rect = new RectF(0, 0, width, height);
            canvas.drawRect(rect, paint);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * width and height are not used. The view gets a top-to-bottom GradientDrawable built from an
     * empty color array.
     */
    public static void applyEmptyGradient(View view, int width, int height) {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "14032")) {
            ipChange$ipChange.ipc$dispatch("14032", new Object[] { view, width, height });

            return;
        }
        int[] colors = new int[0];
        applyGradientColors(view, colors);
    }

    private static void applyGradientColors(View view, int[] orientationColors) {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13914")) {
            ipChange$ipChange.ipc$dispatch("13914", new Object[] { view, orientationColors });

            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            orientationColors);
        view.setBackground(gradientDrawable);
    }
}
