/*
 * Hands Dagger the Application: the constructor builds one ProviderScope from it, and
 * provideApplication returns the target of that scope's application scope.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.ProviderScope;

@Module
public class ShareAppModule {
    private static transient IpChange $ipChange;
    
    protected final ProviderScope runtime;

    public ShareAppModule(Application application) {
        this.runtime = ProviderScope.forApplicationSync(application);
    }

    @Provides
    public Application provideApplication() {
        // If $ipChange supports this key, ipc$dispatch runs with this module as its only argument,
        // and its result replaces the scope lookup.
        if (AndroidInstantRuntime.support($ipChange, "18346")) {
            return (Application) $ipChange.ipc$dispatch("18346",
                new Object[] { this });
             }
            return (Application) runtime.applicationScope().getTarget();
        }
    }
