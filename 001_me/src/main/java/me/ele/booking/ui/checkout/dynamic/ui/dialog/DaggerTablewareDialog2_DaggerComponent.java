/*
 * Builds the Dagger component that fills the injected fields of TablewareDialog2, using an
 * OrderCache taken from TablewareDialog2_DaggerModule. Callers take a Builder from builder(), set
 * a non-null module and call build(). The constructor then runs initialize, which wraps the module
 * in an OrderCache factory. initialize passes that factory, after a no-op injector, to the
 * dialog's members injector, which inject uses later. While the static $ipChange holds an
 * IpChange, the methods other than constructors forward their calls to ipc$dispatch instead.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerTablewareDialog2_DaggerComponent implements TablewareDialog2_DaggerComponent {
    public static transient volatile IpChange $ipChange;

    /**
     * Derived from desiredAssertionStatus at class load. When it is true, the constructor skips
     * its null-builder check.
     */
    private static final boolean assertionsDisabled;
    private Provider<OrderCache> provideOrderCacheProvider;
    /**
     * Assigned only in initialize, so inject depends on the constructor having run first.
     */
    private MembersInjector<TablewareDialog2> tablewareDialog2MembersInjector;

    static {
        // Reports fixed identifiers to ReportUtil.addClassCallTime as the class is initialized.
        ReportUtil.addClassCallTime(478337445);
        ReportUtil.addClassCallTime(-1885506565);
        assertionsDisabled = !DaggerTablewareDialog2_DaggerComponent.class.desiredAssertionStatus();
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private TablewareDialog2_DaggerModule tablewareDialog2_DaggerModule;

        static {
            ReportUtil.addClassCallTime(425474940);
        }

        private Builder() {
        }

        /**
         * Throws IllegalStateException when no module was set. Otherwise it constructs a fresh
         * component that reads the module from this builder.
         */
        public TablewareDialog2_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (TablewareDialog2_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/ui/dialog/TablewareDialog2_DaggerComponent;", new Object[]{this});
            } else if (this.tablewareDialog2_DaggerModule != null) {
                return new DaggerTablewareDialog2_DaggerComponent(this);
            } else {
                throw new IllegalStateException("tablewareDialog2_DaggerModule must be set");
            }
        }

        /**
         * Null is rejected with a NullPointerException carrying the module name. A valid module is
         * stored, replacing any earlier one, and the builder is returned for chaining.
         */
        public Builder tablewareDialog2_DaggerModule(TablewareDialog2_DaggerModule tablewareDialog2_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch("tablewareDialog2_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/TablewareDialog2_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/ui/dialog/DaggerTablewareDialog2_DaggerComponent$Builder;", new Object[]{this, tablewareDialog2_DaggerModule});
            } else if (tablewareDialog2_DaggerModule != null) {
                this.tablewareDialog2_DaggerModule = tablewareDialog2_DaggerModule;
                return this;
            } else {
                throw new NullPointerException("tablewareDialog2_DaggerModule");
            }
        }
    }

    private DaggerTablewareDialog2_DaggerComponent(Builder builder) {
        if (!assertionsDisabled && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new Builder();
        }
        return (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/ui/dialog/DaggerTablewareDialog2_DaggerComponent$Builder;", new Object[0]);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The OrderCache provider must exist before the injector is created, because the
            // injector receives this field's value at that moment.
            this.provideOrderCacheProvider = TablewareDialog2_DaggerModule_ProvideOrderCacheFactory.create(builder.tablewareDialog2_DaggerModule);
            // MembersInjectors.noOp() fills the first argument with an injector that does nothing,
            // so the order cache provider is the only dependency supplied here.
            this.tablewareDialog2MembersInjector = TablewareDialog2_MembersInjector.create(MembersInjectors.noOp(), this.provideOrderCacheProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/DaggerTablewareDialog2_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override
    public void inject(TablewareDialog2 tablewareDialog2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Fills the dialog's fields through the injector created in initialize.
            this.tablewareDialog2MembersInjector.injectMembers(tablewareDialog2);
        } else {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/TablewareDialog2;)V", new Object[]{this, tablewareDialog2});
        }
    }
}
