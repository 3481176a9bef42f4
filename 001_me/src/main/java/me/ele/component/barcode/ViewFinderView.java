/*
 * Draws a scanner overlay: a dimmed mask around a centred square frame, a thin border, thicker
 * corner marks, a gradient laser stripe sweeping down inside the frame, and an optional prompt
 * line under it. The frame rectangle is the shared state. updateFramingRect sizes it on size
 * change or setupViewFinder, and onDraw and its helpers paint from it. The animator listener moves
 * the laser within it, and getFramingRect hands out that same instance. The laser animator runs
 * while the view is attached to a window and can also be started or cancelled explicitly.
 */
package me.ele.component.barcode;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

import me.dm7.barcodescanner.core.IViewFinder;
import me.ele.base.utils.DensityUtils;

public class ViewFinderView extends View implements IViewFinder {
    // Hot-patch hook: when set, calls are dispatched to the patch instead
    public static transient volatile IpChange $ipChange;

    /**
     * Full prompt text built by setTitle; while it is null, drawTips draws nothing.
     */
    private String tips;

    /**
     * Square frame in view coordinates, updated in place; getFramingRect returns this same object,
     * so callers see later changes and any edits they make alter what is drawn.
     */
    private final Rect frameRect = new Rect();
    /**
     * Scratch rect reused on every animation frame to hold the dirty area of one laser step.
     */
    private final Rect laserUpdateRect = new Rect();
    /**
     * Side of the square frame in pixels, fixed at construction from the screen density.
     */
    private final int frameSize = DensityUtils.dp2px(260.0F);
    private final int borderWidth = DensityUtils.dp2px(0.5f);
    private final int cornerLength = DensityUtils.dp2px(24.0F);
    private final int laserWidth = DensityUtils.dp2px(2.f);
    /**
     * Corner marks share the laser's stroke width, so they are thicker than the border.
     */
    private final int cornerWidth = laserWidth;
    private final int tipsSpacing = DensityUtils.dp2px(26.5f);
    private final Paint borderPaint = new Paint();
    private final Paint cornerPaint;
    private final Paint maskPaint;
    private final TextPaint tipsPaint;

    /**
     * Horizontal gradient that is transparent at both ends, uses the corner colour in between and
     * a brighter tone at the centre, so the stripe fades out toward the frame's sides.
     */
    private final Drawable laserDrawable;
    private final ValueAnimator laserAnimator;

    static {
        ReportUtil.addClassCallTime(1224633529);
        ReportUtil.addClassCallTime(1165945885);
    }

    public ViewFinderView(Context context) {
        super(context);

        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Alpha 153 of 255 gives a 60% opaque white hairline.
        borderPaint.setColor(Color.argb(153, 255, 255, 255));
        borderPaint.setStrokeWidth(borderWidth);

        final int cornerColor = Color.rgb(35, 149, 255);
        cornerPaint = new Paint();
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(cornerColor);
        cornerPaint.setStrokeWidth(cornerWidth);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        // Alpha 102 of 255 gives 40% black, which dims everything outside the frame.
        maskPaint.setColor(Color.argb(102, 0, 0, 0));

        tipsPaint = new TextPaint();
        tipsPaint.setAntiAlias(true);
        tipsPaint.setColor(Color.rgb(221, 221, 221));
        tipsPaint.setTextAlign(Paint.Align.CENTER);
        tipsPaint.setTextSize(DensityUtils.dp2px(13.0F));

        final int laserTransparentColor = Color.argb(0, 35, 149, 255);
        final int laserExtremelyColor = Color.rgb(86, 222, 255);
        laserDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] { laserTransparentColor, cornerColor, laserExtremelyColor, cornerColor, laserTransparentColor }
        );
        // Sweeps from 1% to 99% of the frame height in 3 s at constant speed, then restarts at the
        // top forever. With a 260 dp frame, 1% is 2.6 dp, more than the 2 dp stripe, so at 0.99
        // the stripe still ends inside the bottom edge.
        laserAnimator = ValueAnimator.ofFloat(0.01f, 0.99f).setDuration(3 * 1000);
        laserAnimator.setRepeatMode(ValueAnimator.RESTART);
        laserAnimator.setRepeatCount(ValueAnimator.INFINITE);
        laserAnimator.setInterpolator(new LinearInterpolator());
        laserAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    // The listener carries its own hook, separate from the view's.
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V",
                                    new Object[]{this, animation});
                        } else {
                            final float pro = (Float) animation.getAnimatedValue();
                            // Example: frame top 570, height 780 and value 0.5 give offsetTop 960,
                            // so the stripe spans 960 to 960 + laserWidth across the full frame
                            // width.
                            final int offsetTop = (int) (frameRect.top + pro * frameRect.height());
                            // The old bounds are copied before the drawable moves and then joined
                            // with the new ones, so the invalidated area both erases the previous
                            // stripe and paints the new one while the rest of the view is left
                            // alone. On the first frame the old bounds are empty and the union is
                            // just the new stripe.
                            laserUpdateRect.set(laserDrawable.getBounds());
                            laserDrawable.setBounds(frameRect.left, offsetTop, frameRect.right, offsetTop + laserWidth);
                            laserUpdateRect.union(laserDrawable.getBounds());
                            invalidate(laserUpdateRect);
                        }
                    }
                }
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Corners are painted after the border so they cover it. Tips come after the mask because
        // they sit below the frame, inside the masked area, and would otherwise be dimmed.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        } else {
            // Draw shadow mask which area are outside framing rect
            drawMask(canvas);
            // Draw framing rect border
            canvas.drawRect(frameRect, borderPaint);
            // Draw four conner indicator on framing rect
            drawCorner(canvas);
            // Draw laser animation
            laserDrawable.draw(canvas);
            // Draw tips info message
            drawTips(canvas);
        }
    }

    /**
     * Draw shadow mask which area are outside framing rect
     */
    private void drawMask(Canvas canvas) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("drawMask.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        } else {
            int frameLeft = frameRect.left;
            int frameRight = frameRect.right;
            int frameTop = frameRect.top;
            int frameBottom = frameRect.bottom;
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            // A stroke is centred on the rect edge, so shifting by half its width makes the mask
            // start at the border's outer edge; integer division makes a 1 px border give 0 and a
            // 2 px border give 1.
            int space = borderWidth / 2;
            // Four bands that never overlap: full-width strips above and below, and left and right
            // strips spanning only the frame's height, so no area is dimmed twice.
            canvas.drawRect(0, 0, viewWidth, frameTop - space, maskPaint);
            canvas.drawRect(0, frameTop - space, frameLeft - space, frameBottom + space, maskPaint);
            canvas.drawRect(frameRight + space, frameTop - space, viewWidth, frameBottom + space, maskPaint);
            canvas.drawRect(0, frameBottom + space, viewWidth, viewHeight, maskPaint);
        }
    }

    /**
     * Draw four conner
     */
    private void drawCorner(Canvas canvas) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("drawCorner.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        } else {
            final int left = frameRect.left;
            final int right = frameRect.right;
            final int top = frameRect.top;
            final int bottom = frameRect.bottom;
            // Each mark is two lines that start at the border's outer corner and run cornerLength
            // along one side.
            final int offset = borderWidth / 2;
            // Moves each thick corner stroke inward so its outer edge lines up with the border's
            // outer edge. Example: with a corner stroke of 6 and a border of 2, offset is 1 and
            // cornerOffset is 2, so a line at top + 2 covers top - 1 to top + 5 and the border
            // covers top - 1 to top + 1.
            final int cornerOffset = cornerWidth / 2 - offset;
            // left top horizontal conner
            canvas.drawLine(left - offset, top + cornerOffset, left - offset + cornerLength, top + cornerOffset, cornerPaint);
            // left top vertical conner
            canvas.drawLine(left + cornerOffset, top - offset, left + cornerOffset, top - offset + cornerLength, cornerPaint);
            // right top horizontal conner
            canvas.drawLine(right + offset, top + cornerOffset, right + offset - cornerLength, top + cornerOffset, cornerPaint);
            // right top vertical conner
            canvas.drawLine(right - cornerOffset, top - offset, right - cornerOffset, top - offset + cornerLength, cornerPaint);
            // left bottom horizontal conner
            canvas.drawLine(left - offset, bottom - cornerOffset, left - offset + cornerLength, bottom - cornerOffset, cornerPaint);
            // left bottom vertical conner
            canvas.drawLine(left + cornerOffset, bottom + offset, left + cornerOffset, bottom + offset - cornerLength, cornerPaint);
            // right bottom horizontal conner
            canvas.drawLine(right + offset, bottom - cornerOffset, right + offset - cornerLength, bottom - cornerOffset, cornerPaint);
            // right bottom vertical conner
            canvas.drawLine(right - cornerOffset, bottom + offset, right - cornerOffset, bottom + offset - cornerLength, cornerPaint);
        }
    }

    /**
     * Draw tips info message
     */
    private void drawTips(Canvas canvas) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("drawTips.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        } else if (tips != null) {
            // With CENTER alignment the text is centred on the frame, and its baseline sits
            // tipsSpacing below the frame's bottom edge.
            canvas.drawText(tips, frameRect.centerX(), frameRect.bottom + tipsSpacing, tipsPaint);
        }
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
        } else {
            // The title is inserted into a fixed prompt sentence. Nothing is invalidated here, so
            // the text appears only on the next redraw that covers the area under the frame, such
            // as the full invalidate in setupViewFinder.
            tips = String.format(Locale.SIMPLIFIED_CHINESE, "将%s放入框内，即可自动扫描", title);
        }
    }

    @Override
    public void setLaserColor(int laserColor) {
        // Like the other IViewFinder setters here, this does nothing without the hook; colours and
        // sizes are fixed in the constructor, and the frame is always a centred square.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setLaserColor.(I)V", new Object[]{this, new Integer(laserColor)});
        }
    }

    @Override
    public void setMaskColor(int maskColor) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setMaskColor.(I)V", new Object[]{this, new Integer(maskColor)});
        }
    }

    @Override
    public void setBorderColor(int borderColor) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBorderColor.(I)V", new Object[]{this, new Integer(borderColor)});
        }
    }

    @Override
    public void setBorderStrokeWidth(int borderStrokeWidth) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBorderStrokeWidth.(I)V", new Object[]{this, new Integer(borderStrokeWidth)});
        }
    }

    @Override
    public void setBorderLineLength(int borderLineLength) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBorderLineLength.(I)V", new Object[]{this, new Integer(borderLineLength)});
        }
    }

    @Override
    public void setLaserEnabled(boolean isLaserEnabled) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setLaserEnabled.(Z)V", new Object[]{this, new Boolean(isLaserEnabled)});
        }
    }

    @Override
    public void setBorderCornerRounded(boolean isBorderCornerRounded) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBorderCornerRounded.(Z)V", new Object[]{this, new Boolean(isBorderCornerRounded)});
        }
    }

    @Override
    public void setBorderAlpha(float borderAlpha) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBorderAlpha.(F)V", new Object[]{this, new Float(borderAlpha)});
        }
    }

    @Override
    public void setBorderCornerRadius(int borderCornerRadius) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBorderCornerRadius.(I)V", new Object[]{this, new Integer(borderCornerRadius)});
        }
    }

    @Override
    public void setViewFinderOffset(int offset) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setViewFinderOffset.(I)V", new Object[]{this, new Integer(offset)});
        }
    }

    @Override
    public void setSquareViewFinder(boolean isSquareViewFinder) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setSquareViewFinder.(Z)V", new Object[]{this, new Boolean(isSquareViewFinder)});
        }
    }

    @Override
    public void setupViewFinder() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setupViewFinder.()V", new Object[]{this});
        } else {
            // The frame is recomputed before the whole view is invalidated, so the next draw uses
            // the current size.
            updateFramingRect();
            invalidate();
        }
    }

    @Override
    public Rect getFramingRect() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? (Rect) change.ipc$dispatch("getFramingRect.()Landroid/graphics/Rect;", new Object[]{this}) : frameRect;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onSizeChanged.(IIII)V",
                    new Object[]{this, new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)});
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
            // The frame depends only on the view's size, so it is recomputed on every size change.
            updateFramingRect();
        }
    }

    private void updateFramingRect() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("updateFramingRect.()V", new Object[]{this});
        } else {
            // Example: a 1080 x 1920 view with a 780 px frame gives left 150 and top 570, so the
            // frame runs from (150, 570) to (930, 1350). A view smaller than the frame yields a
            // negative left or top, and the frame extends past the view's edges.
            int left = (getWidth() - frameSize) / 2;
            int top = (getHeight() - frameSize) / 2;
            frameRect.set(left, top, left + frameSize, top + frameSize);
        }
    }

    public void startLaserAnimation() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("startLaserAnimation.()V", new Object[]{this});
        } else if (!laserAnimator.isRunning()) {
            laserAnimator.start();
        }
    }

    public void cancelLaserAnimation() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("cancelLaserAnimation.()V", new Object[]{this});
        } else if (laserAnimator.isRunning()) {
            laserAnimator.cancel();
        }
    }

    @Override
    public void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
        } else {
            super.onAttachedToWindow();
            // The sweep runs automatically for as long as the view is attached.
            startLaserAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
        } else {
            // The infinite animator is cancelled before detaching, so it stops invalidating a view
            // that is no longer shown.
            cancelLaserAnimation();
            super.onDetachedFromWindow();
        }
    }

    // Lets a hot patch invoke the superclass implementations by signature hash
    public static Object ipc$super(ViewFinderView view, String methodSignature, Object... args) throws InstantReloadException {
        // Only the three overridden lifecycle methods map to their View implementations. Any other
        // signature throws InstantReloadException naming the signature, its hash and this class,
        // and the mapped cases return null because all three are void.
        switch (methodSignature.hashCode()) {
            case 949399698:
                view.super$onDetachedFromWindow();
                break;
            case 1389530587:
                view.super$onSizeChanged(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                        ((Number) args[2]).intValue(), ((Number) args[3]).intValue());
                break;
            case 1626033557:
                view.super$onAttachedToWindow();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "me/ele/component/barcode/ViewFinderView"));
        }
        return null;
    }

    /**
     * A static method cannot call super, so ipc$super reaches the View implementations through
     * these private instance bridges.
     */
    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void super$onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
