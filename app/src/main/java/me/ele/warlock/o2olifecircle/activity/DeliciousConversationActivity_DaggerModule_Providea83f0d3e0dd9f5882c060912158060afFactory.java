/*
 * Dagger factory for one String binding of DeliciousConversationActivity_DaggerModule, and that
 * binding depends on the Activity. Each get call pulls an Activity from activityProvider and
 * passes it to the module's providea83f0d3e0dd9f5882c060912158060af method, returning whatever
 * string that method builds. Nothing is cached, so every get call repeats both steps. create is
 * the static entry point that pairs a module with its provider.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeliciousConversationActivity_DaggerModule_Providea83f0d3e0dd9f5882c060912158060afFactory implements Factory<String> {
    private static transient IpChange $ipChange;
    /**
     * Asked on every get call, so the module always receives whatever Activity this provider
     * yields at that moment.
     */
    private final Provider<Activity> activityProvider;
    private final DeliciousConversationActivity_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-937221019);
        ReportUtil.addClassCallTime(-1220739);
    }

    public DeliciousConversationActivity_DaggerModule_Providea83f0d3e0dd9f5882c060912158060afFactory(DeliciousConversationActivity_DaggerModule deliciousConversationActivity_DaggerModule, Provider<Activity> provider) {
        this.module = deliciousConversationActivity_DaggerModule;
        this.activityProvider = provider;
    }

    /**
     * When the instant runtime supports this id, the whole call goes to ipc$dispatch and neither
     * the provider nor the module is touched.
     */
    public String get() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "40859") ? ipChange.ipc$dispatch("40859", new Object[]{this}) : this.module.providea83f0d3e0dd9f5882c060912158060af(this.activityProvider.get()));
    }

    public static Factory<String> create(DeliciousConversationActivity_DaggerModule deliciousConversationActivity_DaggerModule, Provider<Activity> provider) {
        IpChange ipChange = $ipChange;
        return (Factory) (AndroidInstantRuntime.support(ipChange, "40848") ? ipChange.ipc$dispatch("40848", new Object[]{deliciousConversationActivity_DaggerModule, provider}) : new DeliciousConversationActivity_DaggerModule_Providea83f0d3e0dd9f5882c060912158060afFactory(deliciousConversationActivity_DaggerModule, provider));
    }
}
