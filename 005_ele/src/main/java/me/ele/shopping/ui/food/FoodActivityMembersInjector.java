/*
 * Fills a FoodActivity: the BaseActivity injector runs first, then dataService is set from the
 * ShopService provider. injectMembers and injectActivity do the same work. create is the factory
 * DaggerFoodComponent uses to build it.
 */
package me.ele.shopping.ui.food;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;
import me.ele.shopping.biz.ShopService;

public final class FoodActivityMembersInjector implements MembersInjector<FoodActivity> {
    private final MembersInjector<BaseActivity> baseMembersInjector;
    private final Provider<ShopService> foodServiceProvider;

    public FoodActivityMembersInjector(MembersInjector<BaseActivity> baseMembersInjector, Provider<ShopService> foodServiceProvider) {
        assert baseMembersInjector != null;
        this.baseMembersInjector = baseMembersInjector;
        assert foodServiceProvider != null;
        this.foodServiceProvider = foodServiceProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(FoodActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(FoodActivity instance) {
        if (instance != null) {
            // Superclass members go first, so the subclass field is assigned last.
            this.baseMembersInjector.injectMembers(instance);
            // get() is called on every injection, so each injected activity receives whatever the
            // provider returns at that moment.
            instance.dataService = this.foodServiceProvider.get();
            return;
        }
        // Reached only for a null instance, since the branch above returns early.
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<FoodActivity> create(MembersInjector<BaseActivity> baseMembersInjector, Provider<ShopService> foodServiceProvider) {
        return new FoodActivityMembersInjector(baseMembersInjector, foodServiceProvider);
    }
}
