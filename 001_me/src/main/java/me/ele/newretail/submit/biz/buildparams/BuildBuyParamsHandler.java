/*
 * Handles the "buildDyBuyParams" event by copying the payload's "buyParams" string into the shared
 * SubmitParams as the biz id and its "buildExtraParams" object as tracking info. It then asks the
 * presenter's builder to rebuild in dialog mode. Events with no context are logged and dropped,
 * and events with no payload are dropped silently.
 */
package me.ele.newretail.submit.biz.buildparams;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.base.AbstractAlscUltronBiz;
import me.ele.echeckout.log.EcheckoutLog;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.BuildMode;
import me.ele.newretail.submit.SubmitParams;

public class BuildBuyParamsHandler extends AbstractAlscUltronBiz {

    /**
     * May be null; each write below checks it, so a null context just skips storing values.
     */
    private SubmitParams submitContext;

    public BuildBuyParamsHandler(@NonNull PlaceOrderApi presenter, SubmitParams submitContext) {
        super(presenter);
        this.submitContext = submitContext;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost contextProvider, View view, String type,
                           BaseModel2 data, JSONObject object) {
        if (contextProvider == null || contextProvider.getContext() == null) {
            EcheckoutLog.errorAndTrack("RetailBuildBuyParamsEventHandler",
                "invoke error null pointer contextProvider=" + contextProvider);
            return;
        }

        if (object == null) {
            return;
        }

        try {
            if (object.containsKey("buyParams")) {
                String buyParams = JsonUtils2.getString(object, "buyParams");
                // An empty or missing string is skipped, so any biz id already set stays in place.
                if(!TextUtils.isEmpty(buyParams) && submitContext != null){
                    submitContext.setBizId(buyParams);
                }
            }

            if (object.containsKey("buildExtraParams")) {
                JSONObject buildExtraParams = JsonUtils2.getJsonObject(object, "buildExtraParams");
                if (buildExtraParams != null && submitContext != null) {
                    submitContext.setTrackingInfo(buildExtraParams);
                }
            }

            // Runs even when neither key was present, with a callback that overrides nothing.
            getPresenter().getBuilder().build(BuildMode.DIALOG, new CheckoutCallback() {
            });
        } catch (Exception e) {
            // Any exception from reading the payload or building is printed and not rethrown.
            e.printStackTrace();
        }

    }

    @Override
    protected String getEventName() {
        return "buildDyBuyParams";
    }


}
