/*
 * A ButterKnife binding that assigns FeedbackView's ripple and roundView fields from the view
 * hierarchy, failing if either id is missing or has the wrong type, and clears them on unbind.
 */
package me.ele.shopping.ui.holderfeedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FeedbackView_ViewBinding implements Unbinder {
    private FeedbackView target;

    @UiThread
    public FeedbackView_ViewBinding(FeedbackView target) {
        // The target view also serves as the root searched for its child views.
        this(target, target);
    }

    @UiThread
    public FeedbackView_ViewBinding(FeedbackView target, View source) {
        this.target = target;

        target.ripple = Utils.findRequiredViewAsType(source, R.id.ripple, "field 'ripple'", ImageView.class);
        target.roundView = Utils.findRequiredViewAsType(source, R.id.round_button, "field 'roundView'", RoundView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackView target = this.target;
        // A second unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ripple = null;
        target.roundView = null;
    }
}
