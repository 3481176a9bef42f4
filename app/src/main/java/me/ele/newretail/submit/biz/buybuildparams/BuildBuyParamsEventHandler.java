/*
 * Handles "buildDyBuyParams" events. It copies a buyParams string into the shared
 * OrderSubmitParams as the scene id and a buildExtraParams object as extra info, and then always
 * starts a dialog-scope rebuild, even when neither key is present. The build callback adds nothing
 * beyond the base class.
 */
package me.ele.newretail.submit.biz.buybuildparams;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.echeckout.ultronage.base.BuildScope;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.newretail.submit.OrderSubmitParams;

public class BuildBuyParamsEventHandler extends BaseUltronPresenter {
    /**
     * May be null; both writes check for this, and the rebuild still runs without them.
     */
    private OrderSubmitParams submitParams;

    public BuildBuyParamsEventHandler(@NonNull PlaceOrderDelegate delegate,
                                      OrderSubmitParams submitParams) {
        super(delegate);
        this.submitParams = submitParams;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost contextProvider, View view, String type, BaseModel2 model, JSONObject eventData) {
        if (contextProvider == null || contextProvider.getContext() == null) {
            CheckoutLogger.reportError("RetailBuildBuyParamsEventHandler", "invoke error null pointer contextProvider=" + contextProvider);
            return;
        }
        if (eventData == null) {
            return;
        }
        try {
            boolean containsBuyParams = eventData.containsKey("buyParams");
            if (containsBuyParams) {
                String buyParams = JsonUtils2.getString(eventData, "buyParams");
                // A missing or empty buyParams leaves the current scene id unchanged.
                if (!TextUtils.isEmpty(buyParams) && null != submitParams) {
                    submitParams.setSceneId(buyParams);
                }
            }
            boolean containBuild = eventData.containsKey("buildExtraParams");
            if (containBuild) {
                JSONObject buildData = JsonUtils2.getJsonObject(eventData, "buildExtraParams");
                // The whole object is stored, including any businessType key, which this handler
                // does not strip or apply to the cache.
                if (null != buildData && null != submitParams) {
                    submitParams.setExtraInfo(buildData);
                }
            }

            // This runs for every event that passes the checks above, even when no parameters
            // changed.
            getUltronPresenter().getBuilder().build(BuildScope.DIALOG, new CheckoutCallback() {
                @Override
                public void onMtopSuccess(JSONObject data, long rt) {
                    super.onMtopSuccess(data, rt);
                }

                @Override
                public void onRendererSuccess() {
                    super.onRendererSuccess();
                }

                @Override
                public void onFailure(@NonNull CheckoutException2 exception) {
                    super.onFailure(exception);
                }
            });

        } catch (Exception e) {
            // Failures are only printed; no rebuild happens if the exception is thrown before the
            // build call.
            e.printStackTrace();
        }
    }

    @Override
    protected String getEventName() {
        return "buildDyBuyParams";
    }

}
