/*
 * Fills a RelationshipActivity after construction. First it runs the injector for
 * BaseActionBarActivity, then it sets mHavanaIdString, mHavanaId and mType from three String
 * providers. create and the constructor only store the four collaborators, and all work happens in
 * injectMembers. Both methods are routed to $ipChange.ipc$dispatch when
 * AndroidInstantRuntime.support reports their string id.
 */
package me.ele.warlock.o2olifecircle.activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActionBarActivity;

public final class RelationshipActivity_MembersInjector implements MembersInjector<RelationshipActivity> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1382438490);
        ReportUtil.addClassCallTime(9544392);
    }

    private final MembersInjector<BaseActionBarActivity> supertypeInjector;
    private final Provider<String> mHavanaIdStringProvider;
    private final Provider<String> mHavanaIdProvider;
    private final Provider<String> mTypeProvider;

    public RelationshipActivity_MembersInjector(MembersInjector<BaseActionBarActivity> supertypeInjector, Provider<String> mHavanaIdStringProvider, Provider<String> mHavanaIdProvider, Provider<String> mTypeProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mHavanaIdStringProvider = mHavanaIdStringProvider;
        this.mHavanaIdProvider = mHavanaIdProvider;
        this.mTypeProvider = mTypeProvider;
    }

    @Override
    public void injectMembers(RelationshipActivity instance) {
        if (AndroidInstantRuntime.support($ipChange, "41056")) {
            $ipChange.ipc$dispatch("41056", new Object[]{this, instance});
            return;
        }
        // A null instance fails at once with an explicit NullPointerException, before the
        // supertype injector or any provider is touched. In that case no field is set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The BaseActionBarActivity members are injected before the subclass fields. This
            // means any base-class state is already in place when the three providers run.
            this.supertypeInjector.injectMembers(instance);
            // The three providers are each called exactly once per injection, in this fixed order.
            // A provider that reads the Activity does so three separate times across these lines.
            instance.mHavanaIdString = this.mHavanaIdStringProvider.get();
            instance.mHavanaId = this.mHavanaIdProvider.get();
            instance.mType = this.mTypeProvider.get();
        }
    }

    public static MembersInjector<RelationshipActivity> create(MembersInjector<BaseActionBarActivity> supertypeInjector, Provider<String> mHavanaIdStringProvider, Provider<String> mHavanaIdProvider, Provider<String> mTypeProvider) {
        if (AndroidInstantRuntime.support($ipChange, "41053")) {
            return (MembersInjector) $ipChange.ipc$dispatch("41053", new Object[]{supertypeInjector, mHavanaIdStringProvider, mHavanaIdProvider, mTypeProvider});
        } else {
            return new RelationshipActivity_MembersInjector(supertypeInjector, mHavanaIdStringProvider, mHavanaIdProvider, mTypeProvider);
        }
    }
}
