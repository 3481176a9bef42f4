/*
 * Dagger component that builds and injects TablewareDialogWithShopDecide2 with an OrderCache
 * supplied by TablewareDialogWithShopDecide2_DaggerModule. Callers must go through builder(), set
 * the module, then call build(). Build then runs the constructor and initialize, which wire a
 * provider and a members injector once. inject() later hands the dialog to that injector. Every
 * method here first checks the static $ipChange and, when it is set, forwards the call through
 * ipc$dispatch instead of running its own body.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerTablewareDialogWithShopDecide2_DaggerComponent implements TablewareDialogWithShopDecide2_DaggerComponent {
    /**
     * When non-null, each method of this class passes its call to ipc$dispatch with a signature
     * string and an argument array, and returns that result in place of its own logic; Builder has
     * its own such field.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Set to the negation of desiredAssertionStatus, so it is true when assertions are off for
     * this class; it decides whether the constructor checks for a null builder.
     */
    private static final boolean assertionsDisabled;
    /**
     * Created once in initialize from the builder's module and shared with the members injector
     * built right after it.
     */
    private Provider<OrderCache> provideOrderCacheProvider;
    private MembersInjector<TablewareDialogWithShopDecide2> tablewareDialogWithShopDecide2MembersInjector;

    static {
        ReportUtil.addClassCallTime(-1246073759);
        ReportUtil.addClassCallTime(-520800201);
        assertionsDisabled = !DaggerTablewareDialogWithShopDecide2_DaggerComponent.class.desiredAssertionStatus();
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        /**
         * Must be non-null before build(); it can only be set through the setter below, which
         * rejects null.
         */
        private TablewareDialogWithShopDecide2_DaggerModule tablewareDialogWithShopDecide2_DaggerModule;

        static {
            ReportUtil.addClassCallTime(1965249080);
        }

        private Builder() {
        }

        /**
         * For example, builder().build() without a prior call to the module setter throws
         * IllegalStateException rather than creating a component without a module.
         */
        public TablewareDialogWithShopDecide2_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (TablewareDialogWithShopDecide2_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/ui/dialog/TablewareDialogWithShopDecide2_DaggerComponent;", new Object[]{this});
            } else if (this.tablewareDialogWithShopDecide2_DaggerModule != null) {
                return new DaggerTablewareDialogWithShopDecide2_DaggerComponent(this);
            } else {
                throw new IllegalStateException("tablewareDialogWithShopDecide2_DaggerModule must be set");
            }
        }

        /**
         * Returns this same Builder for chaining; calling it twice keeps only the second module.
         */
        public Builder tablewareDialogWithShopDecide2_DaggerModule(TablewareDialogWithShopDecide2_DaggerModule tablewareDialogWithShopDecide2_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch("tablewareDialogWithShopDecide2_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/TablewareDialogWithShopDecide2_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/ui/dialog/DaggerTablewareDialogWithShopDecide2_DaggerComponent$Builder;", new Object[]{this, tablewareDialogWithShopDecide2_DaggerModule});
            } else if (tablewareDialogWithShopDecide2_DaggerModule != null) {
                this.tablewareDialogWithShopDecide2_DaggerModule = tablewareDialogWithShopDecide2_DaggerModule;
                return this;
            } else {
                throw new NullPointerException("tablewareDialogWithShopDecide2_DaggerModule");
            }
        }
    }

    private DaggerTablewareDialogWithShopDecide2_DaggerComponent(Builder builder) {
        // build() never passes null, so this check only matters with assertions enabled and
        // otherwise costs nothing.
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
        return (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/ui/dialog/DaggerTablewareDialogWithShopDecide2_DaggerComponent$Builder;", new Object[0]);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The provider must exist before the next line, because the members injector is
            // created from it.
            this.provideOrderCacheProvider = TablewareDialogWithShopDecide2_DaggerModule_ProvideOrderCacheFactory.create(builder.tablewareDialogWithShopDecide2_DaggerModule);
            // The first argument is the no-op injector from MembersInjectors, and the second is
            // the OrderCache provider made above.
            this.tablewareDialogWithShopDecide2MembersInjector = TablewareDialogWithShopDecide2_MembersInjector.create(MembersInjectors.noOp(), this.provideOrderCacheProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/DaggerTablewareDialogWithShopDecide2_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override
    public void inject(TablewareDialogWithShopDecide2 tablewareDialogWithShopDecide2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Relies on initialize having run in the constructor; every inject call reuses the
            // same injector and provider.
            this.tablewareDialogWithShopDecide2MembersInjector.injectMembers(tablewareDialogWithShopDecide2);
        } else {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/TablewareDialogWithShopDecide2;)V", new Object[]{this, tablewareDialogWithShopDecide2});
        }
    }
}
