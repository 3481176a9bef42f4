/*
 * Implements BaseSearchLayoutComponent by wiring SearchAppModule into two providers and a layout
 * injector once, at construction. Its nested builder must be given a module through setModule
 * before build. After that, inject reuses the same injector for every view passed in.
 */
package me.ele.shopping.ui.search;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.component.widget.ContentLoadingLayout;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;

public final class DaggerBaseSearchComponent implements BaseSearchLayoutComponent {
    private Provider<ObjectUuidRegistry> shopProvider;
    private Provider<ShopDataService> bizProvider;
    private MembersInjector<BaseSearchLayout> layoutInjector;

    private DaggerBaseSearchComponent(BaseSearchLayoutComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static BaseSearchLayoutComponentBuilder builder() {
        return new BaseSearchLayoutComponentBuilder();
    }

    private void initialize(final BaseSearchLayoutComponentBuilder builder) {
        // Both factories hold the module and call it on each get, so every injection queries the
        // module's registry again instead of reusing an earlier instance.
        this.shopProvider = SearchModuleShopFactory.create(builder.module);
        this.bizProvider = SearchModuleBizFactory.create(builder.module);
        // A no-op super injector leaves ContentLoadingLayout's own fields untouched.
        this.layoutInjector = BaseSearchLayoutInjector.create(MembersInjectors.<ContentLoadingLayout>noOp(), shopProvider, bizProvider);
    }

    @Override
    public void inject(BaseSearchLayout view) {
        layoutInjector.injectMembers(view);
    }

    public static final class BaseSearchLayoutComponentBuilder {
        private SearchAppModule module;

        private BaseSearchLayoutComponentBuilder() {
        }

        public BaseSearchLayoutComponent build() {
            // Calling build without setModule fails here, not later with a null module inside the
            // factories.
            if (module == null) {
                throw new IllegalStateException("baseSearchLayout_DaggerModule must be set");
            }
            return new DaggerBaseSearchComponent(this);
        }

        public BaseSearchLayoutComponentBuilder setModule(SearchAppModule module) {
            // Null is rejected at once, so build's check only catches a missing setModule call.
            if (module == null) {
                throw new NullPointerException("baseSearchLayout_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
