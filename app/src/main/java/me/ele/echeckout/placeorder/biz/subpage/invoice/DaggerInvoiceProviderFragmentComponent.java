/*
 * Builds the object that fills an InvoiceProviderFragment's injected members with an account
 * service. A caller gets a Builder from builder(), passes a non-null InvoiceProviderFragmentModule
 * to setModule and then calls build(). The private constructor runs initialize, which builds an
 * AccountFacade Provider from the module through AccountServiceFactory and hands that Provider to
 * InvoiceProviderFragmentMembersInjector. inject only delegates to the members injector stored
 * there, so calls must come after construction, which build() guarantees.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

/**
 * Component that injects the account service into {@link InvoiceProviderFragment}.
 */
public final class DaggerInvoiceProviderFragmentComponent implements InvoiceProviderFragmentComponent {
    /**
     * When this static holds a replacement that reports support for a method's id, that method
     * forwards its arguments to it and skips its own body; builder, initialize and inject all
     * check it first.
     */
    private static transient IpChange $ipChange;

    /**
     * Assigned only in initialize, before the members injector that receives it.
     */
    private Provider<AccountFacade> accountProvider;
    /**
     * Stays null until initialize runs; inject depends on it being set.
     */
    private MembersInjector<InvoiceProviderFragment> membersInjector;

    static {
        ReportUtil.addClassCallTime(-587451362);
        ReportUtil.addClassCallTime(-1463181432);
    }

    private DaggerInvoiceProviderFragmentComponent(Builder builder) {
        // The assert is checked only when assertions are enabled; build() passes itself here, so
        // the builder is never null on that path.
        assert builder != null;
        initialize(builder);
    }

    /**
     * Creates a builder for this component.
     * @return builder
     */
    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24153")) {
            return (Builder) change.ipc$dispatch("24153", new Object[0]);
        }
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24158")) {
            change.ipc$dispatch("24158", new Object[]{this, builder});
            return;
        }
        // The account Provider must exist before the next line, because the members injector is
        // created with it as an argument.
        this.accountProvider = AccountServiceFactory.create(builder.module);
        // A no-op injector is passed as the first argument, alongside the account Provider.
        this.membersInjector = InvoiceProviderFragmentMembersInjector.create(MembersInjectors.noOp(), accountProvider);
    }

    @Override
    public void inject(InvoiceProviderFragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24167")) {
            change.ipc$dispatch("24167", new Object[]{this, fragment});
            return;
        }
        membersInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;

        private InvoiceProviderFragmentModule module;

        static {
            ReportUtil.addClassCallTime(1949568245);
        }

        private Builder() {
        }

        public InvoiceProviderFragmentComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "24113")) {
                return (InvoiceProviderFragmentComponent) change.ipc$dispatch("24113", new Object[]{this});
            }
            // Rejects a component without a module, so initialize can always read builder.module.
            if (module == null) {
                throw new IllegalStateException("invoiceProviderFragment_DaggerModule must be set");
            }
            return new DaggerInvoiceProviderFragmentComponent(this);
        }

        public Builder setModule(InvoiceProviderFragmentModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "24119")) {
                return (Builder) change.ipc$dispatch("24119", new Object[]{this, module});
            }
            // A null argument fails here with NullPointerException, while build() separately
            // reports a module that was never set.
            if (module == null) {
                throw new NullPointerException("invoiceProviderFragment_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }

}
