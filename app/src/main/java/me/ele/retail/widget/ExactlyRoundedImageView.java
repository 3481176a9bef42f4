/*
 * An image view with rounded corners that records its size once a measure pass gives exact width
 * and height. After that, requestLayout ignores calls while the layout params match the recorded
 * size.
 */
package me.ele.retail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class ExactlyRoundedImageView extends RoundedImageView {
    public boolean exactly = false;
    public int width;
    public int height;

    public ExactlyRoundedImageView(Context context) {
        super(context);
    }

    public ExactlyRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Records the size when both dimensions are measured exactly.
     *
     * @param widthMeasureSpec  widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Records only when both modes are EXACTLY. Otherwise the earlier values stay, and nothing
        // here sets exactly back to false.
        if (widthMode == heightMode
                && widthMode == MeasureSpec.EXACTLY) {
            exactly = true;
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
    }

    @Override
    public void requestLayout() {
        // Skip the layout pass when the layout params already match the recorded exact size.
        if (exactly) {
            // Null layout params fall through to a normal request. For example, with a recorded
            // 200x200 and params of 200x200, every request returns early until the params change.
            if (getLayoutParams() != null
                    && width == getLayoutParams().width && height == getLayoutParams().height) {
                return;
            }
        }
        super.requestLayout();
    }
}
