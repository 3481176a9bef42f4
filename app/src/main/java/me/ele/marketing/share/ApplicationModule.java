package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;

/**
 * Dagger module that supplies the Application held by an OKProvider. The provider is set once in
 * the constructor and never replaced.
 */
@Module
public class ApplicationModule {
    private static transient IpChange $ipChange;

    protected final OKProvider holder;

    static {
        ReportUtil.addClassCallTime(1148219042);
    }

    public ApplicationModule(Application app) {
        // ofApplicationLocked wraps the given app. provideApplication later reads it back through
        // the application scope.
        this.holder = OKProvider.ofApplicationLocked(app);
    }

    @Provides
    public Application provideApplication() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24561")) {
            return (Application) change.ipc$dispatch("24561", new Object[]{this});
        }
        return (Application) holder.toApplicationScope().getScope();
    }
}
