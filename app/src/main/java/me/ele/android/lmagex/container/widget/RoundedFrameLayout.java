/*
 * A FrameLayout that clips its own background and its children to a rounded rectangle the size of
 * the view. onSizeChanged keeps mRectF equal to the view bounds, and genPath rebuilds the shared
 * mPath from mRectF and mRadius on every draw. draw and dispatchDraw pick a strategy by API level:
 * from 28, the canvas is clipped to the path; below that, content goes into an offscreen layer
 * that is then masked with a DST_IN paint. Each method first hands off to the IpChange hook when
 * the runtime supports its key.
 */
package me.ele.android.lmagex.container.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RoundedFrameLayout extends FrameLayout {

    private static transient IpChange $ipChange;

    /**
     * Eight radii, an x and a y radius for each corner, in the order Path.addRoundRect expects:
     * top-left, top-right, bottom-right, bottom-left. All zeros gives square corners.
     */
    private float[] mRadius = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};

    /**
     * When false, draw paints the background unclipped, but dispatchDraw still clips the children.
     */
    private boolean isClipBackground = true;

    private Path mPath;

    private Paint mPaint;

    private RectF mRectF;

    static {
        ReportUtil.addClassCallTime(1552276378);
    }

    public RoundedFrameLayout(@NonNull Context context) {
        this(context, null);
    }


    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // init
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectF = new RectF();

        // DST_IN keeps the pixels already in the layer only where the drawn path is opaque, so
        // drawing the path erases everything outside the rounded corners.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setRadius(float[] radius) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70328")) {
            ipChange.ipc$dispatch("70328", new Object[]{this, radius});
            return;
        }
        // The caller's array is stored by reference, so later edits to it show up on the next
        // draw. addRoundRect needs at least eight entries. postInvalidate lets this be called off
        // the UI thread.
        mRadius = radius;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70316")) {
            ipChange.ipc$dispatch("70316", new Object[]{this, w, h, oldw, oldh});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);

        // Until the first size change, mRectF is empty, so the path is empty too.
        mRectF.set(0f, 0f, w, h);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70273")) {
            ipChange.ipc$dispatch("70273", new Object[]{this, canvas});
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            draw28(canvas);
        } else {
            draw27(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70246")) {
            ipChange.ipc$dispatch("70246", new Object[]{this, canvas});
        } else if (Build.VERSION.SDK_INT >= 28) {
            dispatchDraw28(canvas);
        } else {
            dispatchDraw27(canvas);
        }
    }

    private void draw27(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70285")) {
            ipChange.ipc$dispatch("70285", new Object[]{this, canvas});
            return;
        }
        if (isClipBackground) {
            // The layer is bounded by mRectF. The background is painted into it, then masked by
            // the path, and restore composites the result back. The mask must come after the
            // content and before restore, or nothing gets clipped.
            canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.drawPath(genPath(), mPaint);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private void draw28(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70296")) {
            ipChange.ipc$dispatch("70296", new Object[]{this, canvas});
            return;
        }
        if (isClipBackground) {
            canvas.save();
            // save and restore keep this clip from leaking into later drawing on the same canvas.
            canvas.clipPath(genPath());
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private void dispatchDraw27(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70254")) {
            ipChange.ipc$dispatch("70254", new Object[]{this, canvas});
            return;
        }
        // Children are masked the same way as the background in draw27, whatever isClipBackground
        // is set to.
        canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.drawPath(genPath(), mPaint);
        canvas.restore();
    }

    private void dispatchDraw28(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70266")) {
            ipChange.ipc$dispatch("70266", new Object[]{this, canvas});
            return;
        }
        canvas.save();
        canvas.clipPath(genPath());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private Path genPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70305")) {
            return (Path) ipChange.ipc$dispatch("70305", new Object[]{this});
        }
        // mPath is reused across frames, so it must be reset first; otherwise rounded rectangles
        // from earlier sizes would pile up in it.
        mPath.reset();
        mPath.addRoundRect(mRectF, mRadius, Path.Direction.CW);
        return mPath;
    }
}
