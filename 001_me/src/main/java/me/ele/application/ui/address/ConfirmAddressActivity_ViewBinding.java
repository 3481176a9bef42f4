/*
 * Binds the address-confirmation screen's marker views, city view, suggestion and search views
 * into its activity, and routes clicks on the request-location image to onClickLocate, passing the
 * clicked view. Seven fields are set on the activity; only request_location gets a listener, kept
 * in requestLocationButton so unbind can remove it before nulling the fields and the target.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ConfirmAddressActivity_ViewBinding<T extends ConfirmAddressActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    /**
     * Same view as target.requestLocationView, held untyped so unbind can detach its listener.
     */
    private View requestLocationButton;

    static {
        ReportUtil.addClassCallTime(-1062224493);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ConfirmAddressActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.cityView = Utils.findRequiredViewAsType(source, R.id.city, "field 'cityView'", CurrentCityView.class);
        target.markerInfo = Utils.findRequiredViewAsType(source, R.id.location_info, "field 'markerInfo'", TextView.class);
        // centerMarker is bound as a plain View, so any view type with this id is accepted.
        target.centerMarker = Utils.findRequiredView(source, R.id.center_marker, "field 'centerMarker'");
        View view;
        view = Utils.findRequiredView(source, R.id.request_location, "field 'requestLocationView' and method 'onClickLocate'");
        // castView throws if request_location is not an ImageView.
        target.requestLocationView = Utils.castView(view, R.id.request_location, "field 'requestLocationView'", ImageView.class);
        requestLocationButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                final IpChange ipChange = $ipChange;
                // With the hook set, the click goes to ipc$dispatch with this listener and the
                // view instead of onClickLocate.
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                    return;
                }
                // Unlike the other bindings in these screens, this handler forwards the clicked
                // view to the activity.
                target.onClickLocate(p0);
            }
        });
        target.markerShadow = Utils.findRequiredViewAsType(source, R.id.location_shadow, "field 'markerShadow'", ImageView.class);
        target.suggestionAddressView = Utils.findRequiredViewAsType(source, R.id.suggested_address, "field 'suggestionAddressView'", SuggestionAddressView.class);
        target.searchAddressView = Utils.findRequiredViewAsType(source, R.id.search_address, "field 'searchAddressView'", SearchAddressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final IpChange ipChange = ConfirmAddressActivity_ViewBinding.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // Throws on a repeated unbind, since target was set to null at the end of the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.cityView = null;
        target.markerInfo = null;
        target.centerMarker = null;
        target.requestLocationView = null;
        target.markerShadow = null;
        target.suggestionAddressView = null;
        target.searchAddressView = null;

        // Detaches the listener whose anonymous class captures the activity, then drops the view
        // reference.
        requestLocationButton.setOnClickListener(null);
        requestLocationButton = null;

        this.target = null;
    }
}
