/*
 * Butter Knife-style binding for SelfPickUpActivity. The constructor looks up each required child
 * of the given root view by id and assigns it, cast to the field's type, to the matching field of
 * the activity. unbind later nulls those same fields and the stored target, so the two calls must
 * come in that order. A second unbind throws.
 */
package me.ele.shopping.ui.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.SpanTextView;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.ui.delivery.map.MapOverlayLayout;
import me.ele.shopping.ui.delivery.map.MapRefreshButton;

public class SelfPickUpActivity_ViewBinding<T extends SelfPickUpActivity> implements Unbinder {

    /**
     * When an IpChange is assigned here, unbind forwards to its ipc$dispatch with the method
     * signature string and this, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once, at class initialization, and passes each number to ReportUtil.
        ReportUtil.addClassCallTime(1104445879);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Activity whose fields are filled by the constructor; set to null by unbind, which is how a
     * repeated unbind is detected.
     */
    public T target;

    @UiThread
    public SelfPickUpActivity_ViewBinding(T t, View view) {
        this.target = t;

        // findRequiredViewAsType fails with an error naming the field if the id is absent or the
        // view has the wrong type, so a layout change surfaces here.
        t.mapView = Utils.findRequiredViewAsType(view, 2131299068, "field 'mapView'", TextureMapView.class);
        t.vList = Utils.findRequiredViewAsType(view, 2131298850, "field 'vList'", EMRecyclerView.class);
        t.vTitle = Utils.findRequiredViewAsType(view, 2131301248, "field 'vTitle'", SpanTextView.class);
        t.vContent = Utils.findRequiredViewAsType(view, 2131297311, "field 'vContent'", LinearLayout.class);
        t.overlayLayout = Utils.findRequiredViewAsType(view, 2131299065, "field 'overlayLayout'", MapOverlayLayout.class);
        t.refreshButton = Utils.findRequiredViewAsType(view, 2131299901, "field 'refreshButton'", MapRefreshButton.class);
        t.toolbar = Utils.findRequiredViewAsType(view, 2131301285, "field 'toolbar'", Toolbar.class);
        t.vToolbarContainer = Utils.findRequiredViewAsType(view, 2131301289, "field 'vToolbarContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                // Reached when unbind runs a second time, because the first call nulled target.
                throw new IllegalStateException("Bindings already cleared.");
            }

            t.mapView = null;
            t.vList = null;
            t.vTitle = null;
            t.vContent = null;
            t.overlayLayout = null;
            t.refreshButton = null;
            t.toolbar = null;
            t.vToolbarContainer = null;

            // Clearing target last means a failure partway through still leaves it set.
            this.target = null;
        } else {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
