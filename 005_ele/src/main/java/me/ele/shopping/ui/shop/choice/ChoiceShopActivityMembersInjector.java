/*
 * Fills the injectable fields of a ChoiceShopActivity from fifteen sources: one BaseActivity
 * injector for inherited members plus fourteen providers, one per field. The providers are
 * supplied once through create or the constructor and are kept in final fields. injectMembers
 * pulls a value from each provider on every call. The superclass injector always runs before any
 * subclass field is written, and the fields are then set in a fixed order, so any provider with
 * side effects observes that sequence.
 */
package me.ele.shopping.ui.shop.choice;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.RebuyFood;
import me.ele.AddFoodsRequest;
import me.ele.CartConfig;
import me.ele.UserService2;
import me.ele.base.ui.BaseActivity;
import me.ele.cart.CartService;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.ui.shop.view.ShopOptionsMenuDelegate;

public final class ChoiceShopActivityMembersInjector implements
        MembersInjector<ChoiceShopActivity> {
    /**
     * Invoked first in injectMembers so that whatever BaseActivity declares for injection is
     * filled before this class's own fields.
     */
    private final MembersInjector<BaseActivity> baseInjector;
    /**
     * The five String providers differ only by position: the order of the constructor arguments
     * alone decides which field each one fills.
     */
    private final Provider<String> stringProvider1;
    private final Provider<String> stringProvider2;
    private final Provider<String> stringProvider3;
    private final Provider<String> stringProvider4;
    private final Provider<String> stringProvider5;
    /**
     * There are two Integer providers, so like the strings they are told apart only by argument
     * position; the first feeds autoExpandCartView and the second supervipPopup.
     */
    private final Provider<Integer> integerProvider1;
    private final Provider<RebuyFood> rebuyFoodProvider;
    private final Provider<AddFoodsRequest> addFoodsRequestProvider;
    private final Provider<Integer> integerProvider2;
    private final Provider<ShopDataService> shopBizProvider;
    private final Provider<CartConfig> cartConfigProvider;
    private final Provider<UserService2> userServiceProvider;
    private final Provider<CartService> cartProvider;
    private final Provider<ShopOptionsMenuDelegate> shopViewProvider;

    /**
     * Takes every dependency by position. Because several parameters share a type, swapping two of
     * them still compiles but sends values into different fields.
     */
    public ChoiceShopActivityMembersInjector(
            MembersInjector<BaseActivity> baseInjector,
            Provider<String> stringProvider1,
            Provider<String> stringProvider2,
            Provider<String> stringProvider3,
            Provider<String> stringProvider4,
            Provider<String> stringProvider5,
            Provider<Integer> integerProvider1,
            Provider<RebuyFood> rebuyFoodProvider,
            Provider<AddFoodsRequest> addFoodsRequestProvider,
            Provider<Integer> integerProvider2,
            Provider<ShopDataService> shopBizProvider,
            Provider<CartConfig> cartConfigProvider,
            Provider<UserService2> userServiceProvider,
            Provider<CartService> cartProvider,
            Provider<ShopOptionsMenuDelegate> shopViewProvider) {
        // Each argument is checked only when assertions are enabled at runtime. Otherwise a null
        // provider is stored and throws a NullPointerException later, inside injectMembers.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert stringProvider1 != null;
        this.stringProvider1 = stringProvider1;
        assert stringProvider2 != null;
        this.stringProvider2 = stringProvider2;
        assert stringProvider3 != null;
        this.stringProvider3 = stringProvider3;
        assert stringProvider4 != null;
        this.stringProvider4 = stringProvider4;
        assert stringProvider5 != null;
        this.stringProvider5 = stringProvider5;
        assert integerProvider1 != null;
        this.integerProvider1 = integerProvider1;
        assert rebuyFoodProvider != null;
        this.rebuyFoodProvider = rebuyFoodProvider;
        assert addFoodsRequestProvider != null;
        this.addFoodsRequestProvider = addFoodsRequestProvider;
        assert integerProvider2 != null;
        this.integerProvider2 = integerProvider2;
        assert shopBizProvider != null;
        this.shopBizProvider = shopBizProvider;
        assert cartConfigProvider != null;
        this.cartConfigProvider = cartConfigProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
        assert cartProvider != null;
        this.cartProvider = cartProvider;
        assert shopViewProvider != null;
        this.shopViewProvider = shopViewProvider;
    }

    /**
     * Static entry point with exactly the constructor's parameter order. It returns the injector
     * through the MembersInjector interface.
     */
    public static MembersInjector<ChoiceShopActivity> create(
            MembersInjector<BaseActivity> baseInjector,
            Provider<String> stringProvider1,
            Provider<String> stringProvider2,
            Provider<String> stringProvider3,
            Provider<String> stringProvider4,
            Provider<String> stringProvider5,
            Provider<Integer> integerProvider1,
            Provider<RebuyFood> rebuyFoodProvider,
            Provider<AddFoodsRequest> addFoodsRequestProvider,
            Provider<Integer> integerProvider2,
            Provider<ShopDataService> shopBizProvider,
            Provider<CartConfig> cartConfigProvider,
            Provider<UserService2> userServiceProvider,
            Provider<CartService> cartProvider,
            Provider<ShopOptionsMenuDelegate> shopViewProvider) {
        return new ChoiceShopActivityMembersInjector(
                baseInjector,
                stringProvider1,
                stringProvider2,
                stringProvider3,
                stringProvider4,
                stringProvider5,
                integerProvider1,
                rebuyFoodProvider,
                addFoodsRequestProvider,
                integerProvider2,
                shopBizProvider,
                cartConfigProvider,
                userServiceProvider,
                cartProvider,
                shopViewProvider);
    }

    @Override
    public void injectMembers(ChoiceShopActivity instance) {
        // A null target is rejected up front with an explicit message, before the base injector or
        // any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are populated before any ChoiceShopActivity field is set.
        baseInjector.injectMembers(instance);
        // Every provider is asked again at this point, so a second injectMembers call overwrites
        // the values from an earlier injection with whatever the providers now return.
        instance.restaurantId = stringProvider1.get();
        instance.rankId = stringProvider2.get();
        instance.targetFoodId = stringProvider3.get();
        instance.targetSkuId = stringProvider4.get();
        instance.comeFrom = stringProvider5.get();
        // Both Integer fields are filled from separate providers of the same type, here and for
        // supervipPopup below; their slots in the constructor are the only thing that keeps them
        // apart.
        instance.autoExpandCartView = integerProvider1.get();
        instance.rebuyFood = rebuyFoodProvider.get();
        instance.cartOperations = addFoodsRequestProvider.get();
        instance.supervipPopup = integerProvider2.get();
        instance.shopService = shopBizProvider.get();
        // Field names differ from the provider types here: CartConfig lands in shopChecker,
        // UserService2 in locationService and ShopOptionsMenuDelegate in optionsMenuHelper.
        instance.shopChecker = cartConfigProvider.get();
        instance.locationService = userServiceProvider.get();
        instance.cartService = cartProvider.get();
        instance.optionsMenuHelper = shopViewProvider.get();
    }
}
