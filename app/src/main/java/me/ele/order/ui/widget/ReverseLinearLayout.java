/*
 * A two-child horizontal row in which the second child is sized first. Child 1 takes its natural
 * width at the right edge, and child 0 gets what is left less the spacing. Both are centred
 * vertically, and the row is as tall as the taller child. Children 0 and 1 are read
 * unconditionally, so the layout needs at least two children.
 */
package me.ele.order.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.DisplayUtils;

public class ReverseLinearLayout extends ViewGroup {
    /**
     * 8dp gap between the two children, used only when child 1 is visible.
     */
    private int spacing;

    public ReverseLinearLayout(Context context) {
        super(context);
        initSpacing(context);
    }

    public ReverseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing(context);
    }

    public ReverseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpacing(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReverseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSpacing(context);
    }

    private void initSpacing(Context context) {
        this.spacing = DisplayUtils.dpToPx(context, 8.0F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = 0;
        View right = getChildAt(1);
        // A child 1 that is INVISIBLE or GONE is neither measured nor laid out, and child 0 then
        // gets the full width.
        if (right.getVisibility() == View.VISIBLE) {
            right.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            maxHeight = Math.max(maxHeight, right.getMeasuredHeight());
            // Width 720, child 1 measuring 200 and spacing 16 leave child 0 at most 720 - 216 =
            // 504.
            width -= (right.getMeasuredWidth() + spacing);
        }

        View left = getChildAt(0);
        left.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
        maxHeight = Math.max(maxHeight, left.getMeasuredHeight());

        // The row always takes the spec's full width, even when child 0 is narrower.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        View right = getChildAt(1);
        if (right.getVisibility() == View.VISIBLE) {
            // Equal gaps above and below centre the child: height 100 and a 60-pixel child give 20
            // on each side.
            int rightTop = (height - right.getMeasuredHeight()) / 2;
            right.layout(r - right.getMeasuredWidth(), t + rightTop, r, b - rightTop);
        }

        View left = getChildAt(0);
        int leftTop = (height - left.getMeasuredHeight()) / 2;
        left.layout(l, t + leftTop, l + left.getMeasuredWidth(), b - leftTop);
    }
}
