/*
 * Implements UnOpenBottomViewComponent. A builder must be given a module before build; the
 * constructor then wires a BizFactory over that module into an UnOpenBottomView members injector.
 * After that, inject only delegates to the injector, so one component reuses the same wiring for
 * every view it injects.
 */
package me.ele.shopping.ui.search.hongbao;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class UnOpenBottomViewComponentImpl implements UnOpenBottomViewComponent {
    private Provider<ShopDataService> bizProvider;
    private MembersInjector<UnOpenBottomView> unOpenBottomViewMembersInjector;

    private UnOpenBottomViewComponentImpl(UnOpenBottomViewComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static UnOpenBottomViewComponentBuilder builder() {
        return new UnOpenBottomViewComponentBuilder();
    }

    private void initialize(final UnOpenBottomViewComponentBuilder builder) {
        // The factory holds the module, so each later injection asks the module for the service
        // again instead of reusing a stored one.
        this.bizProvider = BizFactory.create(builder.unOpenBottomViewModule);
        this.unOpenBottomViewMembersInjector =
                UnOpenBottomView_MembersInjector.create(
                        MembersInjectors.noOp(),
                        this.bizProvider);
    }

    @Override
    public void inject(UnOpenBottomView view) {
        this.unOpenBottomViewMembersInjector.injectMembers(view);
    }

    public static final class UnOpenBottomViewComponentBuilder {
        private UnOpenBottomViewModule unOpenBottomViewModule;

        private UnOpenBottomViewComponentBuilder() {
        }

        public UnOpenBottomViewComponent build() {
            // Calling build before setModule fails here, so a component never exists without its
            // module.
            if (unOpenBottomViewModule == null) {
                throw new IllegalStateException("unOpenBottomView_DaggerModule must be set");
            }
            return new UnOpenBottomViewComponentImpl(this);
        }

        public UnOpenBottomViewComponentBuilder setModule(UnOpenBottomViewModule unOpenBottomViewModule) {
            // A null module is rejected at set time, not at build time, so the error points at the
            // caller that passed it.
            if (unOpenBottomViewModule == null) {
                throw new NullPointerException("unOpenBottomView_DaggerModule");
            }
            this.unOpenBottomViewModule = unOpenBottomViewModule;
            return this;
        }
    }
}
