/*
 * Builds an injector that fills a ShopDetailComponent's members using an Activity provider derived
 * from a ShopDetailModule. Callers get a Builder from builder(), must set the module, then call
 * build(). The constructor wires the provider and the members injector once, and inject() hands
 * the instance to that members injector. Each method first checks $ipChange and, when support
 * returns true for its id, returns the dispatched result instead of running its own body.
 */
package me.ele.newretail.shop.xsl;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class XslModuleComponent implements ShopDetailInjector {

    /**
     * Dispatch hook checked at the start of every instance method of this class; when support
     * returns false, the normal body runs.
     */
    private static transient IpChange $ipChange;

    private Provider<Activity> activityProvider;

    private MembersInjector<ShopDetailComponent> membersInjector;

    static {
        ReportUtil.addClassCallTime(-1993584591);
        ReportUtil.addClassCallTime(932252359);
    }

    /**
     * Private, so instances come only through Builder.build, which has already ensured the module
     * is set.
     */
    private XslModuleComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17547")) {
            return (Builder) change.ipc$dispatch("17547", new Object[0]);
        }
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17551")) {
            change.ipc$dispatch("17551", new Object[]{this, builder});
            return;
        }
        // Order matters: the members injector is created from activityProvider, so the provider
        // must be assigned first.
        this.activityProvider = ActivityFactory.create(builder.xslModuleManagerModule);
        this.membersInjector = ActivityMembersInjector.create(this.activityProvider);
    }

    @Override
    public void inject(ShopDetailComponent instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17565")) {
            change.ipc$dispatch("17565", new Object[]{this, instance});
            return;
        }
        // Relies on initialize having run in the constructor; membersInjector is not reassigned
        // after that.
        membersInjector.injectMembers(instance);
    }

    public static final class Builder {

        private static transient IpChange $ipChange;
        private ShopDetailModule xslModuleManagerModule;

        static {
            ReportUtil.addClassCallTime(1838966280);
        }

        private Builder() {
        }

        public ShopDetailInjector build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17720")) {
                return (ShopDetailInjector) change.ipc$dispatch("17720", new Object[]{this});
            }
            // Throws IllegalStateException when setXslModuleManagerModule was never called, so no
            // component is built without its module.
            if (xslModuleManagerModule == null) {
                throw new IllegalStateException("xslModuleManager_DaggerModule must be set");
            }
            return new XslModuleComponent(this);
        }

        public Builder setXslModuleManagerModule(ShopDetailModule xslModuleManagerModule) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17733")) {
                return (Builder) change.ipc$dispatch("17733", new Object[]{this, xslModuleManagerModule});
            }
            // Rejects null at once; a later call replaces the earlier module, and returning this
            // lets calls chain into build().
            if (xslModuleManagerModule == null) {
                throw new NullPointerException("xslModuleManager_DaggerModule");
            }
            this.xslModuleManagerModule = xslModuleManagerModule;
            return this;
        }
    }

}
