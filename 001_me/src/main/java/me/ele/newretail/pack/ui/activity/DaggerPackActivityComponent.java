/*
 * Dagger component for PackActivity, built from a PackActivityModule2. initialize turns the module
 * into an AddressManager provider, an activity provider and seven string providers, and hands them
 * with an AddressActivity injector to PackActivityMembersInjector. As with the address component,
 * callers go through builder(), setModule, build, then inject. All providers are created once per
 * component and reused on every inject call.
 */
package me.ele.newretail.pack.ui.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class DaggerPackActivityComponent implements PackActivityComponent2 {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled = (!DaggerPackActivityComponent.class.desiredAssertionStatus());
    /**
     * The string factories all receive this one provider rather than an Activity, so the activity
     * is looked up through it.
     */
    private Provider<Activity> activityProvider;
    /**
     * Built with a no-op base injector, so on its own it sets only addressService.
     */
    private MembersInjector<AddressActivity> addressActivityInjector;
    private Provider<String> anchorCardProvider;
    private Provider<String> extInfoProvider;
    private Provider<String> fromProvider;
    private MembersInjector<PackActivity> packActivityInjector;
    private Provider<String> selectedColorProvider;
    private Provider<AddressManager> serviceProvider;
    private Provider<String> tabNameProvider;
    private Provider<String> themeColorProvider;
    private Provider<String> themeMidColorProvider;

    public static final class PackActivityComponentBuilder {
        private static transient IpChange $ipChange;
        private PackActivityModule2 module;

        static {
            ReportUtil.addClassCallTime(-1524522492);
        }

        private PackActivityComponentBuilder() {
        }

        public PackActivityComponent2 build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14155")) {
                return (PackActivityComponent2) ipChange.ipc$dispatch("14155", new Object[]{this});
            }
            // A missing module fails here with IllegalStateException instead of later during
            // injection.
            if (this.module != null) {
                return new DaggerPackActivityComponent(this);
            }
            throw new IllegalStateException("packActivity_DaggerModule must be set");
        }

        public PackActivityComponentBuilder setModule(PackActivityModule2 module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14174")) {
                return (PackActivityComponentBuilder) ipChange.ipc$dispatch("14174", new Object[]{this, module});
            } else if (module != null) {
                this.module = module;
                return this;
            } else {
                throw new NullPointerException("packActivity_DaggerModule");
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(-1271183315);
        ReportUtil.addClassCallTime(-1036865341);
    }

    private DaggerPackActivityComponent(PackActivityComponentBuilder builder) {
        if ($assertionsDisabled || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static PackActivityComponentBuilder builder() {
        IpChange ipChange = $ipChange;
        return (PackActivityComponentBuilder) (AndroidInstantRuntime.support(ipChange, "14089") ? ipChange.ipc$dispatch("14089", new Object[0]) : new PackActivityComponentBuilder());
    }

    private void initialize(PackActivityComponentBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14094")) {
            ipChange.ipc$dispatch("14094", new Object[]{this, builder});
            return;
        }
        // Order matters: serviceProvider must exist before addressActivityInjector,
        // activityProvider before the string factories that capture it, and everything before the
        // final injector, since each create call takes the values as they stand.
        this.serviceProvider = ServiceFactory2.create(builder.module);
        this.addressActivityInjector = AddressActivityMembersInjector.create(MembersInjectors.noOp(), this.serviceProvider);
        this.activityProvider = ActivityFactory.create(builder.module);
        this.extInfoProvider = ActivityStringFactory.create(builder.module, this.activityProvider);
        this.themeMidColorProvider = ThemeMidColorFactory.create(builder.module, this.activityProvider);
        // Each result is stored in the field named for the value it is later passed on as; the
        // factory class names do not show which extra they serve, so keep these pairings when
        // editing.
        this.fromProvider = FifthStringFactory.create(builder.module, this.activityProvider);
        this.tabNameProvider = FourthStringFactory.create(builder.module, this.activityProvider);
        this.selectedColorProvider = ThirdStringFactory.create(builder.module, this.activityProvider);
        this.themeColorProvider = SecondStringFactory.create(builder.module, this.activityProvider);
        this.anchorCardProvider = AnchorCardFactory.create(builder.module, this.activityProvider);
        // The seven string providers share the type Provider<String>, so swapping two arguments
        // here would still compile and inject the wrong value; the order must match
        // PackActivityMembersInjector.create.
        this.packActivityInjector = PackActivityMembersInjector.create(this.addressActivityInjector, this.extInfoProvider, this.themeMidColorProvider, this.fromProvider, this.tabNameProvider, this.selectedColorProvider, this.themeColorProvider, this.anchorCardProvider);
    }

    @Override
    public void inject(PackActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14109")) {
            ipChange.ipc$dispatch("14109", new Object[]{this, activity});
        } else {
            // Delegates to the injector built in initialize; nothing is resolved until this call.
            this.packActivityInjector.injectMembers(activity);
        }
    }
}
