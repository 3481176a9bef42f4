/*
 * Binds two views of a HomeActivity, a FragmentSwitcher and a HomeTab, into its fields when built
 * from the root view, and clears those fields again in unbind. Construction must happen before
 * unbind, and unbind works only once because the first call clears the target reference.
 */
package me.ele.application.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.application.widget.FragmentSwitcher;
import me.ele.tabcontainer.view.HomeTab;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(53944747);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Each lookup throws if its id is missing or has another view type, so a layout without either
     * view fails here rather than later.
     */
    @UiThread
    public HomeActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.switcher = Utils.findRequiredViewAsType(source, 2131298048, "field 'switcher'", FragmentSwitcher.class);
        target.homeTab = Utils.findRequiredViewAsType(source, 2131298179, "field 'homeTab'", HomeTab.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.switcher = null;
        target.homeTab = null;
        this.target = null;
    }
}
