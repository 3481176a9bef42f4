/*
 * Adapts PindanModule.provideBizService to Dagger's Factory interface: create wraps a module, and
 * each get call asks that module again for the biz CartService.
 */
package me.ele.booking.route;

import dagger.internal.Factory;

public final class ProvideBizServiceFactory implements Factory<me.ele.booking.biz.biz.CartService> {
    private final PindanModule module;

    public ProvideBizServiceFactory(PindanModule module) {
        // This check runs only when assertions are enabled; otherwise a null module is accepted
        // and fails later, inside get.
        assert module != null;
        this.module = module;
    }

    @Override
    public me.ele.booking.biz.biz.CartService get() {
        return provideBizService();
    }

    public me.ele.booking.biz.biz.CartService provideBizService() {
        return module.provideBizService();
    }

    public static Factory<me.ele.booking.biz.biz.CartService> create(PindanModule module) {
        return new ProvideBizServiceFactory(module);
    }
}
