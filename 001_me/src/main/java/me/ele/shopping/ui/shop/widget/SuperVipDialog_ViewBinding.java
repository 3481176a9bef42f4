/*
 * Binds the dialog's six view fields to views found by id in a source view, and clears them again
 * on unbind; each instance holds its target until it is unbound.
 */
package me.ele.shopping.ui.shop.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class SuperVipDialog_ViewBinding<T extends SuperVipDialog> implements Unbinder {
    public T target;

    @UiThread
    public SuperVipDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of another type fails here with the
        // field named in the message, rather than leaving a null field.
        target.vPrice = Utils.findRequiredViewAsType(source, R.id.v_price, "field 'vPrice'", SpanTextView.class);
        target.vOriginPrice = Utils.findRequiredViewAsType(source, R.id.v_original_price, "field 'vOriginPrice'", SpanTextView.class);
        target.vDescription = Utils.findRequiredViewAsType(source, R.id.v_description, "field 'vDescription'", SpanTextView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.v_title, "field 'vTitle'", SpanTextView.class);
        target.vBuy = Utils.findRequiredViewAsType(source, R.id.v_buy, "field 'vBuy'", ViewGroup.class);
        target.vCancel = Utils.findRequiredViewAsType(source, R.id.v_cancel, "field 'vCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vPrice = null;
        target.vOriginPrice = null;
        target.vDescription = null;
        target.vTitle = null;
        target.vBuy = null;
        target.vCancel = null;

        this.target = null;
    }
}
