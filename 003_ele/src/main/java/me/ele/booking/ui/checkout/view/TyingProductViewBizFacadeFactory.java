/*
 * Adapts a TyingProductViewModule to Factory<BookingService>; get() forwards to provideBizFacade
 * on every call and stores nothing.
 */
package me.ele.booking.ui.checkout.view;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingService;

public final class TyingProductViewBizFacadeFactory implements Factory<BookingService> {
    private final TyingProductViewModule module;

    public TyingProductViewBizFacadeFactory(TyingProductViewModule module) {
        // The null check depends on assertions being enabled; otherwise a null module surfaces on
        // the first get() call.
        assert module != null;
        this.module = module;
    }

    @Override
    public BookingService get() {
        return provideBizFacade();
    }

    public BookingService provideBizFacade() {
        return module.provideBizFacade();
    }

    public static Factory<BookingService> create(TyingProductViewModule module) {
        return new TyingProductViewBizFacadeFactory(module);
    }
}
