/*
 * Supplies the Activity that Dagger injects into ShopDetailComponent. The constructor wraps the
 * given activity in an OKProvider once. Each call to provideActivity returns that provider's
 * activity-scope object, cast to Activity. The cast throws ClassCastException if the scope object
 * is not an Activity.
 */
package me.ele.newretail.shop.xsl;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;

@Module
public class ShopDetailModule {
    private static transient IpChange $ipChange;
    protected final OKProvider activityHelper;

    static {
        ReportUtil.addClassCallTime(804494562);
    }

    public ShopDetailModule(Activity activity) {
        this.activityHelper = OKProvider.ofActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17586")) {
            return (Activity) change.ipc$dispatch("17586", new Object[]{this});
        }
        // The scope is read on every call, not cached, so the result follows whatever the provider
        // reports at injection time.
        return (Activity) this.activityHelper.toActivityScope().getScope();
    }
}
