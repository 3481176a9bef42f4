/*
 * Dagger Factory for the DingTalkShare bound through ShareServiceModule.provideRequestService:
 * create builds it around one module, and each get passes through provideRequestService to that
 * module.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class ShareServiceModule_ProvideRequestServiceFactory implements Factory {
    private static transient IpChange $ipChange;
    
    private final ShareServiceModule module;

    @Override
    public Object get() {
        // Returns Object because the class implements the raw Factory type, while create exposes
        // it as Factory<DingTalkShare>.
        return provideRequestService();
    }
    
    public ShareServiceModule_ProvideRequestServiceFactory(ShareServiceModule module) {
        assert module != null;
        this.module = module;
    }

    public DingTalkShare provideRequestService() {
        if (AndroidInstantRuntime.support($ipChange, "18697")) {
            return (DingTalkShare) $ipChange.ipc$dispatch("18697",
                new Object[] { this });
             }
            return module.provideRequestService();
        }

    public static Factory<DingTalkShare> create(ShareServiceModule module) {
        // When $ipChange supports this key, create returns whatever ipc$dispatch builds from the
        // module, so the result may not be a new instance of this class.
        if (AndroidInstantRuntime.support($ipChange, "18694")) {
            return (Factory) $ipChange.ipc$dispatch("18694",
                new Object[] { module });
             }
            return new ShareServiceModule_ProvideRequestServiceFactory( module);
        }
    }
