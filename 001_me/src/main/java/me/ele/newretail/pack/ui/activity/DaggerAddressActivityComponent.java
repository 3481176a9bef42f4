/*
 * Dagger component for AddressActivity. It takes a PackActivityModule through its builder and
 * wires a ServiceFactory2 for the AddressManager into an AddressActivityMembersInjector with a
 * no-op base injector. Callers must use builder(), then setModule, then build, and finally
 * inject(activity), which sets addressService. All wiring happens once, in the constructor; inject
 * only reuses the stored injector.
 */
package me.ele.newretail.pack.ui.activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class DaggerAddressActivityComponent implements PackActivityComponent {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled = (!DaggerAddressActivityComponent.class.desiredAssertionStatus());
    /**
     * Both fields are set only by initialize, and the injector captures the same serviceProvider
     * instance.
     */
    private MembersInjector<AddressActivity> membersInjector;
    private Provider<AddressManager> serviceProvider;

    public static final class AddressActivityComponentBuilder {
        private static transient IpChange $ipChange;
        /**
         * Stays null until setModule succeeds; build checks it.
         */
        private PackActivityModule module;

        static {
            ReportUtil.addClassCallTime(-859269923);
        }

        private AddressActivityComponentBuilder() {
        }

        public PackActivityComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14270")) {
                return (PackActivityComponent) ipChange.ipc$dispatch("14270", new Object[]{this});
            }
            // A missing module fails here with IllegalStateException instead of later during
            // injection.
            if (this.module != null) {
                return new DaggerAddressActivityComponent(this);
            }
            throw new IllegalStateException("addressActivity_DaggerModule must be set");
        }

        public AddressActivityComponentBuilder setModule(PackActivityModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14253")) {
                return (AddressActivityComponentBuilder) ipChange.ipc$dispatch("14253", new Object[]{this, module});
            } else if (module != null) {
                this.module = module;
                return this;
            } else {
                throw new NullPointerException("addressActivity_DaggerModule");
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(-1041554426);
        ReportUtil.addClassCallTime(203353008);
    }

    private DaggerAddressActivityComponent(AddressActivityComponentBuilder builder) {
        // With assertions off, a null builder reaches initialize and fails there with
        // NullPointerException on builder.module.
        if ($assertionsDisabled || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static AddressActivityComponentBuilder builder() {
        IpChange ipChange = $ipChange;
        return (AddressActivityComponentBuilder) (AndroidInstantRuntime.support(ipChange, "14207") ? ipChange.ipc$dispatch("14207", new Object[0]) : new AddressActivityComponentBuilder());
    }

    private void initialize(AddressActivityComponentBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14219")) {
            ipChange.ipc$dispatch("14219", new Object[]{this, builder});
            return;
        }
        // The service provider must exist before the injector, because create captures the
        // provider value passed in.
        this.serviceProvider = ServiceFactory2.create(builder.module);
        this.membersInjector = AddressActivityMembersInjector.create(MembersInjectors.noOp(), this.serviceProvider);
    }

    @Override
    public void inject(AddressActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14229")) {
            ipChange.ipc$dispatch("14229", new Object[]{this, activity});
        } else {
            // Delegates entirely to the injector built in initialize; a null activity throws
            // NullPointerException inside injectActivity.
            this.membersInjector.injectMembers(activity);
        }
    }
}
