/*
 * Dagger module that wraps an Activity in an OKProvider at construction and provides ShareHandler
 * from that provider's application scope. The $ipChange check can replace the lookup when it
 * supports the key.
 */
package me.ele.havana.wxapi;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.share.ShareHandler;

@Module
public class WXEntryModule {
    private static transient IpChange $ipChange;
    protected final OKProvider host;

    static {
        ReportUtil.addClassCallTime(-2094169701);
    }

    public WXEntryModule(Activity activity) {
        // Built once per module, so every provideService() call on this module uses the same
        // provider.
        this.host = OKProvider.ofActivity(activity);
    }

    @Provides
    public ShareHandler provideService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55282")) {
            return (ShareHandler) change.ipc$dispatch("55282", new Object[]{this});
        }
        // The lookup goes through the application scope rather than the activity's own scope.
        return host.toApplicationScope().getSingleton(ShareHandler.class);
    }
}
