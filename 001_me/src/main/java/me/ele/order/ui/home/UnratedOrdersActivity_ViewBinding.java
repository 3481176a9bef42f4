/*
 * Binds an UnratedOrdersActivity's unratedOrderList and refreshLayout fields from a source view by
 * id and expected class. unbind clears both fields and drops the target, so only the first unbind
 * succeeds.
 */
package me.ele.order.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;

public class UnratedOrdersActivity_ViewBinding<T extends UnratedOrdersActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(626599138);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public UnratedOrdersActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws when the id is not found or the view is not of the given class. The
        // string names the field in that error.
        target.unratedOrderList = Utils.findRequiredViewAsType(source, 2131301776, "field 'unratedOrderList'", EMRecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, 2131299803, "field 'refreshLayout'", EMSwipeRefreshLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // With $ipChange set, unbind is forwarded and returns at once, leaving the activity's two
        // view fields and target in place.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.unratedOrderList = null;
        target.refreshLayout = null;
        // Nulling target makes a repeated unbind hit the IllegalStateException check above instead
        // of clearing the fields again.
        this.target = null;
    }
}
