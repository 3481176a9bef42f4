/*
 * Opens a web page from a component event, first adjusting a filled flag inside the page's
 * address. The handler reads a route string from the event data and decodes the address embedded
 * after a fixed-length prefix. It switches that address's filled flag to 1 or 0, depending on
 * whether the current checkout step's parameters hold epidemicInfo. It then re-encodes the address
 * into a new route and dispatches it through the router, tagged with the component key. A missing
 * host context is reported and ends the call, and any exception is only logged.
 */
package me.ele.newretail.submit.biz.medical;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import me.ele.base.utils.StringUtils;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.util.JsonUtils;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.util.RetailLogUtils;
import me.ele.router.UriRequest;

import org.jetbrains.annotations.NotNull;

public class EpidemicRegisterEventHandler extends BaseMedicalEventHandler {
    private static final String TAG = "RetailAddEpiRegisterEventHandler";

    public EpidemicRegisterEventHandler(@NonNull @NotNull PlaceOrderApi placeOrderApi) {
        super(placeOrderApi);
        setEventName("retailOrderAddEpiRegister");
    }

    @Override
    protected void onEvent(EventCenter.EventHost contextProvider, View v, String type, BaseModel nodeDesc, JSONObject eventData) {
        if (contextProvider == null || contextProvider.getHostContext() == null) {
            RetailLogUtils.errorWithReport(TAG, "invoke error null pointer contextProvider=" + contextProvider);
            return;
        }
        try {
            // The key falls back to an empty string when the node or its component is absent; here
            // it is only used for the log lines.
            String key = (nodeDesc == null || nodeDesc.component == null) ? "" : nodeDesc.component.getKey();
            RetailLogUtils.info(TAG, "invoke data=" + JsonUtils.toJsonString(eventData) + " componentKey=" + key);
            RetailLogUtils.infoWithReport(TAG, "invoke data=" + JsonUtils.toJsonString(eventData) + " componentKey=" + key);
            // The route comes from the key the base class defines for mapped data; an empty or
            // missing route makes the handler do nothing.
            String url = eventData.getString(BaseMedicalEventHandler.MAPPING_DATA_KEY);
            if (StringUtils.isNotEmpty(url)) {
                Map<String, Object> params = CheckoutCache.getInstance().getCurrentStepParams();
                Object epidemicInfo = params.get("epidemicInfo");
                // strip the 16-char "eleme://web?url=" prefix before decoding the embedded url
                String replaceUrl = URLDecoder.decode(url.substring(16));
                // Every occurrence of the flag text is replaced. For example "a?filled=0&x=1"
                // becomes "a?filled=1&x=1" when epidemicInfo is present. An address containing
                // neither text passes through unchanged.
                if (epidemicInfo != null) {
                    replaceUrl = replaceUrl.replace("filled=0", "filled=1");
                } else {
                    replaceUrl = replaceUrl.replace("filled=1", "filled=0");
                }
                // Re-encoding keeps the embedded address's own query separate from the outer
                // route's parameters, so appending dynamicComponentKey below does not leak into
                // it.
                url = "eleme://web?url=" + URLEncoder.encode(replaceUrl);
                UriRequest.Builder builder = UriRequest.builder(contextProvider.getHostContext(), url);
                builder.appendParam("dynamicComponentKey", nodeDesc.component.getKey());
                builder.dispatch();
            }
        } catch (Exception e) {
            RetailLogUtils.error(TAG, "invoke error, e=" + e);
        }
    }
}
