/*
 * A LinearLayout that registers a ModelLayoutListener, built with this layout, on its view tree
 * observer, whichever constructor creates it. The listener is therefore present for the tree's
 * global layout passes.
 */
package me.ele.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EMModelLinearLayout extends LinearLayout {

    public EMModelLinearLayout(Context context) {
        super(context);
        registerLayoutListener();
    }

    public EMModelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerLayoutListener();
    }

    public EMModelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerLayoutListener();
    }

    /**
     * This four-argument constructor relies on the LinearLayout constructor added in API 21.
     */
    public EMModelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        registerLayoutListener();
    }

    private void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ModelLayoutListener(this));
    }
}
