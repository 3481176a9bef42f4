/*
 * Wires the injected members of a LoadingController from an ActivityModule. Callers get a Builder
 * from builder(), pass a non-null module to transparentLoadingDialogHelper_DaggerModule, then call
 * build. The constructor runs initialize, which turns the module into an Activity provider through
 * ActivityFactory and then into a members injector over that provider. inject hands each
 * controller to that injector.
 */
package me.ele.newretail.widget;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerTransparentLoadingDialogHelperComponent
        implements
        LoadingComponent {
    private static transient IpChange $ipChange;
    private Provider<Activity> activityProvider;
    private MembersInjector<LoadingController>
            membersInjector;

    static {
        ReportUtil.addClassCallTime(-1663339179);
        ReportUtil.addClassCallTime(1545328747);
    }

    private DaggerTransparentLoadingDialogHelperComponent(Builder builder) {
        // Only checked when Java assertions are enabled; build is the only caller and never passes
        // null.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19242")) {
            return (Builder) change.ipc$dispatch("19242", new Object[0]);
        }

        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19247")) {
            change.ipc$dispatch("19247", new Object[]{this, builder});
            return;
        }

        // The provider has to exist before the injector is created, because the injector is built
        // around it.
        this.activityProvider = ActivityFactory.create(builder.module);
        this.membersInjector =
                ActivityMembersInjector.createInjector(activityProvider);
    }

    @Override
    public void inject(LoadingController controller) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19250")) {
            change.ipc$dispatch("19250", new Object[]{this, controller});
            return;
        }

        membersInjector.injectMembers(controller);
    }

    public static final class Builder {
        static {
            ReportUtil.addClassCallTime(536225580);
        }

        private ActivityModule module;
        private static transient IpChange $ipChange;

        private Builder() {
        }

        public LoadingComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19220")) {
                return (LoadingComponent) change.ipc$dispatch("19220", new Object[]{this});
            }

            // A builder whose module was never set cannot produce a component. This fails early
            // instead of creating a provider with no module.
            if (module == null) {
                throw new IllegalStateException("transparentLoadingDialogHelper_DaggerModule must be set");
            }
            return new DaggerTransparentLoadingDialogHelperComponent(this);
        }

        public Builder transparentLoadingDialogHelper_DaggerModule(ActivityModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19223")) {
                return (Builder) change.ipc$dispatch("19223", new Object[]{this, module});
            }

            // Null is rejected here, so the check in build only catches a module that was never
            // set.
            if (module == null) {
                throw new NullPointerException("transparentLoadingDialogHelper_DaggerModule");
            }
            this.module = module;
            // Returns the same builder so the setter and build can be chained.
            return this;
        }
    }
}
