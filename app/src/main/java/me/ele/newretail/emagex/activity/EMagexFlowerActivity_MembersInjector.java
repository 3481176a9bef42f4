/*
 * Fills the injectable fields of an EMagexFlowerActivity. It first runs the injector for
 * EMagexBaseActivity so that inherited fields are set, then assigns mClickFrom from a String
 * provider. Both collaborators come in through create or the constructor and stay fixed for the
 * injector's life. When the static $ipChange hook is set, injectMembers and create are rerouted to
 * ipc$dispatch.
 */
package me.ele.newretail.emagex.activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EMagexFlowerActivity_MembersInjector implements MembersInjector<EMagexFlowerActivity> {
    public static transient volatile IpChange $ipChange;
    /**
     * Read from desiredAssertionStatus, so the constructor's null checks throw only when
     * assertions are enabled for this class.
     */
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(1588026559);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !EMagexFlowerActivity_MembersInjector.class.desiredAssertionStatus();
    }

    private final MembersInjector<EMagexBaseActivity> supertypeInjector;
    private final Provider<String> mClickFromProvider;

    public EMagexFlowerActivity_MembersInjector(MembersInjector<EMagexBaseActivity> supertypeInjector, Provider<String> mClickFromProvider) {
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
     * The instance is checked for null before either injector step runs. That check does not
     * depend on the assertion status, so a null activity always raises NullPointerException on the
     * local path.
     */
    public void injectMembers(EMagexFlowerActivity instance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("injectMembers.(Lme/ele/newretail/emagex/activity/EMagexFlowerActivity;)V", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The supertype injector runs first, so base-class fields are populated before this
            // subclass field is written.
            this.supertypeInjector.injectMembers(instance);
            // A fresh value is pulled from the provider on every injection. Nothing is kept
            // between calls.
            instance.mClickFrom = this.mClickFromProvider.get();
        }
    }

    /**
     * Static shorthand for the constructor, with the same null rules.
     */
    public static MembersInjector<EMagexFlowerActivity> create(MembersInjector<EMagexBaseActivity> supertypeInjector, Provider<String> mClickFromProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MembersInjector) ipChange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{supertypeInjector, mClickFromProvider});
        } else {
            return new EMagexFlowerActivity_MembersInjector(supertypeInjector, mClickFromProvider);
        }
    }
}
