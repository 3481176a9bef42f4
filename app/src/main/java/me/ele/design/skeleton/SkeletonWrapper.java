/*
 * Swaps a view in its parent for a FrameLayout that holds the view and, on top of it, an
 * AlscSkeletonView, keeping the original position and layout params. wrap() performs the swap and
 * starts the skeleton at once. The original stays INVISIBLE, so it is still measured and laid out,
 * until restore() removes the skeleton and shows it again.
 */
package me.ele.design.skeleton;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SkeletonWrapper {

    private final View originalView;
    private final FrameLayout container;

    public static SkeletonWrapper wrap(View view, SkeletonModel sm) {
        return new SkeletonWrapper(view, sm);
    }

    private SkeletonWrapper(View originalView, SkeletonModel sm) {
        this.originalView = originalView;
        this.container = wrapInFrameLayout(originalView);
        showSkeleton(sm);
    }

    private FrameLayout wrapInFrameLayout(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view with no parent gives a count of zero, so the frame is built but never attached,
        // and the caller must place it.
        int count = parent == null ? 0 : parent.getChildCount();
        int index = 0;
        // 找到view的位置
        for (int i = 0; i < count; i++) {
            if (parent.getChildAt(i) == view) {
                index = i;
                break;
            }
        }
        if (parent != null) {
            parent.removeView(view);
        }
        // The original layout params are taken before the view is re-added and given to the frame.
        // The frame therefore takes the view's old size and slot, while the view fills the frame.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        FrameLayout fl = new FrameLayout(view.getContext());
        view.setVisibility(View.INVISIBLE);
        // 保持FrameLayout宽高跟实际view保持相同，view宽高重新设置为MATCH_PARENT
        fl.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (parent != null) {
            // Reinserting at the saved index keeps the sibling order, for example slot 2 of 4
            // stays slot 2.
            parent.addView(fl, index, layoutParams);
        }
        return fl;
    }

    private void showSkeleton(SkeletonModel sm) {
        AlscSkeletonView alscSkeletonView = new AlscSkeletonView(container.getContext());
        container.addView(alscSkeletonView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alscSkeletonView.show(sm);
    }

    public void restore() {
        // The original view is always child 0 and the skeleton is child 1, so only the skeleton is
        // removed. A second restore() finds one child and leaves it.
        if (container != null && container.getChildCount() > 1) {
            container.removeViewAt(1);
        }
        if (originalView != null) {
            originalView.setVisibility(View.VISIBLE);
        }
    }
}
