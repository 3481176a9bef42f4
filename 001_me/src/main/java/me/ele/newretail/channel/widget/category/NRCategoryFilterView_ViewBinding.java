/*
 * Binds the four required child views of an NRCategoryFilterView from the given root view into the
 * target's fields, and clears them again on unbind. The constructor must run first. Unbind may
 * then run only once, after which this binding no longer holds the target.
 */
package me.ele.newretail.channel.widget.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NRCategoryFilterView_ViewBinding<T extends NRCategoryFilterView> implements Unbinder {
    /**
     * When this is set, unbind forwards its call through ipc$dispatch, with this binding as the
     * only argument, instead of running the local clearing code.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1232042054);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public NRCategoryFilterView_ViewBinding(T t, View view) {
        this.target = t;
        // Each lookup throws if the id is missing from the root view, and the error names the
        // quoted field. A layout that lacks any of these views therefore fails here rather than
        // leaving a field unexpectedly null later.
        t.vSubCategory = Utils.findRequiredViewAsType(view, 2131300497, "field 'vSubCategory'", RecyclerView.class);
        t.vLoadingView = Utils.findRequiredView(view, 2131300367, "field 'vLoadingView'");
        t.vError = Utils.findRequiredView(view, 2131297709, "field 'vError'");
        t.vEmptyView = Utils.findRequiredView(view, 2131299210, "field 'vEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.vSubCategory = null;
            t.vLoadingView = null;
            t.vError = null;
            t.vEmptyView = null;
            this.target = null;
        }
    }
}
