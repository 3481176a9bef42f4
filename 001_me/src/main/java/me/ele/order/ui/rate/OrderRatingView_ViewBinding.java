/*
 * Connects an OrderRatingView to its layout. The constructor looks up the score, logo, name,
 * anonymous and commit-bar views by id, stores them in the target's fields, and routes clicks on
 * the commit button to onCommitBtnClicked. unbind undoes all of this and works only once.
 */
package me.ele.order.ui.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.ClickTracker;
import me.ele.order.R;

public class OrderRatingView_ViewBinding implements Unbinder {
    private OrderRatingView target;

    /**
     * Kept so that unbind can detach the click listener, which holds a reference to the target.
     */
    private View commitBtnView;

    @UiThread
    public OrderRatingView_ViewBinding(final OrderRatingView target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if its id is absent from source, so each of these views must
        // exist in the layout.
        target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.score_text_view, "field 'scoreTextView'", TextView.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'logoView'", AppDraweeView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'nameView'", TextView.class);
        target.anonymousView = Utils.findRequiredViewAsType(source, R.id.anonymous, "field 'anonymousView'", TextView.class);
        target.commitBar = Utils.findRequiredView(source, R.id.commit_bar, "field 'commitBar'");
        view = Utils.findRequiredView(source, R.id.commit_btn, "method 'onCommitBtnClicked'");
        commitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The target's handler runs first. Tracking comes after it, and any exception from
                // tracking is printed and swallowed, so the commit is not interrupted.
                target.onCommitBtnClicked();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderRatingView target = this.target;
        // Clearing target before the fields makes a second unbind fail here instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scoreTextView = null;
        target.logoView = null;
        target.nameView = null;
        target.anonymousView = null;
        target.commitBar = null;

        commitBtnView.setOnClickListener(null);
        commitBtnView = null;
    }
}
