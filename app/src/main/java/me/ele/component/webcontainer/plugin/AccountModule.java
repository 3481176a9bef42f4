/*
 * Dagger module that supplies an SnsLauncher to the components that list it. It looks the launcher
 * up as a singleton in the application scope of an OKProvider, which the constructor builds once
 * from the Application.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.SnsLauncher;

@dagger.Module
public class AccountModule {
    private static transient IpChange $ipChange;
    protected final OKProvider holder;

    public AccountModule(Application context) {
        this.holder = OKProvider.ofApplication(context);
    }

    @Provides
    public SnsLauncher provideAccount() {
        IpChange change = $ipChange;
        // When the runtime accepts this method's id, the call goes through $ipChange.ipc$dispatch
        // and the lookup below is skipped.
        if (AndroidInstantRuntime.support(change, "66157")) {
            return (SnsLauncher) change.ipc$dispatch("66157", new Object[]{this});
        }
        return this.holder.toApplicationScope().getSingleton(SnsLauncher.class);
    }
}
