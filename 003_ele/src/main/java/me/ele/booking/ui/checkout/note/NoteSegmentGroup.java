/*
 * Styles a row of RemarkButton children as one segmented control, giving each button a
 * pressed/unpressed background whose corner radii depend on its position among all children. Every
 * addView(View) call and the end of inflation run refreshSegments, which walks the children,
 * rebuilds each RemarkButton's StateListDrawable, and gives buttons before the final child a right
 * margin. The inner CornerRadiiCalculator reads the child count and index from the enclosing
 * layout, so non-button views such as dividers count toward positions. It remembers the last count
 * and index and picks one of six fixed radius arrays.
 */
package me.ele.booking.ui.checkout.note;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.booking.R;
import me.ele.booking.widget.RemarkButton;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;

public class NoteSegmentGroup extends LinearLayout {

    /**
     * Fill color of the pressed-state drawable built in applyBackground.
     */
    private int backgroundColor;
    /**
     * Fill color of the not-pressed drawable built in applyBackground.
     */
    private int selectedColor;
    /**
     * Right margin that refreshSegments sets on RemarkButtons that are not the final child.
     */
    private int buttonMargin;

    /**
     * One instance is shared by every applyBackground call, so its remembered count and index are
     * overwritten child by child.
     */
    private CornerRadiiCalculator cornerHelper;

    public NoteSegmentGroup(Context context) {
        this(context, null);
    }

    public NoteSegmentGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteSegmentGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colors and the 4dp corner radius are resolved here, before any child is added or
        // inflated.
        initDrawables();
    }

    private void initDrawables() {
        this.backgroundColor = ResourceUtils.getColor(R.color.color_f5);
        this.selectedColor = ResourceUtils.getColor(R.color.white);
        cornerHelper = new CornerRadiiCalculator(DisplayUtils.dp2px(4.0F));
    }


    @Override
    public void addView(View view) {
        // Only this one-argument overload is overridden, so views added through other addView
        // overloads do not trigger a refresh here.
        super.addView(view);
        refreshSegments();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML do not pass through addView(View), so they are styled once
        // inflation completes.
        refreshSegments();
    }

    /**
     * Safe to repeat, because each call replaces every RemarkButton's background. Example:
     * children [button, divider, button] in a horizontal layout give index 0 the left-rounded
     * radii and index 2 the right-rounded radii. Non-button children are skipped.
     */
    public void refreshSegments() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof RemarkButton) {
                applyBackground(child);
                // A RemarkButton that is the final child gets its background but no margin;
                // returning also ends the loop, since no children follow.
                if (i == count - 1) {
                    return;
                }
                // The cast relies on the child carrying LinearLayout params, as views added to
                // this layout get by default.
                LinearLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
                params.setMargins(0, 0, buttonMargin, 0);
                child.setLayoutParams(params);
            }
        }
    }

    /**
     * Mutating two separate loads of the same drawable lets color, stroke and radii change per
     * button without altering the resource's shared state. Both get the same 1dp stroke and the
     * radii for this view's position.
     */
    private void applyBackground(View view) {
        GradientDrawable pressedBg = (GradientDrawable) ResourceUtils.getDrawable(R.drawable.bk_checkout_remark_label).mutate();
        GradientDrawable normalBg = (GradientDrawable) ResourceUtils.getDrawable(R.drawable.bk_checkout_remark_label).mutate();
        pressedBg.setColor(backgroundColor);
        pressedBg.setStroke(DisplayUtils.dp2px(1.0F), ResourceUtils.getColor(R.color.radio_button_unselected_color));
        pressedBg.setCornerRadii(cornerHelper.getRadii(view));
        normalBg.setColor(selectedColor);
        normalBg.setStroke(DisplayUtils.dp2px(1.0F), ResourceUtils.getColor(R.color.radio_button_unselected_color));
        normalBg.setCornerRadii(cornerHelper.getRadii(view));
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        // The negated attribute makes this entry match whenever the view is not pressed.
        bg.addState(new int[]{-android.R.attr.state_pressed}, normalBg);
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(bg);
        } else {
            view.setBackgroundDrawable(bg);
        }
    }

    // Chooses corner radii by a child's position so the buttons look like one segmented control.
    private class CornerRadiiCalculator {

        /**
         * About 0.1dp in pixels, used for the nearly square corners instead of zero.
         */
        private final float minRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0.1f, getResources().getDisplayMetrics());
        /**
         * Last count and index seen by updateRadii; both start at -1, so the first call always
         * computes.
         */
        private int childCount;
        private int childIndex;
        /**
         * Points at one of the six arrays below; no new array is made per call.
         */
        private float[] currentRadii;

        /**
         * Each array holds eight values, an x/y pair per corner in GradientDrawable order:
         * top-left, top-right, bottom-right, bottom-left. Horizontal first rounds the left corners
         * and last rounds the right; vertical first rounds the top and last the bottom.
         */
        private final float[] singleRadii, firstHorizontalRadii, lastHorizontalRadii, middleRadii;
        private final float[] firstVerticalRadii, lastVerticalRadii;

        private float cornerRadius;

        public CornerRadiiCalculator(float radius) {
            this.childCount = -1;
            this.childIndex = -1;
            this.cornerRadius = radius;
            firstHorizontalRadii = new float[]{cornerRadius, cornerRadius, minRadius,
                    minRadius, minRadius, minRadius, cornerRadius, cornerRadius};
            lastHorizontalRadii = new float[]{minRadius, minRadius, cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius, minRadius, minRadius};
            middleRadii = new float[]{minRadius, minRadius, minRadius, minRadius, minRadius,
                    minRadius, minRadius, minRadius};
            singleRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            firstVerticalRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    minRadius, minRadius, minRadius, minRadius};
            lastVerticalRadii = new float[]{minRadius, minRadius, minRadius, minRadius, cornerRadius,
                    cornerRadius, cornerRadius, cornerRadius};
        }

        private int currentChildCount() {
            return NoteSegmentGroup.this.getChildCount();
        }

        private int indexOf(View view) {
            return NoteSegmentGroup.this.indexOfChild(view);
        }

        /**
         * Recomputes only when the count or index differs from the previous call. Example: with 3
         * children horizontally, index 0 gives firstHorizontalRadii, 1 gives middleRadii and 2
         * gives lastHorizontalRadii. A lone child gets singleRadii in either orientation.
         */
        private void updateRadii(int count, int index) {
            if (childCount != count || childIndex != index) {
                this.childCount = count;
                this.childIndex = index;
                if (childCount == 1) {
                    currentRadii = singleRadii;
                } else if (childIndex == 0) {
                    currentRadii = getOrientation() == HORIZONTAL ? firstHorizontalRadii : firstVerticalRadii;
                } else if (childIndex == childCount - 1) {
                    currentRadii = getOrientation() == HORIZONTAL ? lastHorizontalRadii : lastVerticalRadii;
                } else {
                    currentRadii = middleRadii;
                }
            }
        }

        /**
         * The view should already be a child. Otherwise indexOfChild gives -1, which falls to
         * middleRadii when the layout holds two or more children.
         */
        public float[] getRadii(View view) {
            updateRadii(currentChildCount(), indexOf(view));
            return currentRadii;
        }
    }
}
