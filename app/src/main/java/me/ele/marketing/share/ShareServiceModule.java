/*
 * Exposes three share services to Dagger, each fetched on demand from the application scope of a
 * ProviderScope that the constructor builds once from the Application. Every provider method first
 * defers to ipc$dispatch when $ipChange supports its key, then asks get2 for the instance keyed by
 * the requested class.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.ProviderScope;

@Module
public class ShareServiceModule {
    private static transient IpChange $ipChange;
    
    protected final ProviderScope runtime;

    public ShareServiceModule(Application application) {
        this.runtime = ProviderScope.forApplicationSync(application);
    }

    @Provides
    public DingTalkShare provideRequestService() {
        if (AndroidInstantRuntime.support($ipChange, "18588")) {
            return (DingTalkShare) $ipChange.ipc$dispatch("18588",
                new Object[] { this });
             }
            // This module stores nothing, so each call repeats the get2 lookup.
            return runtime.applicationScope().get2(DingTalkShare.class);
        }

    @Provides
    public QqShareHelper provideHelper() {
        if (AndroidInstantRuntime.support($ipChange, "18593")) {
            return (QqShareHelper) $ipChange.ipc$dispatch("18593",
                new Object[] { this });
             }
            return runtime.applicationScope().get2(QqShareHelper.class);
        }

    /**
     * Method names differ from the types they return; Dagger binds by return type, so this method
     * supplies WeixinShareApi.
     */
    @Provides
    public WeixinShareApi provideSender() {
        if (AndroidInstantRuntime.support($ipChange, "18599")) {
            return (WeixinShareApi) $ipChange.ipc$dispatch("18599",
                new Object[] { this });
             }
            return runtime.applicationScope().get2(WeixinShareApi.class);
        }
    }
