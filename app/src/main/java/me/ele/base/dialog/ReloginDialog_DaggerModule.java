/*
 * Dagger module that supplies an Application to the relogin dialog's graph: the constructor
 * fetches or creates an OKProvider for the given Application, and provideApplication returns that
 * provider's application scope cast to Application.
 */
package me.ele.base.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;

@dagger.Module
public class ReloginDialog_DaggerModule {
    public static transient volatile IpChange $ipChange;
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(2060223560);
    }

    public ReloginDialog_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public Application provideApplication() {
        IpChange ipChange = $ipChange;
        // A set $ipChange hook replaces this lookup and receives this module as its only argument.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return (Application) this.oKProvider.toApplicationScope().getScope();
        }
        return (Application) ipChange.ipc$dispatch("ef4256c5", new Object[]{this});
    }
}
