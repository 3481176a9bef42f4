/*
 * Answers the Ivr handler's scene request with the key from the submit parameters and, when the
 * Ivr step succeeds, writes the returned token back into the page under the submit protocol key.
 * Both collaborators are fixed at construction and read later by the overridden callbacks.
 */
package me.ele.newretail.submit.extensions;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.echeckout.placeorder.api.config.callback.IvrHandler;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.util.SubmitConstants;

public class IvrSceneExtension extends IvrHandler {

    private SubmitParams submitParams;
    private UltronPageHost orderComponent;

    public IvrSceneExtension(SubmitParams submitParams, UltronPageHost orderComponent) {
        this.submitParams = submitParams;
        this.orderComponent = orderComponent;
    }

    @Override
    public String getIvrScene() {
        if (submitParams != null) {
            return submitParams.getIvKey();
        }
        // Used only when no SubmitParams was supplied; a non-null SubmitParams returns its
        // getIvKey() result even when that result is null.
        return "eleme_order_create";
    }

    @Override
    public void onIvrSuccess(@NonNull final String token) {
        // Passes a one-entry map holding the token under "ivToken", built as an anonymous HashMap
        // subclass.
        getOrderComponent().getWritebacker().writebackComponent(SubmitConstants.SUBMIT_PROTOCOL, new HashMap<String, Object>() {
            {
                put("ivToken", token);
            }
        });
    }

    private UltronPageHost getOrderComponent() {
        return orderComponent;
    }
}
