/*
 * Dagger members injector that fills the two String fields of a DeliciousConversationActivity.
 * injectMembers first runs the BaseActivity injector so superclass fields are set, then reads
 * mFrom and mTopicId from their providers. Constructor and create take the providers in that
 * order, so swapping the arguments swaps the values. A null target is rejected with a
 * NullPointerException.
 */
package me.ele.warlock.o2olifecircle.activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;

public final class DeliciousConversationActivity_MembersInjector implements MembersInjector<DeliciousConversationActivity> {
    private static transient IpChange $ipChange;
    private final Provider<String> mFromProvider;
    private final Provider<String> mTopicIdProvider;
    private final MembersInjector<BaseActivity> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(-612970684);
        ReportUtil.addClassCallTime(9544392);
    }

    public DeliciousConversationActivity_MembersInjector(MembersInjector<BaseActivity> membersInjector, Provider<String> provider, Provider<String> provider2) {
        this.supertypeInjector = membersInjector;
        this.mFromProvider = provider;
        this.mTopicIdProvider = provider2;
    }

    /**
     * The supertype injector runs before the subclass fields are set. Each provider is asked once
     * per injection, so every injected Activity receives freshly provided values.
     */
    public void injectMembers(DeliciousConversationActivity deliciousConversationActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41029")) {
            ipChange.ipc$dispatch("41029", new Object[]{this, deliciousConversationActivity});
        } else if (deliciousConversationActivity != null) {
            this.supertypeInjector.injectMembers(deliciousConversationActivity);
            deliciousConversationActivity.mFrom = this.mFromProvider.get();
            deliciousConversationActivity.mTopicId = this.mTopicIdProvider.get();
        } else {
            // Reached only when no runtime replacement applies and the argument is null; in that
            // case nothing is injected.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<DeliciousConversationActivity> create(MembersInjector<BaseActivity> membersInjector, Provider<String> provider, Provider<String> provider2) {
        IpChange ipChange = $ipChange;
        return (MembersInjector) (AndroidInstantRuntime.support(ipChange, "41025") ? ipChange.ipc$dispatch("41025", new Object[]{membersInjector, provider, provider2}) : new DeliciousConversationActivity_MembersInjector(membersInjector, provider, provider2));
    }
}
