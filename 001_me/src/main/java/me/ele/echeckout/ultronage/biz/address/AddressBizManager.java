/*
 * Singleton that, once init registers it on the app event bus, turns two address events into JSON
 * strings and reposts them as TextTriple events under fixed names. A FeedbackPoiEvent becomes a
 * copy of its params plus poiCheckType. An IndexedEvent becomes its name, a fixed bizType, its
 * params and a nested bizData holding its target and index. Each payload is serialized with an
 * "{}" fallback and logged before it is posted.
 */
package me.ele.echeckout.ultronage.biz.address;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.address.entity.event.FeedbackPoiEvent;
import me.ele.address.entity.event.IndexedEvent;
import me.ele.echeckout.ultronage.base.Logger2;
import me.ele.echeckout.ultronage.biz.logging.TradeLogger;
import me.ele.echeckout.util.AppEventBusUtil;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.service.text.TextTriple;

public class AddressBizManager {

    private static final String TAG = "AlscUltronAddressBizManager";

    private static final String POI_CHECKOUT_EVENT = "ALSC_POI_CHECKOUT";
    private static final String POI_CHECK_TYPE_KEY = "poiCheckType";
    /**
     * A persistent FeedbackPoiEvent is reported as CHECK_TYPE_OFF (0) and any other as
     * CHECK_TYPE_ON (1).
     */
    private static final int CHECK_TYPE_ON = 1;
    private static final int CHECK_TYPE_OFF = 0;

    private static final String ADDRESS_TO_CHECKOUT_EVENT = "ALSC_ADDRESS_TO_CHECKOUT_NOTIFICATION";

    /**
     * Built once per instance with a null argument and never reassigned, so it satisfies the
     * NonNull annotation.
     */
    @NonNull
    private Logger2 logger = new TradeLogger(null);

    /**
     * Holder idiom: INSTANCE is created on the first call, and JVM class initialization makes that
     * creation thread-safe.
     */
    public static AddressBizManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AddressBizManager() {
    }

    public void init() {
        logger.d(TAG, "init");
        // Registers this instance so the bus can deliver the onEvent overloads below.
        AppEventBusUtil.register(this);
    }

    public void onEvent(FeedbackPoiEvent event) {
        JSONObject data = new JSONObject();
        data.putAll(event.getParams());
        // Put after putAll, so it overrides any poiCheckType the params already contain; for
        // example, a persistent event always yields 0.
        data.put(POI_CHECK_TYPE_KEY, event.isPersistent() ? CHECK_TYPE_OFF : CHECK_TYPE_ON);

        // If serialization fails, the string "{}" is posted instead of the data.
        String dataString = JsonUtils2.toJsonStringOrDefault(data, "{}");
        logger.d(TAG, "onEvent AddressFeedbackEvent tag=" + event.getEventName() + " data=" + dataString);

        AppEventBusUtil.post(new TextTriple("", POI_CHECKOUT_EVENT, dataString));
    }

    public void onEvent(IndexedEvent event) {
        JSONObject data = new JSONObject();
        data.put("tag", event.getEventName());
        data.put("bizType", "selectPoi");
        // params are copied after tag and bizType, so params using those keys replace them, while
        // bizData is set afterwards and always wins.
        data.putAll(event.getParams());

        JSONObject actionData = new JSONObject();
        actionData.put("poiInfo", event.getTarget());
        actionData.put("actionType", event.getIndex());
        data.put("bizData", actionData);

        String dataString = JsonUtils2.toJsonStringOrDefault(data, "{}");
        logger.d(TAG, "onEvent AddressFeedbackEvent tag=" + event.getEventName() + " data=" + dataString);

        AppEventBusUtil.post(new TextTriple("", ADDRESS_TO_CHECKOUT_EVENT, dataString));
    }

    private static class InstanceHolder {
        private static final AddressBizManager INSTANCE = new AddressBizManager();
    }

}
