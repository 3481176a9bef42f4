/*
 * Component that injects UpdatePasswordByPasswordActivity from an UpdatePasswordByPasswordModule.
 * Callers go through builder(), setModule, then build, and build refuses to run without a module.
 * The private constructor hands the builder to initialize, which wires one AccountBizApi provider
 * from the module and a members injector that uses it. inject just runs that members injector, so
 * the wiring is fixed once per built component and shared by every activity it injects.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;

public final class UpdatePasswordByPasswordActivityInjector implements UpdatePasswordByPasswordComponent {
    private static transient IpChange $ipChange = null;
    /**
     * Assertion status of this class; only when assertions are enabled does the constructor reject
     * a null builder.
     */
    private static final boolean $assertionsOff = (!UpdatePasswordByPasswordActivityInjector.class.desiredAssertionStatus());
    private Provider<AccountBizApi> accountBizProvider;
    private MembersInjector<UpdatePasswordByPasswordActivity> injector;

    /**
     * Collects the single required module; a builder can call build more than once, and each call
     * returns a new component over the same module.
     */
    public static final class UpdatePasswordByPasswordActivityInjectorBuilder {
        private static transient IpChange $ipChange = null;
        private UpdatePasswordByPasswordModule module;

        private UpdatePasswordByPasswordActivityInjectorBuilder() {
        }

        static {
            ReportUtil.addClassCallTime(829038538);
        }

        public UpdatePasswordByPasswordActivityInjectorBuilder setModule(UpdatePasswordByPasswordModule updatePasswordByPasswordActivity_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26523")) {
                return (UpdatePasswordByPasswordActivityInjectorBuilder) ipChange.ipc$dispatch("26523", new Object[]{this, updatePasswordByPasswordActivity_DaggerModule});
            }
            // A null module fails at once with a NullPointerException naming the parameter,
            // instead of surfacing later in build; a second call simply replaces the stored
            // module.
            if (updatePasswordByPasswordActivity_DaggerModule == null) {
                throw new NullPointerException("updatePasswordByPasswordActivity_DaggerModule");
            }
            this.module = updatePasswordByPasswordActivity_DaggerModule;
            return this;
        }

        public UpdatePasswordByPasswordComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26513")) {
                return (UpdatePasswordByPasswordComponent) ipChange.ipc$dispatch("26513", new Object[]{this});
            } else if (this.module != null) {
                return new UpdatePasswordByPasswordActivityInjector(this);
            } else {
                throw new IllegalStateException("updatePasswordByPasswordActivity_DaggerModule must be set");
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(-35066893);
        ReportUtil.addClassCallTime(2138038345);
    }

    private UpdatePasswordByPasswordActivityInjector(UpdatePasswordByPasswordActivityInjectorBuilder builder) {
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static UpdatePasswordByPasswordActivityInjectorBuilder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26003")) {
            return (UpdatePasswordByPasswordActivityInjectorBuilder) ipChange.ipc$dispatch("26003", new Object[0]);
        }
        return new UpdatePasswordByPasswordActivityInjectorBuilder();
    }

    private void initialize(UpdatePasswordByPasswordActivityInjectorBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26008")) {
            ipChange.ipc$dispatch("26008", new Object[]{this, builder});
            return;
        }
        // The provider must exist before the next line, which hands it to the members injector; a
        // no-op injector fills the supertype slot.
        this.accountBizProvider = UpdatePasswordByPasswordModule_ProvideAccountFactory.create(builder.module);
        this.injector = UpdatePasswordByPasswordActivity_MembersInjector.create(MembersInjectors.noOp(), this.accountBizProvider);
    }

    @Override
    public void inject(UpdatePasswordByPasswordActivity updatePasswordByPasswordActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26013")) {
            ipChange.ipc$dispatch("26013", new Object[]{this, updatePasswordByPasswordActivity});
            return;
        }
        // Every call reuses the injector built in initialize.
        this.injector.injectMembers(updatePasswordByPasswordActivity);
    }
}
