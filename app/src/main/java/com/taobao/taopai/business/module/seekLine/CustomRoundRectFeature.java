/*
 * Gives a host view rounded corners by erasing the pixels outside a rounded rectangle after the
 * view has drawn, with an optional border. afterOnLayout builds both paths from the host's
 * measured size. beforeDraw opens an offscreen layer, and afterDraw fills the corner path with a
 * CLEAR paint, draws the stroke if enabled and restores the layer, so the two calls must come in
 * pairs. constructor must run before any layout or draw, since it creates the paints, paths and
 * rect those steps use. The setters store values and invalidate the host.
 */
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.taobao.uikit.feature.features.AbsFeature;

public class CustomRoundRectFeature extends AbsFeature<View> implements CanvasCallback,
LayoutCallback {
    private static transient IpChange $ipChange;
    /**
     * Corner radius used for both axes until setRadiusX or setRadiusY changes it.
     */
    private static float sDefaultRadius;
    /**
     * Per-corner radii in the x/y-pair form Path.addRoundRect takes; when non-null it replaces
     * mRadiusX and mRadiusY in both paths.
     */
    private float[] mRadii;
    /**
     * EVEN_ODD matters because mPath holds the full rectangle plus the rounded rectangle inside
     * it: points covered by both count as outside, so only the corner areas between them are
     * filled and cleared.
     */
    private Path.FillType mFillType = Path.FillType.EVEN_ODD;

    private float mRadiusX;
    private float mRadiusY;

    /**
     * Fills mPath to erase corner pixels; mStrokePaint draws the optional border over the erased
     * edge.
     */
    private Paint mPaint;
    private Paint mStrokePaint;

    private Path mStrokePath;
    private Path mPath;
    private RectF mRectF;
    private boolean mStrokeEnable = false;
    private float mStrokeWidth;

    static {
        ReportUtil.addClassCallTime(183926718);
        ReportUtil.addClassCallTime(-396248018);
        ReportUtil.addClassCallTime(-980398080);
        sDefaultRadius = 6.0F;
    }

    public CustomRoundRectFeature() {
        mRadiusX = mRadiusY = sDefaultRadius;
        mStrokeWidth = 0;
        mStrokeEnable = false;
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        if (AndroidInstantRuntime.support($ipChange, "137050")) {
            $ipChange.ipc$dispatch("137050", new Object[]{this, context, attrs, new Integer(defStyle)});
            return;
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFFFFFFF);
        // CLEAR sets destination pixels to fully transparent whatever the paint colour is, so the
        // white colour above has no visible effect.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        // The stroke starts transparent with zero width, so a border shows only after
        // setStrokeColor and setStrokeWidth are called.
        mStrokePaint.setColor(0x00000000);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(0);
        mPath = new Path();
        mStrokePath = new Path();
        mRectF = new RectF();
    }

    @Override
    public void beforeDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "137028")) {
            $ipChange.ipc$dispatch("137028", new Object[]{this, canvas});
            return;
        }
        // The offscreen layer bounded by mRectF lets CLEAR erase only the host's own pixels rather
        // than whatever lies beneath the view; afterDraw's restore composites the layer back.
        canvas.saveLayerAlpha(mRectF, 0xff, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void afterDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "136988")) {
            $ipChange.ipc$dispatch("136988", new Object[]{this, canvas});
            return;
        }
        canvas.clipRect(0, 0, mHost.getMeasuredWidth(), mHost.getMeasuredHeight());
        canvas.drawPath(mPath, mPaint);
        // Drawn after the clear, so the border lies on top of the band that was just erased.
        if (mStrokeEnable) {
            canvas.drawPath(mStrokePath, mStrokePaint);
        }
        canvas.restore();
    }

    @Override
    public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {
        if (AndroidInstantRuntime.support($ipChange, "137038")) {
            $ipChange.ipc$dispatch("137038", new Object[]{this, new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
        }
    }

    @Override
    public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {
        if (AndroidInstantRuntime.support($ipChange, "137009")) {
            $ipChange.ipc$dispatch("137009", new Object[]{this, new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
            return;
        }
        // mRadiusX, mRadiusY, mRadii, mStrokeWidth and mFillType reach the paths only here, so
        // changes to them take effect on the next layout pass.
        mRectF.set(0, 0, mHost.getMeasuredWidth(), mHost.getMeasuredHeight());
        mPath.reset();
        mStrokePath.reset();
        RectF strokeRectF = new RectF(mRectF);
        // Insetting by half the stroke keeps the whole stroke inside the view. Example: a 100x60
        // view with stroke 4 and radius 6 gives a stroke rect of (2,2,98,58) with radius 4.
        strokeRectF.inset(mStrokeWidth / 2, mStrokeWidth / 2);
        if (mRadii != null) {
            mStrokePath.addRoundRect(strokeRectF, mRadii, Path.Direction.CCW);
        } else {
            mStrokePath.addRoundRect(strokeRectF, mRadiusX - mStrokeWidth / 2, mRadiusY - mStrokeWidth / 2, Path.Direction.CCW);
        }
        // A second half-stroke inset moves the inner edge of the clear path to the stroke's inner
        // edge. In the example that is (4,4,96,56) with radius 2, so the band under the stroke is
        // cleared before the stroke paints it; with zero stroke both paths match the view bounds
        // with radius 6.
        strokeRectF.inset(mStrokeWidth / 2, mStrokeWidth / 2);
        mPath.addRect(mRectF, Path.Direction.CCW);
        if (mRadii != null) {
            mPath.addRoundRect(strokeRectF, mRadii, Path.Direction.CCW);
        } else {
            mPath.addRoundRect(strokeRectF, mRadiusX - mStrokeWidth, mRadiusY - mStrokeWidth, Path.Direction.CCW);
        }
        mPath.setFillType(mFillType);
    }

    public void setRadiusX(float radiusX) {
        if (AndroidInstantRuntime.support($ipChange, "137116")) {
            $ipChange.ipc$dispatch("137116", new Object[]{this, new Float(radiusX)});
            return;
        }
        mRadiusX = radiusX;
        invalidateHost();
    }

    public void setRadiusY(float radiusY) {
        if (AndroidInstantRuntime.support($ipChange, "137130")) {
            $ipChange.ipc$dispatch("137130", new Object[]{this, new Float(radiusY)});
            return;
        }
        mRadiusY = radiusY;
        invalidateHost();
    }

    public void setStrokeEnable(boolean strokeEnable) {
        if (AndroidInstantRuntime.support($ipChange, "137148")) {
            $ipChange.ipc$dispatch("137148", new Object[]{this, new Boolean(strokeEnable)});
            return;
        }
        mStrokeEnable = strokeEnable;
        invalidateHost();
    }

    public void setStrokeColor(int strokeColor) {
        if (AndroidInstantRuntime.support($ipChange, "137135")) {
            $ipChange.ipc$dispatch("137135", new Object[]{this, new Integer(strokeColor)});
            return;
        }
        mStrokePaint.setColor(strokeColor);
        invalidateHost();
    }

    public void setStrokeWidth(float width) {
        if (AndroidInstantRuntime.support($ipChange, "137153")) {
            $ipChange.ipc$dispatch("137153", new Object[]{this, new Float(width)});
            return;
        }
        mStrokePaint.setStrokeWidth(width);
        mStrokeWidth = width;
        invalidateHost();
    }

    public void setFillType(Path.FillType type) {
        if (AndroidInstantRuntime.support($ipChange, "137089")) {
            $ipChange.ipc$dispatch("137089", new Object[]{this, type});
            return;
        }
        mFillType = type;
        invalidateHost();
    }

    /**
     * Setters can run before setHost, when there is no host to invalidate.
     */
    private void invalidateHost() {
        if (AndroidInstantRuntime.support($ipChange, "137077")) {
            $ipChange.ipc$dispatch("137077", new Object[]{this});
            return;
        }
        if (mHost != null) {
            mHost.invalidate();
        }
    }

    @Override
    public void setHost(View host) {
        if (AndroidInstantRuntime.support($ipChange, "137098")) {
            $ipChange.ipc$dispatch("137098", new Object[]{this, host});
            return;
        }
        super.setHost(host);
        // Requesting layout makes afterOnLayout build the paths from the new host's size before
        // the feature is drawn.
        host.requestLayout();
    }

    /**
     * Returns the stored array itself, so changing its values changes the corners at the next
     * layout.
     */
    public float[] getRadii() {
        if (AndroidInstantRuntime.support($ipChange, "137071")) {
            return (float[]) $ipChange.ipc$dispatch("137071", new Object[]{this});
        }
        return mRadii;
    }

    public void setRadii(float[] radii) {
        if (AndroidInstantRuntime.support($ipChange, "137104")) {
            $ipChange.ipc$dispatch("137104", new Object[]{this, radii});
            return;
        }
        // Only stores the array; no invalidate is requested here, and the paths change at the next
        // afterOnLayout.
        mRadii = radii;
    }

    /**
     * This hook and the three after it only contain the patch check; all corner work happens in
     * beforeDraw and afterDraw.
     */
    @Override
    public void afterDispatchDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "136977")) {
            $ipChange.ipc$dispatch("136977", new Object[]{this, canvas});
        }
    }

    @Override
    public void afterOnDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "136999")) {
            $ipChange.ipc$dispatch("136999", new Object[]{this, canvas});
        }
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "137024")) {
            $ipChange.ipc$dispatch("137024", new Object[]{this, canvas});
        }
    }

    @Override
    public void beforeOnDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "137033")) {
            $ipChange.ipc$dispatch("137033", new Object[]{this, canvas});
        }
    }
}
