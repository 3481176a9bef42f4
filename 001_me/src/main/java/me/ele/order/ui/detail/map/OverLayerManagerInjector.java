/*
 * Builds an injector that hands a MapMarkerPresenter an AccountFacade provider. The Builder must
 * receive a MapServiceModule before build(), which passes the builder to the private constructor.
 * There, initialize makes the provider from that module with AccountServiceFactory and wraps it in
 * an AccountMembersInjector, which inject then applies to each presenter. Each method first checks
 * whether IpChange handles its key and, if so, uses the ipc$dispatch result in place of its own
 * body.
 */
package me.ele.order.ui.detail.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class OverLayerManagerInjector implements MapComponent {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    /**
     * Built once from the builder's module in initialize and shared with the members injector
     * below.
     */
    private Provider<AccountFacade> overLayerManagerProvider;
    private MembersInjector<MapMarkerPresenter> overLayerMembersInjector;

    static {
        ReportUtil.addClassCallTime(-1062392979);
        ReportUtil.addClassCallTime(804303619);
        // true ^ x equals !x, so the flag is true when assertions are disabled and the
        // constructor's null check on the builder is skipped.
        $assertionsOff = true ^ OverLayerManagerInjector.class.desiredAssertionStatus();
    }

    private OverLayerManagerInjector(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40758")) {
            return (Builder) ipChange.ipc$dispatch("40758", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40762")) {
            ipChange.ipc$dispatch("40762", new Object[]{this, builder});
            return;
        }
        // The provider is made first because the members injector is built from it; here no no-op
        // injector is passed alongside it.
        this.overLayerManagerProvider = AccountServiceFactory.create(builder.overLayerManagerModule);
        this.overLayerMembersInjector = AccountMembersInjector.create(this.overLayerManagerProvider);
    }

    @Override // me.ele.order.ui.detail.map.MapComponent
    public void inject(MapMarkerPresenter mapOverLayerManager) {
        IpChange ipChange = $ipChange;
        // The else branch gives the same result as an early return: when the call is dispatched,
        // injectMembers is not called.
        if (AndroidInstantRuntime.support(ipChange, "40768")) {
            ipChange.ipc$dispatch("40768", new Object[]{this, mapOverLayerManager});
        } else {
            this.overLayerMembersInjector.injectMembers(mapOverLayerManager);
        }
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        /**
         * Null until setOverLayerManagerModule is called; build throws IllegalStateException while
         * it is null.
         */
        private MapServiceModule overLayerManagerModule;

        static {
            ReportUtil.addClassCallTime(1880900932);
        }

        private Builder() {
        }

        public MapComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40856")) {
                return (MapComponent) ipChange.ipc$dispatch("40856", new Object[]{this});
            }
            if (this.overLayerManagerModule == null) {
                throw new IllegalStateException("overLayerManager_DaggerModule must be set");
            }
            return new OverLayerManagerInjector(this);
        }

        public Builder setOverLayerManagerModule(MapServiceModule mapServiceModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40859")) {
                return (Builder) ipChange.ipc$dispatch("40859", new Object[]{this, mapServiceModule});
            }
            // Rejecting null here leaves the check in build to catch only a module that was never
            // set; returning this lets the calls chain.
            if (mapServiceModule == null) {
                throw new NullPointerException("overLayerManager_DaggerModule");
            }
            this.overLayerManagerModule = mapServiceModule;
            return this;
        }
    }
}
