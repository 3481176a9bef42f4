/*
 * Implements FloatingAdComponent2 for FloatingAdPresenter2, following the same pattern as
 * FloatingAdComponentImpl. MedicineAdBuilder collects a FloatingAdModule2, build() requires it,
 * and the private constructor runs initialize() once. initialize() gets Activity and AccountFacade
 * providers from ActivityFactory and AccountFactory and passes them to
 * FloatingAdPresenter_MembersInjector.create. inject() uses the resulting injector for every
 * presenter.
 */
package me.ele.newretail.common.floatad;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class MedicineAdComponentImpl implements FloatingAdComponent2 {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(-2058478363);
        ReportUtil.addClassCallTime(-320120581);
        $assertionsOff = !MedicineAdComponentImpl.class.desiredAssertionStatus();
    }

    private Provider<Activity> activityProvider;

    private Provider<AccountFacade> accountProvider;

    /**
     * Filled once by initialize() and reused by every inject() call on this component.
     */
    private MembersInjector<FloatingAdPresenter2> membersInjector;

    private MedicineAdComponentImpl(MedicineAdBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static MedicineAdBuilder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19885")) {
            return (MedicineAdBuilder) ipChange.ipc$dispatch("19885", new Object[0]);
        }
        return new MedicineAdBuilder();
    }

    private void initialize(final MedicineAdBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19895")) {
            ipChange.ipc$dispatch("19895", new Object[]{this, builder});
            return;
        }
        // Both providers are created before the members injector, because that injector is given
        // these references when it is created.
        this.activityProvider =
                ActivityFactory.create(builder.module);

        this.accountProvider =
                AccountFactory.create(builder.module);

        this.membersInjector =
                FloatingAdPresenter_MembersInjector.create(activityProvider, accountProvider);

    }

    @Override
    public void inject(FloatingAdPresenter2 medicineFloatingAdPresenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19902")) {
            ipChange.ipc$dispatch("19902", new Object[]{this, medicineFloatingAdPresenter});
        } else {
            // Every call goes to the injector built in initialize(); the component keeps no
            // reference to the presenter.
            membersInjector.injectMembers(medicineFloatingAdPresenter);
        }
    }

    public static final class MedicineAdBuilder {
        private static transient IpChange $ipChange;
        private FloatingAdModule2 module;

        static {
            ReportUtil.addClassCallTime(-2125447492);
        }

        private MedicineAdBuilder() {
        }

        /**
         * Each build() creates a new component from the current module, so one builder can produce
         * several components that share that module.
         */
        public FloatingAdComponent2 build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19916")) {
                return (FloatingAdComponent2) ipChange.ipc$dispatch("19916", new Object[]{this});
            }
            // Reached only when setModule() was never called, since setModule() itself rejects
            // null with a NullPointerException naming the module.
            if (module == null) {
                throw new IllegalStateException("medicineFloatingAdViewHelper_DaggerModule must be set");
            }
            return new MedicineAdComponentImpl(this);
        }

        /**
         * Returns this for chaining; a second call before build() replaces the stored module.
         */
        public MedicineAdBuilder setModule(FloatingAdModule2 module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19923")) {
                return (MedicineAdBuilder) ipChange.ipc$dispatch("19923", new Object[]{this, module});
            }
            if (module == null) {
                throw new NullPointerException("medicineFloatingAdViewHelper_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
