/*
 * Builds a Dagger component that injects a TakeMealActivity with a phone string and a code string,
 * both derived from the activity supplied by a TakeMealModule2. The Builder must receive a
 * non-null module before build(); the constructor then wires the providers once in initialize,
 * feeding the activity provider into the phone and code providers and those into a members
 * injector. inject() only delegates to that injector. Each method with a hook check first asks the
 * instant runtime whether it handles that method id, and if so forwards the arguments to
 * ipc$dispatch instead of running the body.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerTakeMealActivityComponent implements TakeMealActivityComponent {
    private static transient IpChange $ipChange;

static {
    ReportUtil.addClassCallTime(-286890653);
    ReportUtil.addClassCallTime(378020537);
}

private Provider<Activity> activityProvider;
private Provider<String> phoneProvider;
private Provider<String> codeProvider;
private MembersInjector<TakeMealActivity> membersInjector;

    private DaggerTakeMealActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "41169")) {
            return (Builder)ipChange1.ipc$dispatch("41169", new Object[0]);
        } else {
            return new Builder();
        }
    }

    private void initialize(final Builder builder) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "41175")) {
            ipChange1.ipc$dispatch("41175", new Object[]{this, builder});
        } else {
            // Order matters here: activityProvider must exist before the phone and code providers
            // are created, because both take it as an argument.
            this.activityProvider = TakeMealModuleActivityFactory.create(builder.module);
            this.phoneProvider = TakeMealModulePhoneFactory.create(builder.module, this.activityProvider);
            this.codeProvider = TakeMealModuleCodeFactory.create(builder.module, this.activityProvider);
            // The no-op injector stands in for the superclass, so only the phone and code members
            // are injected.
            this.membersInjector = TakeMealActivityMembersInjector.create(MembersInjectors.noOp(), this.phoneProvider, this.codeProvider);
        }
    }

    @Override
    public void inject(TakeMealActivity activity) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "41184")) {
            ipChange1.ipc$dispatch("41184", new Object[]{this, activity});
        } else {
            this.membersInjector.injectMembers(activity);
        }
    }

    public static final class Builder {
private static transient IpChange $ipChange;
private TakeMealModule2 module;

static {
    ReportUtil.addClassCallTime(198125882);
}

        private Builder() {
        }

        public TakeMealActivityComponent build() {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "41335")) {
                return (TakeMealActivityComponent)ipChange1.ipc$dispatch("41335", new Object[]{this});
            } else if (this.module == null) {
                throw new IllegalStateException("takeMealActivity_DaggerModule must be set");
            } else {
                return new DaggerTakeMealActivityComponent(this);
            }
        }

        public Builder module(TakeMealModule2 module) {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "41345")) {
                return (Builder)ipChange1.ipc$dispatch("41345", new Object[]{this, module});
            } else if (module == null) {
                throw new NullPointerException("takeMealActivity_DaggerModule");
            } else {
                this.module = module;
                return this;
            }
        }
    }
}
