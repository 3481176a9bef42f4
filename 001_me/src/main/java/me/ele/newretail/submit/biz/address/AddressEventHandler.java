/*
 * Handles the click event "retailOrderClickAddressH5" on the retail checkout page and opens
 * address selection. onEvent checks the host context and chooses the address data: it uses the
 * event payload when the event comes from the address component, and otherwise queries that
 * component's fields through the writebacker. openAddress then routes in one of two ways. If
 * masterAddress is true, it opens the native select-address page with the bizExtInfo map and
 * current addressId. Otherwise it dispatches the URL held in mappingData. componentKey is instance
 * state that is overwritten on each handled event.
 */
package me.ele.newretail.submit.biz.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLEncoder;
import java.util.Map;

import me.ele.address.AddressRouter;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.submit.util.JsonMapUtils;
import me.ele.newretail.submit.util.RetailLogUtils;
import me.ele.router.UriRequest;

import org.jetbrains.annotations.NotNull;

public class AddressEventHandler extends BasePlaceOrderPresenter {

    private static transient IpChange $ipChange;
    /**
     * Event name returned by getEventName.
     */
    public static final String CLICK_EVENT_NAME = "retailOrderClickAddressH5";
    public static final String MAPPING_DATA_KEY = "mappingData";
    /**
     * Key of the address component; onEvent compares against it, and the mappingData route passes
     * it as dynamicComponentKey.
     */
    public static final String ALSC_COMPONENT_KEY = "alscNrAddress_alscNrAddress";
    private static final String LOG_TAG = "RetailAddressEventHandler";
    private static final String SUBMIT_ORDER_TYPE = "RETAIL_SUBMIT_ORDER";
    /**
     * Public, static and not final; openAddressPage reads it on every call, so reassigning it
     * changes the tag for all later openings.
     */
    public static String selectAddressPage = "newretail_select_address";
    /**
     * Key of the component that sent the last event, or null until an event with a non-null
     * payload reaches the try block.
     */
    private String componentKey;

    static {
        ReportUtil.addClassCallTime(1208771975);
    }

    public AddressEventHandler(@NonNull @NotNull PlaceOrderApi placeOrderApi) {
        super(placeOrderApi);
    }

    @Override
    protected void onEvent(EventCenter.EventHost eventHost, View view, String str, BaseModel2 baseModel2, JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16220")) {
            JSONObject jSONObject2;
            // When there is no host or host context, the event is only logged; a null payload is
            // ignored without a log.
            if (eventHost == null || eventHost.getHostContext() == null) {
                RetailLogUtils.error(LOG_TAG, "invoke error null pointer contextProvider=" + eventHost);
            } else if (jSONObject != null) {
                try {
                    RetailLogUtils.info(LOG_TAG, "invoke data=" + JsonUtils2.toJsonString(jSONObject) + " componentKey=" + this.componentKey);
                    RetailLogUtils.infoWithReport(LOG_TAG, "invoke data=" + JsonUtils2.toJsonString(jSONObject) + " componentKey=" + this.componentKey);
                    // A null baseModel2 or idmComponent throws here, and the catch below logs it.
                    this.componentKey = baseModel2.idmComponent.getKey();
                    // The comparison ignores case. If the click came from another component, the
                    // address fields are read from the writebacker by ALSC_COMPONENT_KEY; a null
                    // result makes openAddress do nothing.
                    if (ALSC_COMPONENT_KEY.equalsIgnoreCase(this.componentKey)) {
                        jSONObject2 = jSONObject;
                    } else {
                        jSONObject2 = getAlscUltronPresenter().getWritebacker().queryComponentFields(ALSC_COMPONENT_KEY);
                    }
                    openAddress(eventHost.getHostContext(), jSONObject2);
                } catch (Exception e) {
                    RetailLogUtils.error(LOG_TAG, "invoke error, e=" + e);
                }
            }
        } else {
            ipChange.ipc$dispatch("16220", new Object[]{this, eventHost, view, str, baseModel2, jSONObject});
        }
    }

    /**
     * This method is static, so it can be called without a handler; a null context or null data
     * does nothing.
     */
    public static void openAddress(Context context, JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16233")) {
            ipChange.ipc$dispatch("16233", new Object[]{context, jSONObject});
        } else if (context != null && jSONObject != null) {
            boolean containsKey = jSONObject.containsKey("masterAddress");
            // A missing masterAddress means false. A masterAddress key that is present but null
            // makes getBoolean return null, and unboxing it throws. For example,
            // {"masterAddress":true,"currentAddress":{"addressId":"a1"}} opens the select page
            // with address id a1.
            int i2 = (containsKey && jSONObject.getBoolean("masterAddress").booleanValue()) ? 1 : 0;
            if (i2 != 0) {
                String str = null;
                JSONObject jSONObject2 = jSONObject.containsKey("bizExtInfo") ? jSONObject.getJSONObject("bizExtInfo") : null;
                if (jSONObject.containsKey("currentAddress")) {
                    JSONObject jSONObject3 = jSONObject.getJSONObject("currentAddress");
                    if (jSONObject3 != null) {
                        str = jSONObject3.getString("addressId");
                    }
                }
                // A missing bizExtInfo passes null to JsonMapUtils.toMap.
                openAddressPage(JsonMapUtils.toMap(jSONObject2), context, str);
            } else if (jSONObject.containsKey("mappingData")) {
                String str2 = JsonUtils2.getString(jSONObject, "mappingData");
                if (StringUtils2.isNotEmpty(str2)) {
                    // The suffix is encoded before it is appended, so "&openerId=123" becomes
                    // "%26openerId%3D123" after the mappingData text. The one-argument encode uses
                    // the platform default charset.
                    UriRequest.Builder builder = UriRequest.builder(context, str2 + URLEncoder.encode("&openerId=" + System.currentTimeMillis()));
                    builder.appendParam("dynamicComponentKey", ALSC_COMPONENT_KEY);
                    builder.dispatch();
                }
            }
        }
    }

    /**
     * Builds the select-address route with the page tag, the RETAIL_SUBMIT_ORDER scene and the
     * extra info map, then starts it on the given context.
     */
    private static void openAddressPage(Map<String, Object> map, Context context, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16239")) {
            ipChange.ipc$dispatch("16239", new Object[]{map, context, str});
            return;
        }
        AddressRouter.AddressRouteBuilder builder = ((AddressRouter.AddressRouteBuilder) AddressRouter.newSelectBuilder().setTag(selectAddressPage).setBizScene(SUBMIT_ORDER_TYPE)).setBizExtInfoMap(map);
        // A null or empty id leaves the address id unset on the builder.
        if (!TextUtils.isEmpty(str)) {
            builder.setAddressId(str);
        }
        builder.start(context);
    }

    /**
     * Returns the key saved by the last onEvent, or null before any.
     */
    public String getComponentKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16203")) {
            return (String) ipChange.ipc$dispatch("16203", new Object[]{this});
        }
        return this.componentKey;
    }

    @Override
    protected String getEventName() {
        IpChange ipChange = $ipChange;
        // Returns CLICK_EVENT_NAME unless the call is dispatched through $ipChange.
        return AndroidInstantRuntime.support(ipChange, "16211") ? (String) ipChange.ipc$dispatch("16211", new Object[]{this}) : CLICK_EVENT_NAME;
    }
}
