/*
 * A FrameLayout whose dispatchDraw hands the canvas to a Delegate and never calls the superclass,
 * so children are drawn only if the delegate draws them. Child and padding clipping are disabled,
 * and MATCH_PARENT axes are measured as exact even under AT_MOST parent specs.
 */
package io.unicorn.native_painting.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class GraphicsLayerPainterView extends FrameLayout {

    @Nullable
    private Delegate delegate;

    public GraphicsLayerPainterView(Context context) {
        this(context, null);
    }

    public GraphicsLayerPainterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setDelegate(@Nullable Delegate delegate) {
        this.delegate = delegate;
    }

    @Nullable
    public Delegate getDelegate() {
        return delegate;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Delegate publicDelegate = this.delegate;
        // Without a delegate nothing is drawn, not even the children.
        if (publicDelegate != null) {
            publicDelegate.onDrawGraphicsLayers(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Missing layout params count as WRAP_CONTENT, so neither axis is promoted.
        ViewGroup.LayoutParams lp = getLayoutParams();
        int w = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width;
        int h = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
        super.onMeasure(
                promoteMatchParentAtMost(widthMeasureSpec, w),
                promoteMatchParentAtMost(heightMeasureSpec, h));
    }

    /**
     * layout 尺寸为 MATCH_PARENT 且父 spec 为 AT_MOST 时，将该轴提升为 EXACTLY。
     */
    private static int promoteMatchParentAtMost(int spec, int dim) {
        // Example: MATCH_PARENT with an AT_MOST spec of 500 becomes EXACTLY 500. Any other size or
        // spec mode is returned unchanged.
        if (dim != ViewGroup.LayoutParams.MATCH_PARENT
                || MeasureSpec.getMode(spec) != MeasureSpec.AT_MOST) {
            return spec;
        }
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(spec), MeasureSpec.EXACTLY);
    }

    /** 签名：{@link #onDrawGraphicsLayers(Canvas)} 由 {@link #dispatchDraw} 调用。 */
    public interface Delegate {
        void onDrawGraphicsLayers(Canvas canvas);
    }

}
