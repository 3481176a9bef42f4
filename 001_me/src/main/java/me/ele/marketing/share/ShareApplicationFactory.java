/*
 * Supplies Dagger with the Application returned by ShareModule.provideApplication. create builds
 * the factory, and each get call passes through provideApplication to the module without keeping
 * the result.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ShareApplicationFactory implements Factory<Application> {
    private static transient IpChange $ipChange;
    private static final boolean assertionsOff;
    private final ShareModule module;

    static {
        ReportUtil.addClassCallTime(372807482);
        ReportUtil.addClassCallTime(-1220739);
        // This is computed once, at class initialization, and it decides whether the constructor
        // checks its module for null.
        assertionsOff = !ShareApplicationFactory.class.desiredAssertionStatus();
    }

    @Override
    public Application get() {
        return provideApplication();
    }

    public ShareApplicationFactory(ShareModule module) {
        // With assertions off, a null module is accepted. The error only appears as a
        // NullPointerException when get is first called.
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public Application provideApplication() {
        IpChange change = $ipChange;
        // When the runtime supports this key, the dispatched result is returned and the module is
        // bypassed.
        if (AndroidInstantRuntime.support(change, "24586")) {
            return (Application) change.ipc$dispatch("24586", new Object[]{this});
        }
        return module.provideApplication();
    }

    @SuppressWarnings("unchecked")
    public static Factory<Application> create(ShareModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24579")) {
            return (Factory<Application>) change.ipc$dispatch("24579", new Object[]{module});
        }
        return new ShareApplicationFactory(module);
    }
}
