/*
 * Gives each RemarkButton in this LinearLayout a background that switches between a pressed and an
 * unpressed look, and adds a right margin after every button except the last child. The
 * backgrounds are rebuilt through updateBackground() whenever a child is added with addView(View)
 * and once when inflation finishes. For each button, the inner CornerRadiiSelector picks rounded
 * or nearly square corners from the child's index, the child count and the orientation, so the
 * buttons read as one segmented strip.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.booking.widget.RemarkButton;

/**
 * Row of remark buttons whose backgrounds get pressed/unpressed states and
 * corner radii depending on their position in the group.
 */

public class NoteSegmentGroup extends LinearLayout {
    /**
     * If a runtime patch reports support for a method's id, every method here forwards its call to
     * the patch and skips its own body.
     */
    private static transient IpChange $ipChange;

    public NoteSegmentGroup(Context context) {
        this(context, null);
    }

    public NoteSegmentGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteSegmentGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Colours and the selector are set here, before any child can be added, because
        // updateBackground depends on them.
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31000")) {
            change.ipc$dispatch("31000", new Object[]{this});
            return;
        }
        mCheckedTintColor = ResourceHelper.getColor(R.color.color_f5);
        mUncheckedTintColor = ResourceHelper.getColor(R.color.white);
        mLayoutSelector = new CornerRadiiSelector(ScreenUtil2.dpToPx(4.0F));
    }

    @Override
    public void addView(View child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30994")) {
            change.ipc$dispatch("30994", new Object[]{this, child});
            return;
        }
        super.addView(child);
        // Rebuilding every child, not just the new one, matters because corner shapes and margins
        // depend on position, and the old last child has just moved into the middle.
        updateBackground();
    }

    @Override
    protected void onFinishInflate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31005")) {
            change.ipc$dispatch("31005", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        // Children added by inflation get their backgrounds here.
        updateBackground();
    }

    public void updateBackground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31013")) {
            change.ipc$dispatch("31013", new Object[]{this});
            return;
        }
        int count = getChildCount();
        // The index i counts every child, including ones that are not RemarkButtons. The selector
        // uses the same full index, so a non-button child still affects which button counts as
        // first or last.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof RemarkButton) {
                updateBackground(child);
                // The last child keeps whatever margin it already has and gets no end margin.
                // Because the check uses i, this applies only when the last child is a
                // RemarkButton.
                if (i == count - 1) {
                    break;
                }
                // This cast assumes LinearLayout.LayoutParams.
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                layoutParams.setMargins(0, 0, margin, 0);
                child.setLayoutParams(layoutParams);
            }
        }
    }

    private void updateBackground(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31018")) {
            change.ipc$dispatch("31018", new Object[]{this, view});
            return;
        }
        // The pressed drawable is mutated so that tinting it does not change other drawables
        // loaded from the same resource.
        GradientDrawable drawableChecked = (GradientDrawable) ResourceHelper.getDrawable(R.drawable.bk_checkout_remark_label).mutate();
        GradientDrawable drawableUnchecked = (GradientDrawable) ResourceHelper.getDrawable(R.drawable.bk_checkout_remark_label);

        drawableChecked.setColor(mCheckedTintColor);
        drawableChecked.setStroke(ScreenUtil2.dpToPx(1.0F), ResourceHelper.getColor(R.color.radio_button_unselected_color));
        // Corner radii use the GradientDrawable order: top-left, top-right, bottom-right,
        // bottom-left, two values each.
        drawableChecked.setCornerRadii(mLayoutSelector.getCornerRadii(view));

        drawableUnchecked.setColor(mUncheckedTintColor);
        drawableUnchecked.setStroke(ScreenUtil2.dpToPx(1.0F), ResourceHelper.getColor(R.color.radio_button_unselected_color));
        drawableUnchecked.setCornerRadii(mLayoutSelector.getCornerRadii(view));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, so the pressed entry must come
        // before the not-pressed entry.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawableChecked);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, drawableUnchecked);
        // setBackground is only available from API 16 onward; older releases fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(stateListDrawable);
        } else {
            view.setBackgroundDrawable(stateListDrawable);
        }
    }

    /**
     * Picks the corner radii of a child from its position and the group's orientation.
     */
    public class CornerRadiiSelector {
        private static transient IpChange $ipChange;
        /**
         * Field initializers run before the constructor body, so smallRadius is already set when
         * the constructor builds the arrays from it.
         */
        private final float smallRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, getResources().getDisplayMetrics());
        private final float[] startRadii;
        private final float[] endRadii;
        private final float[] middleRadii;
        private final float[] soloRadii;
        private final float[] firstVerticalRadii;
        private final float[] lastVerticalRadii;
        /**
         * A value of -1 for both cache keys makes the first call to updateSelection always compute
         * radii.
         */
        private int childCount = -1;
        private int childIndex = -1;
        private float radius;
        private float currentRadii[];

        public CornerRadiiSelector(float radius) {
            this.radius = radius;
            // Horizontal first child: the left corners are fully rounded and the right corners are
            // nearly square.
            startRadii = new float[]{radius, radius, smallRadius, smallRadius, smallRadius, smallRadius, radius, radius};
            endRadii = new float[]{smallRadius, smallRadius, radius, radius, radius, radius, smallRadius, smallRadius};
            middleRadii = new float[]{smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius};
            soloRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            // Vertical first child: the top corners are rounded and the bottom corners are nearly
            // square.
            firstVerticalRadii = new float[]{radius, radius, radius, radius, smallRadius, smallRadius, smallRadius, smallRadius};
            lastVerticalRadii = new float[]{smallRadius, smallRadius, smallRadius, smallRadius, radius, radius, radius, radius};
        }

        private int getChildCount2() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31032")) {
                return (Integer) change.ipc$dispatch("31032", new Object[]{this});
            }
            return NoteSegmentGroup.this.getChildCount();
        }

        private int indexOf(View child) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31036")) {
                return (Integer) change.ipc$dispatch("31036", new Object[]{this, child});
            }
            return NoteSegmentGroup.this.indexOfChild(child);
        }

        private void updateSelection(int childCount, int childIndex) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31038")) {
                change.ipc$dispatch("31038", new Object[]{this, childCount, childIndex});
                return;
            }
            // Radii are recomputed only when the count or index changes from the previous call.
            // Otherwise currentRadii is returned as it was.
            if (this.childCount != childCount || this.childIndex != childIndex) {
                this.childCount = childCount;
                this.childIndex = childIndex;
                // Example: with three horizontal children, index 0 gets startRadii, index 1 gets
                // middleRadii and index 2 gets endRadii. A single child gets soloRadii.
                if ((this.childCount == 1)) {
                    this.currentRadii = soloRadii;
                } else if ((this.childIndex == 0)) {
                    this.currentRadii = (getOrientation() == HORIZONTAL) ? startRadii : firstVerticalRadii;
                } else if ((this.childIndex == this.childCount - 1)) {
                    this.currentRadii = (getOrientation() == HORIZONTAL) ? endRadii : lastVerticalRadii;
                } else {
                    this.currentRadii = middleRadii;
                }
            }
        }

        public float[] getCornerRadii(View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31037")) {
                return (float[]) change.ipc$dispatch("31037", new Object[]{this, view});
            }
            // The same array instance is returned to every caller that has the same position, not
            // a copy.
            updateSelection(getChildCount2(), indexOf(view));
            return currentRadii;
        }
    }

    private int margin;
    private int mCheckedTintColor;
    private int mUncheckedTintColor;

    private CornerRadiiSelector mLayoutSelector;

}
