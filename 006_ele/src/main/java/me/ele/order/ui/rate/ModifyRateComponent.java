/*
 * Dependency-injection component that fills the fields of a ModifyRateFragment. A Builder must be
 * given a ModifyRateModule, from which an OrderBizApi provider is made and passed, with a no-op
 * base injector, to the fragment's members injector. Callers go builder(), setModule, build, then
 * inject(fragment).
 */
package me.ele.order.ui.rate;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class ModifyRateComponent implements ModifyRateComponent2 {
    private Provider<OrderBizApi> orderServiceProvider;

    private MembersInjector<ModifyRateFragment> fragmentInjector;

    private ModifyRateComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The provider is created once per component. The base step is a no-op, so BaseRatingFragment
     * contributes no injected fields.
     */
    private void initialize(final Builder builder) {
        this.orderServiceProvider = ModifyRateModule_ProvideOrderBizFactory.create(builder.module);

        this.fragmentInjector = ModifyRateFragmentMembersInjector.create(MembersInjectors.<BaseRatingFragment>noOp(), orderServiceProvider);
    }

    @Override
    public void inject(ModifyRateFragment fragment) {
        fragmentInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private ModifyRateModule module;

        private Builder() {
        }

        /**
         * This fails fast when setModule was never called, since initialize reads builder.module
         * directly.
         */
        public ModifyRateComponent2 build() {
            if (module == null) {
                throw new IllegalStateException("modifyRateFragment_DaggerModule must be set");
            }
            return new ModifyRateComponent(this);
        }

        public Builder setModule(ModifyRateModule module) {
            if (module == null) {
                throw new NullPointerException("modifyRateFragment_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
