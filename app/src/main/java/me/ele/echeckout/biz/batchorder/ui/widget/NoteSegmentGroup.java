/*
 * A LinearLayout that gives its RemarkButton children a joined, segmented look. Each such child
 * gets a state background, tinted one color while pressed and another otherwise, with rounded
 * outer corners chosen by its place in the row or column. Backgrounds are rebuilt after inflation
 * and after each single-argument addView, since a child's first, middle or last position can
 * change as children are added. The inner CornerRadiiSelector reads the group's child count, child
 * index and orientation to pick one of six radius arrays, caching the last count and index it saw.
 */
package me.ele.echeckout.biz.batchorder.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.component.R;

public class NoteSegmentGroup extends LinearLayout {

    private int mCheckedTintColor;
    private int mUncheckedTintColor;

    /**
     * Built in init with a 4dp radius; as an inner class it queries this group's children and
     * orientation.
     */
    private CornerRadiiSelector mLayoutSelector;
    private int margin;

    public NoteSegmentGroup(Context context) {
        this(context, null);
    }

    public NoteSegmentGroup(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NoteSegmentGroup(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        mCheckedTintColor = ResourceUtils.getColor(R.color.bg_menu_light);
        mUncheckedTintColor = ResourceUtils.getColor(R.color.white);
        mLayoutSelector = new CornerRadiiSelector(DensityUtils.dp2px(4.0F));
    }

    @Override
    public void addView(View child) {
        // Rebuilds every background, not just the new child's, because the previous last child now
        // sits in the middle.
        super.addView(child);
        updateBackground();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    /**
     * Walks the children in order, styling only RemarkButton children and giving them a right
     * margin. The loop stops once the styled child is the last child, so that child's margin is
     * left as it was.
     */
    public void updateBackground() {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child instanceof RemarkButton) {
                updateBackground(child);
                if (index != childCount - 1) {
                    LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                    layoutParams.setMargins(0, 0, margin, 0);
                    child.setLayoutParams(layoutParams);
                } else {
                    return;
                }
            }
        }
    }

    private void updateBackground(View view) {
        // Mutated so that setting this copy's color and stroke does not alter other drawables
        // loaded from the same resource.
        GradientDrawable checkedDrawable = (GradientDrawable)ResourceUtils.getDrawable(
                R.drawable.background_note_recycler).mutate();
        GradientDrawable uncheckedDrawable = (GradientDrawable)ResourceUtils.getDrawable(
                R.drawable.background_note_recycler);
        checkedDrawable.setColor(mCheckedTintColor);
        checkedDrawable.setStroke(DensityUtils.dp2px(1.0F), ResourceUtils.getColor(R.color.bg_grid));
        checkedDrawable.setCornerRadii(mLayoutSelector.getCornerRadii(view));
        uncheckedDrawable.setColor(mUncheckedTintColor);
        uncheckedDrawable.setStroke(DensityUtils.dp2px(1.0F), ResourceUtils.getColor(R.color.bg_grid));
        uncheckedDrawable.setCornerRadii(mLayoutSelector.getCornerRadii(view));
        StateListDrawable drawable = new StateListDrawable();
        // Pressed shows the checked tint and any other state shows the unchecked one; both share
        // the 1dp stroke and the same radii.
        drawable.addState(new int[] {android.R.attr.state_pressed}, checkedDrawable);
        drawable.addState(new int[] {-android.R.attr.state_pressed}, uncheckedDrawable);
        // View.setBackground exists from API 16; older releases only have setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Picks the corner radii of a child from its position in the group and the group's orientation.
     */
    public class CornerRadiiSelector {

        private float cornerRadius;

        /**
         * Each array is in GradientDrawable.setCornerRadii order: the x and y radius for top-left,
         * top-right, bottom-right, then bottom-left.
         */
        private final float[] horizontalFirstRadii;
        private final float[] horizontalLastRadii;
        private final float[] middleRadii;
        private final float[] soleRadii;

        private final float[] verticalFirstRadii;
        private final float[] verticalLastRadii;

        /**
         * Field initializers run before the constructor body, so this value is ready when the
         * arrays are filled; corners meant to look square use 0.1dp rather than zero.
         */
        private final float minimalRadius =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f,
                        NoteSegmentGroup.this.getResources().getDisplayMetrics());

        /**
         * -1 means no child has been resolved yet, so the first call always computes.
         */
        private int childCount = -1;
        private int childIndex = -1;
        private float[] currentRadii;

        public CornerRadiiSelector(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            // Rounds top-left and bottom-left only, which is the left end of a horizontal row;
            // horizontalLastRadii mirrors it for the right end.
            horizontalFirstRadii = new float[] {
                    this.cornerRadius, this.cornerRadius,
                    minimalRadius, minimalRadius,
                    minimalRadius, minimalRadius,
                    this.cornerRadius, this.cornerRadius
            };
            horizontalLastRadii = new float[] {
                    minimalRadius, minimalRadius,
                    this.cornerRadius, this.cornerRadius,
                    this.cornerRadius, this.cornerRadius,
                    minimalRadius, minimalRadius
            };
            middleRadii = new float[] {
                    minimalRadius, minimalRadius, minimalRadius,
                    minimalRadius, minimalRadius, minimalRadius,
                    minimalRadius, minimalRadius
            };
            soleRadii = new float[] {
                    this.cornerRadius, this.cornerRadius,
                    this.cornerRadius, this.cornerRadius,
                    this.cornerRadius, this.cornerRadius,
                    this.cornerRadius, this.cornerRadius
            };
            // The vertical arrays round the top pair for the first child and the bottom pair for
            // the last.
            verticalFirstRadii = new float[] {
                    this.cornerRadius, this.cornerRadius,
                    this.cornerRadius, this.cornerRadius,
                    minimalRadius, minimalRadius,
                    minimalRadius, minimalRadius
            };
            verticalLastRadii = new float[] {
                    minimalRadius, minimalRadius,
                    minimalRadius, minimalRadius,
                    this.cornerRadius, this.cornerRadius,
                    this.cornerRadius, this.cornerRadius
            };
        }

        private int getGroupChildCount() {
            return getChildCount();
        }

        private int getChildIndex(View view) {
            return indexOfChild(view);
        }

        private void updateRadii(int childCount, int childIndex) {
            // Cache hit: the same count and index as the previous call return the stored array
            // unchanged.
            if (this.childCount == childCount && this.childIndex == childIndex) {
                return;
            }
            this.childCount = childCount;
            this.childIndex = childIndex;
            // A lone child is rounded on every corner, whatever the orientation.
            if (this.childCount == 1) {
                this.currentRadii = soleRadii;
                return;
            }
            if (this.childIndex == 0) {
                // Orientation 0 is LinearLayout.HORIZONTAL. With three children in a row, index 0
                // gets rounded left corners, index 1 gets middleRadii and index 2 gets rounded
                // right corners.
                this.currentRadii =
                        getOrientation() == 0 ? horizontalFirstRadii : verticalFirstRadii;
            } else if (this.childIndex == this.childCount - 1) {
                this.currentRadii =
                        getOrientation() == 0 ? horizontalLastRadii : verticalLastRadii;
            } else {
                this.currentRadii = middleRadii;
            }
        }

        public float[] getCornerRadii(View child) {
            // Returns the stored field itself, so both drawables of a child receive the same array
            // instance.
            updateRadii(getGroupChildCount(), getChildIndex(child));
            return this.currentRadii;
        }
    }
}
