/*
 * Styles the status bar of the injected activity's window when StyleManager's current style is a
 * WhiteStyle, choosing the bar colour by API level and turning on dark status icons. The activity
 * must be injected, for example through CateWindowStyler_MembersInjector, before styleWindow runs,
 * or the window lookup throws.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Inject;

import me.ele.base.utils.StatusBarUtils;
import me.ele.o.registry.scope.RequestScope;

@RequestScope
public class CateWindowStyler {
    private static transient IpChange $ipChange;
    /**
     * Filled by the members injector from the component's Activity provider; null until then.
     */
    @Inject
    protected Activity activity;

    public void styleWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48693")) {
            change.ipc$dispatch("48693", new Object[]{this});
            return;
        }
        // For any other style the window is left exactly as it was.
        if (StyleManager.getInstance().getStyle() instanceof StyleManager.WhiteStyle) {
            // semi-transparent black bar before API 23, white from API 23 on
            if (Build.VERSION.SDK_INT < 23) {
                StatusBarUtils.setStatusBarColor(this.activity.getWindow(), 1140850688);
            } else {
                StatusBarUtils.setStatusBarColor(this.activity.getWindow(), -1);
            }
            StatusBarUtils.setDarkStatusIcons(this.activity.getWindow(), true);
        }
    }
}
