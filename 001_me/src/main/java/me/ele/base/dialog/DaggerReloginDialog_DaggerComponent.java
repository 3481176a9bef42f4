/*
 * Injects the application field of a ReloginDialog. The Builder takes a
 * ReloginDialog_DaggerModule, and build refuses to proceed without one. initialize chains the
 * module into a provider factory and then into a members injector. Each inject call runs that
 * injector, which reads the Application from the module anew.
 */
package me.ele.base.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerReloginDialog_DaggerComponent implements ReloginDialog_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * Both fields are assigned only in initialize; the injector is built on the provider, so the
     * provider comes first.
     */
    private Provider<Application> provideApplicationProvider;
    private MembersInjector<ReloginDialog> reloginDialogMembersInjector;

    static {
        ReportUtil.addClassCallTime(-366838025);
        ReportUtil.addClassCallTime(1189683617);
    }

    /**
     * Carries the module into the component. The null check in the setter and the presence check
     * in build together guarantee initialize gets a non-null module.
     */
    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private ReloginDialog_DaggerModule reloginDialog_DaggerModule;

        static {
            ReportUtil.addClassCallTime(1903324878);
        }

        private Builder() {
        }

        /**
         * A later call overwrites the stored module; returning this allows chained calls.
         */
        public Builder reloginDialog_DaggerModule(ReloginDialog_DaggerModule reloginDialog_DaggerModule2) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (reloginDialog_DaggerModule2 == null) {
                    throw new NullPointerException("reloginDialog_DaggerModule");
                }
                this.reloginDialog_DaggerModule = reloginDialog_DaggerModule2;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("bc2cb27c", new Object[]{this, reloginDialog_DaggerModule2});
        }

        /**
         * Example: builder().build() with no module set throws IllegalStateException; setting
         * module m first yields a component that reads the Application through m.
         */
        public ReloginDialog_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (this.reloginDialog_DaggerModule != null) {
                    return new DaggerReloginDialog_DaggerComponent(this);
                }
                throw new IllegalStateException("reloginDialog_DaggerModule must be set");
            }
            return (ReloginDialog_DaggerComponent) ipChange.ipc$dispatch("f1488e2f", new Object[]{this});
        }
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new Builder();
        }
        return (Builder) ipChange.ipc$dispatch("3e15c995", new Object[0]);
    }

    /**
     * Only reachable through Builder.build, after the module has been checked.
     */
    private DaggerReloginDialog_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.provideApplicationProvider = ReloginDialog_DaggerModule_ProvideApplicationFactory.create(builder.reloginDialog_DaggerModule);
            this.reloginDialogMembersInjector = ReloginDialog_MembersInjector.create(this.provideApplicationProvider);
            return;
        }
        ipChange.ipc$dispatch("c4df7538", new Object[]{this, builder});
    }

    /**
     * Passes the dialog to the injector, which rejects null with NullPointerException.
     */
    @Override // me.ele.base.dialog.ReloginDialog_DaggerComponent
    public void inject(ReloginDialog reloginDialog) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.reloginDialogMembersInjector.injectMembers(reloginDialog);
        } else {
            ipChange.ipc$dispatch("7345d3fa", new Object[]{this, reloginDialog});
        }
    }
}
