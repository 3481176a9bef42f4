/*
 * Reuses the inherited nested-scroll behavior unchanged, adding only constructors.
 */
package me.ele.shopping.ui.shop.choice.rating;

import android.content.Context;
import android.util.AttributeSet;

import me.ele.shopping.ui.shop.choice.widget.NestedScrollBehavior;

public class RatingScrollingViewBehavior extends NestedScrollBehavior {
    public RatingScrollingViewBehavior() {
    }

    /**
     * Passes context and attributes straight to the superclass, which does any attribute-based
     * setup.
     */
    public RatingScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
