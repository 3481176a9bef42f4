/*
 * Connects a ChangeAddressFragment to the views in its layout. The constructor looks up each
 * required view by id in the source view, casts it to the field's type and stores it on the
 * fragment. It also attaches click handlers to the current-address text, the locate icon and the
 * relocate text. unbind() reverses this by nulling the fragment's fields and detaching the three
 * listeners, and it may run only once per binding.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.application.R;
import me.ele.component.widget.FlowLayout;

public class ChangeAddressFragment_ViewBinding implements Unbinder {
    private ChangeAddressFragment target;
    /**
     * These are kept only so unbind() can remove the click listeners; the fragment's own fields
     * are nulled separately.
     */
    private View currentAddressView;
    private View locateIconView;
    private View relocateView;

    @UiThread
    public ChangeAddressFragment_ViewBinding(final ChangeAddressFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description string when the id is absent, so every view
        // listed here must exist in the layout passed in as source.
        view = Utils.findRequiredView(source, R.id.current_address, "field 'currentAddress' and method 'onSelectCurrentAddress'");
        target.currentAddress = Utils.castView(view, R.id.current_address, "field 'currentAddress'", TextView.class);
        currentAddressView = view;
        // The fragment's handler runs first. Click tracking follows, and any exception it throws
        // is printed and swallowed, so tracking cannot stop the click from completing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onSelectCurrentAddress();
                try {
                    ClickTracker.trackClick(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.locate_icon, "field 'locateIcon' and method 'onRelocate'");
        target.locateIcon = Utils.castView(view, R.id.locate_icon, "field 'locateIcon'", ImageView.class);
        locateIconView = view;
        // The locate icon and the relocate text further down both call onRelocate, so a tap on
        // either one does the same thing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onRelocate();
                try {
                    ClickTracker.trackClick(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.locatingProgress = Utils.findRequiredViewAsType(source, R.id.locating_progress, "field 'locatingProgress'", ProgressBar.class);
        target.userAddresses = Utils.findRequiredViewAsType(source, R.id.user_addresses, "field 'userAddresses'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.relocate, "field 'relocateView' and method 'onRelocate'");
        target.relocateView = Utils.castView(view, R.id.relocate, "field 'relocateView'", TextView.class);
        relocateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onRelocate();
                try {
                    ClickTracker.trackClick(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.moreAddress = Utils.findRequiredViewAsType(source, R.id.more_address, "field 'moreAddress'", TextView.class);
        target.addNewAddress = Utils.findRequiredViewAsType(source, R.id.add_new_address, "field 'addNewAddress'", TextView.class);
        // This view and nearbyAddressTitle are bound as plain View with no cast, so any view type
        // with that id is accepted.
        target.emptyListView = Utils.findRequiredView(source, R.id.ap_has_no_deliver_address, "field 'emptyListView'");
        target.nearbyAddressContainer = Utils.findRequiredViewAsType(source, R.id.nearby_address_container, "field 'nearbyAddressContainer'", FlowLayout.class);
        target.nearbyAddressTitle = Utils.findRequiredView(source, R.id.nearby_address_title, "field 'nearbyAddressTitle'");
    }

    @CallSuper
    public void unbind() {
        ChangeAddressFragment target = this.target;
        // A second unbind throws here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.currentAddress = null;
        target.locateIcon = null;
        target.locatingProgress = null;
        target.userAddresses = null;
        target.relocateView = null;
        target.moreAddress = null;
        target.addNewAddress = null;
        target.emptyListView = null;
        target.nearbyAddressContainer = null;
        target.nearbyAddressTitle = null;
        // Detaching the listeners drops the anonymous handlers, which hold the fragment.
        currentAddressView.setOnClickListener(null);
        currentAddressView = null;
        locateIconView.setOnClickListener(null);
        locateIconView = null;
        relocateView.setOnClickListener(null);
        relocateView = null;
    }
}
