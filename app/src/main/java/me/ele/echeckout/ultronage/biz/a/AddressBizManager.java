/*
 * Listens for address events, turns each one into a JSON string, and re-posts it on the app event
 * bus under a checkout notification name. There is one shared instance, and init must run once so
 * the bus has it registered before any event can reach the two onEvent methods. Flagged-address
 * events go out as ALSC_POI_CHECKOUT with a POI check type added. Address-index events go out as
 * ALSC_ADDRESS_TO_CHECKOUT_NOTIFICATION, wrapped with a tag, a bizType and a nested bizData
 * object.
 */
package me.ele.echeckout.ultronage.biz.a;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.address.entity.event.AddressIndexEvent;
import me.ele.address.entity.event.FlaggedAddressEvent;
import me.ele.echeckout.json.AppEventBusUtil;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.TrackLogger;
import me.ele.echeckout.ultronage.biz.log.TradeModuleLogger;
import me.ele.service.bridge.StringTriple;

/**
 * 监听地址相关事件，并将事件数据转为JSON后以通知事件转发给结算页
 */
public class AddressBizManager {

    private static final String TAG = "AlscUltronAddressBizManager";


    private static final String POI_CHECKOUT_EVENT = "ALSC_POI_CHECKOUT";

    private static final String POI_CHECK_TYPE_KEY = "poiCheckType";

    /**
     * These are the values written under poiCheckType: 1 when the flagged event is not persistent,
     * 0 when it is.
     */
    private static final int POI_CHECK_TYPE_NOT_POI = 1;

    private static final int POI_CHECK_TYPE_POI = 0;

    private static final String ADDRESS_TO_CHECKOUT_EVENT = "ALSC_ADDRESS_TO_CHECKOUT_NOTIFICATION";

    @NonNull
    private TrackLogger bizHandler = new TradeModuleLogger(null);

    /**
     * The instance is created the first time this call loads SingletonHolder, and later calls
     * return that same object.
     */
    public static AddressBizManager getInstance() {
        return AddressBizManager.SingletonHolder.INSTANCE;
    }

    private AddressBizManager() {
    }

    /**
     * address管理初始化
     */
    public void init() {
        bizHandler.logDebug(TAG,"init");
        AppEventBusUtil.register(this);
    }


    public void onEvent(FlaggedAddressEvent event) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putAll(event.getData());
        // This is set after putAll, so it replaces any poiCheckType the event data already held;
        // for example, isPersistent() returning false gives 1.
        jsonObject.put(POI_CHECK_TYPE_KEY, !event.isPersistent() ? POI_CHECK_TYPE_NOT_POI : POI_CHECK_TYPE_POI);
        String bizData = JsonUtils2.toJsonString(jsonObject, "{}");
        bizHandler.logDebug(TAG,"onEvent AddressFeedbackEvent tag=" + event.getEventName() + " data=" + bizData);
        AppEventBusUtil.post(new StringTriple("", POI_CHECKOUT_EVENT, bizData));
    }

    public void onEvent(AddressIndexEvent indexEvent) {
        JSONObject data = new JSONObject();
        data.put("tag", indexEvent.getEventName());
        data.put("bizType", "selectPoi");
        // Event data is merged after tag and bizType, so matching keys in it replace those two,
        // but the bizData put below always wins over a bizData key from the event.
        data.putAll(indexEvent.getData());
        JSONObject bizData = new JSONObject();
        bizData.put("poiInfo", indexEvent.getPoi());
        bizData.put("actionType", indexEvent.getIndex());
        data.put("bizData", bizData);
        String bizDataStr = JsonUtils2.toJsonString(data, "{}");
        bizHandler.logDebug(TAG,"onEvent AddressFeedbackEvent tag=" + indexEvent.getEventName() + " data=" + bizDataStr);
        AppEventBusUtil.post(new StringTriple("", ADDRESS_TO_CHECKOUT_EVENT, bizDataStr));
    }

    private static class SingletonHolder {
        private static final AddressBizManager INSTANCE = new AddressBizManager();
    }
}
