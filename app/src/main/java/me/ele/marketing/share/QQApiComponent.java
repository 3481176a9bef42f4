/*
 * Builds a component that fills the injected members of a QqShare from an Application provider.
 * Callers get a builder from builder(), give it a non-null ShareModule3 through setQQApiModule,
 * then call build(), which returns the component as a ShareComponent2. The private constructor
 * runs initialize, which creates the provider with ProvideApplicationFactory and passes it to
 * AppMembersInjector, and inject later relies on that injector. When AndroidInstantRuntime
 * supports a method's key, the method forwards to ipc$dispatch and skips its own body.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QQApiComponent implements ShareComponent2 {
    private static transient IpChange $ipChange;
    private Provider<Application> applicationProvider;
    private MembersInjector<QqShare> membersInjector;

    @Override // me.ele.marketing.share.ShareComponent2
    public void inject(QqShare qqShare) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42956")) {
            ipChange.ipc$dispatch("42956", new Object[]{this, qqShare});
        } else {
            // The injector is only set by initialize, so this works only on a component created by
            // build.
            this.membersInjector.injectMembers(qqShare);
        }
    }

    private QQApiComponent(QQApiBuilder qQApiBuilder) {
        // With assertions disabled, a null builder gets past this check and fails on the module
        // read inside initialize.
        assert qQApiBuilder != null;
        initialize(qQApiBuilder);
    }

    public static QQApiBuilder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "42943") ? (QQApiBuilder) ipChange.ipc$dispatch("42943", new Object[0]) : new QQApiBuilder();
    }

    private void initialize(QQApiBuilder qQApiBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42949")) {
            ipChange.ipc$dispatch("42949", new Object[]{this, qQApiBuilder});
            return;
        }
        // Both fields are filled in this order because the injector needs the provider that is
        // built from the module.
        this.applicationProvider = ProvideApplicationFactory.create(qQApiBuilder.module);
        this.membersInjector = AppMembersInjector.create(this.applicationProvider);
    }

    public static final class QQApiBuilder {
        private static transient IpChange $ipChange;
        private ShareModule3 module;

        private QQApiBuilder() {
        }

        public QQApiBuilder setQQApiModule(ShareModule3 shareModule3) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43076")) {
                return (QQApiBuilder) ipChange.ipc$dispatch("43076", new Object[]{this, shareModule3});
            } else if (shareModule3 != null) {
                this.module = shareModule3;
                return this;
            } else {
                // Rejecting null here means the module field holds either nothing or a valid
                // module.
                throw new NullPointerException("qQApi_DaggerModule");
            }
        }

        public ShareComponent2 build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43057")) {
                return (ShareComponent2) ipChange.ipc$dispatch("43057", new Object[]{this});
            } else if (this.module != null) {
                return new QQApiComponent(this);
            } else {
                throw new IllegalStateException("qQApi_DaggerModule must be set");
            }
        }
    }
}
