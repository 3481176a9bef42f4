/*
 * Gives a tabbed search-address view its tab strip and page pager from the inflated layout, and
 * clears both on unbind.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchAddressTabView_ViewBinding<T extends SearchAddressTabView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(683371934);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchAddressTabView_ViewBinding(T t, View view) {
        this.target = t;
        // Both lookups search the same root view. If the second id is missing, the constructor
        // throws and the target keeps the tab layout that was already assigned.
        t.tabLayout = Utils.findRequiredViewAsType(view, 2131300559, "field 'tabLayout'", TabLayout.class);
        t.viewPager = Utils.findRequiredViewAsType(view, 2131300570, "field 'viewPager'", ViewPager.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // With no dispatcher installed, the local release runs; otherwise the call is forwarded
        // with this binding as its only argument.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.tabLayout = null;
            t.viewPager = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
