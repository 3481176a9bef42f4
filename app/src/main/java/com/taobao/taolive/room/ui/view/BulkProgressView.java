/*
 * Draws a pill-shaped progress bar in three layers: a stroked rounded outline, a rounded
 * background fill in a fixed color, and a drawable image clipped to a rounded shape whose right
 * edge follows the filled fraction. Callers pass the counts through setTotalAndCurrentCount, which
 * clamps them and requests a redraw. onDraw turns the counts into a fraction and paints outline,
 * background and foreground in that order. onSizeChanged must run before any drawing, because it
 * supplies the size, corner radius and inset rectangle that all three drawing steps share.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class BulkProgressView extends View {
    private static transient IpChange $ipChange;

    private int width;
    private int height;
    private float radius;

    private int progressCount; // 当前进度计数值
    private int totalCount; // 最大进度计数值
    /**
     * Fraction from 0 to 1, recomputed on every onDraw.
     */
    private float scale; // 进度条被填充部分比例
    private int currentCount; // 当前进度计数值
    private PorterDuffXfermode mPorterDuffXfermode;

    private int sideColor; // 框颜色
    private float sideWidth; // 框宽度

    private Paint sidePaint; // 外框画笔
    private Paint srcPaint;

    private Bitmap fgSrc; // 填充源图片
    /**
     * Inset by sideWidth on every side so the outline stroke stays inside the view bounds.
     */
    private RectF bgRectF;

    static {
        ReportUtil.addClassCallTime(-1850611885);
    }

    public BulkProgressView(Context context) {
        this(context, null);
    }

    public BulkProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initPaint();
    }

    /**
     * Must run before initPaint, because the outline paint copies the color and width read here;
     * missing attributes fall back to the given defaults.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92301")) {
            change.ipc$dispatch("92301", new Object[]{this, context, attrs});
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BulkProgressView);
        sideColor = typedArray.getColor(R.styleable.BulkProgressView_sideColor, 0xFFFF3C32);
        sideWidth = typedArray.getDimension(R.styleable.BulkProgressView_sideWidth, dp2px(2));
        typedArray.recycle();
    }

    private void initPaint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92306")) {
            change.ipc$dispatch("92306", new Object[]{this});
            return;
        }
        sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sidePaint.setStyle(Paint.Style.STROKE);
        sidePaint.setStrokeWidth(sideWidth);
        sidePaint.setColor(sideColor);

        srcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps only the parts of a later drawing that overlap pixels already present,
        // which is how the image gets clipped to the filled shape.
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92315")) {
            change.ipc$dispatch("92315", new Object[]{this, w, h, ow, oh});
            return;
        }
        super.onSizeChanged(w, h, ow, oh);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Half the height gives fully round ends; for example, a 20px-tall bar gets a radius of
        // 10.
        radius = height / 2f;
        // Only the first size change builds the rectangle, so later size changes keep the original
        // bounds.
        if (bgRectF == null) {
            bgRectF = new RectF(sideWidth, sideWidth, width - sideWidth, height - sideWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92309")) {
            change.ipc$dispatch("92309", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        progressCount = currentCount;
        // The zero check avoids dividing by zero; with 3 of 4, the scale is 0.75.
        if (totalCount == 0) { // 总数为0时不填充
            scale = 0;
        } else {
            scale = (float) progressCount / totalCount;
        }
        drawSide(canvas);
        drawBg(canvas);
        drawFg(canvas);
        // Requests another frame from inside onDraw, so drawing repeats for as long as the view
        // keeps being drawn.
        postInvalidate();
    }

    private void drawSide(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92298")) {
            change.ipc$dispatch("92298", new Object[]{this, canvas});
            return;
        }
        canvas.drawRoundRect(bgRectF, radius, radius, sidePaint);
    }

    private void drawBg(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92289")) {
            change.ipc$dispatch("92289", new Object[]{this, canvas});
            return;
        }
        // The paint's previous color is restored afterwards, so drawFg fills its shape with that
        // color rather than the background color.
        int tempColor = srcPaint.getColor();
        srcPaint.setColor(getResources().getColor(R.color.taolive_bulk_progress_unselected));
        canvas.drawRoundRect(bgRectF, radius, radius, srcPaint);
        srcPaint.setColor(tempColor);
    }

    private void drawFg(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92293")) {
            change.ipc$dispatch("92293", new Object[]{this, canvas});
            return;
        }
        // With nothing filled, the offscreen bitmap is never allocated.
        if (scale == 0) {
            return;
        }
        // The offscreen bitmap lets SRC_IN combine only with the filled shape, not with the
        // outline and background already on the view canvas.
        Bitmap targetblt = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(targetblt);

        // The image is decoded once and then reused.
        if (fgSrc == null) {
            fgSrc = BitmapFactory.decodeResource(getResources(), R.drawable.taolive_bulk_progress);
        }

        // Only the right edge scales: with width 200, sideWidth 4 and scale 0.5, the shape spans
        // from 4 to 98.
        RectF rectf = new RectF(sideWidth, sideWidth, (width - sideWidth) * scale, height - sideWidth);
        canvasTemp.drawRoundRect(rectf, radius, radius, srcPaint);
        srcPaint.setXfermode(mPorterDuffXfermode);
        // The image is stretched over the full inset rectangle, so the filled part shows the
        // image's left section rather than a squeezed copy.
        canvasTemp.drawBitmap(fgSrc, null, bgRectF, srcPaint);
        canvas.drawBitmap(targetblt, 0, 0, null);
        // Clearing the transfer mode lets the next drawBg fill draw normally.
        srcPaint.setXfermode(null);
    }

    private int dp2px(float dpValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92278")) {
            return (Integer) change.ipc$dispatch("92278", new Object[]{this, dpValue});
        }
        // Adding 0.5 rounds to the nearest pixel; for example, 2dp at density 2.75 gives 5.5 +
        // 0.5, which is 6.
        return (int) (dpValue * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTotalAndCurrentCount(int max, int current) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92325")) {
            change.ipc$dispatch("92325", new Object[]{this, max, current});
            return;
        }
        // A negative current value is ignored and the previous counts are kept; a current value
        // above max is clamped, so (10, 12) stores 10 of 10.
        if (current < 0) {
            return;
        }
        totalCount = max;
        currentCount = current > max ? max : current;
        postInvalidate();
    }
}
