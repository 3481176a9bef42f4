/*
 * Dagger module supplying AddressManager from an OKProvider container tied to the Application
 * passed at construction.
 */
package me.ele.newretail.common.prefetch;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@Module
public class PreloadModule {
    private static transient IpChange $ipChange;
    protected final OKProvider container;

    static {
        ReportUtil.addClassCallTime(-1935070931);
    }

    public PreloadModule(Application application) {
        // The container is resolved once here and reused by every provideService call.
        this.container = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressManager provideService() {
        // Asks the container's application scope to create an AddressManager on each call. This
        // module adds no caching of its own.
        return AndroidInstantRuntime.support($ipChange, "19820") ? (AddressManager) $ipChange.ipc$dispatch("19820", new Object[]{this}) : this.container.toApplicationScope().createInstance(AddressManager.class);
    }
}
