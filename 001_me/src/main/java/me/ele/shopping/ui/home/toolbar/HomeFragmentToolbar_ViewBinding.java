/*
 * Wires a HomeFragmentToolbar to its layout. The constructor finds each required child of the
 * source view and casts it to its field's type. For the address, search, message and QR-code
 * layout views it also installs debounced click listeners that call the toolbar's matching
 * handler. These four clickable views are kept in this object's own fields so that unbind can
 * detach their listeners. Binding happens once per instance, and unbind reverses it and may run
 * only once.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.shopping.R;
import me.ele.shopping.messagenotice.ui.MessageView;

public class HomeFragmentToolbar_ViewBinding<T extends HomeFragmentToolbar> implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    public T target;
    /**
     * These are the views that received click listeners, kept only so unbind can remove those
     * listeners.
     */
    public View viewSearch;
    public View viewToolbarMessage;
    public View viewQrCodeLayout;
    public View viewAddress;

    @UiThread
    public HomeFragmentToolbar_ViewBinding(final T target, View source) {
        // The lookup result is ignored, so construction proceeds with the code below.
        InstantFixClassMap.get(1931, 9408);
        this.target = target;
        target.space1View = Utils.findRequiredView(source, R.id.space1, "field 'space1View'");
        target.space2View = Utils.findRequiredView(source, R.id.space2, "field 'space2View'");
        target.rightLayout = Utils.findRequiredView(source, R.id.top_right, "field 'rightLayout'");
        target.qrCodeView = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCodeView'", TextView.class);
        // The description string goes into the error raised if the id is missing. The same found
        // view is then cast, so a view of the wrong type fails here rather than at first use.
        View view = Utils.findRequiredView(source, R.id.address, "field 'addressView' and method 'onClickAddress'");
        target.addressView = Utils.castView(view, R.id.address, "field 'addressView'", AddressView.class);
        this.viewAddress = view;
        // The anonymous listener captures target, which is why unbind must clear it from the view.
        // Otherwise the view would keep the toolbar reachable.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                InstantFixClassMap.get(1927, 9400);
            }

            @Override
            public void doClick(View v) {
                // When the lookup yields a replacement, the click is forwarded to it together with
                // this listener and the view, and onClickAddress is skipped.
                IncrementalChange incrementalChange = InstantFixClassMap.get(1927, 9401);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(9401, this, v);
                    return;
                }
                target.onClickAddress(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "field 'searchView' and method 'onClickSearch'");
        target.searchView = Utils.castView(view, R.id.search, "field 'searchView'", SearchView.class);
        this.viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                InstantFixClassMap.get(1928, 9402);
            }

            @Override
            public void doClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(1928, 9403);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(9403, this, v);
                    return;
                }
                target.onClickSearch(v);
            }
        });
        target.bottomTagView = Utils.findRequiredView(source, R.id.bottom_tag, "field 'bottomTagView'");
        target.pullTransitionStageLayout = Utils.findRequiredViewAsType(source, R.id.pull_transition_stage, "field 'pullTransitionStageLayout'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.toolbar_message, "field 'messageView' and method 'onClickToolbarMessage'");
        target.messageView = Utils.castView(view, R.id.toolbar_message, "field 'messageView'", MessageView.class);
        this.viewToolbarMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                InstantFixClassMap.get(1929, 9404);
            }

            @Override
            public void doClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(1929, 9405);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(9405, this, v);
                    return;
                }
                target.onClickToolbarMessage(v);
            }
        });
        // This layout has a click handler but no field on the target, so only this object holds a
        // reference to it.
        view = Utils.findRequiredView(source, R.id.qr_code_layout, "method 'onClickScanCode'");
        this.viewQrCodeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                InstantFixClassMap.get(1930, 9406);
            }

            @Override
            public void doClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(1930, 9407);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(9407, this, v);
                    return;
                }
                target.onClickScanCode(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A non-null lookup result takes over the whole unbind, and none of the clearing below
        // runs.
        IncrementalChange incrementalChange = InstantFixClassMap.get(1931, 9409);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9409, this);
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The toolbar's field references are dropped first, so it no longer holds any of the bound
        // views.
        target.space1View = null;
        target.space2View = null;
        target.rightLayout = null;
        target.qrCodeView = null;
        target.addressView = null;
        target.searchView = null;
        target.bottomTagView = null;
        target.pullTransitionStageLayout = null;
        target.messageView = null;
        // Removing the listener breaks the chain from the view to the listener to the target that
        // the constructor set up.
        this.viewAddress.setOnClickListener(null);
        this.viewAddress = null;
        this.viewSearch.setOnClickListener(null);
        this.viewSearch = null;
        this.viewToolbarMessage.setOnClickListener(null);
        this.viewToolbarMessage = null;
        this.viewQrCodeLayout.setOnClickListener(null);
        this.viewQrCodeLayout = null;
        // Nulling target last arms the guard above for any later call.
        this.target = null;
    }
}
