/*
 * Supplies the Application to a Dagger graph by delegating each get() to
 * QqLoginModule.provideApplication, holding no cache of its own. create builds the factory from a
 * module. Like the other factories, each method checks AndroidInstantRuntime for a replacement
 * under its key and forwards through ipc$dispatch when one is found.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ApplicationFactory3 implements Factory<Application> {

    private static transient IpChange $ipChange;
    private final QqLoginModule module;

    static {
        ReportUtil.addClassCallTime(1435704221);
        ReportUtil.addClassCallTime(-1220739);
    }

    public ApplicationFactory3(QqLoginModule module) {
        // With assertions disabled a null module is accepted here and fails later inside
        // provideApplication.
        assert module != null;
        this.module = module;
    }

    @Override
    public Application get() {
        return provideApplication();
    }

    public Application provideApplication() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "24856") ? module.provideApplication() : (Application) ipChange.ipc$dispatch("24856", new Object[]{this});
    }

    public static Factory<Application> create(QqLoginModule module) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "24851") ? new ApplicationFactory3(module) : (Factory) ipChange.ipc$dispatch("24851", new Object[]{module});
    }
}
