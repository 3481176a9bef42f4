/*
 * Looks up the activity's list and scroll bar views and assigns them to its fields, then clears
 * those fields again on unbind.
 */
package me.ele.shopping.ui.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.shopping.R;

public class FoodCommentActivity_ViewBinding implements Unbinder {
    private FoodCommentActivity target;

    @UiThread
    public FoodCommentActivity_ViewBinding(FoodCommentActivity target) {
        // With no view given, the window's decor view is the root that is searched, so the content
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FoodCommentActivity_ViewBinding(FoodCommentActivity target, View source) {
        this.target = target;
        // Each lookup fails with an exception naming the field if the view is missing or is of
        // another type.
        target.recyclerView = (EMStickyRecyclerView) Utils.findRequiredViewAsType(source, R.id.food_comment_list, "field 'recyclerView'", EMStickyRecyclerView.class);
        target.scrollBar = (RecyclerViewScrollBar) Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'scrollBar'", RecyclerViewScrollBar.class);
    }

    @CallSuper
    public void unbind() {
        FoodCommentActivity target = this.target;
        // unbind works only once; a second call throws because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
        target.scrollBar = null;
    }
}
