/*
 * Binds the three child views of a RatingFloatingButton: the constructor finds each id in source
 * and assigns it to the matching target field, and unbind clears those fields and drops the
 * target.
 */
package me.ele.order.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.NumTextView;
import me.ele.order.R;

public class RatingFloatingButton_ViewBinding<T extends RatingFloatingButton> implements Unbinder {
    public T target;

    @UiThread
    public RatingFloatingButton_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails for a missing or wrongly typed view, and uses the quoted
        // field name in its error message.
        target.close = Utils.findRequiredViewAsType(source, R.id.order_close_btn, "field 'close'", ImageView.class);
        target.coin = Utils.findRequiredViewAsType(source, R.id.order_rating_coin, "field 'coin'", ImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.order_rating_text, "field 'text'", NumTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.close = null;
        target.coin = null;
        target.text = null;

        this.target = null;
    }
}
