/*
 * Binds the filter bar of a SortFilterView through ButterKnife and clears it on unbind. The
 * constructor sets vFilterBar from the filter_bar id. Unbind nulls that field and the target and
 * throws if this was already done, but defers to the static $ipChange hook when the hook is
 * non-null.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.filterbar.filter.view.SortFilterBar;

public class SortFilterView_ViewBinding<T extends SortFilterView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-2110529938);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SortFilterView_ViewBinding(T t, View view) {
        this.target = t;
        t.vFilterBar = Utils.findRequiredViewAsType(view, R.id.filter_bar, "field 'vFilterBar'", SortFilterBar.class);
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
            t.vFilterBar = null;
            this.target = null;
            return;
        }
        // With the hook set, the method signature string and this are passed to ipc$dispatch, and
        // no field is cleared here.
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
