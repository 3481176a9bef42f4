/*
 * Builds the small graph for a ModifyRemarkActivity: builder() gives a builder, module() stores a
 * ModifyRemarkModule, and build() checks it and constructs the component. The constructor runs
 * initialize(), deriving an OrderApi provider from the module and a MembersInjector around it, and
 * inject() then pushes that provider's value into the activity. Each method first checks whether
 * the $ipChange dispatcher supports its key and, if so, returns the dispatcher's result without
 * running the local body.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class ModifyRemarkActivityComponent implements ModifyRemarkComponent {
    /**
     * Consulted with a per-method key at the start of every method in this class.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2081490506);
        ReportUtil.addClassCallTime(1839934944);
    }

    private Provider<OrderApi> bizProvider;

    /**
     * Assigned in initialize and used by inject; it wraps bizProvider.
     */
    private MembersInjector<ModifyRemarkActivity> membersInjector;

    private ModifyRemarkActivityComponent(ModifyRemarkActivityComponentBuilder builder) {
        // Enforced only when assertions are enabled.
        assert builder != null;
        initialize(builder);
    }

    public static ModifyRemarkActivityComponentBuilder builder() {
        if (AndroidInstantRuntime.support($ipChange, "41578")) {
            return (ModifyRemarkActivityComponentBuilder) $ipChange.ipc$dispatch("41578",
                                                                                 new Object[0]);
        }
        return new ModifyRemarkActivityComponentBuilder();
    }

    private void initialize(final ModifyRemarkActivityComponentBuilder builder) {
        if (AndroidInstantRuntime.support($ipChange, "41593")) {
            $ipChange.ipc$dispatch("41593", new Object[]{this, builder});
            return;
        }
        // Made before the injector because the injector takes it as input.
        this.bizProvider =
                ModifyRemarkModuleOrderServiceFactory.create(builder.module);

        // noOp() as the first argument means no superclass fields of the activity are injected;
        // the OrderApi provider is the only other input.
        this.membersInjector =
                ModifyRemarkActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        bizProvider);

    }

    @Override
    public void inject(ModifyRemarkActivity instance) {
        if (AndroidInstantRuntime.support($ipChange, "41596")) {
            $ipChange.ipc$dispatch("41596", new Object[]{this, instance});
            return;
        }
        // Fills the activity's OrderApi field from bizProvider.
        membersInjector.injectMembers(instance);
    }

    public static final class ModifyRemarkActivityComponentBuilder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1578758945);
        }

        private ModifyRemarkModule module;

        private ModifyRemarkActivityComponentBuilder() {
        }

        public ModifyRemarkComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "41661")) {
                return (ModifyRemarkComponent) $ipChange
                        .ipc$dispatch("41661", new Object[]{this});
            }
            // Stops build() before module() from constructing a component whose factory would
            // receive a null module.
            if (module == null) {
                throw new IllegalStateException(
                        "modifyRemarkActivity_DaggerModule must be set");
            }
            return new ModifyRemarkActivityComponent(this);
        }

        public ModifyRemarkActivityComponentBuilder module(
                ModifyRemarkModule module) {
            if (AndroidInstantRuntime.support($ipChange, "41671")) {
                return (ModifyRemarkActivityComponentBuilder) $ipChange
                        .ipc$dispatch("41671", new Object[]{this, module});
            }
            // The exception message names the missing module binding; on success the builder
            // returns itself for chaining.
            if (module == null) {
                throw new NullPointerException("modifyRemarkActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
