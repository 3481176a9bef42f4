/*
 * Lays out remark buttons as a joined segment bar. Whenever children are added or inflation
 * finishes, each RemarkButton gets a fresh checked/unchecked background whose corner rounding
 * depends on its position and the layout orientation. Colours and the corner radius are read from
 * resources once in init. The inner calculator then maps a child's index and the current child
 * count to an eight-value radius array. Check state lives in the buttons themselves, and
 * clearCheck unchecks every RemarkButton at once.
 */
package me.ele.order.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;

/**
 * 备注
 */

public class NoteSegmentGroup extends LinearLayout {
    private CornerRadiusCalculator mLayoutSelector;
    private int mCheckedTintColor;
    private int mUncheckedTintColor;
    private int mCheckedDrawableResId;
    private int mUncheckedDrawableResId;
    private float radius;
    private int margin;

    public NoteSegmentGroup(Context context) {
        this(context, null);
    }

    public NoteSegmentGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteSegmentGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        radius = ResourceHelper.getDimension(R.dimen.radio_button_conner_radius);
        mCheckedDrawableResId = R.drawable.radio_checked;
        mUncheckedDrawableResId = R.drawable.radio_unchecked;
        mCheckedTintColor = ResourceHelper.getColor(R.color.radio_button_selected_color);
        mUncheckedTintColor = ResourceHelper.getColor(R.color.radio_button_unselected_color);
        mLayoutSelector = new CornerRadiusCalculator(radius);
    }

    /**
     * Only this one-argument overload re-runs the background pass. Every existing button is
     * restyled too, because adding a child can turn the previous last button into a middle one.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        updateBackground();
    }

    /**
     * Covers children declared in XML, which the inflater attaches through a different addView
     * overload.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    public void clearCheck() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) instanceof RemarkButton) {
                ((RemarkButton) getChildAt(i)).setChecked(false);
            }
        }
    }

    /**
     * Non-RemarkButton children are skipped. Each RemarkButton before the last child gets a right
     * margin of margin. The loop returns at the last index, so the final child keeps its own
     * margins once its background is set.
     */
    public void updateBackground() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof RemarkButton) {
                updateBackground(child);
                if (i == childCount - 1) return;
                LinearLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                layoutParams.setMargins(0, 0, margin, 0);
                child.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The checked shape is mutated so that its colour, stroke and radii are set on a copy not
     * shared with other drawables from the same resource. Both shapes get a 1dp stroke in the
     * unselected colour and the same position-based radii.
     */
    private void updateBackground(View button) {
        GradientDrawable gd1 = (GradientDrawable) ResourceHelper.getDrawable(R.drawable.radio_checked).mutate();
        GradientDrawable gd2 = (GradientDrawable) ResourceHelper.getDrawable(R.drawable.radio_unchecked);
        gd1.setColor(mCheckedTintColor);
        gd1.setStroke(ScreenUtil2.dpToPx(1.0F), ResourceHelper.getColor(R.color.radio_button_unselected_color));
        gd1.setCornerRadii(mLayoutSelector.getCornerRadii(button));

        gd2.setColor(mUncheckedTintColor);
        gd2.setStroke(ScreenUtil2.dpToPx(1.0F), ResourceHelper.getColor(R.color.radio_button_unselected_color));
        gd2.setCornerRadii(mLayoutSelector.getCornerRadii(button));

        // A checked button matches the first entry; any other state matches the second.
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, gd1);
        stateDrawable.addState(new int[]{-android.R.attr.state_checked}, gd2);
        // setBackground exists only from API 16; older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            button.setBackground(stateDrawable);
        } else {
            button.setBackgroundDrawable(stateDrawable);
        }
    }

    /**
     * Each array holds four (x, y) corner pairs in GradientDrawable order: top-left, top-right,
     * bottom-right, bottom-left. Rounded corners use radius and the rest use smallRadius, 0.1dp.
     * For a horizontal group of three, indices 0, 1 and 2 give startRadii (left side rounded),
     * middleRadii and endRadii (right side rounded). A vertical group uses topRadii and
     * bottomRadii instead, and a single child gets soleRadii.
     */
    public class CornerRadiusCalculator {
        private final float[] startRadii,
                endRadii,
                middleRadii,
                soleRadii,
                topRadii,
                bottomRadii;

        private final float smallRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, getResources().getDisplayMetrics());
        private float radius;
        private float[] radii;
        private int childCount = -1;
        private int index = -1;

        public CornerRadiusCalculator(float radius) {
            this.radius = radius;
            startRadii = new float[]{radius, radius, smallRadius, smallRadius, smallRadius, smallRadius, radius, radius};
            endRadii = new float[]{smallRadius, smallRadius, radius, radius, radius, radius, smallRadius, smallRadius};
            middleRadii = new float[]{smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius};
            soleRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            topRadii = new float[]{radius, radius, radius, radius, smallRadius, smallRadius, smallRadius, smallRadius};
            bottomRadii = new float[]{smallRadius, smallRadius, smallRadius, smallRadius, radius, radius, radius, radius};
        }

        private int getGroupChildCount() {
            return getChildCount();
        }

        private int getChildIndex(View view) {
            return indexOfChild(view);
        }

        /**
         * Returns early when count and index match the previous call, leaving radii unchanged. A
         * view not in the group has index -1, so it gets middleRadii unless the count is 1.
         */
        private void updateCornerRadii(int count, int index) {
            if (this.childCount == count && this.index == index) {
                return;
            }
            this.childCount = count;
            this.index = index;
            if (this.childCount == 1) {
                radii = soleRadii;
            } else if (this.index == 0) {
                radii = getOrientation() == LinearLayout.HORIZONTAL ? startRadii : topRadii;
            } else if (this.index == this.childCount - 1) {
                radii = getOrientation() == LinearLayout.HORIZONTAL ? endRadii : bottomRadii;
            } else {
                radii = middleRadii;
            }
        }

        public float[] getCornerRadii(View self) {
            updateCornerRadii(getGroupChildCount(), getChildIndex(self));
            return radii;
        }
    }
}
