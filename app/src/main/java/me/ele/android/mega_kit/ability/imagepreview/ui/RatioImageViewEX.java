/*
 * An image view that can set its height from its width using a stored height-to-width ratio.
 * Assigning a drawable through the one-argument setter sets the ratio from that drawable's
 * intrinsic size, and onMeasure then derives the height from the resolved width. With no positive
 * ratio, or a width the parent leaves unbounded, it measures as a plain image view. Size changes
 * are passed on to an optional listener.
 */
package me.ele.android.mega_kit.ability.imagepreview.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RatioImageViewEX extends AppCompatImageView {
    private static transient IpChange $ipChange;

    /**
     * Height divided by width; 0 means no ratio, so onMeasure uses the default measuring.
     */
    private float aspectRatio = 0;
    private OnSizeChangedListener onSizeChangedListener;


    public RatioImageViewEX(Context context) {
        super(context);
        init(null);
    }

    public RatioImageViewEX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RatioImageViewEX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Resets the ratio to 0 when attributes are given; no attribute value is actually read.
     */
    private void init(AttributeSet attrs) {
        if (AndroidInstantRuntime.support($ipChange, "73048")) {
            $ipChange.ipc$dispatch("73048", new Object[]{this, attrs});
            return;
        }

        Context context = getContext();
        if(null != attrs && null != context){
            aspectRatio = 0;
        }
    }

    public float getAspectRatio() {
        if (AndroidInstantRuntime.support($ipChange, "73041")) {
            return (float) $ipChange.ipc$dispatch("73041", new Object[]{this});
        }

        return aspectRatio;
    }

    /**
     * Only a positive value that differs from the current one is stored, then the view is
     * invalidated; 0, negative values and NaN are ignored.
     */
    public void setAspectRatio(float aspectRatio) {
        if (AndroidInstantRuntime.support($ipChange, "73094")) {
            $ipChange.ipc$dispatch("73094", new Object[]{this, aspectRatio});
            return;
        }

        if (aspectRatio > 0 && this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            invalidate();
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "73118")) {
            $ipChange.ipc$dispatch("73118", new Object[]{this, listener});
            return;
        }

        onSizeChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (AndroidInstantRuntime.support($ipChange, "73052")) {
            $ipChange.ipc$dispatch("73052", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        // A ratio applies only when the parent bounds the width with AT_MOST or EXACTLY.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (aspectRatio <= 0
                || (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.EXACTLY)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // The wanted width starts as the padding alone and is then resolved against the spec. For
        // EXACTLY 600 with 10 pixels of padding on every side and ratio 0.75, viewWidth is 600,
        // childWidth 580, and the height becomes 435 plus 20, giving 455.
        int viewWidth = 0;
        int horizontalPadding = paddingLeft + paddingRight;
        viewWidth += horizontalPadding;
        viewWidth = resolveSizeAndState(viewWidth, widthMeasureSpec, 0);
        int childWidth = viewWidth - horizontalPadding;
        // The cast truncates any fraction of a pixel from the ratio height.
        int viewHeight = (int) (aspectRatio * childWidth) + paddingTop + paddingBottom;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Static, so the call in onMeasure binds to this version. UNSPECIFIED keeps the wanted size,
     * AT_MOST keeps it unless the spec is smaller, in which case the spec size is flagged too
     * small, and EXACTLY takes the spec size.
     */
    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        if (AndroidInstantRuntime.support($ipChange, "73076")) {
            return (int) $ipChange.ipc$dispatch("73076", new Object[]{size, measureSpec, childMeasuredState});
        }

        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED: {
                // Parent says we can be as big as we want.
                result = size;
                break;
            }
            case MeasureSpec.AT_MOST: {
                // Child can be as large as it wants up to the specified size.
                result = size;
                if (specSize < size) {
                    result = specSize | MEASURED_STATE_TOO_SMALL;
                }
                break;
            }
            case MeasureSpec.EXACTLY: {
                // Parent has imposed an exact size on us.
                result = specSize;
                break;
            }
        }
        // Masking keeps only the state bits of childMeasuredState, so they cannot change the size
        // part.
        result |= childMeasuredState & MEASURED_STATE_MASK;
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (AndroidInstantRuntime.support($ipChange, "73059")) {
            $ipChange.ipc$dispatch("73059", new Object[]{this, w, h, oldw, oldh});
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        // The listener is optional; a null one means size changes are not reported.
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(this, w, h, oldw, oldh);
        }
    }

    /**
     * With setSize false the ratio becomes intrinsic height over width, so a drawable 400 wide and
     * 300 high gives 0.75; with setSize true the current ratio is kept.
     */
    public void setImageDrawable(Drawable drawable, boolean setSize) {
        if (AndroidInstantRuntime.support($ipChange, "73096")) {
            $ipChange.ipc$dispatch("73096", new Object[]{this, drawable, setSize});
            return;
        }

        if (!setSize && drawable != null) {
            setAspectRatio(drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (AndroidInstantRuntime.support($ipChange, "73109")) {
            $ipChange.ipc$dispatch("73109", new Object[]{this, drawable});
            return;
        }

        setImageDrawable(drawable, false);
    }

    /**
     * Receives the view together with its new and old sizes from onSizeChanged.
     */
    public interface OnSizeChangedListener {
        void onSizeChanged(RatioImageViewEX view, int w, int h, int oldw, int oldh);
    }
}
