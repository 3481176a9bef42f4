/*
 * Segmented row of RemarkButton children. Each button gets a checked/unchecked background whose
 * corner radii depend on its position, so the buttons join into one rounded strip. Styling is
 * reapplied after inflation and after each single-view addView. Positions and counts come from all
 * children, not only the RemarkButtons.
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

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.order.R;

public class NoteSegmentGroup extends LinearLayout {
    private float cornerRadius;
    private int checkedColor;
    private int uncheckedColor;
    private int checkedDrawableRes;
    private int uncheckedDrawableRes;
    private int itemMargin;
    private CornerRadiiCalculator cornerRadiiCalculator;

    public NoteSegmentGroup(Context context) {
        this(context, null);
    }

    public NoteSegmentGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteSegmentGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void initResources() {
        cornerRadius = ResourceUtils.getDimension(R.dimen.radio_button_conner_radius);

        checkedDrawableRes = R.drawable.radio_checked;
        uncheckedDrawableRes = R.drawable.radio_unchecked;
        checkedColor = ResourceUtils.getColor(R.color.radio_button_selected_color);
        uncheckedColor = ResourceUtils.getColor(R.color.radio_button_unselected_color);
        // The calculator captures the radius once. Later changes to cornerRadius do not reach it.
        cornerRadiiCalculator = new CornerRadiiCalculator(cornerRadius);
    }

    /**
     * Styles the children again when a view is added from code.
     */
    @Override
    public void addView(View child) {
        // Only this one-argument addView overload restyles; views added through the other
        // overloads stay unstyled until updateChildren is called.
        super.addView(child);
        updateChildren();
    }

    /**
     * Styles the children inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateChildren();
    }

    public void uncheckAll() {
        int childSize = getChildCount();
        for (int i = 0; i < childSize; i++) {
            // Children that are not RemarkButton are left alone.
            if (getChildAt(i) instanceof RemarkButton) {
                ((RemarkButton) getChildAt(i)).setChecked(false);
            }
        }
    }

    public void updateChildren() {
        int childSize = getChildCount();

        // Styling every button again is needed because adding a child changes which button is
        // first, middle or last.
        for (int i = 0; i < childSize; i++) {
            View child = getChildAt(i);
            if (child instanceof RemarkButton) {
                styleButton(child);

                if (i == childSize - 1) {
                    // The child at the last index gets no right margin. This break applies only
                    // when that last child is a RemarkButton; otherwise the loop simply ends.
                    break;
                }

                // The cast holds because the children of a LinearLayout carry
                // LinearLayout.LayoutParams.
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                layoutParams.setMargins(0, 0, itemMargin, 0);
                child.setLayoutParams(layoutParams);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void styleButton(View child) {
        // mutate() gives this button its own drawable state, so the color and radius changes do
        // not spread to other users of the same resource.
        GradientDrawable checkedDrawable = (GradientDrawable) ResourceUtils.getDrawable(R.drawable.radio_checked).mutate();
        GradientDrawable uncheckedDrawable = (GradientDrawable) ResourceUtils.getDrawable(R.drawable.radio_unchecked).mutate();

        checkedDrawable.setColor(checkedColor);
        // Both states use the unselected color for a 1dp stroke, so the outline looks the same
        // whether checked or not.
        checkedDrawable.setStroke(DisplayUtils.dp2px(1.0f), ResourceUtils.getColor(R.color.radio_button_unselected_color));
        // The same calculator runs twice for the same child. The second call finds the count and
        // index unchanged and returns the cached array.
        checkedDrawable.setCornerRadii(cornerRadiiCalculator.getRadii(child));

        uncheckedDrawable.setColor(uncheckedColor);
        uncheckedDrawable.setStroke(DisplayUtils.dp2px(1.0f), ResourceUtils.getColor(R.color.radio_button_unselected_color));
        uncheckedDrawable.setCornerRadii(cornerRadiiCalculator.getRadii(child));

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        // The negated attribute matches the unchecked state, so each state has exactly one
        // background.
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, uncheckedDrawable);

        // View.setBackground exists only from API 16 (JELLY_BEAN). Older releases use the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            child.setBackground(stateListDrawable);
        } else {
            child.setBackgroundDrawable(stateListDrawable);
        }
    }

    /**
     * Picks one of six fixed radius arrays from the child's index, the child count and the group's
     * orientation. Arrays are in GradientDrawable order: top-left, top-right, bottom-right,
     * bottom-left, with x and y for each corner.
     */
    private class CornerRadiiCalculator {
        private final float[] horizontalFirstRadii;
        private final float[] horizontalLastRadii;
        private final float[] middleRadii;
        private final float[] singleRadii;
        private final float[] verticalFirstRadii;
        private final float[] verticalLastRadii;
        /**
         * 0.1dp, a near-square corner used for the inner edges where buttons meet.
         */
        private final float borderWidth =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, getResources().getDisplayMetrics());
        private float radius;
        private float[] radii;
        /**
         * -1 matches no real count, so the first updateState call always picks an array.
         */
        private int childCount = -1;
        private int childIndex = -1;

        public CornerRadiiCalculator(float radius) {
            this.radius = radius;

            // Rounds the left corners (top-left and bottom-left) for the first button in a
            // horizontal row.
            horizontalFirstRadii = new float[]{
                    this.radius, this.radius,
                    borderWidth, borderWidth,
                    borderWidth, borderWidth,
                    this.radius, this.radius
            };

            horizontalLastRadii = new float[]{
                    borderWidth, borderWidth,
                    this.radius, this.radius,
                    this.radius, this.radius,
                    borderWidth, borderWidth
            };

            middleRadii = new float[]{
                    borderWidth, borderWidth,
                    borderWidth, borderWidth,
                    borderWidth, borderWidth,
                    borderWidth, borderWidth
            };

            singleRadii = new float[]{
                    this.radius, this.radius,
                    this.radius, this.radius,
                    this.radius, this.radius,
                    this.radius, this.radius
            };

            // Rounds the two top corners for the first button in a vertical column.
            verticalFirstRadii = new float[]{
                    this.radius, this.radius,
                    this.radius, this.radius,
                    borderWidth, borderWidth,
                    borderWidth, borderWidth
            };

            verticalLastRadii = new float[]{
                    borderWidth, borderWidth,
                    borderWidth, borderWidth,
                    this.radius, this.radius,
                    this.radius, this.radius
            };
        }

        private int getChildCount2() {
            return getChildCount();
        }

        private int indexOfView(View whichChild) {
            return NoteSegmentGroup.this.indexOfChild(whichChild);
        }

        private void updateState(int currentChildCount, int currentChildIndex) {
            // Skips the work when the last call had the same position. The radii array from that
            // call is returned again.
            if (this.childCount == currentChildCount && this.childIndex == currentChildIndex) {
                return;
            }

            this.childCount = currentChildCount;
            this.childIndex = currentChildIndex;
            // For example, with 3 horizontal children, index 0 gets horizontalFirstRadii, index 2
            // gets horizontalLastRadii and index 1 gets middleRadii. A lone child is rounded on
            // every corner.
            if (this.childCount == 1) {
                this.radii = singleRadii;
            } else if (this.childIndex == 0) {
                this.radii = getOrientation() == LinearLayout.HORIZONTAL ? horizontalFirstRadii : verticalFirstRadii;
            } else if (this.childIndex == this.childCount - 1) {
                this.radii = getOrientation() == LinearLayout.HORIZONTAL ? horizontalLastRadii : verticalLastRadii;
            } else {
                this.radii = middleRadii;
            }
        }

        public float[] getRadii(View view) {
            // indexOfChild returns -1 for a view that is not a child. With more than one child,
            // that falls to middleRadii.
            updateState(getChildCount2(), indexOfView(view));
            return radii;
        }
    }

}
