package me.ele.order.ui.widget;

import android.view.View;

/**
 * Chooses the view that a {@link FlowLayout} lays out in place of a child of a line, such as a
 * "more" view in place of the children that do not fit.
 */
public interface ChildTransformer {
    View transform(View child);
}
