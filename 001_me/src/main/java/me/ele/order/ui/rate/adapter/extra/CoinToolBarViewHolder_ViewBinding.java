/*
 * Looks up the coin toolbar row's progress text, progress bar and title by resource id and stores
 * them in the holder's fields, then nulls those fields on unbind so the holder stops referencing
 * the view tree.
 */
package me.ele.order.ui.rate.adapter.extra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class CoinToolBarViewHolder_ViewBinding<T extends CoinToolBarViewHolder> implements Unbinder {

    public T target;

    @UiThread
    public CoinToolBarViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Butter Knife throws if the id is missing or the view has another type; the quoted field
        // name appears in that error.
        target.rateProgressText = Utils.findRequiredViewAsType(source, R.id.rate_progress_text, "field 'rateProgressText'", TextView.class);
        target.rateProgressBar = Utils.findRequiredViewAsType(source, R.id.rate_progress_bar, "field 'rateProgressBar'", ProgressBar.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding works once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rateProgressText = null;
        target.rateProgressBar = null;
        target.titleText = null;

        this.target = null;
    }
}
