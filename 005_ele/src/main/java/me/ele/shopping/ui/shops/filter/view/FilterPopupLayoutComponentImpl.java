/*
 * Implements FilterPopupLayoutComponent by wiring one ShopDataService provider from the builder's
 * module into a members injector, and inject delegates to that injector. The Builder must receive
 * a non-null module before build.
 */
package me.ele.shopping.ui.shops.filter.view;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class FilterPopupLayoutComponentImpl implements FilterPopupLayoutComponent {
    private Provider<ShopDataService> bizProvider;
    private MembersInjector<FilterPopupLayout> layoutMembersInjector;

    private FilterPopupLayoutComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The provider must exist before the injector, because the injector captures it. The
     * FrameLayout superclass injector is a no-op, so only FilterPopupLayout's own field is set.
     */
    private void initialize(final Builder builder) {
        this.bizProvider = BizServiceFactory.create(builder.filterModule);
        this.layoutMembersInjector = FilterPopupLayoutMembersInjector.create(MembersInjectors.noOp(), this.bizProvider);
    }

    @Override
    public void inject(FilterPopupLayout layout) {
        this.layoutMembersInjector.injectMembers(layout);
    }

    public static final class Builder {
        private FilterPopupLayoutModule filterModule;

        private Builder() {
        }

        public FilterPopupLayoutComponent build() {
            // build throws IllegalStateException if module was never called.
            if (this.filterModule == null) {
                throw new IllegalStateException("filterPopupLayout_DaggerModule must be set");
            }
            return new FilterPopupLayoutComponentImpl(this);
        }

        /**
         * Rejects null at the time it is set; calling this again replaces the earlier module.
         */
        public Builder module(FilterPopupLayoutModule module) {
            if (module == null) {
                throw new NullPointerException("filterPopupLayout_DaggerModule");
            }
            this.filterModule = module;
            return this;
        }
    }
}
