/*
 * Pins a CoordinatorLayout child so that its bottom edge sits verticalOffset pixels above the
 * parent's bottom. setVerticalOffset stores the new offset and asks the last laid-out child, held
 * weakly, to lay out again.
 */
package me.ele.newretail.order.ui.behavior;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

import java.lang.ref.WeakReference;

/*
 * 将View固定在CoordinatorLayout底部，并按verticalOffset向上偏移的Behavior
 */
public class FloatLayoutBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private WeakReference<V> viewRef;
    private int verticalOffset;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        viewRef = new WeakReference<>(child);

        int height = parent.getHeight();

        parent.onLayoutChild(child, layoutDirection);

        //布局之后按child当前高度更新其top值，使child底部距CoordinatorLayout底部verticalOffset
        int childHeight = child.getHeight();
        // The delta is added to the default position; with the child at top 0, a parent of 2000,
        // an offset of 300 and a child of 400 give top 1300 and bottom 1700.
        ViewCompat.offsetTopAndBottom(child, height - verticalOffset - childHeight);

        return true;
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().requestLayout();
        }
    }
}
