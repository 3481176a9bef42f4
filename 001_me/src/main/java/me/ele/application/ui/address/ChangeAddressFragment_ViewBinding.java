/*
 * Binds the change-address fragment's views and two click actions: tapping the current address
 * calls onSelectCurrentAddress and tapping relocate calls onRelocate. The constructor stores seven
 * views on the fragment and keeps the two clickable views privately. Unbind nulls the fragment's
 * fields, removes both listeners and drops the target, and throws if called again.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChangeAddressFragment_ViewBinding<T extends ChangeAddressFragment>
        implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    /**
     * Kept so unbind can detach the listener; it is the same object as target.currentAddress, held
     * as a plain View.
     */
    private View currentAddressView;

    private View relocateButton;

    static {
        ReportUtil.addClassCallTime(997309286);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ChangeAddressFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Looked up once as a View, then cast to TextView for the field; the cast throws if
        // current_address is not a TextView, while the untyped reference gets the listener.
        view = Utils.findRequiredView(source, R.id.current_address, "field 'currentAddress' and method 'onSelectCurrentAddress'");
        target.currentAddress = Utils.castView(view, R.id.current_address, "field 'currentAddress'", TextView.class);
        currentAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                final IpChange ipChange = $ipChange;
                // A set hook receives the click with this listener and the view, and the fragment
                // method is skipped.
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                    return;
                }
                target.onSelectCurrentAddress();
            }
        });
        // userAddresses is a ViewStub, so this binds the stub object itself, not any layout it is
        // later replaced by.
        target.userAddresses = Utils.findRequiredViewAsType(source, R.id.list_user_address, "field 'userAddresses'", ViewStub.class);
        // Same pattern as current_address: the field holds the TextView cast, relocateButton holds
        // the View that carries the onRelocate listener.
        view = Utils.findRequiredView(source, R.id.relocate, "field 'relocateView' and method 'onRelocate'");
        target.relocateView = Utils.castView(view, R.id.relocate, "field 'relocateView'", TextView.class);
        relocateButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                final IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                    return;
                }
                target.onRelocate();
            }
        });
        target.addNewAddress = Utils.findRequiredViewAsType(source, R.id.new_address, "field 'addNewAddress'", TextView.class);
        target.emptyListView = Utils.findRequiredView(source, R.id.empty_list_view, "field 'emptyListView'");
        target.layoutNearRoot = Utils.findRequiredViewAsType(source, R.id.layout_address_near_root, "field 'layoutNearRoot'", LinearLayout.class);
        target.layoutNearContainer = Utils.findRequiredViewAsType(source, R.id.layout_address_near_container, "field 'layoutNearContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final IpChange ipChange = ChangeAddressFragment_ViewBinding.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        // A null target marks an earlier unbind; a second call throws here, before reaching the
        // already-cleared listener fields.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.currentAddress = null;
        target.userAddresses = null;
        target.relocateView = null;
        target.addNewAddress = null;
        target.emptyListView = null;
        target.layoutNearRoot = null;
        target.layoutNearContainer = null;

        // Listeners are cleared so the anonymous classes, which capture the fragment, no longer
        // link the views to it.
        currentAddressView.setOnClickListener(null);
        currentAddressView = null;
        relocateButton.setOnClickListener(null);
        relocateButton = null;

        this.target = null;
    }
}
