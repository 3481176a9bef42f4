/*
 * Binds CategoryFilterView's two category lists and three state views (loading, error and empty),
 * all looked up by id under the given root. Only the two lists are cast to RecyclerView; the state
 * views are stored as plain views. unbind nulls all five fields and then the target, and rejects a
 * repeat call.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CategoryFilterView_ViewBinding<T extends CategoryFilterView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(347894990);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CategoryFilterView_ViewBinding(T t, View view) {
        this.target = t;
        t.vCategory = Utils.findRequiredViewAsType(view, R.id.category, "field 'vCategory'", RecyclerView.class);
        t.vSubCategory = Utils.findRequiredViewAsType(view, R.id.sub_category, "field 'vSubCategory'", RecyclerView.class);
        // The error field's id is error_contain and the empty view's is category_empty_view;
        // renaming either id in the layout breaks these lookups at construction.
        t.vLoadingView = Utils.findRequiredView(view, R.id.loading_view, "field 'vLoadingView'");
        t.vError = Utils.findRequiredView(view, R.id.error_contain, "field 'vError'");
        t.vEmptyView = Utils.findRequiredView(view, R.id.category_empty_view, "field 'vEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.vCategory = null;
            t.vSubCategory = null;
            t.vLoadingView = null;
            t.vError = null;
            t.vEmptyView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
