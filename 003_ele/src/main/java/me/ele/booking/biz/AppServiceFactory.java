/*
 * Supplies a UserService to injection code: get() and createService() both defer to
 * BookingModule.provideService, so each call asks the module again and nothing is stored here.
 */
package me.ele.booking.biz;

import dagger.internal.Factory;

import me.ele.UserService;

public final class AppServiceFactory implements Factory<UserService> {

    private final BookingModule module;

    @Override
    public UserService get() {
        return createService();
    }

    public AppServiceFactory(BookingModule module) {
        assert module != null;
        this.module = module;
    }

    public UserService createService() {
        return module.provideService();
    }

    public static Factory<UserService> create(BookingModule module) {
        return new AppServiceFactory(module);
    }
}
