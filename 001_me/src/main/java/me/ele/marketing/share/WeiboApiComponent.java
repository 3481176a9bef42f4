/*
 * Builds an injector that supplies a WeiboShare with an Application taken from a WeiboShareModule.
 * A caller takes a WeiboApiBuilder from builder(), sets the module and calls build(). The private
 * constructor then runs initialize, which creates the Application provider and then the members
 * injector built on it. inject only forwards the WeiboShare to that injector. Each method first
 * checks AndroidInstantRuntime for its id and forwards the call to ipc$dispatch when it is
 * supported.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeiboApiComponent implements WeiboShareComponent {
    private static transient IpChange $ipChange;
    private Provider<Application> applicationProvider;
    private MembersInjector<WeiboShare> membersInjector;

    @Override // me.ele.marketing.share.WeiboShareComponent
    public void inject(WeiboShare weiboShare) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42953")) {
            ipChange.ipc$dispatch("42953", new Object[]{this, weiboShare});
        } else {
            // Relies on the injector wired in initialize; the WeiboShare argument is passed on
            // unchecked.
            this.membersInjector.injectMembers(weiboShare);
        }
    }

    private WeiboApiComponent(WeiboApiBuilder weiboApiBuilder) {
        // The assert is skipped unless assertions are enabled, in which case a null builder fails
        // in initialize instead.
        assert weiboApiBuilder != null;
        initialize(weiboApiBuilder);
    }

    public static WeiboApiBuilder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "42934") ? (WeiboApiBuilder) ipChange.ipc$dispatch("42934", new Object[0]) : new WeiboApiBuilder();
    }

    private void initialize(WeiboApiBuilder weiboApiBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42940")) {
            ipChange.ipc$dispatch("42940", new Object[]{this, weiboApiBuilder});
            return;
        }
        // The provider is created first because WeiboShareMembersInjector.create needs it on the
        // next line.
        this.applicationProvider = WeiboShareApplicationFactory.create(weiboApiBuilder.module);
        this.membersInjector = WeiboShareMembersInjector.create(this.applicationProvider);
    }

    public static final class WeiboApiBuilder {
        private static transient IpChange $ipChange;
        private WeiboShareModule module;

        private WeiboApiBuilder() {
        }

        public WeiboApiBuilder setWeiboApiModule(WeiboShareModule weiboShareModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42886")) {
                return (WeiboApiBuilder) ipChange.ipc$dispatch("42886", new Object[]{this, weiboShareModule});
            } else if (weiboShareModule != null) {
                this.module = weiboShareModule;
                return this;
            } else {
                // Refusing null here means a stored module is always non-null.
                throw new NullPointerException("weiboApi_DaggerModule");
            }
        }

        public WeiboShareComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42879")) {
                return (WeiboShareComponent) ipChange.ipc$dispatch("42879", new Object[]{this});
            } else if (this.module != null) {
                return new WeiboApiComponent(this);
            } else {
                // build() requires setWeiboApiModule to have been called first; there is no
                // default module.
                throw new IllegalStateException("weiboApi_DaggerModule must be set");
            }
        }
    }
}
