package me.ele.im.base.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * ImageSpan that centers its bitmap vertically on the text line.
 */
public class CenteredImageSpan extends ImageSpan {
    private static transient IpChange $ipChange;

    /**
     * Keeps the bitmap as the span's drawable. Both methods below read its bounds for the size and
     * for the vertical offset.
     */
    public CenteredImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {

        // If a handler is registered for this id, the call goes to ipc$dispatch and the body below
        // is skipped. The same pattern opens every method in these files.
        IpChange $ipChange = CenteredImageSpan.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22619")) {
            return ((Number) $ipChange.ipc$dispatch("22619", new Object[]{this, paint, charSequence, Integer.valueOf(start), Integer.valueOf(end), fm})).intValue();
        }

        try {
            Drawable drawable = this.getDrawable();
            // A span with no drawable takes zero width and leaves the font metrics untouched.
            if (drawable == null) {
                return 0;
            }

            // Get the dimensions of the image drawable
            Rect rect = drawable.getBounds();

            // Get the original Paint FontMetricsInt
            if (fm != null) {

                // These are the paint's own metrics. The fm argument is the line's metrics, which
                // this method overwrites.
                Paint.FontMetricsInt paintFmi = paint.getFontMetricsInt();

                // Get the font height
                int linesHeight = paintFmi.bottom - paintFmi.top;
                // Assumes the image fills its own bounds. With a 40px image and a 20px font line,
                // the bottom is 20 - 5 = 15 and the top is -(20 + 5) = -25, so the line grows to
                // fit the image, shifted up by a quarter line.
                int imageHeight = rect.bottom - rect.top;

                // Get the centered bottom/descent where we want the image bottom to be
                int centerPointBottom = imageHeight / 2 - linesHeight / 4;

                // Get the centered top/ascent where we want the image to start
                int centerPointTop = -(imageHeight / 2 + linesHeight / 4);

                // Adjust font metrics to insert image
                fm.top = fm.ascent = centerPointTop;
                fm.bottom = fm.descent = centerPointBottom;
            }

            // The width is read as bounds.right, which equals the image width only while
            // bounds.left is 0.
            return rect.right;

        } catch (Exception e) {
        }
        // Any exception while measuring falls back to zero width.
        return 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence,
                     int start, int end,
                     float x,
                     int topMargin, int y,
                     int bottomMargin, @NonNull Paint paint) {
        IpChange $ipChange = CenteredImageSpan.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22577")) {
            $ipChange.ipc$dispatch("22577", new Object[]{this, canvas, charSequence, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(topMargin), Integer.valueOf(y), Integer.valueOf(bottomMargin), paint});
            return;
        }

        try {
            Drawable drawable = this.getDrawable();
            if (drawable == null) {
                return;
            }
            // Get the FontMetricsInt of the original text
            Paint.FontMetricsInt fmiPaint = paint.getFontMetricsInt();

            // Get the vertical center of the line
            int lineCenter = (y + y + fmiPaint.descent + fmiPaint.ascent) / 2;

            // Get the vertical top of the image in order to be centered
            int transY = lineCenter - (drawable.getBounds().bottom / 2);

            // Save state in stack
            canvas.save();
            // Adjust canvas position
            canvas.translate(x, transY);
            // Draw final image
            drawable.draw(canvas);
            // Restore it for next calls
            canvas.restore();
        } catch (Exception e) {
        }
    }


}
