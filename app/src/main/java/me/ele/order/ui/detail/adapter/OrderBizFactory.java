/*
 * Lets the injection framework obtain an OrderApi from a ServiceModuleV3. Both get and
 * createOrderBiz call the module's provideOrderBiz on each request, and nothing is cached.
 */
package me.ele.order.ui.detail.adapter;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderBizFactory implements Factory {
    private static final boolean assertionsDisabled;
    private final ServiceModuleV3 module;

    @Override
    public final Object get() {
        return createOrderBiz();
    }

    static {
        boolean disabled;
        // The flag is true when assertions are disabled for this class.
        if (!OrderBizFactory.class.desiredAssertionStatus()) {
            disabled = true;
        } else {
            disabled = false;
        }
        assertionsDisabled = disabled;
    }

    public OrderBizFactory(ServiceModuleV3 module) {
        // A null module throws AssertionError only when assertions are enabled; otherwise null is
        // stored and fails on the first get.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public OrderApi createOrderBiz() {
        return this.module.provideOrderBiz();
    }

    public static Factory<OrderApi> create(ServiceModuleV3 module) {
        return new OrderBizFactory(module);
    }
}
