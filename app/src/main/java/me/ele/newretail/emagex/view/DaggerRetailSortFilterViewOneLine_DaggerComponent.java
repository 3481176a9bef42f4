/*
 * Builds the injection component that fills the injected members of a RetailSortFilterViewOneLine.
 * A caller gets a Builder from builder(), must hand it a module, and then calls build(). The
 * private constructor runs initialize, which wraps the module in a RetailDataApi factory and
 * passes that factory to the view's members injector. inject() then hands each view to that
 * injector. Every method except the constructors first asks AndroidInstantRuntime.support whether
 * the $ipChange hook handles its key; if it does, the call is forwarded through ipc$dispatch
 * instead of running the body.
 */
package me.ele.newretail.emagex.view;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.newretail.common.biz.api.RetailDataApi;

public final class DaggerRetailSortFilterViewOneLine_DaggerComponent implements RetailSortFilterViewOneLine_DaggerComponent {
    private static transient IpChange $ipChange;
    /**
     * Set once in initialize and then only passed to the members injector; the component itself
     * never calls get() on it.
     */
    private Provider<RetailDataApi> provideMTopNetProvider;
    /**
     * Null until initialize runs; inject relies on the constructor having already called
     * initialize.
     */
    private MembersInjector<RetailSortFilterViewOneLine> retailSortFilterViewOneLineMembersInjector;

    /**
     * Holds the one module the component needs; build() will not create a component until that
     * module has been supplied.
     */
    public static final class Builder {
        private static transient IpChange $ipChange;
        private RetailSortFilterViewOneLine_DaggerModule retailSortFilterViewOneLine_DaggerModule;

        private Builder() {
        }

        public RetailSortFilterViewOneLine_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4723")) {
                return (RetailSortFilterViewOneLine_DaggerComponent) ipChange.ipc$dispatch("4723", new Object[]{this});
            } else if (this.retailSortFilterViewOneLine_DaggerModule != null) {
                return new DaggerRetailSortFilterViewOneLine_DaggerComponent(this);
            } else {
                throw new IllegalStateException("retailSortFilterViewOneLine_DaggerModule must be set");
            }
        }

        public Builder retailSortFilterViewOneLine_DaggerModule(RetailSortFilterViewOneLine_DaggerModule retailSortFilterViewOneLine_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4733")) {
                return (Builder) ipChange.ipc$dispatch("4733", new Object[]{this, retailSortFilterViewOneLine_DaggerModule});
            }
            // A null module is rejected at once with a NullPointerException, so the field can only
            // hold the initial null or a real module.
            if (retailSortFilterViewOneLine_DaggerModule == null) {
                throw new NullPointerException("retailSortFilterViewOneLine_DaggerModule");
            }
            this.retailSortFilterViewOneLine_DaggerModule = retailSortFilterViewOneLine_DaggerModule;
            // Returns the same builder so calls can be chained, as in
            // builder().retailSortFilterViewOneLine_DaggerModule(m).build().
            return this;
        }
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4652") ? (Builder) ipChange.ipc$dispatch("4652", new Object[0]) : new Builder();
    }

    /**
     * Private, so every instance comes from Builder.build(), which has already checked that the
     * module is non-null.
     */
    private DaggerRetailSortFilterViewOneLine_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4656")) {
            ipChange.ipc$dispatch("4656", new Object[]{this, builder});
            return;
        }
        // Order matters: the RetailDataApi provider must exist before the members injector, which takes
        // it as an argument. The factory is not wrapped in a caching provider, so each get() calls
        // provideMTopNet again.
        this.provideMTopNetProvider = RetailSortFilterViewOneLine_DaggerModule_ProvideMTopNetFactory.create(builder.retailSortFilterViewOneLine_DaggerModule);
        // A no-op injector goes in as the first argument; the factory created on the line above
        // goes in as the RetailDataApi source.
        this.retailSortFilterViewOneLineMembersInjector = RetailSortFilterViewOneLine_MembersInjector.create(MembersInjectors.noOp(), this.provideMTopNetProvider);
    }

    @Override // me.ele.newretail.emagex.view.RetailSortFilterViewOneLine_DaggerComponent
    public void inject(RetailSortFilterViewOneLine retailSortFilterViewOneLine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4659")) {
            ipChange.ipc$dispatch("4659", new Object[]{this, retailSortFilterViewOneLine});
        } else {
            // Each call fills the given view again, taking any RetailDataApi it needs from the
            // factory.
            this.retailSortFilterViewOneLineMembersInjector.injectMembers(retailSortFilterViewOneLine);
        }
    }
}
