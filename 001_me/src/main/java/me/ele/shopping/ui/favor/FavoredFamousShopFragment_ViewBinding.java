/*
 * Binds the shop list and error view of a FavoredFamousShopFragment from a root view and later
 * releases them. Construct it once the layout is inflated. unbind nulls both fields and target,
 * and any later unbind throws because target is already null. While the static $ipChange hook is
 * set, unbind hands the call to it instead.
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

public class FavoredFamousShopFragment_ViewBinding<T extends FavoredFamousShopFragment> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-728206222);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FavoredFamousShopFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Both lookups require the id under source and the given type. If the error_view lookup
        // throws, shopListView has already been assigned on the target.
        target.shopListView = Utils.findRequiredViewAsType(source, R.id.rv_shop_list, "field 'shopListView'", EMRecyclerView.class);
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
            target.mErrorView = null;
            this.target = null;
        }
    }
}
