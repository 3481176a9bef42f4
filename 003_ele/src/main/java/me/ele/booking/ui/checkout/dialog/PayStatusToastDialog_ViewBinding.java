/*
 * Binds PayStatusToastDialog's icon and text fields to the views in its window and clears them
 * again on unbind.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import me.ele.booking.R;

public class PayStatusToastDialog_ViewBinding implements Unbinder {
    private PayStatusToastDialog target;

    @UiThread
    public PayStatusToastDialog_ViewBinding(PayStatusToastDialog target) {
        // Without an explicit source view, the views are looked up from the dialog window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayStatusToastDialog_ViewBinding(PayStatusToastDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so
        // the layout must contain both views.
        target.payStatusIcon = Utils.findRequiredViewAsType(source, R.id.icon_pay_status, "field 'payStatusIcon'", LottieAnimationView.class);
        target.payStatusText = Utils.findRequiredViewAsType(source, R.id.text_pay_status, "field 'payStatusText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayStatusToastDialog target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.payStatusIcon = null;
        target.payStatusText = null;
    }
}
