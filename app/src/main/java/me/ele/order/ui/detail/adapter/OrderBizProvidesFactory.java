/*
 * Lets the injection framework obtain an OrderApi from an OrderModule. get forwards to
 * createOrderBiz, which calls provideOrderBiz on each request, so the module decides the instance
 * lifetime.
 */
package me.ele.order.ui.detail.adapter;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderBizProvidesFactory implements Factory {
    private static final boolean assertionsDisabled;
    private final OrderModule module;

    @Override
    public final Object get() {
        return createOrderBiz();
    }

    static {
        boolean disabled;
        // The flag is true when assertions are disabled for this class.
        if (!OrderBizProvidesFactory.class.desiredAssertionStatus()) {
            disabled = true;
        } else {
            disabled = false;
        }
        assertionsDisabled = disabled;
    }

    public OrderBizProvidesFactory(OrderModule module) {
        // A null module is rejected only when assertions are enabled; otherwise it is kept and
        // fails when an OrderApi is first requested.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public OrderApi createOrderBiz() {
        return this.module.provideOrderBiz();
    }

    public static Factory<OrderApi> create(OrderModule module) {
        return new OrderBizProvidesFactory(module);
    }
}
