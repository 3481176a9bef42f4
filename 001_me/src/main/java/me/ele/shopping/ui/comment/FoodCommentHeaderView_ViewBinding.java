/*
 * Binds the header's no-comment text view and comment tag group from its view tree into
 * FoodCommentHeaderView's fields, and nulls them again when unbind is called a single time.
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

public class FoodCommentHeaderView_ViewBinding<T extends FoodCommentHeaderView> implements Unbinder {
    public T target;

    @UiThread
    public FoodCommentHeaderView_ViewBinding(T target, View view) {
        this.target = target;

        // Construction fails with an exception naming the field if either view is absent or not of
        // the requested class.
        target.noComment = Utils.findRequiredViewAsType(view, R.id.no_comment, "field 'noComment'", TextView.class);
        target.commentTagGroupView = Utils.findRequiredViewAsType(view, R.id.comment_tag_group_view, "field 'commentTagGroupView'", CommentTagGroupView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.noComment = null;
        target.commentTagGroupView = null;

        // Clearing the target last makes any later unbind call hit the exception above.
        this.target = null;
    }
}
