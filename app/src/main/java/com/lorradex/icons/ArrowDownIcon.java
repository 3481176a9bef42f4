/*
 * Draws a filled down-arrow icon made of a vertical stem, a chevron head and a bar beneath it, all
 * defined once in a 16x16 unit space. onBoundsChange turns the bounds into scale factors that draw
 * applies to the canvas, so the paths are never rebuilt on resize. All three shapes share one
 * paint, so alpha and color filter reach the whole icon. Each override first checks the static
 * IpChange hook and, if it reports support for the method's key, hands the call over and skips its
 * own body.
 */
package com.lorradex.icons;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * 向下箭头图标，按 16x16 的坐标绘制，随 bounds 缩放
 */
@VersionInfo({0,1,1429,39})
public class ArrowDownIcon extends Drawable {
    private static transient IpChange $ipChange;

    // These map 16-unit space to pixels; they stay 1 until onBoundsChange runs, so the icon draws
    // 16 px square before bounds are set.
    public float scaleX = 1f;
    public float scaleY = 1f;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path baseBar;
    public final Path chevronPath;
    public final Path stemPath;

    public ArrowDownIcon() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);

        baseBar = new Path();
        chevronPath = new Path();
        stemPath = new Path();

        // Horizontal bar under the arrow
        baseBar.addRoundRect(
                new RectF(3.334f, 12.0f, 12.6673f, 13.3333f),
                0.6667f, 0.6667f, Path.Direction.CW
        );

        // Downward chevron
        chevronPath.setFillType(Path.FillType.EVEN_ODD);
        // Traces the outer edge from the rounded left tip down to the point near (8, 11.1), then
        // the right tip, and back along the inner edge through (8.0009, 9.6892), closing a band
        // about as wide as the stem.
        chevronPath.moveTo(3.534f, 6.1994f);
        chevronPath.cubicTo(3.2673f, 6.4652f, 3.2673f, 6.8962f, 3.534f, 7.1621f);
        chevronPath.lineTo(7.4893f, 11.1046f);
        chevronPath.cubicTo(7.4982f, 11.1147f, 7.5075f, 11.1245f, 7.5171f, 11.1341f);
        chevronPath.cubicTo(7.7838f, 11.3999f, 8.2162f, 11.3999f, 8.4829f, 11.1341f);
        chevronPath.lineTo(12.4676f, 7.1622f);
        chevronPath.cubicTo(12.7343f, 6.8964f, 12.7343f, 6.4654f, 12.4676f, 6.1995f);
        chevronPath.cubicTo(12.2009f, 5.9337f, 11.7685f, 5.9337f, 11.5018f, 6.1995f);
        chevronPath.lineTo(8.0009f, 9.6892f);
        chevronPath.lineTo(4.4998f, 6.1994f);
        chevronPath.cubicTo(4.2331f, 5.9335f, 3.8007f, 5.9335f, 3.534f, 6.1994f);
        chevronPath.close();

        // Vertical stem of the arrow
        stemPath.addRoundRect(
                new RectF(7.334f, 2.0f, 8.6673f, 10.6667f),
                0.6667f, 0.6667f, Path.Direction.CW
        );
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "229234")) {
            change.ipc$dispatch("229234", new Object[]{this, bounds});
            return;
        }
        super.onBoundsChange(bounds);
        if (bounds != null) {
            // Width and height scale separately, so non-square bounds stretch the arrow; 48x48
            // bounds give 3, putting the inner point near (24.0, 29.1) px.
            scaleX = bounds.width() / 16f;
            scaleY = bounds.height() / 16f;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "229232")) {
            change.ipc$dispatch("229232", new Object[]{this, canvas});
            return;
        }
        // Restoring to this count afterwards keeps the scale from leaking into later drawing on
        // the caller's canvas.
        int saveCount = canvas.save();
        canvas.scale(scaleX, scaleY);

        // The bar spans y 12 to 13.33 below the chevron point, and the stem runs from y 2 to
        // 10.67.
        canvas.drawPath(baseBar, paint);
        canvas.drawPath(chevronPath, paint);
        canvas.drawPath(stemPath, paint);

        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "229235")) {
            change.ipc$dispatch("229235", new Object[]{this, alpha});
            return;
        }
        // One paint serves all three paths, so this alpha applies to the whole arrow.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@androidx.annotation.Nullable ColorFilter colorFilter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "229240")) {
            change.ipc$dispatch("229240", new Object[]{this, colorFilter});
            return;
        }
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "229233")) {
            return (Integer) change.ipc$dispatch("229233", new Object[]{this});
        }
        // The shapes cover only part of the bounds, leaving the rest transparent.
        return android.graphics.PixelFormat.TRANSLUCENT;
    }
}
