/*
 * Connects a HeaderInfoToolbar to the views of its inflated layout and routes back-button and
 * address-line taps to the toolbar's handlers. The constructor finds each view by id and stores it
 * on the target. For the two tappable views it also keeps its own reference, so unbind can detach
 * their listeners. unbind then clears every bound field and can succeed only once.
 */
package me.ele.booking.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.booking.R;

public class HeaderInfoToolbar_ViewBinding<T extends HeaderInfoToolbar> implements Unbinder {
    public T target;
    /**
     * Held only so unbind can remove the back button's click listener.
     */
    public View toolbarBackPressView;
    public View addressDescView;

    @UiThread
    public HeaderInfoToolbar_ViewBinding(final T target, View source) {
        InstantFixClassMap.get(15396, 78143);
        this.target = target;
        // For tappable views the plain lookup comes first and the cast second, so the same View is
        // assigned to the field and also kept for unbinding.
        View view = Utils.findRequiredView(source, R.id.toolbar_back_press, "field 'toolbarBackView' and method 'onClickBack'");
        target.toolbarBackView = Utils.castView(view, R.id.toolbar_back_press, "field 'toolbarBackView'", ImageView.class);
        this.toolbarBackPressView = view;
        // The debouncing listener drops clicks that follow one another too closely before
        // forwarding to onClickBack.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                InstantFixClassMap.get(15394, 78139);
            }

            @Override
            public void doClick(View v) {
                // When a replacement is registered for this method, the tap is handed to it
                // instead of to the toolbar.
                IncrementalChange incrementalChange = InstantFixClassMap.get(15394, 78140);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(78140, this, v);
                } else {
                    target.onClickBack();
                }
            }
        });
        target.deliverType = Utils.findRequiredViewAsType(source, R.id.deliver_type, "field 'deliverType'", TextView.class);
        target.addressContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_address_container, "field 'addressContainer'", LinearLayout.class);
        target.tagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'tagView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.address_desc, "field 'addressDesc' and method 'onClickAddressDesc'");
        target.addressDesc = Utils.castView(view, R.id.address_desc, "field 'addressDesc'", TextView.class);
        this.addressDescView = view;
        // Address taps go to onClickAddressDesc, which ignores them itself while the row is faded.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                InstantFixClassMap.get(15395, 78141);
            }

            @Override
            public void doClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(15395, 78142);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(78142, this, v);
                } else {
                    target.onClickAddressDesc();
                }
            }
        });
        target.typeTitle = Utils.findRequiredViewAsType(source, R.id.type_title, "field 'typeTitle'", TextView.class);
        target.countDownView = Utils.findRequiredViewAsType(source, R.id.count_down_view, "field 'countDownView'", StoreCloseCountDownView.class);
        target.storeOpenTimeView = Utils.findRequiredViewAsType(source, R.id.store_open_time_view, "field 'storeOpenTimeView'", StoreOpenTimeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15396, 78144);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(78144, this);
            return;
        }
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.toolbarBackView = null;
            target.deliverType = null;
            target.addressContainer = null;
            target.tagView = null;
            target.addressDesc = null;
            target.typeTitle = null;
            target.countDownView = null;
            target.storeOpenTimeView = null;
            // Listeners are removed before the references are dropped, so the old views stop
            // calling into a released target.
            this.toolbarBackPressView.setOnClickListener(null);
            this.toolbarBackPressView = null;
            this.addressDescView.setOnClickListener(null);
            this.addressDescView = null;
            this.target = null;
            return;
        }
    }
}
