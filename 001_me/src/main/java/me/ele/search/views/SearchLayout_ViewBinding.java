/*
 * Binds the search layout's recycler view, its sticky and loading containers and its clear-filter
 * text to the target, and clears them on unbind. The recycler view must be an
 * EMStickyRecyclerView, both containers FrameLayouts and the clear-filter view a TextView, or the
 * constructor throws. unbind runs once: a second call throws, and a set $ipChange takes over the
 * call.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.recyclerview.EMStickyRecyclerView;

public class SearchLayout_ViewBinding<T extends SearchLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1589292109);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchLayout_ViewBinding(T target, View source) {
        this.target = target;
        // rv_search, fl_sticky, fl_loading and clearFilter must all sit under source. Lookups run
        // in this order and stop at the first failure, so the fields after it stay unset.
        target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'vRecyclerView'", EMStickyRecyclerView.class);
        target.vStickLayout = Utils.findRequiredViewAsType(source, R.id.fl_sticky, "field 'vStickLayout'", FrameLayout.class);
        target.vLoadingLayout = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'vLoadingLayout'", FrameLayout.class);
        target.vClearFilter = Utils.findRequiredViewAsType(source, R.id.clearFilter, "field 'vClearFilter'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The four fields are cleared, then target, so a repeat call throws instead of clearing
        // twice.
        if (!($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.vRecyclerView = null;
            target.vStickLayout = null;
            target.vLoadingLayout = null;
            target.vClearFilter = null;
            this.target = null;
        } else {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
