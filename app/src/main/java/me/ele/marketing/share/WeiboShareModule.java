/*
 * Dagger module that wraps the given Application in an OKProvider once, at construction. Each
 * provideApplication call then reads it back through the provider's application scope.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Module;
import dagger.Provides;
import me.ele.component2.OKProvider;

@Module
public class WeiboShareModule {
    private static transient IpChange $ipChange;
    protected final OKProvider contextHolder;

    public WeiboShareModule(Application application) {
        this.contextHolder = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public Application provideApplication() {
        IpChange ipChange = $ipChange;
        // Without the hook, the scope object is cast to Application, so a different object type
        // would throw ClassCastException here.
        return AndroidInstantRuntime.support(ipChange, "43120") ? (Application) ipChange.ipc$dispatch("43120", new Object[]{this}) : (Application) this.contextHolder.toApplicationScope().getScope();
    }
}
