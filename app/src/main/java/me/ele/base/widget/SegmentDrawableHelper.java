package me.ele.base.widget;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import me.ele.R;

/**
 * Background resources and corner radii of the segments of a {@link SegmentedGroup}: the first and
 * last segment round their outer corners, the others stay square so neighbouring borders meet.
 * Radii arrays hold 8 floats (x/y for top-left, top-right, bottom-right, bottom-left), the order
 * GradientDrawable.setCornerRadii expects.
 */
class SegmentDrawableHelper {
    private final RadioGroup group;
    private final float radius;
    /**
     * Inner corners use 0.1 dp instead of 0.
     */
    private final float innerRadius;

    SegmentDrawableHelper(RadioGroup group, Float cornerRadius) {
        this.group = group;
        this.radius = cornerRadius != null ? cornerRadius : 0f;
        this.innerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f,
                group.getResources().getDisplayMetrics());
    }

    /** Drawable of the checked (filled) state. */
    int getLeftDrawableRes() {
        return R.drawable.radio_checked;
    }

    /** Drawable of the unchecked (stroke only) state. */
    int getRightDrawableRes() {
        return R.drawable.radio_unchecked;
    }

    float[] getCornerRadii(View child) {
        int count = group.getChildCount();
        int index = group.indexOfChild(child);
        float r = radius;
        float i = innerRadius;
        boolean horizontal = group.getOrientation() == LinearLayout.HORIZONTAL;
        if (count == 1) {
            return new float[]{r, r, r, r, r, r, r, r};
        } else if (index == 0) {
            return horizontal ? new float[]{r, r, i, i, i, i, r, r} : new float[]{r, r, r, r, i, i, i, i};
        } else if (index == count - 1) {
            return horizontal ? new float[]{i, i, r, r, r, r, i, i} : new float[]{i, i, i, i, r, r, r, r};
        }
        return new float[]{i, i, i, i, i, i, i, i};
    }
}
