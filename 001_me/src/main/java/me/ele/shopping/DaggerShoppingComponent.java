/*
 * Builds the object graph that fills a ShoppingServiceImpl with its two dependencies. A caller
 * gets a Builder from newBuilder, must pass a non-null ShoppingModule to setModule, and then calls
 * build. The constructor hands the builder to initialize, which wraps the module in one factory
 * per dependency and passes both factories to a members injector. Every later inject call reuses
 * that injector, which asks the factories for values from the module again.
 */
package me.ele.shopping;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;
import me.ele.shopping.biz.ShopBizService;

public final class DaggerShoppingComponent implements ShoppingComponent {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method key, each method forwards
     * its arguments to this field and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, which makes the null checks written as
     * AssertionError throws do nothing.
     */
    private static final boolean assertionsOff;
    private Provider<ShopBizService> bizService;
    private Provider<AddressManager> commonServiceProvider;
    private MembersInjector<ShoppingServiceImpl> membersInjector;

    /**
     * With assertions disabled, a null builder is not caught here and instead fails with a
     * NullPointerException when initialize reads builder.module.
     */
    private DaggerShoppingComponent(DaggerShoppingComponent.Builder builder) {
        if(!(assertionsOff || builder != null)) {
            throw new AssertionError();
        } else {
            this.initialize(builder);
        }
    }

    public static DaggerShoppingComponent.Builder newBuilder() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8327")?(DaggerShoppingComponent.Builder)change.ipc$dispatch("8327", new Object[0]):new DaggerShoppingComponent.Builder();
    }

    private void initialize(DaggerShoppingComponent.Builder builder) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "8331")) {
            change.ipc$dispatch("8331", new Object[]{this, builder});
        } else {
            // Both factories must exist before the injector is created, because create stores them
            // and injectMembers later calls get on each.
            this.bizService = ShoppingModuleProvideBizServiceFactory.create(builder.module);
            this.commonServiceProvider = ShoppingModuleProvideCommonServiceFactory.create(builder.module);
            this.membersInjector = ShoppingServiceImpl_MembersInjector.create(this.bizService, this.commonServiceProvider);
        }
    }

    @Override
    public void inject(ShoppingServiceImpl object) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "8338")) {
            change.ipc$dispatch("8338", new Object[]{this, object});
        } else {
            this.membersInjector.injectMembers(object);
        }
    }

    static {
        ReportUtil.addClassCallTime(-2073160513);
        ReportUtil.addClassCallTime(1179136617);
        assertionsOff = !DaggerShoppingComponent.class.desiredAssertionStatus();
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private ShoppingModule module;

        private Builder() {
        }

        public ShoppingComponent build() {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "4911")) {
                return (ShoppingComponent)change.ipc$dispatch("4911", new Object[]{this});
            } else if(this.module == null) {
                throw new IllegalStateException("legoServiceImpl_DaggerModule must be set");
            } else {
                return new DaggerShoppingComponent(this);
            }
        }

        public DaggerShoppingComponent.Builder setModule(ShoppingModule module) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "4919")) {
                return (DaggerShoppingComponent.Builder)change.ipc$dispatch("4919", new Object[]{this, module});
            } else if(module == null) {
                throw new NullPointerException("legoServiceImpl_DaggerModule");
            } else {
                this.module = module;
                return this;
            }
        }

        static {
            ReportUtil.addClassCallTime(986692758);
        }
    }
}
