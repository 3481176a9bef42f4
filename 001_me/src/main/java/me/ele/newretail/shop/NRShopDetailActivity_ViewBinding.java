/*
 * Attaches five views found in a source view to fields of an NRShopDetailActivity: a navigator
 * layout, an error container and error view, a floating live view and a page root container. The
 * same five fields are nulled on unbind. Per its annotation the constructor runs on the UI thread,
 * and unbind works once, after which target is null and a repeat call throws.
 */
package me.ele.newretail.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.component.errorview.EleErrorView;
import me.ele.newretail.R;
import me.ele.newretail.shop.live.ui.FloatingLiveView2;
import me.ele.newretail.shop.widget.NavigatorLayout;
import me.ele.newretail.shop.xsl.muise.MuisePageRootView;

public class NRShopDetailActivity_ViewBinding<T extends NRShopDetailActivity> implements Unbinder {
    public T target;

    @UiThread
    public NRShopDetailActivity_ViewBinding(T target, View source) {
        InstantFixClassMap.get(12615, 62078);
        this.target = target;
        // Every lookup throws if its id is absent from source or has another view type, so all
        // five ids must exist in the layout before binding.
        target.vNavigatorLayout = Utils.findRequiredViewAsType(source, R.id.spd_navigator_layout, "field 'vNavigatorLayout'", NavigatorLayout.class);
        target.vErrorContainer = Utils.findRequiredViewAsType(source, R.id.error_container, "field 'vErrorContainer'", FrameLayout.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", EleErrorView.class);
        target.mFloatingLiveView = Utils.findRequiredViewAsType(source, R.id.live_view, "field 'mFloatingLiveView'", FloatingLiveView2.class);
        target.mXslContainer = Utils.findRequiredViewAsType(source, R.id.fl_xsl_container, "field 'mXslContainer'", MuisePageRootView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // An IncrementalChange returned for this method takes over the call, and the local
        // clearing is skipped.
        IncrementalChange change = InstantFixClassMap.get(12615, 62079);
        if (change != null) {
            change._access$dispatch(62079, this);
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.vNavigatorLayout = null;
            target.vErrorContainer = null;
            target.mErrorView = null;
            target.mFloatingLiveView = null;
            target.mXslContainer = null;
            // Dropping target after the fields makes a second unbind throw instead of clearing
            // fields again.
            this.target = null;
        }
    }
}
