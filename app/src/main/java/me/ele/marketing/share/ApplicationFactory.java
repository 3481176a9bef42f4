/*
 * Hands Dagger the Application by forwarding each get() call through provideApplication() to the
 * wrapped ApplicationModule, so every request asks the module again rather than caching a result.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, and then the constructor skips its null
     * check.
     */
    private static final boolean assertionsOff;
    private final ApplicationModule module;

    static {
        ReportUtil.addClassCallTime(817065630);
        ReportUtil.addClassCallTime(-1220739);
        assertionsOff = !ApplicationFactory.class.desiredAssertionStatus();
    }

    @Override
    public Application get() {
        return provideApplication();
    }

    public ApplicationFactory(ApplicationModule module) {
        // With assertions off, a null module is stored anyway, and the first provideApplication()
        // call then fails with a NullPointerException.
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public Application provideApplication() {
        IpChange change = $ipChange;
        // When the $ipChange hook supports this id, its result replaces the module call.
        if (AndroidInstantRuntime.support(change, "24674")) {
            return (Application) change.ipc$dispatch("24674", new Object[]{this});
        }
        return module.provideApplication();
    }

    @SuppressWarnings("unchecked")
    public static Factory<Application> create(ApplicationModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24664")) {
            return (Factory<Application>) change.ipc$dispatch("24664", new Object[]{module});
        }
        return new ApplicationFactory(module);
    }
}
