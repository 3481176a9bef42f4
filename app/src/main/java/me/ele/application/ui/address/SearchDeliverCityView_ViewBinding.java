/*
 * Binds the recyclerView field of a SearchDeliverCityView to the list view in its layout and
 * releases it on unbind. The lookup uses a different resource ID from the recyclerView bindings of
 * the other address views. The target's layout must therefore contain that specific view, or
 * construction throws.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.recyclerview.EMRecyclerView;

public class SearchDeliverCityView_ViewBinding<T extends SearchDeliverCityView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(2010644863);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchDeliverCityView_ViewBinding(T t, View view) {
        this.target = t;
        t.recyclerView = Utils.findRequiredViewAsType(view, 2131297178, "field 'recyclerView'", EMRecyclerView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            // A null target means unbind already ran, so calling it twice is an error rather than
            // a no-op.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.recyclerView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
