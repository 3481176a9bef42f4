/*
 * Builds the menu fragment's injection graph from a ChoiceShopMenuModule. It wires a fragment
 * provider, a shop id provider that depends on it, and a shop service provider, and feeds all of
 * them to the members injector that inject uses. Each injection reads the module again.
 */
package me.ele.shopping.ui.shop.choice;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class DaggerChoiceShopMenuComponent implements ChoiceShopMenuComponent {
    private MembersInjector<ChoiceShopMenuFragment> membersInjector;
    private Provider<Fragment> fragmentProvider;
    private Provider<String> shopIdProvider;
    private Provider<ShopDataService> bizProvider;

    private DaggerChoiceShopMenuComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Created first because the shop id provider needs the fragment.
        this.fragmentProvider = ChoiceShopMenuFragmentFactory.create(builder.module);

        this.shopIdProvider = ChoiceShopMenuShopIdFactory.create(builder.module, this.fragmentProvider);

        this.bizProvider = ChoiceShopMenuBizFactory.create(builder.module);

        // With a no-op base injector, only this fragment's own shop id and service fields are set.
        this.membersInjector = ChoiceShopMenuMembersInjector.create(MembersInjectors.noOp(), this.shopIdProvider, this.bizProvider);
    }

    @Override
    public void inject(ChoiceShopMenuFragment instance) {
        membersInjector.injectMembers(instance);
    }

    public static final class Builder {
        private ChoiceShopMenuModule module;

        private Builder() {
        }

        public ChoiceShopMenuComponent build() {
            // Building without a module fails fast. Since setModule rejects null, this only
            // triggers when setModule was never called.
            if (this.module == null) {
                throw new IllegalStateException("choiceShopMenuFragment_DaggerModule must be set");
            }
            return new DaggerChoiceShopMenuComponent(this);
        }

        public Builder setModule(ChoiceShopMenuModule module) {
            if (module == null) {
                throw new NullPointerException("choiceShopMenuFragment_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
