/*
 * Wires the shop detail component by hand. builder() returns a Builder that must receive a
 * ShopModule before build(), and the constructor then creates one provider per injected value from
 * that module. An Activity provider is made first and shared by the seven String factories that
 * read from it, while the MusPageManager and ShopDetailComponent providers come from the module
 * alone. injectMembers() hands a RetailShopDetailActivity to a members injector built from all
 * nine providers.
 */
package me.ele.newretail.shop;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.newretail.shop.xsl.ShopDetailComponent;
import me.ele.newretail.shop.xsl.muise.MusPageManager;

public final class DaggerRetailShopDetailComponent implements RetailShopDetailComponent {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private Provider<Activity> activityProvider;
    private Provider<String> eleIdProvider;
    private Provider<String> fromProvider;
    private Provider<String> itemIdProvider;
    private MembersInjector<RetailShopDetailActivity> membersInjector;
    private Provider<MusPageManager> muiseProvider;
    private Provider<String> musTplProvider;
    private Provider<String> storeIdProvider;
    private Provider<ShopDetailComponent> shopComponentProvider;
    private Provider<String> venusAnchorTypeProvider;
    private Provider<String> venusItemIdsProvider;

    public static final class Builder {
        private static transient IpChange $ipChange;
        /**
         * This stays null until setModule() is called, and build() refuses to proceed without it.
         */
        private ShopModule module;

        static {
            ReportUtil.addClassCallTime(1339338931);
        }

        private Builder() {
        }

        public RetailShopDetailComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18221")) {
                return (RetailShopDetailComponent) ipChange.ipc$dispatch("18221", new Object[]{this});
            } else if (this.module != null) {
                return new DaggerRetailShopDetailComponent(this);
            } else {
                // Calling build() without a prior setModule() fails here rather than producing a
                // component whose providers wrap a null module.
                throw new IllegalStateException("retailShopDetailActivity_DaggerModule must be set");
            }
        }

        public Builder setModule(ShopModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18228")) {
                return (Builder) ipChange.ipc$dispatch("18228", new Object[]{this, module});
            }
            // Null is rejected at once, so a Builder never holds a null module after setModule()
            // returns.
            if (module != null) {
                this.module = module;
                return this;
            }
            throw new NullPointerException("retailShopDetailActivity_DaggerModule");
        }
    }

    static {
        ReportUtil.addClassCallTime(-459049508);
        ReportUtil.addClassCallTime(909378546);
        $assertionsDisabled = !DaggerRetailShopDetailComponent.class.desiredAssertionStatus();
    }

    private DaggerRetailShopDetailComponent(Builder builder) {
        // The private constructor is reached from build(), which passes its own Builder. The null
        // check runs only when assertions are enabled.
        if ($assertionsDisabled || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return (Builder) (AndroidInstantRuntime.support(ipChange, "17494") ? ipChange.ipc$dispatch("17494", new Object[0]) : new Builder());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17500")) {
            ipChange.ipc$dispatch("17500", new Object[]{this, builder});
            return;
        }
        // This must be created before the following factories, because each of them takes this
        // provider as its Activity source.
        this.activityProvider = ActivityFactory.create(builder.module);
        this.storeIdProvider = StoreIdFactory.create(builder.module, this.activityProvider);
        this.musTplProvider = MusTplFactory.create(builder.module, this.activityProvider);
        this.fromProvider = FromFactory.create(builder.module, this.activityProvider);
        this.eleIdProvider = EleIdFactory.create(builder.module, this.activityProvider);
        this.itemIdProvider = ItemIdFactory.create(builder.module, this.activityProvider);
        this.venusItemIdsProvider = VenusItemIdsFactory.create(builder.module, this.activityProvider);
        this.venusAnchorTypeProvider = VenusAnchorTypeFactory.create(builder.module, this.activityProvider);
        // These two providers take only the module, not the Activity provider.
        this.muiseProvider = MuiseShopServiceFactory.create(builder.module);
        this.shopComponentProvider = XslShopServiceFactory.create(builder.module);
        // MembersInjectors.noOp() means nothing is injected for the activity's base type. The nine
        // providers are passed positionally, so their order must match the create() parameters of
        // RetailShopDetailActivityMembersInjector.
        this.membersInjector = RetailShopDetailActivityMembersInjector.create(MembersInjectors.noOp(), this.storeIdProvider, this.musTplProvider, this.fromProvider, this.eleIdProvider, this.itemIdProvider, this.venusItemIdsProvider, this.venusAnchorTypeProvider, this.muiseProvider, this.shopComponentProvider);
    }

    @Override
    public void injectMembers(RetailShopDetailActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17510")) {
            ipChange.ipc$dispatch("17510", new Object[]{this, activity});
        } else {
            // Every call delegates to the injector built once in initialize(), so the same
            // provider objects serve each activity injected through this component.
            this.membersInjector.injectMembers(activity);
        }
    }
}
