/*
 * Binds a DeliciousTabFragment's views. The constructor looks up five views under the given root
 * by resource id and writes them into the target's fields. unbind clears those fields and drops
 * the target so the views can be released, and it may run once per binding.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ui.StatusBarView;
import me.ele.warlock.o2olifecircle.view.VideoNoScrollViewPager;
import me.ele.warlock.o2olifecircle.widgets.DeliciousRelativeLayout;

public class DeliciousTabFragment_ViewBinding<T extends DeliciousTabFragment> implements Unbinder {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1855966369);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    /**
     * Each lookup throws if its id is missing from source or the view has another type; the quoted
     * field text only feeds that error message.
     */
    @UiThread
    public DeliciousTabFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.statusBarView = Utils.findRequiredViewAsType(source, 2131298821, "field 'statusBarView'", StatusBarView.class);
        target.flContainer = Utils.findRequiredViewAsType(source, 2131297978, "field 'flContainer'", FrameLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, 2131297479, "field 'tabLayout'", DeliciousRelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, 2131297481, "field 'viewPager'", VideoNoScrollViewPager.class);
        target.viewStubOrchard = Utils.findRequiredViewAsType(source, 2131297480, "field 'viewStubOrchard'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a patch object is installed in $ipChange, the call is forwarded to it and the body
        // below is skipped; methods below that start with this check follow the same rule.
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind finds target null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.statusBarView = null;
        target.flContainer = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.viewStubOrchard = null;

        this.target = null;
    }
}
