/*
 * Assigns the header's notice text and tag group fields from its own view tree, and nulls them on
 * unbind.
 */
package me.ele.shopping.ui.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.ugc.CommentTagGroupView;

public class FoodCommentHeaderView_ViewBinding implements Unbinder {
    private FoodCommentHeaderView target;

    @UiThread
    public FoodCommentHeaderView_ViewBinding(FoodCommentHeaderView target) {
        // The header view is its own search root, since its children were inflated into it.
        this(target, target);
    }

    @UiThread
    public FoodCommentHeaderView_ViewBinding(FoodCommentHeaderView target, View source) {
        this.target = target;
        // Both lookups throw, naming the field, if the view is missing or has another type.
        target.noComment = (TextView) Utils.findRequiredViewAsType(source, R.id.no_restaurant_comment, "field 'noComment'", TextView.class);
        target.commentTagGroupView = (CommentTagGroupView) Utils.findRequiredViewAsType(source, R.id.comment_groups, "field 'commentTagGroupView'", CommentTagGroupView.class);
    }

    @CallSuper
    public void unbind() {
        FoodCommentHeaderView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.noComment = null;
        target.commentTagGroupView = null;
    }
}
