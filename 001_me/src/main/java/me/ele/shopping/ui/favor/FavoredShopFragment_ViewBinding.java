/*
 * Fills a FavoredShopFragment's list, empty-state, go-to-list and error view fields from its root
 * view, and clears them on unbind. Each binding is single-use: after unbind nulls the four fields
 * and target, another unbind throws. When the static $ipChange hook is set, unbind is forwarded to
 * it and nothing is cleared here.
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

public class FavoredShopFragment_ViewBinding<T extends FavoredShopFragment> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1713872297);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FavoredShopFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.shopListView = Utils.findRequiredViewAsType(source, R.id.rv_shop_list, "field 'shopListView'", EMRecyclerView.class);
        // emptyView and tvGoshoplist use the untyped lookup, so any View subclass satisfies them.
        // Only the list and the error view are type-checked.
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
            // Nulling target after the fields is what makes the next unbind hit the
            // cleared-bindings exception.
            this.target = null;
        }
    }
}
