/*
 * Dagger factory for a second String binding of DeliciousConversationActivity_DaggerModule, built
 * the same way as the other Activity-based string factory but calling
 * providef3f7030527b29ffe6a060f7c71867b23. get first obtains the Activity from activityProvider,
 * then hands it to that module method, and does so on every call with no stored result. create
 * builds a new factory around the given module and provider.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeliciousConversationActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory implements Factory<String> {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;
    private final DeliciousConversationActivity_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1202635);
        ReportUtil.addClassCallTime(-1220739);
    }

    public DeliciousConversationActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory(DeliciousConversationActivity_DaggerModule deliciousConversationActivity_DaggerModule, Provider<Activity> provider) {
        this.module = deliciousConversationActivity_DaggerModule;
        this.activityProvider = provider;
    }

    /**
     * The provider is resolved before the module method runs, so a provider that fails prevents
     * the module call entirely.
     */
    public String get() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "41055") ? ipChange.ipc$dispatch("41055", new Object[]{this}) : this.module.providef3f7030527b29ffe6a060f7c71867b23(this.activityProvider.get()));
    }

    public static Factory<String> create(DeliciousConversationActivity_DaggerModule deliciousConversationActivity_DaggerModule, Provider<Activity> provider) {
        IpChange ipChange = $ipChange;
        return (Factory) (AndroidInstantRuntime.support(ipChange, "41052") ? ipChange.ipc$dispatch("41052", new Object[]{deliciousConversationActivity_DaggerModule, provider}) : new DeliciousConversationActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory(deliciousConversationActivity_DaggerModule, provider));
    }
}
