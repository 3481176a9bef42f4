/*
 * Fills the injected fields of a PersonZoneTransformActivity. The parent EMagexActivity fields are
 * injected first through supertypeInjector, and then the three String fields mHavanaId, mType and
 * isMaster are set from their providers. The create method only wraps the four arguments in a new
 * injector. As in the other generated classes, each method first lets $ipChange take over the call
 * when AndroidInstantRuntime.support reports its key.
 */
package me.ele.warlock.o2olifecircle.emagex.activities;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.android.emagex.container.EMagexActivity;

public final class PersonZoneTransformActivity_MembersInjector implements MembersInjector<PersonZoneTransformActivity> {
    private static transient IpChange $ipChange;
    private final Provider<String> isMasterProvider;
    private final Provider<String> mHavanaIdProvider;
    private final Provider<String> mTypeProvider;
    /**
     * Injector for the EMagexActivity fields, which injectMembers runs before it sets this class's
     * own fields.
     */
    private final MembersInjector<EMagexActivity> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(-915120039);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * The three providers all have type Provider<String>, so the compiler cannot catch a change in
     * their order; swapping two arguments would silently put values in the wrong fields.
     */
    public PersonZoneTransformActivity_MembersInjector(MembersInjector<EMagexActivity> supertypeInjector, Provider<String> mHavanaIdProvider, Provider<String> mTypeProvider, Provider<String> isMasterProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mHavanaIdProvider = mHavanaIdProvider;
        this.mTypeProvider = mTypeProvider;
        this.isMasterProvider = isMasterProvider;
    }

    @Override
    public void injectMembers(PersonZoneTransformActivity instance) {
        if (AndroidInstantRuntime.support($ipChange, "39212")) {
            // On this path the dispatch replaces the whole method, so neither the null check nor
            // any injection below runs.
            $ipChange.ipc$dispatch("39212", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Parent fields are set before the subclass fields, and each provider is called once
            // per injection, in the order mHavanaId, mType, isMaster.
            this.supertypeInjector.injectMembers(instance);
            instance.mHavanaId = this.mHavanaIdProvider.get();
            instance.mType = this.mTypeProvider.get();
            instance.isMaster = this.isMasterProvider.get();
        }
    }

    public static MembersInjector<PersonZoneTransformActivity> create(MembersInjector<EMagexActivity> supertypeInjector, Provider<String> mHavanaIdProvider, Provider<String> mTypeProvider, Provider<String> isMasterProvider) {
        if (AndroidInstantRuntime.support($ipChange, "39201")) {
            return (MembersInjector) $ipChange.ipc$dispatch("39201", new Object[]{supertypeInjector, mHavanaIdProvider, mTypeProvider, isMasterProvider});
        }
        return new PersonZoneTransformActivity_MembersInjector(supertypeInjector, mHavanaIdProvider, mTypeProvider, isMasterProvider);
    }
}
