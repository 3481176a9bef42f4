/*
 * Connects an EleStoreSelectFragment to four views inside its inflated layout. The constructor
 * looks up each view by resource id and writes it into the matching fragment field. Later, unbind
 * nulls those fields and drops the target. Create one binding per inflated view and unbind it
 * exactly once.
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
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;

public class EleStoreSelectFragment_ViewBinding<T extends EleStoreSelectFragment> implements Unbinder {
    /**
     * When this static hook is non-null, unbind passes the call to it with its method signature
     * and this instance, and then skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        // Runs once when the class loads and passes two fixed numbers to ReportUtil.
        ReportUtil.addClassCallTime(-1551474380);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public EleStoreSelectFragment_ViewBinding(T t, View view) {
        this.target = t;
        // Each lookup throws if the id is absent or the view has a different type, and the quoted
        // field description goes into the error message. So a layout missing any of these ids
        // fails here rather than at first use.
        t.mRefreshContainer = Utils.findRequiredViewAsType(view, R.id.fragment_store_select_refresh_container, "field 'mRefreshContainer'", EMSwipeRefreshLayout.class);
        t.mStoreContainer = Utils.findRequiredViewAsType(view, R.id.fragment_store_select_rv, "field 'mStoreContainer'", RecyclerView.class);
        t.mLoadingLayout = Utils.findRequiredViewAsType(view, R.id.fragment_store_select_loading_layout, "field 'mLoadingLayout'", ContentLoadingLayout.class);
        t.mErrorView = Utils.findRequiredViewAsType(view, R.id.fragment_coupon_error_view, "field 'mErrorView'", EleErrorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        // A non-null target means the bindings are still live. Clearing the fields and then the
        // target sends a second unbind to the throw below.
        T t = this.target;
        if (t != null) {
            t.mRefreshContainer = null;
            t.mStoreContainer = null;
            t.mLoadingLayout = null;
            t.mErrorView = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
