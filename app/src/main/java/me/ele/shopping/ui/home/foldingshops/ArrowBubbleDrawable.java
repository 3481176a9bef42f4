/*
 * Draws a white filled speech-bubble background made of a rounded rectangle and a triangular
 * arrow. The arrow's tip sits at the horizontal centre of an anchor view, on the top or bottom
 * edge as chosen at construction. onBoundsChange copies the bounds into a RectF that both draw
 * paths read, so drawing always uses the bounds last set. The arrow's x position is worked out
 * again from the anchor's on-screen location on every draw, so it follows the anchor without
 * rebuilding the drawable. FoldingShopsDialog uses it behind its shop list, passing twice the
 * list's 4dp padding as the arrow width.
 */
package me.ele.shopping.ui.home.foldingshops;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;

/**
 * White rounded bubble with a small triangular arrow pointing at the anchor view.
 */
public class ArrowBubbleDrawable extends Drawable {
    private static transient IpChange $ipChange;
    /**
     * Last bounds from onBoundsChange; until bounds are set it stays an all-zero rect.
     */
    private RectF bounds = new RectF();
    private View anchorView = null;
    /**
     * Base width of the triangle in pixels; its height is half of this, so the two sloped sides
     * meet at a right angle.
     */
    private int arrowWidth = 0;
    private boolean arrowBelow = false;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG; the constructor then sets colour -1, opaque white, as a
     * fill.
     */
    private Paint paint = new Paint(1);

    ArrowBubbleDrawable(View anchorView, int arrowWidth, boolean arrowBelow) {
        this.anchorView = anchorView;
        this.arrowWidth = arrowWidth;
        this.arrowBelow = arrowBelow;
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override // android.graphics.drawable.Drawable
    protected void onBoundsChange(Rect rect) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this key, the call goes to the $ipChange
        // hook and the body below is skipped; every method here starts this way.
        if (AndroidInstantRuntime.support(ipChange, "49104")) {
            ipChange.ipc$dispatch("49104", new Object[]{this, rect});
            return;
        }
        super.onBoundsChange(rect);
        this.bounds.set(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49081")) {
            ipChange.ipc$dispatch("49081", new Object[]{this, canvas});
        } else if (!this.arrowBelow) {
            drawArrowAbove(canvas);
        } else {
            drawArrowBelow(canvas);
        }
    }

    private void drawArrowAbove(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49098")) {
            ipChange.ipc$dispatch("49098", new Object[]{this, canvas});
            return;
        }
        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);
        Path path = new Path();
        // Anchor centre in screen pixels, moved left by 5dp to match the 5dp left margin
        // FoldingShopsDialog gives the list. Example: anchor at x=300 with width 40 and 5dp=15px
        // gives 300+20-15=305.
        int anchorCenterX = (location[0] + (this.anchorView.getMeasuredWidth() / 2)) - ScreenUtil2.dpToPx(5.0f);
        int width = this.arrowWidth;
        // The triangle base spans arrowWidth centred on that x: with arrowWidth 24 it runs from
        // 293 to 317 and the tip is at 305.
        int arrowLeft = anchorCenterX - (width / 2);
        // The base line sits arrowWidth/2 below the top edge, which is where the tip is drawn.
        int arrowBaseY = (int) ((this.bounds.top + (width / 2)) - 0.0f);
        float f = arrowLeft;
        float f2 = arrowBaseY;
        path.moveTo(f, f2);
        path.lineTo(this.arrowWidth + arrowLeft, f2);
        path.lineTo(arrowLeft + (this.arrowWidth / 2), this.bounds.top);
        path.lineTo(f, f2);
        canvas.drawPath(path, this.paint);
        // Rounded body with 3dp corners under the triangle; when bounds.top is 0 it starts exactly
        // at the arrow base, so the two shapes join into one bubble.
        canvas.drawRoundRect(new RectF(this.bounds.left, this.bounds.top + arrowBaseY, this.bounds.right, this.bounds.bottom), ScreenUtil2.dpToPx(3.0f), ScreenUtil2.dpToPx(3.0f), this.paint);
    }

    private void drawArrowBelow(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49091")) {
            ipChange.ipc$dispatch("49091", new Object[]{this, canvas});
            return;
        }
        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);
        Path path = new Path();
        int anchorCenterX = (location[0] + (this.anchorView.getMeasuredWidth() / 2)) - ScreenUtil2.dpToPx(5.0f);
        int width = this.arrowWidth;
        int arrowLeft = anchorCenterX - (width / 2);
        // Mirror of drawArrowAbove: the base line is arrowWidth/2 above the bottom edge and the
        // tip touches the bottom.
        int arrowBaseY = (int) ((this.bounds.bottom - (width / 2)) + 0.0f);
        float f = arrowLeft;
        float f2 = arrowBaseY;
        path.moveTo(f, f2);
        path.lineTo(this.arrowWidth + arrowLeft, f2);
        path.lineTo(arrowLeft + (this.arrowWidth / 2), this.bounds.bottom);
        path.lineTo(f, f2);
        canvas.drawPath(path, this.paint);
        // The body stops at the arrow base so the triangle hangs below it.
        canvas.drawRoundRect(new RectF(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom - (this.arrowWidth / 2)), ScreenUtil2.dpToPx(3.0f), ScreenUtil2.dpToPx(3.0f), this.paint);
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int alpha) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49107")) {
            // Outside the hook the value is not stored, so the paint keeps its own alpha.
            ipChange.ipc$dispatch("49107", new Object[]{this, Integer.valueOf(alpha)});
        }
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49111")) {
            ipChange.ipc$dispatch("49111", new Object[]{this, colorFilter});
        }
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        IpChange ipChange = $ipChange;
        // 0 is PixelFormat.UNKNOWN.
        return AndroidInstantRuntime.support(ipChange, "49100") ? ((Integer) ipChange.ipc$dispatch("49100", new Object[]{this})).intValue() : 0;
    }
}
