/*
 * Binds the order-list fragment's layout views into its fields and later clears them. The
 * constructor finds ten required views by resource id under the given root and stores them on the
 * target. unbind nulls those same fields and drops the target, so each binding can be unbound
 * once.
 */
package me.ele.orderlist.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.orderlist.R;
import me.ele.orderlist.ui.view.NoScrollViewPager;
import me.ele.orderlist.ui.view.OrderTabLayout;

public class OrderListFragment_ViewBinding<T extends OrderListFragment> implements Unbinder {
    /**
     * When non-null, unbind hands its work to this object instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Fragment whose fields are filled; null after unbind, which marks the binding as cleared.
     */
    public T target;

    static {
        // Records the class initialization with ReportUtil, once per class load.
        ReportUtil.addClassCallTime(165819789);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public OrderListFragment_ViewBinding(T t, View view) {
        this.target = t;
        t.vTab = Utils.findRequiredViewAsType(view, R.id.order_tabs, "field 'vTab'", OrderTabLayout.class);
        t.vPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'vPager'", NoScrollViewPager.class);
        t.vRootLayout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'vRootLayout'", FrameLayout.class);
        t.vRrefreshLayout = Utils.findRequiredViewAsType(view, R.id.eid_swipe_refresh_layout, "field 'vRrefreshLayout'", EMSwipeRefreshLayout.class);
        t.vAppBarLayout = Utils.findRequiredViewAsType(view, R.id.app_bar_layout, "field 'vAppBarLayout'", AppBarLayout.class);
        t.vEleErrorView = Utils.findRequiredViewAsType(view, R.id.ele_error_view, "field 'vEleErrorView'", EleErrorView.class);
        t.vEleErrorContainer = Utils.findRequiredViewAsType(view, R.id.ele_error_view_container, "field 'vEleErrorContainer'", FrameLayout.class);
        // These last three stay plain View, so no type check is made.
        t.vToolbarLine = Utils.findRequiredView(view, R.id.toolbar_bottom_line, "field 'vToolbarLine'");
        t.vTabContainer = Utils.findRequiredView(view, R.id.tab_container, "field 'vTabContainer'");
        t.vSearch = Utils.findRequiredView(view, R.id.order_list_search_btn, "field 'vSearch'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // With a dispatcher present, nothing below runs and target stays set.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // A null target means unbind already ran on this binding.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        t.vTab = null;
        t.vPager = null;
        t.vRootLayout = null;
        t.vRrefreshLayout = null;
        t.vAppBarLayout = null;
        t.vEleErrorView = null;
        t.vEleErrorContainer = null;
        t.vToolbarLine = null;
        t.vTabContainer = null;
        t.vSearch = null;
        // Cleared last, so a repeated call fails the check above.
        this.target = null;
    }
}
