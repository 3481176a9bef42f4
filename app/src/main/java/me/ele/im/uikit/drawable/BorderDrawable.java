/*
 * Paints a solid background over the drawable's bounds with a border strip along the top edge
 * only. One paint is reused for both fills, and its colour is switched before each one.
 */
package me.ele.im.uikit.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BorderDrawable extends Drawable {

    private static transient IpChange $ipChange;

    private final Paint paint = new Paint();
    private final RectF borderRect = new RectF();

    private final float borderWidth;
    private final int borderColor;
    private final int bgColor;

    public BorderDrawable(float borderWidth, int borderColor, int bgColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.bgColor = bgColor;

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "17157")) {
            $ipChange.ipc$dispatch("17157", new Object[]{this, canvas});
            return;
        }

        // The background is painted first so that the border strip drawn next lies on top of it.
        paint.setColor(bgColor);
        Rect rect = getBounds();
        canvas.drawRect(rect, paint);

        paint.setColor(borderColor);
        // The strip spans the full width and is borderWidth tall from the top. For bounds
        // 0,0-100,40 and borderWidth 2 it covers 0,0-100,2.
        borderRect.set(rect.left, rect.top, rect.right, rect.top + borderWidth);
        canvas.drawRect(borderRect, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        if (AndroidInstantRuntime.support($ipChange, "17161")) {
            $ipChange.ipc$dispatch("17161", new Object[]{this, alpha});
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (AndroidInstantRuntime.support($ipChange, "17165")) {
            $ipChange.ipc$dispatch("17165", new Object[]{this, colorFilter});
        }
    }

    @Override
    public int getOpacity() {
        if (AndroidInstantRuntime.support($ipChange, "17160")) {
            return (int) $ipChange.ipc$dispatch("17160", new Object[]{this});
        }

        return PixelFormat.OPAQUE;
    }

}
