/*
 * Connects the pay method row's child views to PayMethodViewHolder's fields and detaches them
 * again. The constructor looks up each required view in the inflated source by id and casts it to
 * the field's type. unbind clears its own target reference first and then nulls all five fields,
 * so the holder keeps no references to the row's views.
 */
package me.ele.booking.ui.checkout.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class PayMethodViewHolder_ViewBinding implements Unbinder {
    private PayMethodViewHolder target;

    @UiThread
    public PayMethodViewHolder_ViewBinding(PayMethodViewHolder target, View source) {
        this.target = target;

        target.payMethodName = Utils.findRequiredViewAsType(source, R.id.pay_method_name, "field 'payMethodName'", TextView.class);
        target.payDescription = Utils.findRequiredViewAsType(source, R.id.pay_description, "field 'payDescription'", TextView.class);
        target.statusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusView'", ImageView.class);
        target.payMethodImage = Utils.findRequiredViewAsType(source, R.id.pay_method_image, "field 'payMethodImage'", ImageView.class);
        target.dividerItem = Utils.findRequiredView(source, R.id.divider_item, "field 'dividerItem'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PayMethodViewHolder target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.payMethodName = null;
        target.payDescription = null;
        target.statusView = null;
        target.payMethodImage = null;
        target.dividerItem = null;
    }
}
