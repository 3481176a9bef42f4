/*
 * Builds the cart floating component. A Builder demands an ActivityModule and then creates the
 * component, whose inject call sets no fields on the CartViewHelper. The call order is builder(),
 * setModule(...), build(); if setModule is skipped, build throws IllegalStateException.
 */
package me.ele.shopping.ui.shops.cate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.MembersInjectors;

public final class DaggerCartViewHelperComponent implements CartFloatingComponent {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's key, the call is
     * forwarded through ipc$dispatch and the normal body is bypassed.
     */
    private static transient IpChange $ipChange;

    public static final class Builder {
        private static transient IpChange $ipChange;
        private ActivityModule module;

        private Builder() {
        }

        public CartFloatingComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48823")) {
                return (CartFloatingComponent) ipChange.ipc$dispatch("48823", new Object[]{this});
            }
            if (this.module != null) {
                return new DaggerCartViewHelperComponent(this);
            }
            // Reached only when setModule was never called, because setModule itself rejects null.
            throw new IllegalStateException("cartViewHelper_DaggerModule must be set");
        }

        public Builder setModule(ActivityModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48828")) {
                return (Builder) ipChange.ipc$dispatch("48828", new Object[]{this, module});
            }
            // Null is rejected at once with NullPointerException, so module is either unset or
            // non-null.
            if (module == null) {
                throw new NullPointerException("cartViewHelper_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }

    private DaggerCartViewHelperComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48630") ? (Builder) ipChange.ipc$dispatch("48630", new Object[0]) : new Builder();
    }

    /**
     * Unless the hook dispatches it, this method does nothing, and the component keeps no
     * providers.
     */
    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48637")) {
            ipChange.ipc$dispatch("48637", new Object[]{this, builder});
        }
    }

    @Override
    public void inject(CartViewHelper cartViewHelper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48645")) {
            ipChange.ipc$dispatch("48645", new Object[]{this, cartViewHelper});
        } else {
            // The no-op injector accepts the helper and leaves all its members as they were.
            MembersInjectors.noOp().injectMembers(cartViewHelper);
        }
    }
}
