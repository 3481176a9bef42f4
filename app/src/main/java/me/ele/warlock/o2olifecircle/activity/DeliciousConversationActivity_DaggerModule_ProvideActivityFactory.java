/*
 * Dagger factory that hands out the Activity held by a DeliciousConversationActivity_DaggerModule.
 * create wraps a module in a new factory, and each get call asks that module's provideActivity
 * again, with no caching at this level. Because a Dagger Factory is also a Provider, this factory
 * fits the Provider<Activity> slot that the Activity-based String factories in this package take.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class DeliciousConversationActivity_DaggerModule_ProvideActivityFactory implements Factory<Activity> {
    private static transient IpChange $ipChange;
    private final DeliciousConversationActivity_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1477411930);
        ReportUtil.addClassCallTime(-1220739);
    }

    public DeliciousConversationActivity_DaggerModule_ProvideActivityFactory(DeliciousConversationActivity_DaggerModule deliciousConversationActivity_DaggerModule) {
        this.module = deliciousConversationActivity_DaggerModule;
    }

    /**
     * If the instant runtime reports a replacement for this method id, the call is forwarded
     * through ipc$dispatch; otherwise the result comes straight from the module.
     */
    public Activity get() {
        IpChange ipChange = $ipChange;
        return (Activity) (AndroidInstantRuntime.support(ipChange, "40971") ? ipChange.ipc$dispatch("40971", new Object[]{this}) : this.module.provideActivity());
    }

    public static Factory<Activity> create(DeliciousConversationActivity_DaggerModule deliciousConversationActivity_DaggerModule) {
        IpChange ipChange = $ipChange;
        return (Factory) (AndroidInstantRuntime.support(ipChange, "40966") ? ipChange.ipc$dispatch("40966", new Object[]{deliciousConversationActivity_DaggerModule}) : new DeliciousConversationActivity_DaggerModule_ProvideActivityFactory(deliciousConversationActivity_DaggerModule));
    }
}
