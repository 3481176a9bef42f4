/*
 * Binds a CateListPage's recycler list and sticky frame from its root view and releases them on
 * unbind. Both lookups run in the constructor and fail there for a missing id, since both views
 * are required. unbind clears both fields and the target once.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.recyclerview.EMRecyclerView;

public class CateListPage_ViewBinding<T extends CateListPage> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-407523409);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CateListPage_ViewBinding(T t, View view) {
        this.target = t;
        t.vList = Utils.findRequiredViewAsType(view, R.id.list, "field 'vList'", EMRecyclerView.class);
        t.vStickLayout = Utils.findRequiredViewAsType(view, R.id.stick_layout, "field 'vStickLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The volatile field is read into a local once, so the null check and the dispatch see the
        // same hook even if the field changes between them.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.vList = null;
            t.vStickLayout = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
