/*
 * Binds a ShopDetailVideoFragment's list and error view to views looked up in a source layout,
 * then releases them. The constructor must run before unbind, and unbind may run only once,
 * because it nulls target and a second call throws.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.component.errorview.EleErrorView;

public class ShopDetailVideoFragment_ViewBinding<T extends ShopDetailVideoFragment> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-238566207);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopDetailVideoFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Utils.findRequiredViewAsType fails if the id is absent or the view is not a
        // RecyclerView; the quoted field name only labels that error.
        target.recyclerviewMain = Utils.findRequiredViewAsType(source, R.id.recyclerview_main, "field 'recyclerviewMain'", RecyclerView.class);
        target.flEleErrorview = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'flEleErrorview'", EleErrorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // When a $ipChange handler is set, the call is forwarded to it and no fields are cleared
        // here.
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target.recyclerviewMain = null;
            this.target.flEleErrorview = null;
            this.target = null;
        }
    }
}
