/*
 * Registers itself through the annotation as the ShareCallback module. getInstance hands out the
 * instance that BaseApplication keeps for this class. Each method first offers its call to
 * $ipChange under its own key.
 */
package me.ele.marketing.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.m.module.ModuleRegistration;
import me.ele.service.ui.ShareCallback;

@ModuleRegistration(moduleClass = ShareCallback.class)
public class MarketingServiceProvider implements ShareCallback {

    private static transient IpChange $ipChange;

    public static MarketingServiceProvider getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18178")) {
            return (MarketingServiceProvider) ipChange.ipc$dispatch("18178", new Object[0]);
        }
        // The instance comes from BaseApplication's lookup by class rather than being constructed
        // here.
        return (MarketingServiceProvider) BaseApplication.getInstance(MarketingServiceProvider.class);
    }

    @Override
    @Deprecated
    public void onDismiss() {
        // Nothing runs after the dispatch check, so without an accepted $ipChange a dismissal has
        // no effect.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18171")) {
            ipChange.ipc$dispatch("18171", new Object[]{this});
        }
    }
}
