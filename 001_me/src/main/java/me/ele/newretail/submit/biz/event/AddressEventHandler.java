/*
 * Handles the retailOrderClickAddressH5 event by opening an address or POI picker, or a mapped
 * route, from the address component's data. onEvent records which component fired the event and
 * passes on its own payload or, for other components, the address component's current fields.
 * openAddressSelector then picks the flow: master-address and tile actions go to
 * openSelectAddressPage, and anything else needs a mappingData route string. openSelectAddressPage
 * reads optional fields with defaults, then builds either a confirm_address route or an
 * AddressRouter select request. componentKey is the only per-instance state, and each event
 * overwrites it.
 */
package me.ele.newretail.submit.biz.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

import me.ele.address.AddressRouter;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.newretail.common.log2.NrLog;
import me.ele.router.RouteRequest;

import org.jetbrains.annotations.NotNull;

public class AddressEventHandler extends BaseUltronPresenter {
    /**
     * The tag values tell the opened address page which selector flow sent the request.
     */
    public static String SELECT_ADDRESS_PAGE = "newretail_select_address";
    public static String TILE_SELECT_ADDRESS_PAGE = "newretail_tile_select_address";
    public static String SELECT_POI_PAGE = "newretail_select_poi";
    public static String FEEDBACK_ADDRESS_PAGE = "newretail_feedback_address";
    public static final String EVENT_CLICK_ADDRESS_H5 = "retailOrderClickAddressH5";
    /**
     * Names the payload field that holds a route string, used only when no master-address or tile
     * action applies.
     */
    public static final String MAPPING_DATA_KEY = "mappingData";
    /**
     * Used both to recognise the address component and to query its fields when another component
     * fires the event.
     */
    public static final String ADDRESS_COMPONENT_KEY = "alscNrAddress_alscNrAddress";

    /**
     * Key of the component behind the most recent event, read back through getComponentKey.
     */
    private String componentKey;

    private static final String LOG_TAG = "RetailAddressEventHandler";
    private static final String RETAIL_SUBMIT_ORDER_SCENE = "RETAIL_SUBMIT_ORDER";
    public AddressEventHandler(@NonNull @NotNull PlaceOrderDelegate placeOrderDelegate) {
        super(placeOrderDelegate);
    }

    @Override
    protected String getEventName() {
        return EVENT_CLICK_ADDRESS_H5;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View v,
                           String s, BaseModel2 baseModel2, JSONObject jsonObject) {
        // Nothing can be opened without a context, so the event is dropped after logging.
        if (eventHost == null || eventHost.getContext() == null) {
            NrLog.error(LOG_TAG, "invoke error null pointer contextProvider=" + eventHost);
            return;
        }
        if (jsonObject == null) {
            return;
        }
        try {

            // These logs run before componentKey is reassigned, so they print the previous event's
            // key, or null on the first event.
            NrLog.info(LOG_TAG, "invoke data="+JsonUtils2.toJsonString(jsonObject)+" componentKey="
                    +componentKey);
            NrLog.remoteInfo(LOG_TAG, "invoke data="+JsonUtils2.toJsonString(jsonObject)+" "
                    + "componentKey="+componentKey);
            // A null model or idmComponent throws here; the catch below logs it and nothing opens.
            componentKey = baseModel2.idmComponent.getKey();
            JSONObject data = jsonObject;
            // Components other than the address components read the address component's fields
            if(!ADDRESS_COMPONENT_KEY.equalsIgnoreCase(componentKey) &&
                    !"alscNrTileAddress_alscNrTileAddress".equalsIgnoreCase(componentKey)) {
                // The event's own payload is dropped here. If the address component has no fields,
                // data becomes null and openAddressSelector returns without acting.
                data = getAlscUltronPresenter().getWritebacker().queryComponentFields
                        (ADDRESS_COMPONENT_KEY);
            }
            openAddressSelector(eventHost.getContext(), data, componentKey);
        } catch (Exception e) {
            NrLog.error(LOG_TAG, "invoke error, e=" + e);
        }
    }
    /**
     * Static so it can run without a handler instance. Example: {"actionType":"tileSelectPOI"}
     * goes to the POI picker, while {"mappingData":"x"} with no master flag dispatches route x
     * plus the encoded opener suffix.
     */
    public static void openAddressSelector(Context context, JSONObject data, String
            componentKey) {
        if (context == null || data == null) {
            return;
        }
        // masterAddress is false when the key is absent.
        boolean isMasterAddress = data.containsKey("masterAddress") ? data
                .getBoolean("masterAddress") : false;
        String actionType = data.getString("actionType");
        if (isMasterAddress || "tileSelectPOI".equals(actionType) || (
                "tileSelectAddress".equals(actionType))) {
            openSelectAddressPage(context, data, actionType);
        } else if (data.containsKey(MAPPING_DATA_KEY)) {
            String mappingData = JsonUtils2.getString(data, MAPPING_DATA_KEY);
            // A missing or empty mapping string opens nothing.
            if (!StringUtils2.isNotEmpty(mappingData)) {
                return;
            }
            // The whole "&openerId=<millis>" suffix is URL-encoded, so its & and = reach the route
            // as %26 and %3D inside the mapping string. The timestamp makes each request string
            // differ.
            RouteRequest.Builder builder = RouteRequest.newBuilder(context, mappingData
                    + URLEncoder.encode("&openerId=" + System.currentTimeMillis()));
            // The request is tagged with the address component key whichever component fired the
            // event.
            builder.appendParam("dynamicComponentKey", ADDRESS_COMPONENT_KEY);
            builder.dispatch();
        }
    }

    private static void openSelectAddressPage(Context context, JSONObject data, String actionType) {
        JSONObject bizExtInfo = data.containsKey("bizExtInfo") ? data.getJSONObject("bizExtInfo") : null;
        boolean needBackEdit = data.containsKey("backEdit") ? data.getBoolean("backEdit") : false;
        String currentAddressId = null;
        // A currentAddress object takes priority over a top-level addressId. For example,
        // {"currentAddress":{"addressId":"a"},"addressId":"b"} yields "a".
        if (data.containsKey("currentAddress")) {
            JSONObject currentAddress = data.getJSONObject("currentAddress");
            currentAddressId = currentAddress == null ? null : currentAddress.getString("addressId");
        } else if (data.containsKey("addressId")) {
            currentAddressId = data.getString("addressId");
        }

        JSONObject bizCustomInfo = data.containsKey("bizCustomInfo") ? data.getJSONObject("bizCustomInfo") : null;
        // Defaults to "1" when neither spelling is present; if both are present, needPOICheck wins
        // because it is checked first.
        String needPoiCheck = "1";
        if (data.containsKey("needPOICheck")) {
            needPoiCheck = data.getString("needPOICheck");
        } else if (data.containsKey("needPoiCheck")) {
            needPoiCheck = data.getString("needPoiCheck");
        }
        String lat = data.containsKey("lat") ? data.getString("lat") : null;
        String lng = data.containsKey("lng") ? data.getString("lng") : null;

        NrLog.remoteInfo(LOG_TAG, "openAddressManager data=%s", data);
        // This match ignores case, so a master address whose actionType is any casing of
        // tileSelectPOI also takes the POI route.
        if ("tileSelectPOI".equalsIgnoreCase(actionType)) {
            RouteRequest.Builder builder = RouteRequest.newBuilder(context, "eleme://confirm_address")
                    .appendParam("tag", SELECT_POI_PAGE)
                    .appendParam("bizScene", RETAIL_SUBMIT_ORDER_SCENE);
            if (bizExtInfo != null) {
                builder.putParam("bizExtInfo", bizExtInfo);
            }
            if (bizCustomInfo != null) {
                // Sent under the plural name bizCustomInfos.
                builder.putParam("bizCustomInfos", bizCustomInfo);
            }
            if (!TextUtils.isEmpty(currentAddressId)) {
                builder.appendParam("addressId", currentAddressId);
            }
            if (!TextUtils.isEmpty(needPoiCheck)) {
                builder.appendParam("needPoiCheck", needPoiCheck);
            }
            if (!TextUtils.isEmpty(lat)) {
                // Coordinates and the POI check are sent only on this route, renamed to latitude
                // and longitude.
                builder.appendParam("latitude", lat);
            }
            if (!TextUtils.isEmpty(lng)) {
                builder.appendParam("longitude", lng);
            }
            builder.dispatch();
        } else {

            // Every other actionType, including a null one on a master address, uses the standard
            // select tag.
            String tag = SELECT_ADDRESS_PAGE;
            if ("tileSelectAddress".equalsIgnoreCase(actionType)) {
                tag = TILE_SELECT_ADDRESS_PAGE;
            }
            AddressRouter.SelectBuilder builder = AddressRouter.newSelectBuilder().setTag(tag).setBizScene(RETAIL_SUBMIT_ORDER_SCENE);
            if (bizExtInfo != null) {
                builder.setBizExtInfo(bizExtInfo);
            }
            if (bizCustomInfo != null) {
                builder.setBizCustomInfo(bizCustomInfo);
            }
            if (!TextUtils.isEmpty(currentAddressId)) {
                builder.setAddressId(currentAddressId);
            }
            // Always set, and false when backEdit is absent.
            builder.setBackEdit(needBackEdit);
            builder.start(context);
        }
    }

    public String getComponentKey() {
        return componentKey;
    }
}
