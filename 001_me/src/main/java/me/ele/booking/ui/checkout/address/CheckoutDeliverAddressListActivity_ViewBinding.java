/*
 * Extends the binding of the general address-list activity with one more click target: the add
 * button, whose debounced handler calls onAddBtnClick and then records the click. The parent
 * constructor runs first on the same source view, so the parent's bindings exist before this one
 * adds its own. unbind releases this class's listener before delegating to the parent.
 */
package me.ele.booking.ui.checkout.address;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;
import me.ele.booking.ui.address.DeliverAddressListActivity_ViewBinding;

public class CheckoutDeliverAddressListActivity_ViewBinding extends DeliverAddressListActivity_ViewBinding {
	/**
	 * A target field typed to the subclass; it also serves as this class's already-unbound marker.
	 */
	private CheckoutDeliverAddressListActivity target;

	private View addButtonView;

	@UiThread
	public CheckoutDeliverAddressListActivity_ViewBinding(CheckoutDeliverAddressListActivity target) {
		// Views are looked up under the window's decor view, so the activity must have set its
		// content before this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CheckoutDeliverAddressListActivity_ViewBinding(final CheckoutDeliverAddressListActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.address_add_btn, "method 'onAddBtnClick'");
		addButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAddBtnClick(v);
				try {
					// Tracking failures are printed instead of escaping, after onAddBtnClick has
					// already run.
					ClickTracker.trackClick(v, this);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	@Override
	public void unbind() {
		// A second unbind throws here, before the parent's unbind is reached.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		addButtonView.setOnClickListener(null);
		addButtonView = null;

		super.unbind();
	}
}
