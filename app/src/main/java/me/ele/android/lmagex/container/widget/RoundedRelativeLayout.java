/*
 * Gives a RelativeLayout rounded corners by cutting both its own drawing and its children's to a
 * rounded rectangle. onSizeChanged keeps mRectF at the view's bounds, setRadius supplies the
 * corner radii, and genPath builds the shape from both on each draw. draw and dispatchDraw pick an
 * offscreen-layer mask or a canvas clip by API level. Every method first checks
 * AndroidInstantRuntime for its id; on a match it passes the call to $ipChange and returns without
 * running its own body.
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.lmagex.PageContext2;

public class RoundedRelativeLayout extends RelativeLayout {

    private static transient IpChange $ipChange;
    /**
     * Eight values, an x/y pair per corner in Path.addRoundRect order: top-left, top-right,
     * bottom-right, bottom-left. All zeros gives square corners.
     */
    private float[] mRadius = {0, 0, 0, 0, 0, 0, 0, 0}; // 4个角的 x/y 半径
    /**
     * When true, draw also clips the background and not just the children.
     */
    private boolean isClipBackground = true;
    private Path mPath;
    private Paint mPaint;
    private RectF mRectF;
    /**
     * The page this layout wraps, as LayoutFactory hands it in.
     */
    private PageContext2 lMagexContext;

    static {
        // Runs once, when the class loads.
        ReportUtil.addClassCallTime(328262035);
    }

    public RoundedRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundedRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mRectF = new RectF();
    }

    public void setlMagexContext(PageContext2 lMagexContext) {
        this.lMagexContext = lMagexContext;
    }

    public void setRadius(float[] radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70358")) {
            change.ipc$dispatch("70358", new Object[]{this, radius});
            return;
        }
        // The array is kept as given rather than copied, and addRoundRect needs at least eight
        // values. For example, {16,16,16,16,0,0,0,0} rounds only the top two corners by 16 px.
        this.mRadius = radius;
        // postInvalidate, unlike invalidate, can be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70327")) {
            change.ipc$dispatch("70327", new Object[]{this, w, h, oldw, oldh});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, w=200 and h=100 give the rect (0,0,200,100). Until the first size change
        // the rect is empty, so the path is empty too.
        mRectF.set(0, 0, w, h);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70274")) {
            change.ipc$dispatch("70274", new Object[]{this, canvas});
            return;
        }
        // API 28 and up clips with clipPath; older levels mask through a layer, as the notes on
        // the dispatchDraw helpers say.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            draw28(canvas);
        } else {
            draw27(canvas);
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70239")) {
            change.ipc$dispatch("70239", new Object[]{this, canvas});
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dispatchDraw28(canvas);
        } else {
            dispatchDraw27(canvas);
        }
    }

    private void draw27(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70289")) {
            change.ipc$dispatch("70289", new Object[]{this, canvas});
            return;
        }
        if (isClipBackground) {
            // The offscreen layer is needed so DST_IN masks only this view's pixels and not what
            // lies below it.
            canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
            // 完成系统的默认绘制
            super.draw(canvas);
            // With DST_IN, the layer keeps pixels only where the path covers, so the corners turn
            // transparent.
            canvas.drawPath(genPath(), mPaint);
            // restore composites the masked layer back onto the canvas.
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private void draw28(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70304")) {
            change.ipc$dispatch("70304", new Object[]{this, canvas});
            return;
        }
        if (isClipBackground) {
            // Save and restore keep the clip from leaking into whatever is drawn after this view.
            canvas.save();
            canvas.clipPath(genPath());
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }


    /**
     * Android 28 前, 使用 Xfermode + Canvas#saveLayer 实现
     */
    private void dispatchDraw27(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70249")) {
            change.ipc$dispatch("70249", new Object[]{this, canvas});
            return;
        }

        // Same layer and mask as draw27, but it covers only the children.
        canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.drawPath(genPath(), mPaint);
        canvas.restore();
    }

    /**
     * Android 28 后, 使用 Canvas#clipPath
     */
    private void dispatchDraw28(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70258")) {
            change.ipc$dispatch("70258", new Object[]{this, canvas});
            return;
        }
        canvas.save();
        canvas.clipPath(genPath());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private Path genPath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70314")) {
            return (Path) change.ipc$dispatch("70314", new Object[]{this});
        }
        // The path is shared between calls, so reset stops old shapes from piling up.
        mPath.reset();
        mPath.addRoundRect(mRectF, mRadius, Path.Direction.CW);
        return mPath;
    }
}
