/*
 * Attaches a StoreSelectFragment's tab strip and pager to views found by id in a source layout,
 * and detaches them on unbind. Both lookups are required, so a layout lacking either id fails at
 * construction.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.warlock.o2olifecircle.widgets.StoreSelectRelativeLayout;

public class StoreSelectFragment_ViewBinding<T extends StoreSelectFragment> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1242469290);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public StoreSelectFragment_ViewBinding(T target, View source) {
        this.target = target;
        // The tab view must be a StoreSelectRelativeLayout, not a generic tab widget, or the typed
        // lookup fails.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.store_select_tab, "field 'tabLayout'", StoreSelectRelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.store_select_container, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target.tabLayout = null;
            this.target.viewPager = null;
            // Clearing target last makes a repeated unbind reach the IllegalStateException branch
            // instead of touching the fragment again.
            this.target = null;
        }
    }
}
