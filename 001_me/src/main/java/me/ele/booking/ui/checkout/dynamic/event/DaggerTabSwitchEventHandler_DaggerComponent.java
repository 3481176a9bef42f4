/*
 * Builds the object that supplies a LocalCartService to a TabSwitchEventHandler. A caller gets a
 * Builder from builder(), hands it a non-null TabSwitchEventHandler_DaggerModule and calls
 * build(). The constructor then runs initialize, which wraps the module in a provider and a
 * members injector, and inject later passes a handler to that injector. Every method except the
 * constructor first reads the static $ipChange field. When that field holds an IpChange, the call
 * and its arguments go to ipc$dispatch instead of the local body.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.cart.LocalCartService;

public final class DaggerTabSwitchEventHandler_DaggerComponent implements TabSwitchEventHandler_DaggerComponent {
    /**
     * True when Java assertions are disabled for this class, which skips the constructor's null
     * check on the builder.
     */
    private static final boolean $assertionsOff;
    public static transient volatile IpChange $ipChange;
    /**
     * Set once in initialize from the builder's module; each get asks that module for a
     * LocalCartService.
     */
    private Provider<LocalCartService> provideLocalCartServiceProvider;
    /**
     * Created in initialize after the provider it wraps; inject depends on it being set.
     */
    private MembersInjector<TabSwitchEventHandler> tabSwitchEventHandlerMembersInjector;

    static {
        // Registers the class with ReportUtil when it loads; the numeric arguments are passed as
        // given.
        ReportUtil.addClassCallTime(1800285746);
        ReportUtil.addClassCallTime(-2104795428);
        $assertionsOff = !DaggerTabSwitchEventHandler_DaggerComponent.class.desiredAssertionStatus();
    }

    private DaggerTabSwitchEventHandler_DaggerComponent(Builder builder) {
        // With assertions enabled, a null builder throws AssertionError; build always passes
        // itself, so normal use reaches initialize.
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        AssertionError assertionError = new AssertionError();
        throw assertionError;
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        // Only a null $ipChange runs the local body, because instanceof is false for null and true
        // for any set value.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final Builder builder = new Builder();
            return builder;
        }
        final Builder builder2 = (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/event/DaggerTabSwitchEventHandler_DaggerComponent$Builder;", new Object[0]);
        return builder2;
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reads the module directly from the builder; build has already checked that it is
            // set.
            this.provideLocalCartServiceProvider = TabSwitchEventHandler_DaggerModule_ProvideLocalCartServiceFactory.create(builder.tabSwitchEventHandler_DaggerModule);
            // MembersInjectors.noOp() adds no supertype injection, so the provider built just
            // above is the only dependency source.
            this.tabSwitchEventHandlerMembersInjector = TabSwitchEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideLocalCartServiceProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/event/DaggerTabSwitchEventHandler_DaggerComponent$Builder;)V", new Object[] { this, builder });
    }

    @Override
    public void inject(final TabSwitchEventHandler tabSwitchEventHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Works only on an instance made by build, because the injector is created during
            // construction.
            this.tabSwitchEventHandlerMembersInjector.injectMembers(tabSwitchEventHandler);
            return;
        }
        ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/event/TabSwitchEventHandler;)V", new Object[] { this, tabSwitchEventHandler });
    }

    public static final class Builder
    {
        public static transient volatile IpChange $ipChange;
        private TabSwitchEventHandler_DaggerModule tabSwitchEventHandler_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-1958431991);
        }

        private Builder() {
        }

        public TabSwitchEventHandler_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // A missing module fails here with IllegalStateException instead of later inside
                // initialize.
                if (this.tabSwitchEventHandler_DaggerModule != null) {
                    final DaggerTabSwitchEventHandler_DaggerComponent daggerTabSwitchEventHandler_DaggerComponent = new DaggerTabSwitchEventHandler_DaggerComponent(this);
                    return daggerTabSwitchEventHandler_DaggerComponent;
                }
                final IllegalStateException ex = new IllegalStateException("tabSwitchEventHandler_DaggerModule must be set");
                throw ex;
            }
            else {
                final TabSwitchEventHandler_DaggerComponent tabSwitchEventHandler_DaggerComponent = (TabSwitchEventHandler_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/event/TabSwitchEventHandler_DaggerComponent;", new Object[] { this });
                return tabSwitchEventHandler_DaggerComponent;
            }
        }

        public Builder tabSwitchEventHandler_DaggerModule(final TabSwitchEventHandler_DaggerModule tabSwitchEventHandler_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Null is rejected at once, so once the field is set it cannot go back to null
                // through this setter.
                if (tabSwitchEventHandler_DaggerModule != null) {
                    this.tabSwitchEventHandler_DaggerModule = tabSwitchEventHandler_DaggerModule;
                    // Returns the same Builder so the calls chain:
                    // builder().tabSwitchEventHandler_DaggerModule(m).build().
                    return this;
                }
                final NullPointerException ex = new NullPointerException("tabSwitchEventHandler_DaggerModule");
                throw ex;
            }
            else {
                final Builder builder = (Builder) ipChange.ipc$dispatch("tabSwitchEventHandler_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/event/TabSwitchEventHandler_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/event/DaggerTabSwitchEventHandler_DaggerComponent$Builder;", new Object[] { this, tabSwitchEventHandler_DaggerModule });
                return builder;
            }
        }
    }
}
