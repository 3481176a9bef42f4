/*
 * Wires a SearchAddressView to its layout by filling the toolbar, cancel, cityView, searchView and
 * searchAddressListView fields. A click on the cancel view calls the target's onBackClick. The
 * cancel view is also kept in cancelView so that unbind can detach the listener after clearing the
 * target's fields. The target is nulled last, so a second unbind throws.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchAddressView_ViewBinding<T extends SearchAddressView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View cancelView;

    static {
        ReportUtil.addClassCallTime(699655619);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchAddressView_ViewBinding(final T t, View view) {
        this.target = t;
        t.toolbar = Utils.findRequiredViewAsType(view, 2131301168, "field 'toolbar'", LinearLayout.class);
        // The cancel view is fetched once as a plain View and then cast, so the field, the
        // listener and cancelView all refer to the same instance.
        View findRequiredView = Utils.findRequiredView(view, 2131297009, "field 'cancel' and method 'onBackClick'");
        t.cancel = Utils.castView(findRequiredView, 2131297009, "field 'cancel'", TextView.class);
        this.cancelView = findRequiredView;
        // The debouncing listener ignores rapid repeat clicks, so quick taps do not stack back
        // actions. When the hook is installed, the click goes to the hook instead of onBackClick.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    t.onBackClick();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        t.cityView = Utils.findRequiredViewAsType(view, 2131297179, "field 'cityView'", CurrentCityView.class);
        t.searchView = Utils.findRequiredViewAsType(view, 2131300174, "field 'searchView'", SearchView.class);
        t.searchAddressListView = Utils.findRequiredViewAsType(view, 2131300145, "field 'searchAddressListView'", SearchDeliverAddressView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.toolbar = null;
            t.cancel = null;
            t.cityView = null;
            t.searchView = null;
            t.searchAddressListView = null;
            // Removing the listener drops the anonymous class's hold on the target, which it
            // captured as t in the constructor.
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
