/*
 * Hands out the OrderBizApi by forwarding every get call to the module's provideOrderBizApi, which
 * asks the injector for the service; no instance is kept here.
 */
package me.ele.order.ui.detail;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class CancelOrderFeedbackOrderFactory implements Factory<me.ele.order.biz.OrderBizApi> {
    private final CancelOrderFeedbackModule module;

    @Override
    public OrderBizApi get() {
        return this.provideValue();
    }

    public CancelOrderFeedbackOrderFactory(CancelOrderFeedbackModule module) {
        // Checked only when assertions are enabled.
        assert module != null;

        this.module = module;
    }

    public me.ele.order.biz.OrderBizApi provideValue() {
        return this.module.provideOrderBizApi();
    }

    public static Factory<OrderBizApi> create(CancelOrderFeedbackModule module) {
        return new CancelOrderFeedbackOrderFactory(module);
    }
}
