/*
 * Turns a ChannelConfig into styles or a color for a given offset, and paints vertical multi-stop
 * gradients into a bitmap that becomes a view's background. The two gradient setters turn pixel
 * offsets into gradient stop fractions, build a LinearGradient and pass it to
 * createGradientBitmap, which paints it into an ARGB_4444 bitmap. When that returns null, the view
 * keeps its old background. resetBackground instead sets a plain two-color GradientDrawable. Each
 * method first checks the shared $ipChange hook; when it reports support for the method's key, the
 * method returns the dispatched result and skips its own body.
 */
package me.ele.newretail.channel.gradient;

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

import me.ele.newretail.channel.style.ChannelConfig;
import me.ele.newretail.channel.style.ChannelStyle;
import me.ele.newretail.channel.style.TextStyle;

public class GradientBackground {
    /**
     * Shared by every method below; each passes it with its own key to
     * AndroidInstantRuntime.support before running its body.
     */
    private static transient IpChange $ipChange;

    public static ChannelStyle resolveBackground(ChannelConfig style) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9536")) return (ChannelStyle) change.ipc$dispatch("9536", new Object[]{style});
        // A null config yields the default style; otherwise disabledColor is the only field of the
        // config that is read.
        if (style == null) return ChannelStyle.createDefault();
        else return ChannelStyle.createWithColor(style.disabledColor);
    }

    public static TextStyle resolveOverlay(ChannelConfig style) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9549")) return (TextStyle) change.ipc$dispatch("9549", new Object[]{style});
        // Any non-null config gives the white text style; none of its fields are read.
        if (style == null) return TextStyle.createDefault();
        else return TextStyle.createWhite();
    }

    public static int computeGradientColor(ChannelConfig config, int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9561")) {
            return ((Integer) change.ipc$dispatch("9561", new Object[]{config, Integer.valueOf(offset)})).intValue();
        }

        // config must be non-null, because unlike the resolve methods this one reads its fields
        // with no null check.
        int defaultColor = config.normalColor;
        int selectedColor = config.selectedColor;
        int defaultVisaStartOffsetY = config.startOffset;

        // Offset 0 returns normalColor and offsets at or past startOffset return selectedColor.
        // Offsets in between are blended: with startOffset 200 and offset 50, the fraction passed
        // to ColorBlender.blendColor is 50 / 200 = 0.25.
        if (offset == 0) {
            return defaultColor;
        } else if (offset >= defaultVisaStartOffsetY) {
            return selectedColor;
        } else {
            // The float cast keeps the fraction from truncating to 0 for offsets below
            // startOffset.
            return ColorBlender.blendColor(defaultColor, selectedColor, offset / (float) defaultVisaStartOffsetY);
        }
    }

    public static void setBackgroundGradient3(View view, int defaultColor, int selectedColor, int disabledColor, int offsetStart, int offsetMiddle, int offsetEnd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9629")) {
            change.ipc$dispatch("9629", new Object[]{view, Integer.valueOf(defaultColor), Integer.valueOf(selectedColor), Integer.valueOf(disabledColor), Integer.valueOf(offsetStart), Integer.valueOf(offsetMiddle), Integer.valueOf(offsetEnd)});
            return;
        }

        int[] resolvedColors;
        // The three colors map in order to the three stops built below: top, middle and bottom.
        resolvedColors = new int[]{defaultColor, selectedColor, disabledColor};
        LinearGradient gradient = null;
        try {
            int width = offsetEnd - offsetStart;
            // Stops are offsets relative to offsetStart divided by the span. Start 100, middle 150
            // and end 300 give width 200 and stops 0, 0.25 and 1.0. The gradient runs from y 0 to
            // the view's current height.
            gradient = new LinearGradient(0, 0, 0, view.getHeight(), resolvedColors, new float[]{0, (offsetMiddle - offsetStart) / (float) width, width / (float) width}, Shader.TileMode.CLAMP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bitmap matches the view's current size, so the view needs a nonzero width and
        // height, which Bitmap.createBitmap requires.
        Bitmap bitmap = createGradientBitmap(gradient, view.getWidth(), view.getHeight());
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            view.setBackground(bitmapDrawable);
        }
    }

    public static void setBackgroundGradient4(View view, int resolvedPrimaryColor, int defaultColor, int selectedColor, int disabledColor, int offsetStart, int offsetFirstMiddle, int offsetSecondMiddle, int offsetEnd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9592")) {
            change.ipc$dispatch("9592", new Object[]{view, Integer.valueOf(resolvedPrimaryColor), Integer.valueOf(defaultColor), Integer.valueOf(selectedColor), Integer.valueOf(disabledColor), Integer.valueOf(offsetStart), Integer.valueOf(offsetFirstMiddle), Integer.valueOf(offsetSecondMiddle), Integer.valueOf(offsetEnd)});
            return;
        }
        int[] resolvedColors;
        // The four colors map in order to the four stops built below.
        resolvedColors = new int[]{resolvedPrimaryColor, defaultColor, selectedColor, disabledColor};
        LinearGradient gradient = null;
        try {
            int width = offsetEnd - offsetStart;
            // Here the gradient ends at y = offsetEnd instead of at the view height. Start 0,
            // first middle 100, second middle 200 and end 400 give stops 0, 0.25, 0.5 and 1.0 over
            // a 400-pixel band.
            gradient = new LinearGradient(0, 0, 0, offsetEnd, resolvedColors, new float[]{0, (offsetFirstMiddle - offsetStart) / (float) width, (offsetSecondMiddle - offsetStart) / (float) width, width / (float) width}, Shader.TileMode.CLAMP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bitmap is offsetEnd pixels tall, whatever the view's height.
        Bitmap bitmap = createGradientBitmap(gradient, view.getWidth(), offsetEnd);
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(Resources.getSystem(), bitmap);
            // CLAMP on Y repeats the bitmap's last row, so a view taller than offsetEnd stays
            // filled with the final color instead of stretching the bitmap.
            bitmapDrawable.setTileModeY(Shader.TileMode.CLAMP);
            view.setBackground(bitmapDrawable);
        }
    }

    /**
     * Paints the shader over a full width-by-height rectangle and returns the bitmap, or null when
     * allocation throws OutOfMemoryError; both setters skip the background on null. ARGB_4444
     * stores four bits per channel, half the memory of ARGB_8888.
     */
    public static Bitmap createGradientBitmap(LinearGradient mGradient, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9494")) {
            return (Bitmap) change.ipc$dispatch("9494", new Object[]{
                    mGradient, Integer.valueOf(width), Integer.valueOf(height)
            });
        }

        Bitmap mBitmap = null;
        try {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas mCanvas = new Canvas(mBitmap);
            Paint mPaint = new Paint();
            mPaint.setShader(mGradient);
            mCanvas.drawRect(0, 0, width, height, mPaint);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    public static void resetBackground(View view, int normalColor, int selectedColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9668")) {
            change.ipc$dispatch("9668", new Object[]{view, normalColor, selectedColor});
            return;
        }
        // Replaces any bitmap background with a top-to-bottom gradient from normalColor to
        // selectedColor.
        applyGradientColors(view, new int[]{normalColor, selectedColor});
    }

    private static void applyGradientColors(View view, int[] colors) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9576")) {
            change.ipc$dispatch("9576", new Object[]{view, colors});
            return;
        }
        view.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
    }
}
