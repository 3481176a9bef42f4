/*
 * Builds an injector that fills a WeixinShareApi's members with an Application taken from a
 * WeixinShareModule. A caller takes a WeixinApiBuilder from builder(), sets the module and calls
 * build(). The private constructor then runs initialize, which creates the Application provider
 * and then the members injector that depends on it. inject only forwards the WeixinShareApi to
 * that injector. Each method first checks AndroidInstantRuntime for its id and forwards the call
 * to ipc$dispatch when it is supported.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeixinApiComponent implements WeixinShareComponent {
    private static transient IpChange $ipChange;
    private Provider<Application> applicationProvider;
    private MembersInjector<WeixinShareApi> membersInjector;

    @Override // me.ele.marketing.share.WeixinShareComponent
    public void inject(WeixinShareApi weixinShareApi) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42984")) {
            ipChange.ipc$dispatch("42984", new Object[]{this, weixinShareApi});
        } else {
            // Uses the injector set up in initialize; the argument is passed through without a
            // null check.
            this.membersInjector.injectMembers(weixinShareApi);
        }
    }

    private WeixinApiComponent(WeixinApiBuilder weixinApiBuilder) {
        // Only checked when assertions are enabled; otherwise a null builder fails in initialize
        // on reading its module.
        assert weixinApiBuilder != null;
        initialize(weixinApiBuilder);
    }

    public static WeixinApiBuilder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "42970") ? (WeixinApiBuilder) ipChange.ipc$dispatch("42970", new Object[0]) : new WeixinApiBuilder();
    }

    private void initialize(WeixinApiBuilder weixinApiBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42975")) {
            ipChange.ipc$dispatch("42975", new Object[]{this, weixinApiBuilder});
            return;
        }
        // Must run before the next line, which builds the members injector from this provider.
        this.applicationProvider = WeixinShareApplicationFactory.create(weixinApiBuilder.module);
        this.membersInjector = WeixinShareApiMembersInjector.create(this.applicationProvider);
    }

    public static final class WeixinApiBuilder {
        private static transient IpChange $ipChange;
        private WeixinShareModule module;

        private WeixinApiBuilder() {
        }

        public WeixinApiBuilder setWeixinApiModule(WeixinShareModule weixinShareModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43044")) {
                return (WeixinApiBuilder) ipChange.ipc$dispatch("43044", new Object[]{this, weixinShareModule});
            } else if (weixinShareModule != null) {
                this.module = weixinShareModule;
                return this;
            } else {
                // Null is rejected here, so build() can treat a set module as a valid one.
                throw new NullPointerException("weixinApi_DaggerModule");
            }
        }

        public WeixinShareComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43039")) {
                return (WeixinShareComponent) ipChange.ipc$dispatch("43039", new Object[]{this});
            } else if (this.module != null) {
                return new WeixinApiComponent(this);
            } else {
                // Calling build() before setWeixinApiModule ends here, because the component
                // cannot be created without a module.
                throw new IllegalStateException("weixinApi_DaggerModule must be set");
            }
        }
    }
}
