/*
 * Draws a white, rounded speech-bubble background whose triangular arrow lines up horizontally
 * with an anchor view's screen position. onBoundsChange caches the bounds as floats, and draw then
 * picks the upward or downward variant from the flag set at construction. Both variants read the
 * anchor's location and measured width at every draw, so the anchor should be laid out first. Each
 * method first checks the $ipChange hook and, when it reports support, passes its arguments there
 * instead of running its own body.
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

public class ArrowBackground extends Drawable {

    /**
     * Float copy of the drawable bounds, kept by onBoundsChange for use in draw.
     */
    private RectF bounds;
    private int arrowWidth;
    private View anchorView;
    private Paint paint;
    /**
     * True puts the arrow below the body at the bottom edge; false puts it above at the top edge.
     */
    private boolean pointsDown;

    ArrowBackground(View anchorView, int arrowWidth, boolean pointsDown) {
        this.bounds = new RectF();
        this.anchorView = anchorView;
        this.arrowWidth = arrowWidth;
        this.pointsDown = pointsDown;
        // Flag 1 is ANTI_ALIAS_FLAG; colour -1 is opaque white, used for both the arrow and the
        // body.
        this.paint = new Paint(1);
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
    }


    /**
     * Hook checked at the start of each method; when it supports that method's id, the call goes
     * to it instead.
     */
    private static transient IpChange $ipChange;
    @Override
    protected void onBoundsChange(Rect bounds) {
        if (AndroidInstantRuntime.support($ipChange, "40600")) {
            $ipChange.ipc$dispatch("40600", new Object[]{this, bounds});
            return;
        }
        super.onBoundsChange(bounds);
        this.bounds.set((float) bounds.left, (float) bounds.top, (float) bounds.right, (float) bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "40590")) {
            $ipChange.ipc$dispatch("40590", new Object[]{this, canvas});
        } else if (!this.pointsDown) {
            drawPointingUp(canvas);
        } else {
            drawPointingDown(canvas);
        }
    }

    private void drawPointingUp(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "40596")) {
            $ipChange.ipc$dispatch("40596", new Object[]{this, canvas});
            return;
        }
        Path path = new Path();
        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);
        // Centres the arrow on the anchor's horizontal middle, shifted left by 5dp. Example:
        // anchor x 100, width 40, 5dp = 10px and arrowWidth 20 give 100+20-10=110, then
        // 110-10=100, so the base spans 100 to 120 and the tip is at 110.
        int startX = (location[0] + (this.anchorView.getMeasuredWidth() / 2)) - ScreenUtil2.dpToPx(5.0f);
        startX -= this.arrowWidth / 2;
        // The base sits half an arrow width below the top, so the triangle's height is
        // arrowWidth/2 with integer division.
        int y = (int) (this.bounds.top + ((float) (this.arrowWidth / 2)));
        path.moveTo((float) startX, (float) y);
        path.lineTo((float) (this.arrowWidth + startX), (float) y);
        path.lineTo((float) (startX + (this.arrowWidth / 2)), this.bounds.top);
        path.lineTo((float) startX, (float) y);
        canvas.drawPath(path, this.paint);
        canvas.drawRoundRect(new RectF(this.bounds.left, this.bounds.top + ((float) y), this.bounds.right, this.bounds.bottom), (float) ScreenUtil2.dpToPx(3.0f), (float) ScreenUtil2.dpToPx(3.0f), this.paint);
    }

    private void drawPointingDown(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "40594")) {
            $ipChange.ipc$dispatch("40594", new Object[]{this, canvas});
            return;
        }
        Path path = new Path();
        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);
        int startX = (location[0] + (this.anchorView.getMeasuredWidth() / 2)) - ScreenUtil2.dpToPx(5.0f);
        startX -= this.arrowWidth / 2;
        // Mirrors the upward case: the base sits half an arrow width above the bottom edge and the
        // tip touches that edge.
        int y = (int) (this.bounds.bottom - ((float) (this.arrowWidth / 2)));
        path.moveTo((float) startX, (float) y);
        path.lineTo((float) (this.arrowWidth + startX), (float) y);
        path.lineTo((float) (startX + (this.arrowWidth / 2)), this.bounds.bottom);
        path.lineTo((float) startX, (float) y);
        canvas.drawPath(path, this.paint);
        // The body stops where the arrow base starts so the two shapes meet, with 3dp corner
        // radii.
        canvas.drawRoundRect(new RectF(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom - ((float) (this.arrowWidth / 2))), (float) ScreenUtil2.dpToPx(3.0f), (float) ScreenUtil2.dpToPx(3.0f), this.paint);
    }

    @Override
    public int getOpacity() {
        if (AndroidInstantRuntime.support($ipChange, "40598")) {
            return ((Integer) $ipChange.ipc$dispatch("40598", new Object[]{this})).intValue();
        }
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
        if (AndroidInstantRuntime.support($ipChange, "40602")) {
            $ipChange.ipc$dispatch("40602", new Object[]{this, Integer.valueOf(alpha)});
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (AndroidInstantRuntime.support($ipChange, "40604")) {
            $ipChange.ipc$dispatch("40604", new Object[]{this, colorFilter});
        }
    }
}
