/*
 * Connects a city-search activity to its cancel text, search views, current-city view, city list,
 * loading indicator, divider, edit box and city pickers, and sends cancel taps to onBackClick.
 * Every lookup is required, so a layout that lacks any of the nine ids makes the constructor
 * throw. Unbind nulls each target field, detaches the cancel listener through the view kept here,
 * and then drops the target, so a second unbind throws.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.application.ui.address.selector.CityListView;
import me.ele.components.refresh.EleLoadingView;

public class SearchCityActivity_ViewBinding<T extends SearchCityActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Kept outside the target because unbind clears the target's cancelText before it needs this
     * view again.
     */
    private View cancelView;

    static {
        ReportUtil.addClassCallTime(46645682);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchCityActivity_ViewBinding(final T t, View view) {
        this.target = t;
        // The description names both the field and the method, so the error for a missing view
        // covers both bindings.
        View findRequiredView = Utils.findRequiredView(view, 2131297009, "field 'cancelText' and method 'onBackClick'");
        t.cancelText = Utils.castView(findRequiredView, 2131297009, "field 'cancelText'", TextView.class);
        this.cancelView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // Uses the activity captured at construction rather than reading this.target.
                    t.onBackClick();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        t.searchView = Utils.findRequiredViewAsType(view, 2131300174, "field 'searchView'", SearchView.class);
        t.cityView = Utils.findRequiredViewAsType(view, 2131297179, "field 'cityView'", CurrentCityView.class);
        t.cityListView = Utils.findRequiredViewAsType(view, 2131298765, "field 'cityListView'", CityListView.class);
        t.loadingView = Utils.findRequiredViewAsType(view, 2131299577, "field 'loadingView'", EleLoadingView.class);
        // The divider is bound as a plain View, so no type cast or type check applies to it.
        t.cityDividerView = Utils.findRequiredView(view, 2131297176, "field 'cityDividerView'");
        t.searchEditView = Utils.findRequiredViewAsType(view, 2131297635, "field 'searchEditView'", EditText.class);
        t.selectCityView = Utils.findRequiredViewAsType(view, 2131300192, "field 'selectCityView'", SelectCityView.class);
        t.searchDeliverCityView = Utils.findRequiredViewAsType(view, 2131300146, "field 'searchDeliverCityView'", SearchDeliverCityView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // An installed dispatcher replaces this whole release, including the listener removal.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.cancelText = null;
            t.searchView = null;
            t.cityView = null;
            t.cityListView = null;
            t.loadingView = null;
            t.cityDividerView = null;
            t.searchEditView = null;
            t.selectCityView = null;
            t.searchDeliverCityView = null;
            // This still works after the fields above are nulled, because the view reference is
            // held by the binding, not the target.
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
