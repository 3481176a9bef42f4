/*
 * Builds the Dagger component that fills the exchangePopupRequester field of an
 * UltronPopupWindowDialog. A caller gets a Builder from builder(), must pass a module, then calls
 * build(). build() runs initialize, which wraps the module in a provider factory and hands that
 * provider to a members injector. inject() then only delegates to that injector. Every method
 * first asks InstantFixClassMap for an IncrementalChange; when one is returned, the call goes to
 * its _access$dispatch and the method's own body is skipped.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.android.tools.fd.runtime.InstantFixClassMap;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.ExchangePopupRequester;

public final class DaggerUltronPopupWindowDialog_DaggerComponent implements UltronPopupWindowDialog_DaggerComponent {
    /**
     * Set once in initialize. Each get() reaches module.provideExchangePopupRequester(), since
     * this class keeps no cached instance.
     */
    public Provider<ExchangePopupRequester> provideExchangePopupRequesterProvider;
    public MembersInjector<UltronPopupWindowDialog> ultronPopupWindowDialogMembersInjector;

    private DaggerUltronPopupWindowDialog_DaggerComponent(Builder builder) {
        InstantFixClassMap.get(15775, 79841);
        // Runs only when assertions are enabled. build() already rejects a missing module, so this
        // cannot fail through the Builder path.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        com.android.tools.fd.runtime.IncrementalChange incrementalChange = InstantFixClassMap.get(15775, 79842);
        return incrementalChange != null ? (Builder) incrementalChange._access$dispatch(79842) : new Builder();
    }

    private void initialize(Builder builder) {
        com.android.tools.fd.runtime.IncrementalChange incrementalChange = InstantFixClassMap.get(15775, 79843);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(79843, this, builder);
        } else {
            // The provider must be created before the injector on the next line, because the
            // injector keeps the provider reference it is given. Reversing the two lines would
            // pass null, which trips the injector's assert or fails later at get().
            this.provideExchangePopupRequesterProvider = UltronPopupWindowDialog_DaggerModule_ProvideExchangePopupRequesterFactory.create(builder.ultronPopupWindowDialog_DaggerModule);
            // MembersInjectors.noOp() stands in for the Dialog supertype, so nothing is injected
            // into fields declared on Dialog.
            this.ultronPopupWindowDialogMembersInjector = UltronPopupWindowDialog_MembersInjector.create(MembersInjectors.noOp(), this.provideExchangePopupRequesterProvider);
        }
    }

    @Override
    public void inject(UltronPopupWindowDialog ultronPopupWindowDialog) {
        com.android.tools.fd.runtime.IncrementalChange incrementalChange = InstantFixClassMap.get(15775, 79844);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(79844, this, ultronPopupWindowDialog);
        } else {
            // Reads the field that initialize wrote, so inject works only after construction has
            // finished, which the private constructor guarantees.
            this.ultronPopupWindowDialogMembersInjector.injectMembers(ultronPopupWindowDialog);
        }
    }

    public static final class Builder {
        public UltronPopupWindowDialog_DaggerModule ultronPopupWindowDialog_DaggerModule;

        private Builder() {
            InstantFixClassMap.get(15774, 79836);
        }

        public UltronPopupWindowDialog_DaggerComponent build() {
            com.android.tools.fd.runtime.IncrementalChange incrementalChange = InstantFixClassMap.get(15774, 79837);
            if (incrementalChange != null) {
                return (UltronPopupWindowDialog_DaggerComponent) incrementalChange._access$dispatch(79837, this);
            }
            // The module is the only required input. Without it the provider factory would wrap
            // null and fail at the first injection, so the check moves that failure to build time.
            if (this.ultronPopupWindowDialog_DaggerModule == null) {
                throw new IllegalStateException("ultronPopupWindowDialog_DaggerModule must be set");
            }
            return new DaggerUltronPopupWindowDialog_DaggerComponent(this);
        }

        public Builder ultronPopupWindowDialog_DaggerModule(UltronPopupWindowDialog_DaggerModule ultronPopupWindowDialog_DaggerModule) {
            com.android.tools.fd.runtime.IncrementalChange incrementalChange = InstantFixClassMap.get(15774, 79838);
            if (incrementalChange != null) {
                return (Builder) incrementalChange._access$dispatch(79838, this, ultronPopupWindowDialog_DaggerModule);
            }
            // A null argument is rejected immediately. build() can therefore only see a null
            // module if this setter was never called.
            if (ultronPopupWindowDialog_DaggerModule == null) {
                throw new NullPointerException("ultronPopupWindowDialog_DaggerModule");
            }
            this.ultronPopupWindowDialog_DaggerModule = ultronPopupWindowDialog_DaggerModule;
            return this;
        }
    }
}
