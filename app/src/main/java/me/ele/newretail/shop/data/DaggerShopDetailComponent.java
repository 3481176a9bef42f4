/*
 * Builds the object graph that fills the injected members of a ShopDataFetcher. A caller gets a
 * Builder from builder(), must pass a non-null ShopDataModule to setModule, and then calls build.
 * The component turns that module into an AddressManager provider and wraps it in a members
 * injector, which inject applies to each fetcher passed in. Every method first checks the static
 * $ipChange slot. When the runtime reports a replacement for the method's id, the call and its
 * arguments go there instead of to the body below.
 */
package me.ele.newretail.shop.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class DaggerShopDetailComponent implements ShopDataComponent {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private MembersInjector<ShopDataFetcher> membersInjector;
    private Provider<AddressManager> shopServiceProvider;

    static {
        ReportUtil.addClassCallTime(804922798);
        ReportUtil.addClassCallTime(-1284255464);
        $assertionsOff = !DaggerShopDetailComponent.class.desiredAssertionStatus();
    }

    /**
     * With assertions enabled, a null builder raises AssertionError; with them off, initialize
     * runs without that check.
     */
    private DaggerShopDetailComponent(Builder builder) {
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "17435") ? new Builder() : (Builder) change.ipc$dispatch("17435", new Object[0]);
    }

    private void initialize(Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17442")) {
            change.ipc$dispatch("17442", new Object[]{this, builder});
            return;
        }
        // The provider must exist before the injector, since the injector is created around it.
        this.shopServiceProvider = ModuleServiceFactory.create(builder.module);
        this.membersInjector = ShopDataFetcherMembersInjector.create(this.shopServiceProvider);
    }

    @Override // me.ele.newretail.shop.data.ShopDataComponent
    public void inject(ShopDataFetcher fetcher) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17460")) {
            change.ipc$dispatch("17460", new Object[]{this, fetcher});
        } else {
            // initialize always runs in the constructor, so membersInjector is set by the time
            // inject can be called.
            this.membersInjector.injectMembers(fetcher);
        }
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private ShopDataModule module;

        static {
            ReportUtil.addClassCallTime(1294954117);
        }

        private Builder() {
        }

        public ShopDataComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17410")) {
                return (ShopDataComponent) change.ipc$dispatch("17410", new Object[]{this});
            } else if (this.module != null) {
                return new DaggerShopDetailComponent(this);
            } else {
                throw new IllegalStateException("pageMuiseImpl_DaggerModule must be set");
            }
        }

        public Builder setModule(ShopDataModule shopDataModule) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17418")) {
                return (Builder) change.ipc$dispatch("17418", new Object[]{this, shopDataModule});
            } else if (shopDataModule != null) {
                this.module = shopDataModule;
                return this;
            } else {
                throw new NullPointerException("pageMuiseImpl_DaggerModule");
            }
        }
    }
}
