/*
 * Attaches the GridLayout container of a DynamicTagViewHolder from the holder's root view and
 * detaches it on unbind, keeping the holder as target in between.
 */
package me.ele.shopping.ui.home.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DynamicTagViewHolder_ViewBinding<T extends DynamicTagViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(621975942);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public DynamicTagViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // The view must exist and be a GridLayout, otherwise the lookup throws and the holder is
        // left with target set but container unassigned.
        t.container = Utils.findRequiredViewAsType(view, 2131297603, "field 'container'", GridLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.container = null;
        // Clearing target last makes any later unbind hit the already-cleared check.
        this.target = null;
    }
}
