/*
 * Injects the application field of an AnonymousLimitDialog. A Builder must receive an
 * AnonymousLimitDialog_DaggerModule before build. The private constructor then runs initialize,
 * which wraps the module in a provider factory and wraps that provider in a members injector.
 * inject hands each dialog to that injector, so every injection asks the module for the
 * Application again.
 */
package me.ele.base.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerAnonymousLimitDialog_DaggerComponent implements AnonymousLimitDialog_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * Both fields are set once in initialize. The injector is built on the provider, so the
     * provider has to be created first.
     */
    private MembersInjector<AnonymousLimitDialog> anonymousLimitDialogMembersInjector;
    private Provider<Application> provideApplicationProvider;

    static {
        ReportUtil.addClassCallTime(-1793539579);
        ReportUtil.addClassCallTime(-411063269);
    }

    /**
     * Holds the one module this component needs. The setter rejects null at once and build refuses
     * to run without a module, so initialize never sees a null module.
     */
    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private AnonymousLimitDialog_DaggerModule anonymousLimitDialog_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-885799972);
        }

        private Builder() {
        }

        /**
         * Calling the setter again replaces the earlier module; it returns this so calls can be
         * chained.
         */
        public Builder anonymousLimitDialog_DaggerModule(AnonymousLimitDialog_DaggerModule anonymousLimitDialog_DaggerModule2) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (anonymousLimitDialog_DaggerModule2 == null) {
                    throw new NullPointerException("anonymousLimitDialog_DaggerModule");
                }
                this.anonymousLimitDialog_DaggerModule = anonymousLimitDialog_DaggerModule2;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("19ae1d5c", new Object[]{this, anonymousLimitDialog_DaggerModule2});
        }

        /**
         * Example: builder().build() without the setter throws IllegalStateException, while
         * builder().anonymousLimitDialog_DaggerModule(m).build() returns a component backed by m.
         */
        public AnonymousLimitDialog_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (this.anonymousLimitDialog_DaggerModule != null) {
                    return new DaggerAnonymousLimitDialog_DaggerComponent(this);
                }
                throw new IllegalStateException("anonymousLimitDialog_DaggerModule must be set");
            }
            return (AnonymousLimitDialog_DaggerComponent) ipChange.ipc$dispatch("3f417e6b", new Object[]{this});
        }
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new Builder();
        }
        return (Builder) ipChange.ipc$dispatch("6bed477", new Object[0]);
    }

    /**
     * Instances are created only through Builder.build, after the module check.
     */
    private DaggerAnonymousLimitDialog_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.provideApplicationProvider = AnonymousLimitDialog_DaggerModule_ProvideApplicationFactory.create(builder.anonymousLimitDialog_DaggerModule);
            this.anonymousLimitDialogMembersInjector = AnonymousLimitDialog_MembersInjector.create(this.provideApplicationProvider);
            return;
        }
        ipChange.ipc$dispatch("80aa4bae", new Object[]{this, builder});
    }

    /**
     * Delegates to the injector, which throws NullPointerException for a null dialog.
     */
    @Override // me.ele.base.dialog.AnonymousLimitDialog_DaggerComponent
    public void inject(AnonymousLimitDialog anonymousLimitDialog) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.anonymousLimitDialogMembersInjector.injectMembers(anonymousLimitDialog);
        } else {
            ipChange.ipc$dispatch("31bf62e2", new Object[]{this, anonymousLimitDialog});
        }
    }
}
