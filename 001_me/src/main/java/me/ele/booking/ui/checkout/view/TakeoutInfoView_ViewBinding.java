/*
 * Connects a TakeoutInfoView's view fields to views found by ID under source, and routes taps on
 * the address container to onClickDeliveryAddress. The constructor fails if any required view is
 * missing or has the wrong type. unbind nulls those fields and detaches the listener, and it may
 * succeed only once per binding.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.booking.R;
import me.ele.component.widget.LabelView;

public class TakeoutInfoView_ViewBinding<T extends TakeoutInfoView> implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener it installed.
     */
    private View addressContainerView;

    @UiThread
    public TakeoutInfoView_ViewBinding(final T target, View source) {
        this.target = target;

        target.announcementView = Utils.findRequiredViewAsType(source, R.id.takeout_announcement, "field 'announcementView'", TextView.class);
        target.addressTagLable = Utils.findRequiredViewAsType(source, R.id.tk_address_label, "field 'addressTagLable'", LabelView.class);
        target.addressTagLableSpace = Utils.findRequiredViewAsType(source, R.id.tk_address_label_space, "field 'addressTagLableSpace'", TextView.class);
        target.addressDetailView = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressDetailView'", TextView.class);
        target.contactView = Utils.findRequiredViewAsType(source, R.id.contact_view, "field 'contactView'", TextView.class);
        target.deliverTimeView = Utils.findRequiredViewAsType(source, R.id.deliver_time, "field 'deliverTimeView'", DeliveryTimeView.class);
        target.payMethodView = Utils.findRequiredViewAsType(source, R.id.pay_method, "field 'payMethodView'", PayMethodView.class);
        target.eatChantView = Utils.findRequiredViewAsType(source, R.id.eat_chant, "field 'eatChantView'", EatChantView.class);
        target.giverPhoneView = Utils.findRequiredViewAsType(source, R.id.giver_phone, "field 'giverPhoneView'", GiverPhoneView.class);
        target.greetingView = Utils.findRequiredViewAsType(source, R.id.greeting, "field 'greetingView'", GreetingsView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tk_address_container, "method 'onClickDeliveryAddress'");
        addressContainerView = view;
        // The debouncing listener ignores taps that arrive in quick succession, so one burst of
        // taps opens a single address screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeliveryAddress();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws instead of silently doing nothing.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.announcementView = null;
        target.addressTagLable = null;
        target.addressTagLableSpace = null;
        target.addressDetailView = null;
        target.contactView = null;
        target.deliverTimeView = null;
        target.payMethodView = null;
        target.eatChantView = null;
        target.giverPhoneView = null;
        target.greetingView = null;

        // Clearing the listener drops the container's reference to the target through the
        // anonymous listener.
        addressContainerView.setOnClickListener(null);
        addressContainerView = null;

        this.target = null;
    }
}
