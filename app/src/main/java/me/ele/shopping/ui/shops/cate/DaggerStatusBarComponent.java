/*
 * Wires a CateWindowStyler with an activity. The builder takes a CateModule, and build creates the
 * component. initialize makes an activity provider from the module and a members injector around
 * it, and inject then hands a styler to that injector. It follows the same steps as the search
 * menu component, but with a single provider.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerStatusBarComponent implements CateComponent {
    private static transient IpChange $ipChange;
    private Provider<Activity> activityProvider;
    private MembersInjector<CateWindowStyler> membersInjector;

    public static final class Builder {
        private static transient IpChange $ipChange;
        private CateModule module;

        private Builder() {
        }

        public CateComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48647")) {
                return (CateComponent) ipChange.ipc$dispatch("48647", new Object[]{this});
            }
            // build throws IllegalStateException unless setModule stored a module first.
            if (this.module != null) {
                return new DaggerStatusBarComponent(this);
            }
            throw new IllegalStateException("statusBarHelper_DaggerModule must be set");
        }

        public Builder setModule(CateModule cateModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48654")) {
                return (Builder) ipChange.ipc$dispatch("48654", new Object[]{this, cateModule});
            }
            // A null module fails here with NullPointerException; a non-null one replaces any
            // module set earlier, and the builder is returned for chaining.
            if (cateModule == null) {
                throw new NullPointerException("statusBarHelper_DaggerModule");
            }
            this.module = cateModule;
            return this;
        }
    }

    private DaggerStatusBarComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Each call returns a new, empty builder.
     */
    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48837") ? (Builder) ipChange.ipc$dispatch("48837", new Object[0]) : new Builder();
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48841")) {
            ipChange.ipc$dispatch("48841", new Object[]{this, builder});
            return;
        }
        // The activity provider must exist before the injector, which is built around it.
        this.activityProvider = CateModule_ProvideActivityFactory.create(builder.module);
        this.membersInjector = CateWindowStyler_MembersInjector.create(this.activityProvider);
    }

    @Override
    public void inject(CateWindowStyler cateWindowStyler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48845")) {
            ipChange.ipc$dispatch("48845", new Object[]{this, cateWindowStyler});
        } else {
            // All field setting is left to the injector; this component keeps no reference to the
            // styler.
            this.membersInjector.injectMembers(cateWindowStyler);
        }
    }
}
