/*
 * Builds a dependency-injection component that fills the injected members of NRTabLayoutHelper
 * with an Activity. A Builder must receive an ActivityModule through setModule before build; build
 * then creates the component, whose initialize wires an Activity provider from that module into a
 * members injector. inject passes each helper to that injector. When AndroidInstantRuntime reports
 * support for a method's key, the call goes to $ipChange instead.
 */
package me.ele.newretail.channel.widget.tablayout;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabLayoutHelper_Factory implements HelperComponent {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(706716120);
        ReportUtil.addClassCallTime(-539717630);
    }

    /**
     * Read once at class load, so the constructor's null check on the builder runs only when
     * assertions are enabled.
     */
    private static final boolean $assertionsDisabled = !TabLayoutHelper_Factory.class.desiredAssertionStatus();

    private Provider<Activity> activityProvider;

    private MembersInjector<NRTabLayoutHelper> membersInjector;

    /**
     * Reached only through Builder.build, which has already checked that a module was set.
     */
    private TabLayoutHelper_Factory(Builder builder) {
        if (!$assertionsDisabled && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        if (AndroidInstantRuntime.support($ipChange, "15040")) {
            return (Builder) $ipChange.ipc$dispatch("15040", new Object[0]);
        } else {
            return new Builder();
        }
    }

    private void initialize(final Builder builder) {
        if (AndroidInstantRuntime.support($ipChange, "15042")) {
            $ipChange.ipc$dispatch("15042", new Object[]{this, builder});
            return;
        }
        // The provider must exist before the next line, because the members injector is created
        // from it.
        this.activityProvider = ActivityModule_ProvideActivityFactory.create(builder.module);
        this.membersInjector = NRTabLayoutHelper_MembersInjector.create(activityProvider);
    }

    @Override
    public void inject(NRTabLayoutHelper helper) {
        if (AndroidInstantRuntime.support($ipChange, "15044")) {
            $ipChange.ipc$dispatch("15044", new Object[]{this, helper});
        } else {
            membersInjector.injectMembers(helper);
        }
    }

    public static final class Builder {
        private static transient IpChange $ipChange;

        private ActivityModule module;

        static {
            ReportUtil.addClassCallTime(-883744593);
        }

        private Builder() {
        }

        public HelperComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "15062")) {
                return (HelperComponent) $ipChange.ipc$dispatch("15062", new Object[]{this});
            }
            // Calling build before setModule fails here rather than producing a component with no
            // Activity source.
            if (module == null) {
                throw new IllegalStateException("nRTabLayoutHelper_DaggerModule must be set");
            }
            return new TabLayoutHelper_Factory(this);
        }

        public Builder setModule(ActivityModule module) {
            if (AndroidInstantRuntime.support($ipChange, "15066")) {
                return (Builder) $ipChange.ipc$dispatch("15066", new Object[]{this, module});
            }
            // A null module is rejected at once, so the later check in build can only fail when
            // setModule was never called.
            if (module == null) {
                throw new NullPointerException("nRTabLayoutHelper_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
