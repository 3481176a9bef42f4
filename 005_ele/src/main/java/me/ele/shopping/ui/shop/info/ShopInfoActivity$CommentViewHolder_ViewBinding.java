/*
 * Connects a comment card holder to its layout. The constructor finds two score text views and a
 * divider under the given root and stores them in the holder's fields. It then gives the comment
 * header a debounced click listener that calls onCommentHeaderClick. unbind undoes all of this and
 * can run only once per binding.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class ShopInfoActivity$CommentViewHolder_ViewBinding implements Unbinder {
    private ShopInfoActivity.CommentViewHolder target;
    /**
     * Kept here because the holder has no field for the header, yet unbind still has to remove the
     * header's listener.
     */
    private View commentHeaderView;

    @UiThread
    public ShopInfoActivity$CommentViewHolder_ViewBinding(final ShopInfoActivity.CommentViewHolder target, View source) {
        this.target = target;
        View view;
        target.compositeScore = Utils.findRequiredViewAsType(source, R.id.composite_score, "field 'compositeScore'", TextView.class);
        target.relativeScore = Utils.findRequiredViewAsType(source, R.id.relative_score, "field 'relativeScore'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        view = Utils.findRequiredView(source, R.id.comment_header, "method 'onCommentHeaderClick'");
        this.commentHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onCommentHeaderClick();
                // Tracking runs after the holder's handler. Its exceptions are printed rather than
                // rethrown, so a tracking failure never reaches the click dispatch.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        ShopInfoActivity.CommentViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding is single-use.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.compositeScore = null;
        target.relativeScore = null;
        target.divider = null;
        this.commentHeaderView.setOnClickListener(null);
        this.commentHeaderView = null;
    }
}
