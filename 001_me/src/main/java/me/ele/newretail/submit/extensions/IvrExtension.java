/*
 * Gives the risk-control flow its IVR scene code and, once verification succeeds, writes the
 * returned token onto the checkout page's submit component so later requests carry it. Both
 * contexts are set once in the constructor, and either one may be null.
 */
package me.ele.newretail.submit.extensions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.echeckout.placeorder.api.interceptor.base.RiskControlHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.newretail.submit.SubmitParams;

public class IvrExtension extends RiskControlHandler {

    @Nullable
    private SubmitParams submitContext;
    @Nullable
    private CheckoutPage ultronContext;

    public IvrExtension(SubmitParams submitContext, CheckoutPage ultronContext) {
        this.submitContext = submitContext;
        this.ultronContext = ultronContext;
    }

    @Override
    public String getIvrScene() {
        // With no submit parameters, a fixed scene name is used instead of the scene code.
        return submitContext != null ? submitContext.getSceneCode() : "eleme_order_create";
    }

    @Override
    public void onIvrSuccess(@NonNull final String token) {
        // 把ivToken写回提交组件
        getUltronContext().getWritebacker().writebackComponent("alscNrSubmit_alscNrSubmit", new HashMap<String, Object>() {{
            put("ivToken", token);
        }});
    }

    private CheckoutPage getUltronContext() {
        return ultronContext;
    }
}
