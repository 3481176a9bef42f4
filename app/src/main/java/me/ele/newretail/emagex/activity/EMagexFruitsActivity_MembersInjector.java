/*
 * Fills the injectable fields of an EMagexFruitsActivity. The EMagexBaseActivity injector runs
 * first for inherited fields, and then mClickFrom is assigned from a String provider. Both
 * collaborators are supplied once, through create or the constructor. When the static $ipChange
 * hook is set, injectMembers and create are rerouted to ipc$dispatch.
 */
package me.ele.newretail.emagex.activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EMagexFruitsActivity_MembersInjector implements MembersInjector<EMagexFruitsActivity> {
    public static transient volatile IpChange $ipChange;
    /**
     * Computed from desiredAssertionStatus, so the constructor's null checks only throw when
     * assertions are enabled.
     */
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(2028610883);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !EMagexFruitsActivity_MembersInjector.class.desiredAssertionStatus();
    }

    private final MembersInjector<EMagexBaseActivity> supertypeInjector;
    private final Provider<String> mClickFromProvider;

    public EMagexFruitsActivity_MembersInjector(MembersInjector<EMagexBaseActivity> supertypeInjector, Provider<String> mClickFromProvider) {
        if (!$assertionsOff && supertypeInjector == null) {
            throw new AssertionError();
        } else {
            this.supertypeInjector = supertypeInjector;
            if (!$assertionsOff && mClickFromProvider == null) {
                throw new AssertionError();
            } else {
                this.mClickFromProvider = mClickFromProvider;
            }
        }
    }

    /**
     * A null instance is rejected with NullPointerException whatever the assertion setting.
     * Neither the base injector nor the provider is touched in that case.
     */
    public void injectMembers(EMagexFruitsActivity instance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("injectMembers.(Lme/ele/newretail/emagex/activity/EMagexFruitsActivity;)V", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The base-class injection runs before the subclass field, so inherited dependencies
            // are set first.
            this.supertypeInjector.injectMembers(instance);
            // Each injection pulls a new value from the provider. Nothing is cached here.
            instance.mClickFrom = this.mClickFromProvider.get();
        }
    }

    /**
     * Static shorthand for the constructor, with the same null rules.
     */
    public static MembersInjector<EMagexFruitsActivity> create(MembersInjector<EMagexBaseActivity> supertypeInjector, Provider<String> mClickFromProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MembersInjector) ipChange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{supertypeInjector, mClickFromProvider});
        } else {
            return new EMagexFruitsActivity_MembersInjector(supertypeInjector, mClickFromProvider);
        }
    }
}
