/*
 * Connects the two feedback option rows, similar and dislike, from the layout to a feedback view's
 * fields, and disconnects them on unbind.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.search.R;

public class FeedbackView_ViewBinding<T extends FeedbackView> implements Unbinder {
    public T target;

    @UiThread
    public FeedbackView_ViewBinding(T target, View source) {
        this.target = target;

        target.vSimilar = Utils.findRequiredViewAsType(source, R.id.lly_similar, "field 'vSimilar'", LinearLayout.class);
        target.vDislike = Utils.findRequiredViewAsType(source, R.id.lly_dislike, "field 'vDislike'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling both fields drops the row references the target held, so the target must not
        // touch them after unbind. A second unbind throws before reaching here.
        target.vSimilar = null;
        target.vDislike = null;

        this.target = null;
    }
}
