/*
 * Builds channel tab styling and vertical gradient backgrounds for views. The two resolve methods
 * pick default objects when no channel data is given. interpolateColor blends the channel's start
 * and end colors by scroll distance. The gradient setters either paint a LinearGradient into a
 * bitmap through createGradientBitmap and set it as the view background, or set a GradientDrawable
 * that resizes with the view.
 */
package me.ele.newretail.channel.tabstyle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.newretail.channel.skin.ChannelData;
import me.ele.newretail.channel.skin.ChannelStyles;
import me.ele.newretail.channel.skin.ChannelTheme;

/**
 * Helper class for channel gradient backgrounds.
 */

public class GradientBackgrounds {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support accepts it for the
     * method's key, the call goes to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-172557623);
    }

    public static ChannelStyles resolveTabStyle(ChannelData defaultChannelData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14920")) {
            return (ChannelStyles) change.ipc$dispatch("14920", new Object[]{defaultChannelData});
        }
        // Null channel data gets the default styles; otherwise the styles are tinted with the
        // channel's border color.
        if (defaultChannelData == null) {
            return ChannelStyles.createDefault();
        }
        return ChannelStyles.createTinted(defaultChannelData.borderColor);
    }

    public static ChannelTheme resolveTabIndicator(ChannelData defaultChannelData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14937")) {
            return (ChannelTheme) change.ipc$dispatch("14937", new Object[]{defaultChannelData});
        }
        // Only null gets the default theme; any non-null channel data gives an empty theme,
        // whatever its fields hold.
        if (defaultChannelData == null) {
            return ChannelTheme.createDefaultTheme();
        }
        return ChannelTheme.createEmptyTheme();
    }


    /**
     * channelData must be non-null; its startX is the scroll distance over which startColor turns
     * into endColor. Example: startX 200 and scroll 50 pass the fraction 0.25 to blendColor, and
     * scroll 200 or more returns endColor.
     */
    public static int interpolateColor(ChannelData channelData, int readableScroll) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14942")) {
            return (Integer) change.ipc$dispatch("14942", new Object[]{channelData, readableScroll});
        }
        int fromColor = channelData.startColor;
        int toColor = channelData.endColor;
        int startY = channelData.startX;
        // This check comes before the division, so offset 0 returns the start color even when
        // startX is 0.
        if (readableScroll == 0) {
            return fromColor;
        }
        if (readableScroll >= startY) {
            return toColor;
        }
        return ColorBlender.blendColor(fromColor, toColor, (float) readableScroll / startY);
    }

    /**
     * 给view设置一个线性渐变background
     */
    public static void applyGradient(View view, int startColor, int midColor, int endColor, final int startY, final int midY , final int endY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14976")) {
            change.ipc$dispatch("14976", new Object[]{view, startColor, midColor, endColor, startY, midY, endY});
            return;
        }
        int[] colors = new int[3];
        colors[0] = startColor;
        colors[1] = midColor;
        colors[2] = endColor;
        // Stops are offsets from startY scaled to 0..1, while the gradient spans the view's
        // current height. Example: startY 0, midY 100 and endY 400 give stops 0, 0.25 and 1.
        LinearGradient lg = null;
        try {
            lg = new LinearGradient(0, 0, 0, view.getHeight(), colors, new float[]{0f, (float) (midY - startY) / (float) (endY - startY),
                    (float) (endY - startY) / (float) (endY - startY)}, Shader.TileMode.CLAMP);
        } catch (Exception ex) {
            // If the constructor throws, lg stays null and the bitmap is filled with a Paint that
            // has no shader.
            ex.printStackTrace();
        }
        // The size comes from the view's current width and height, which Bitmap.createBitmap needs
        // to be positive. A null result leaves the old background in place.
        Bitmap bitmap = createGradientBitmap(lg, view.getWidth(), view.getHeight());
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(bitmap));
        }
    }

    public static void applyGradientStops(View view, int startColor, int midColor0, int midColor1, int endColor, final int startY, final int midY0, final int midY1, final int endY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14956")) {
            change.ipc$dispatch("14956", new Object[]{view, startColor, midColor0, midColor1, endColor, startY, midY0,
                    midY1, endY});
            return;
        }
        int[] colors = new int[4];
        colors[0] = startColor;
        colors[1] = midColor0;
        colors[2] = midColor1;
        colors[3] = endColor;
        LinearGradient lg = null;
        try {
            // Here the gradient and bitmap run from y 0 to endY, not to the view height. Example:
            // startY 0, midY0 50, midY1 150 and endY 200 give stops 0, 0.25, 0.75 and 1.
            lg = new LinearGradient(0, 0, 0, endY,
                    colors,
                    new float[]{0f, (float) (midY0 - startY) / (float) (endY - startY),
                            (float) (midY1 - startY) / (float) (endY - startY),
                            (float) (endY - startY) / (float) (endY - startY)},
                    Shader.TileMode.CLAMP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Bitmap bitmap = createGradientBitmap(lg, view.getWidth(), endY);
        if (bitmap != null) {
            BitmapDrawable bmpDrawable = new BitmapDrawable(Resources.getSystem(), bitmap);
            // CLAMP on Y repeats the bitmap's last row when the view is taller than endY.
            bmpDrawable.setTileModeY(Shader.TileMode.CLAMP);
            view.setBackground(bmpDrawable);
        }
    }

    /**
     * 设置四个角是直角的渐变Bitmap
     */
    public static Bitmap createGradientBitmap(LinearGradient lg, int w, int h) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14883")) {
            return (Bitmap) change.ipc$dispatch("14883", new Object[]{lg, w, h});
        }
        Bitmap bitmap = null;
        try {
            // ARGB_4444 keeps the bitmap small. Only OutOfMemoryError is caught; the method then
            // returns null if the allocation failed, or the bitmap as drawn so far if a later step
            // failed.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);    //建立画布
            Paint p = new Paint();    //建立画笔
            p.setShader(lg);                //绘画者采用此渐变色
            canvas.drawRect(0, 0, w, h, p); //矩形
            return bitmap;
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 给View设置渐变背景色，渐变方向from上 to 下
     */
    public static void setGradientBackground(View v, int startColor, int endColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14980")) {
            change.ipc$dispatch("14980", new Object[]{v, startColor, endColor});
            return;
        }
        // The GradientDrawable stretches to the view's bounds, so unlike the bitmap setters this
        // needs no measured size.
        applyOrientationGradient(v, new int[] {
                startColor, endColor });
    }


    private static void applyOrientationGradient(View view, int[] colors) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14950")) {
            change.ipc$dispatch("14950", new Object[]{view, colors});
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);
        view.setBackground(gradientDrawable);
    }
}
