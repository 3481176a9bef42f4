/*
 * Binds four required child views of a CHLCategoryFilterView, a sub-category RecyclerView, a
 * loading view, and error and empty views, onto the target's fields, and nulls them again in
 * unbind.
 */
package me.ele.foodchannel.widgets.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.refresh.EleLoadingView;

public class CHLCategoryFilterView_ViewBinding<T extends CHLCategoryFilterView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Set by the constructor and kept until unbind finishes; unbind treats null here as already
     * cleared.
     */
    public T target;

    static {
        // Runs once on class load, reporting two fixed numeric keys through ReportUtil.
        ReportUtil.addClassCallTime(1701774180);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CHLCategoryFilterView_ViewBinding(T target, View source) {
        this.target = target;
        target.vSubCategory = Utils.findRequiredViewAsType(source, R.id.rv_sub_category, "field 'vSubCategory'", RecyclerView.class);
        target.vLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'vLoadingView'", EleLoadingView.class);
        target.vError = Utils.findRequiredView(source, R.id.ll_error, "field 'vError'");
        target.vEmptyView = Utils.findRequiredView(source, R.id.ll_empty, "field 'vEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                // A second unbind throws here, because the first call ends by setting this.target
                // to null.
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.vSubCategory = null;
            target.vLoadingView = null;
            target.vError = null;
            target.vEmptyView = null;
            this.target = null;
        } else {
            // With the static hook set, the fields stay bound and only ipc$dispatch runs.
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
