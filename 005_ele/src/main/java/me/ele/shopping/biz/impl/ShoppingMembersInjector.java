/*
 * Fills a ShopInjectTarget's fields from five Dagger providers. UserService and AccountService are
 * resolved at injection time and stored as instances. The food detail, rating and add-on food APIs
 * are stored as the providers themselves, so the target resolves them only when it calls get().
 * injectMembers and inject do the same work.
 */
package me.ele.shopping.biz.impl;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.AccountService;
import me.ele.UserService;
import me.ele.shopping.biz.api.AddOnFoodApi;
import me.ele.shopping.biz.api.FoodDetailApi;
import me.ele.shopping.biz.api.RatingApi;

public final class ShoppingMembersInjector implements MembersInjector<ShopInjectTarget> {
    private final Provider<UserService> userServiceProvider;
    private final Provider<AccountService> accountServiceProvider;
    private final Provider<FoodDetailApi> foodDetailApiProvider;
    private final Provider<RatingApi> ratingApiProvider;
    private final Provider<AddOnFoodApi> addOnFoodApiProvider;

    public ShoppingMembersInjector(Provider<UserService> userServiceProvider, Provider<AccountService> accountServiceProvider, Provider<FoodDetailApi> foodDetailApiProvider, Provider<RatingApi> ratingApiProvider, Provider<AddOnFoodApi> addOnFoodApiProvider) {
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
        assert foodDetailApiProvider != null;
        this.foodDetailApiProvider = foodDetailApiProvider;
        assert ratingApiProvider != null;
        this.ratingApiProvider = ratingApiProvider;
        assert addOnFoodApiProvider != null;
        this.addOnFoodApiProvider = addOnFoodApiProvider;
    }

    @Override
    public void injectMembers(ShopInjectTarget instance) {
        inject(instance);
    }

    public void inject(ShopInjectTarget instance) {
        // A null target fails with NullPointerException before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // userService is fetched before accountService; if a provider throws, the fields after it
        // stay unset.
        instance.userService = this.userServiceProvider.get();
        instance.accountService = this.accountServiceProvider.get();
        // The provider reference itself is assigned, so each later get() on the target goes back
        // through this same provider rather than a value fixed at injection.
        instance.foodDetailApiProvider = this.foodDetailApiProvider;
        instance.ratingApiProvider = this.ratingApiProvider;
        instance.addOnFoodApiProvider = this.addOnFoodApiProvider;
    }

    public static MembersInjector<ShopInjectTarget> create(Provider<UserService> userServiceProvider, Provider<AccountService> accountServiceProvider, Provider<FoodDetailApi> foodDetailApiProvider, Provider<RatingApi> ratingApiProvider, Provider<AddOnFoodApi> addOnFoodApiProvider) {
        return new ShoppingMembersInjector(userServiceProvider, accountServiceProvider, foodDetailApiProvider, ratingApiProvider, addOnFoodApiProvider);
    }
}
