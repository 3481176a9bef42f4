/*
 * Wires a ShopRatingFragment's list, error container and error view from its inflated root and
 * later releases them. The constructor runs on the UI thread with that root view. unbind, which
 * can be routed through the optional $ipChange handler, nulls the three fields and the target, so
 * the binding holds no views afterwards.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.errorview.EleErrorView;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class ShopRatingFragment_ViewBinding<T extends ShopRatingFragment> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1242299906);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopRatingFragment_ViewBinding(T t, View view) {
        this.target = t;
        // The type is checked at lookup, so a layout whose v_list is not an EMRecyclerView fails
        // here rather than on first use.
        t.vList = Utils.findRequiredViewAsType(view, R.id.v_list, "field 'vList'", EMRecyclerView.class);
        t.vErrorContainer = Utils.findRequiredViewAsType(view, R.id.v_error_container, "field 'vErrorContainer'", FrameLayout.class);
        t.mErrorView = Utils.findRequiredViewAsType(view, R.id.v_error_view, "field 'mErrorView'", EleErrorView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange instantRuntime = $ipChange;
        if (instantRuntime == null || !(instantRuntime instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.vList = null;
            t.vErrorContainer = null;
            t.mErrorView = null;
            // Clearing target last marks the binding as spent, and the null check above depends on
            // it.
            this.target = null;
            return;
        }
        instantRuntime.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
