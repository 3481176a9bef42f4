/*
 * A RadioGroup that draws its children as joined segments: each child gets a state-list background
 * whose checked drawable is filled and stroked with the tint color and whose unchecked drawable is
 * only stroked. Stroke width, corner radius and tint start from resource defaults, and the
 * two-argument constructor can override them from XML attributes. Every restyle goes through
 * refreshChildren, which runs after inflation, after the single-argument addView and after a tint
 * change. Corner radii per child come from the SegmentDrawableHelper, which is built from the
 * corner radius once that radius is final.
 */
package me.ele.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import me.ele.R;
import me.ele.Styleables;

public class SegmentedGroup extends RadioGroup {
    /**
     * These initializers run after the superclass constructor, so getResources() is already
     * usable; the one-argument constructor keeps these defaults.
     */
    private Resources resources = getResources();
    private int tintColor = resources.getColor(R.color.radio_button_selected_color);
    private int strokeWidth = (int) getResources().getDimension(R.dimen.radio_button_stroke_border);
    private Float cornerRadius = getResources().getDimension(R.dimen.radio_button_conner_radius);
    private SegmentDrawableHelper drawableHelper;

    public SegmentedGroup(Context context) {
        super(context);
        drawableHelper = new SegmentDrawableHelper(this, cornerRadius);
    }

    /**
     * Indices 1, 0 and 2 are positions in the Styleables.SegmentedGroup array; each fallback is
     * the same resource as the field default, so a missing attribute changes nothing.
     */
    private void readAttributes(AttributeSet attributes) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attributes, Styleables.SegmentedGroup, 0, 0);

        try {
            strokeWidth = (int) typedArray.getDimension(
                1,
                getResources().getDimension(R.dimen.radio_button_stroke_border));
            cornerRadius = typedArray.getDimension(
                0,
                getResources().getDimension(R.dimen.radio_button_conner_radius));
            tintColor = typedArray.getColor(
                2,
                getResources().getColor(R.color.radio_button_selected_color));
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            typedArray.recycle();
        }
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        // The helper must be created after readAttributes, otherwise it would receive the default
        // corner radius instead of the XML one.
        drawableHelper = new SegmentDrawableHelper(this, cornerRadius);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshChildren();
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        refreshChildren();
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        refreshChildren();
    }

    /**
     * Re-styles all child elements and lets adjacent borders overlap.
     */
    public void refreshChildren() {
        final int childCount = super.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            styleChild(child);

            // The last child keeps its margins so no border hangs past the group's end.
            if (i == childCount - 1) {
                break;
            }
            LayoutParams initialParams = (LayoutParams) child.getLayoutParams();
            // Only width, height and weight are carried over into the fresh params.
            LayoutParams params = new LayoutParams(
                initialParams.width,
                initialParams.height, initialParams.weight);

            // A negative margin equal to the stroke width pulls the next child over this one's
            // border, so two adjacent strokes draw as one; with strokeWidth 2 and three horizontal
            // children, the first two get a right margin of -2 and the third keeps its own.
            if (getOrientation() == HORIZONTAL) {
                params.setMargins(0, 0, -strokeWidth, 0);
            } else {
                params.setMargins(0, 0, 0, -strokeWidth);
            }

            child.setLayoutParams(params);
        }
    }

    /**
     * Internal method to style one child View.<br/>
     * Sets proper background drawable.
     */
    private void styleChild(View child) {
        final int leftSide = drawableHelper.getLeftDrawableRes();
        final int rightSide = drawableHelper.getRightDrawableRes();

        // mutate() gives this child its own drawable state, so recoloring it does not alter other
        // drawables loaded from the same resources. Both drawables must be GradientDrawables or
        // the casts below throw ClassCastException.
        Drawable backgroundLeft = resources.getDrawable(leftSide).mutate();
        Drawable backgroundRight = resources.getDrawable(rightSide).mutate();

        ((GradientDrawable) backgroundLeft).setColor(tintColor);
        ((GradientDrawable) backgroundLeft).setStroke(strokeWidth, tintColor);
        ((GradientDrawable) backgroundRight).setStroke(strokeWidth, tintColor);
        ((GradientDrawable) backgroundLeft).setCornerRadii(drawableHelper.getCornerRadii(child));
        ((GradientDrawable) backgroundRight).setCornerRadii(drawableHelper.getCornerRadii(child));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // Unchecked is listed first; a StateListDrawable uses the first matching state set, and
        // the two sets here never overlap.
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, backgroundRight);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, backgroundLeft);

        // View.setBackground exists only from API 16; older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            child.setBackground(stateListDrawable);
        } else {
            child.setBackgroundDrawable(stateListDrawable);
        }
    }
}
