/*
 * Builds a component that fills the injected members of an AlipayShareManager from an Application
 * provider. Callers get a builder from builder(), give it a non-null ShareLauncherModule through
 * setAlipayApiModule, then call build(), which refuses to run without that module. The private
 * constructor calls initialize, which feeds ShareLauncherAppFactory's provider into
 * ShareLauncherMembersInjector, so inject only works on a component that came out of build. Each
 * method first asks AndroidInstantRuntime whether $ipChange supports its key and, if so, hands its
 * arguments to ipc$dispatch instead of running its own body.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlipayApiComponent implements ShareLauncherComponent {
    private static transient IpChange $ipChange;
    private Provider<Application> applicationProvider;
    private MembersInjector<AlipayShareManager> membersInjector;

    @Override // me.ele.marketing.share.ShareLauncherComponent
    public void inject(AlipayShareManager alipayShareManager) {
        IpChange ipChange = $ipChange;
        // When the key is supported, the members injector is skipped here and the dispatched call
        // receives the component and the target instead.
        if (AndroidInstantRuntime.support(ipChange, "43022")) {
            ipChange.ipc$dispatch("43022", new Object[]{this, alipayShareManager});
        } else {
            this.membersInjector.injectMembers(alipayShareManager);
        }
    }

    private AlipayApiComponent(AlipayApiBuilder alipayApiBuilder) {
        // This is a plain Java assertion; with assertions off, a null builder reaches initialize
        // and fails there when its module is read.
        assert alipayApiBuilder != null;
        initialize(alipayApiBuilder);
    }

    public static AlipayApiBuilder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43014") ? (AlipayApiBuilder) ipChange.ipc$dispatch("43014", new Object[0]) : new AlipayApiBuilder();
    }

    private void initialize(AlipayApiBuilder alipayApiBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43016")) {
            ipChange.ipc$dispatch("43016", new Object[]{this, alipayApiBuilder});
            return;
        }
        // The provider must be made before the injector, which takes it as its only argument;
        // swapping these two lines would hand the injector a null provider.
        this.applicationProvider = ShareLauncherAppFactory.create(alipayApiBuilder.module);
        this.membersInjector = ShareLauncherMembersInjector.create(this.applicationProvider);
    }

    public static final class AlipayApiBuilder {
        private static transient IpChange $ipChange;
        /**
         * Stays null until setAlipayApiModule succeeds, and build checks exactly this field.
         */
        private ShareLauncherModule module;

        private AlipayApiBuilder() {
        }

        public AlipayApiBuilder setAlipayApiModule(ShareLauncherModule shareLauncherModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43163")) {
                return (AlipayApiBuilder) ipChange.ipc$dispatch("43163", new Object[]{this, shareLauncherModule});
            } else if (shareLauncherModule != null) {
                this.module = shareLauncherModule;
                return this;
            } else {
                // A null module is rejected at set time, so a null can never be stored in the
                // builder.
                throw new NullPointerException("alipayApi_DaggerModule");
            }
        }

        public ShareLauncherComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43173")) {
                return (ShareLauncherComponent) ipChange.ipc$dispatch("43173", new Object[]{this});
            } else if (this.module != null) {
                return new AlipayApiComponent(this);
            } else {
                throw new IllegalStateException("alipayApi_DaggerModule must be set");
            }
        }
    }
}
