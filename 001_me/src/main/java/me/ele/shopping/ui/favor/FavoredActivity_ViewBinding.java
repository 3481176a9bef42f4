/*
 * Binds four views found under a root view into FavoredActivity fields and releases them again.
 * The constructor must run first, with the inflated root as source. unbind then nulls each field
 * it set and drops target, so a second unbind finds target null and throws. While the static
 * $ipChange hook is set, unbind forwards the call to it and skips both the clearing and that
 * check.
 */
package me.ele.shopping.ui.favor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.recyclerview.EMRecyclerView;

public class FavoredActivity_ViewBinding<T extends FavoredActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-592860032);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FavoredActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredView and findRequiredViewAsType throw an exception naming the quoted field
        // when the id is absent under source or the view has another type, so binding fails on a
        // layout without one of these views.
        target.shopListView = Utils.findRequiredViewAsType(source, R.id.rv_shop_list, "field 'shopListView'", EMRecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.tvGoshoplist = Utils.findRequiredView(source, R.id.tv_goshoplist, "field 'tvGoshoplist'");
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", EleErrorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            T target = this.target;
            target.shopListView = null;
            target.emptyView = null;
            target.tvGoshoplist = null;
            target.mErrorView = null;
            // target is cleared last because it is the marker the null check above reads; calling
            // unbind twice therefore ends in the "Bindings already cleared." exception.
            this.target = null;
        }
    }
}
