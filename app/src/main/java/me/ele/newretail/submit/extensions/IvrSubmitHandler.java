/*
 * Connects IVR verification to order submission: the scene comes from the submit parameters, with
 * a fixed default when they are null. On success, the returned token is written into the submit
 * component of the checkout page given at construction.
 */
package me.ele.newretail.submit.extensions;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.echeckout.placeorder.api.hook.handler.IvrHook;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.newretail.submit.OrderSubmitParams;

public class IvrSubmitHandler extends IvrHook {
    private OrderSubmitParams submitContext;
    private CheckoutPage ultronContext;

    public IvrSubmitHandler(OrderSubmitParams submitContext, CheckoutPage ultronContext) {
        this.submitContext = submitContext;
        this.ultronContext = ultronContext;
    }

    @Override
    public String getIvrScene() {
        if (submitContext != null) {
            return submitContext.getBizScene();
        }
        return "eleme_order_create";
    }

    /**
     * Requires a non-null checkout page, because the page is dereferenced here without any check.
     */
    @Override
    public void onIvrSuccess(@NonNull final String token) {
        // 接收到token后，写回提交订单组件
        getUltronContext().getWritebacker().writebackComponent("alscNrSubmit_alscNrSubmit", new HashMap<String, Object>() {
            {
                // Written under the "ivToken" key of the "alscNrSubmit_alscNrSubmit" component.
                put("ivToken", token);
            }
        });
    }

    private CheckoutPage getUltronContext() {
        return ultronContext;
    }
}
