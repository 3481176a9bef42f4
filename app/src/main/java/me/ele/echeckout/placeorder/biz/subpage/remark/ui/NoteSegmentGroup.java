/*
 * Lays out remark buttons as one segmented control, either horizontal or vertical. Each
 * RemarkButton child gets a 1dp-stroked background that fills with one colour while pressed and
 * white otherwise, with corners rounded only at the outer ends of the row. Backgrounds are rebuilt
 * for all children after inflation and after each addView(View), because adding a child changes
 * which child is first or last. The inner CornerRadiusSelector reads the group's child count, the
 * child's index and the orientation to pick a corner set.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark.ui;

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

public class NoteSegmentGroup extends LinearLayout {

    private int mCheckedTintColor;

    private int mUncheckedTintColor;

    private CornerRadiusSelector mLayoutSelector;

    /**
     * Right margin applied to each RemarkButton that is not the last child; nothing here assigns
     * it, so it stays 0.
     */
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
        mCheckedTintColor = ResourceHelper.getColor(R.color.color_f5);
        mUncheckedTintColor = ResourceHelper.getColor(R.color.white);
        // Outer corners use a 4dp radius.
        mLayoutSelector = new CornerRadiusSelector(ScreenUtil2.dpToPx(4.0F));
    }

    @Override
    public void addView(View child) {
        // Only the single-argument addView triggers a refresh; the other overloads are not
        // overridden here.
        super.addView(child);
        updateBackground();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    public void updateBackground() {
        LayoutParams lp;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof RemarkButton) {
                updateBackground(child);
                // The last child, if it is a RemarkButton, keeps its existing margins; children
                // that are not RemarkButtons are skipped entirely.
                if (i == childCount - 1) {
                    break;
                }
                lp = (LayoutParams) child.getLayoutParams();
                lp.setMargins(0, 0, margin, 0);
                child.setLayoutParams(lp);
            }
        }
    }

    private void updateBackground(View child) {
        // The pressed drawable is mutated so that its fill, stroke and radii apply to this
        // instance rather than to the drawable's shared state.
        GradientDrawable layoutCheckedDrawable = (GradientDrawable) ResourceHelper.getDrawable(R.drawable.ecc_checkout_remark_label).mutate();
        GradientDrawable layoutUncheckedDrawable = (GradientDrawable) ResourceHelper.getDrawable(R.drawable.ecc_checkout_remark_label);

        layoutCheckedDrawable.setColor(mCheckedTintColor);
        layoutCheckedDrawable.setStroke(ScreenUtil2.dpToPx(1.0F), ResourceHelper.getColor(R.color.radio_button_unselected_color));
        // Both state drawables take their radii from the selector, based on this child's position.
        layoutCheckedDrawable.setCornerRadii(mLayoutSelector.getCornerRadii(child));

        layoutUncheckedDrawable.setColor(mUncheckedTintColor);
        layoutUncheckedDrawable.setStroke(ScreenUtil2.dpToPx(1.0F), ResourceHelper.getColor(R.color.radio_button_unselected_color));
        layoutUncheckedDrawable.setCornerRadii(mLayoutSelector.getCornerRadii(child));

        StateListDrawable listDrawable = new StateListDrawable();
        // StateListDrawable matches states in insertion order, so the pressed entry has to come
        // first.
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, layoutCheckedDrawable);
        listDrawable.addState(new int[]{-android.R.attr.state_pressed}, layoutUncheckedDrawable);

        // setBackground is available from Jelly Bean on; older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            child.setBackground(listDrawable);
        } else {
            child.setBackgroundDrawable(listDrawable);
        }
    }


    /**
     * Picks corner radii for a child depending on its position in the group and the group's orientation.
     */
    public class CornerRadiusSelector {

        /**
         * Each array holds x/y radius pairs for the top-left, top-right, bottom-right and
         * bottom-left corners, the order GradientDrawable.setCornerRadii expects.
         */
        private final float[] leftCorners;
        private final float[] rightCorners;
        private final float[] squareCorners;
        private final float[] roundCorners;
        private final float[] topCorners;
        private final float[] bottomCorners;
        private float[] currentRadii;
        private float radius;
        /**
         * Corners meant to look square use 0.1dp rather than zero.
         */
        private final float minRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, getResources().getDisplayMetrics());

        /**
         * The last count and index seen start at -1, so the first lookup always computes.
         */
        private int childCount = -1;
        private int childIndex = -1;

        public CornerRadiusSelector(float radius) {
            this.radius = radius;
            leftCorners = new float[]{radius, radius, minRadius, minRadius, minRadius, minRadius, radius, radius};
            rightCorners = new float[]{minRadius, minRadius, radius, radius, radius, radius, minRadius, minRadius};
            squareCorners = new float[]{minRadius, minRadius, minRadius, minRadius, minRadius, minRadius, minRadius, minRadius};
            roundCorners = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            topCorners = new float[]{radius, radius, radius, radius, minRadius, minRadius, minRadius, minRadius};
            bottomCorners = new float[]{minRadius, minRadius, minRadius, minRadius, radius, radius, radius, radius};
        }

        private int getChildCount3() {
            return NoteSegmentGroup.this.getChildCount();
        }

        private int indexOfChild(View child) {
            return NoteSegmentGroup.this.indexOfChild(child);
        }

        private void updateRadii(int childCount, int childIndex) {
            // Recomputes only when the count or the index differs from the previous call;
            // otherwise the previously chosen array is returned.
            if (this.childCount == childCount && this.childIndex == childIndex) {
                return;
            }
            this.childCount = childCount;
            this.childIndex = childIndex;

            // With three children in a horizontal group, index 0 gets leftCorners, index 2
            // rightCorners and index 1 squareCorners, while a lone child is rounded on all
            // corners. A view not in the group has index -1 and gets squareCorners when there are
            // two or more children.
            if (this.childCount == 1) {
                currentRadii = roundCorners;
            } else if (this.childIndex == 0) {
                if (getOrientation() == HORIZONTAL) {
                    currentRadii = leftCorners;
                } else {
                    currentRadii = topCorners;
                }
            } else if (this.childIndex == this.childCount - 1) {
                if (getOrientation() == HORIZONTAL) {
                    currentRadii = rightCorners;
                } else {
                    currentRadii = bottomCorners;
                }
            } else {
                currentRadii = squareCorners;
            }
        }

        public float[] getCornerRadii(View child) {
            updateRadii(getChildCount3(), indexOfChild(child));
            // The returned array is one of the selector's shared final arrays, not a copy.
            return currentRadii;
        }

    }

}
