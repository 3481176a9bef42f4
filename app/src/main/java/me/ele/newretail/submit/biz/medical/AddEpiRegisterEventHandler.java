/*
 * Handles the epidemic-registration event by routing to the web page carried in the event's
 * mappingData. Before routing, it rewrites the page's filled flag. The flag becomes filled=1 when
 * the current CacheManager map has an epidemicInfo entry and filled=0 when it does not. The
 * component key is logged locally and remotely, and it is also passed to the route as
 * dynamicComponentKey.
 */
package me.ele.newretail.submit.biz.medical;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.router.RouteRequest;

import org.jetbrains.annotations.NotNull;

public class AddEpiRegisterEventHandler extends BaseMedicalEventHandler {
    private static final String TAG = "RetailAddEpiRegisterEventHandler";

    public AddEpiRegisterEventHandler(@NonNull @NotNull PlaceOrderDelegate placeOrderDelegate) {
        super(placeOrderDelegate);
        // The base class returns this name from getEventName, so this handler receives only that
        // event.
        setEventName("retailOrderAddEpiRegister");
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject extraData) {

        if (host == null || host.getContext() == null) {
            NrLog.remoteError(TAG, "invoke error null pointer contextProvider=" + host);
            return;
        }

        // Any exception in this block is logged and swallowed, and then no route is dispatched.
        // One example is a mappingData shorter than 16 characters, which makes substring throw.
        try {
            String componentKey = "";
            if (model != null && model.idmComponent != null)
                componentKey = model.idmComponent.getKey();

            NrLog.info(TAG,"invoke data=" + JsonUtils2.toJsonString(extraData) + " componentKey=" + componentKey);
            NrLog.remoteInfo(TAG,"invoke data=" + JsonUtils2.toJsonString(extraData) + " componentKey=" + componentKey);

            String mappingData = extraData.getString(MAPPING_DATA);

            if (StringUtils2.isNotEmpty(mappingData)) {
                Map<String, Object> cacheMap = CacheManager.getInstance().getCurrentCacheMap();
                Object object = cacheMap.get("epidemicInfo");

                // strip the "eleme://web?url=" prefix
                String schema = URLDecoder.decode(mappingData.substring(16));
                // String.replace changes every occurrence. For example, with epidemicInfo cached,
                // "p?filled=0&x=1" becomes "p?filled=1&x=1"; without it, any filled=1 turns back
                // into filled=0.
                schema = object != null ? schema.replace("filled=0", "filled=1") : schema.replace("filled=1", "filled=0");

                // The rewritten page URL is encoded again, so it travels as the single url
                // parameter of the rebuilt scheme.
                schema = "eleme://web?url=" + URLEncoder.encode(schema);

                RouteRequest.Builder builder = RouteRequest.newBuilder(host.getContext(), schema);
                builder.appendParam("dynamicComponentKey", model.idmComponent.getKey());
                builder.dispatch();
            }

        } catch (Exception e) {
            NrLog.error(TAG, "invoke error, e=" + e);
        }
    }
}
