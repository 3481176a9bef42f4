/*
 * SubmitParams gathers the key/value parameters that go with checkout submission tracking. Base
 * params start with is_nr=1, have biz_type rewritten from CheckoutCache on every read, and take in
 * scheme UT params through applyScheme and restaurant_id through readSubmitComponent. Tracking
 * params come from the submit component's trackingInfo. initParams reads ivKey, storeId and those
 * values from the page's IDMContext, then pushes the merged base and tracking params as page
 * properties, and trackSubmitClick later sends them with the submit click event. Each method first
 * hands its call to ipChange.ipc$dispatch when AndroidInstantRuntime.support accepts it, and then
 * skips its own body.
 */
package me.ele.newretail.submit;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.params.model.SubmitParamsBean;
import me.ele.newretail.submit.util.JsonMapUtils;

import org.jetbrains.annotations.NotNull;

public class SubmitParams {
    /**
     * Default ivKey, and also the value getIvKey falls back to.
     */
    public static final String ORDER_CREATE_BIZ = "eleme_order_create";

    /**
     * When StringUtils2 reports the stored ivKey as empty, this returns ORDER_CREATE_BIZ instead,
     * so after setIvKey("") the result is still "eleme_order_create".
     */
    public String getIvKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16363")) {
            return (String) ipChange.ipc$dispatch("16363", new Object[]{this});
        } else if (StringUtils2.isEmpty(this.ivKey)) {
            return ORDER_CREATE_BIZ;
        } else {
            return this.ivKey;
        }
    }

    /**
     * Stores any value, empty included; readCommonProtocol only calls this with a non-empty one.
     */
    public void setIvKey(String ivKey2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16405")) {
            ipChange.ipc$dispatch("16405", new Object[]{this, ivKey2});
            return;
        }
        this.ivKey = ivKey2;
    }

    private static transient IpChange $ipChange;
    /**
     * Has no default, so getExtras returns null until setExtras is called.
     */
    private Map<String, Object> extras;
    private String ivKey = "eleme_order_create";
    /**
     * The constructor adds is_nr and getBaseParams adds biz_type. Replacing the map through
     * setBaseParams drops is_nr unless the new map has it, and a null map makes the next
     * getBaseParams throw NullPointerException.
     */
    private Map<String, String> baseParams = new HashMap();
    private String storeId;
    /**
     * Filled by readSubmitComponent; its entries override base entries with the same key in
     * getMergedParams.
     */
    private Map<String, String> trackingParams = new HashMap();
    /**
     * Replaced by applyScheme only when the bean's map is non-null; trackSubmitClick adds it to
     * the click event, and getMergedParams leaves it out.
     */
    private Map<String, String> schemeErrorPriceParams = new HashMap();

    public SubmitParams() {
        this.baseParams.put("is_nr", "1");
    }

    /**
     * Scheme UT params go into the live base map and overwrite equal keys, including is_nr; a
     * scheme biz_type lasts only until the next getBaseParams rewrites it. HashMap.putAll throws
     * NullPointerException if getSchemeUTParams returns null.
     */
    public void applyScheme(@NonNull SubmitParamsBean schemeParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16389")) {
            ipChange.ipc$dispatch("16389", new Object[]{this, schemeParam});
            return;
        }
        Map<String, String> schemeParams = schemeParam.getSchemeUTParams();
        getBaseParams().putAll(schemeParams);
        if (schemeParam.getSchemeErrorPriceParams() != null) {
            setSchemeErrorPriceParams(schemeParam.getSchemeErrorPriceParams());
        }
    }

    public Map<String, Object> getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16382")) {
            return (Map) ipChange.ipc$dispatch("16382", new Object[]{this});
        }
        return this.extras;
    }

    public void setExtras(Map<String, Object> extras2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16431")) {
            ipChange.ipc$dispatch("16431", new Object[]{this, extras2});
            return;
        }
        this.extras = extras2;
    }

    public String getStoreId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16373")) {
            return (String) ipChange.ipc$dispatch("16373", new Object[]{this});
        }
        return this.storeId;
    }

    public void setStoreId(String storeId2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16417")) {
            ipChange.ipc$dispatch("16417", new Object[]{this, storeId2});
            return;
        }
        this.storeId = storeId2;
    }

    public Map<String, String> getTrackingParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16377")) {
            return (Map) ipChange.ipc$dispatch("16377", new Object[]{this});
        }
        return this.trackingParams;
    }

    public void setTrackingParams(Map<String, String> trackingParams2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16423")) {
            ipChange.ipc$dispatch("16423", new Object[]{this, trackingParams2});
            return;
        }
        this.trackingParams = trackingParams2;
    }

    public Map<String, String> getSchemeErrorPriceParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16359")) {
            return (Map) ipChange.ipc$dispatch("16359", new Object[]{this});
        }
        return this.schemeErrorPriceParams;
    }

    public void setSchemeErrorPriceParams(Map<String, String> schemeErrorPriceParams2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16395")) {
            ipChange.ipc$dispatch("16395", new Object[]{this, schemeErrorPriceParams2});
            return;
        }
        this.schemeErrorPriceParams = schemeErrorPriceParams2;
    }

    /**
     * Writes biz_type on every call: "1" when the cached business type is 0 and "2" for any other
     * value, so 3 gives "2". It returns the live map, so callers' writes stay in it.
     */
    public Map<String, String> getBaseParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16386")) {
            return (Map) ipChange.ipc$dispatch("16386", new Object[]{this});
        }
        this.baseParams.put("biz_type", CheckoutCache.getInstance().getBusinessType() == 0 ? "1" : "2");
        return this.baseParams;
    }

    /**
     * Copies into a new map with Object values, so changes to the copy do not reach baseParams.
     */
    public Map<String, Object> getBaseParamsAsObjects() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16369")) {
            return (Map) ipChange.ipc$dispatch("16369", new Object[]{this});
        }
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.putAll(getBaseParams());
        return objectMap;
    }

    /**
     * Base params go in first and tracking params second, so tracking wins on duplicates: base
     * restaurant_id=a with tracking restaurant_id=b gives b.
     */
    public Map<String, String> getMergedParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16349")) {
            return (Map) ipChange.ipc$dispatch("16349", new Object[]{this});
        }
        Map<String, String> merged = new HashMap<>();
        merged.putAll(getBaseParams());
        merged.putAll(getTrackingParams());
        return merged;
    }

    public void setBaseParams(Map<String, String> baseParams2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16440")) {
            ipChange.ipc$dispatch("16440", new Object[]{this, baseParams2});
            return;
        }
        this.baseParams = baseParams2;
    }

    /**
     * The order matters: both reads must finish before updatePageParams, or the page properties
     * would miss restaurant_id and trackingInfo. ivKey and storeId are stored but are not part of
     * the merged params.
     */
    public void initParams(IDMContext root, Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16480")) {
            ipChange.ipc$dispatch("16480", new Object[]{this, root, activity});
            return;
        }
        readCommonProtocol(root);
        readSubmitComponent(root);
        updatePageParams(activity);
    }

    private void updatePageParams(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16489")) {
            ipChange.ipc$dispatch("16489", new Object[]{this, activity});
            return;
        }
        // Sends a snapshot, so later changes to the params reach the page only through another
        // call.
        UTTrackerUtil.updatePageProperties(activity, getMergedParams());
    }

    /**
     * If the component, its fields or extInfo is missing, ivKey and storeId keep their current
     * values; only non-empty strings replace them.
     */
    private void readCommonProtocol(@NonNull @NotNull IDMContext root) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16478")) {
            ipChange.ipc$dispatch("16478", new Object[]{this, root});
            return;
        }
        IDMComponent commonComponent = root.getComponentByName("alscNrCommonProtocal_alscNrCommonProtocal");
        if (commonComponent != null) {
            JSONObject commonField = commonComponent.getFields();
            if (commonField != null) {
                JSONObject extInfo = commonField.getJSONObject("extInfo");
                if (extInfo != null) {
                    String ivKey2 = JsonUtils2.getString(extInfo, "ivKey");
                    if (StringUtils2.isNotEmpty(ivKey2)) {
                        setIvKey(ivKey2);
                    }
                    String storeId2 = JsonUtils2.getString(extInfo, "storeId");
                    if (StringUtils2.isNotEmpty(storeId2)) {
                        setStoreId(storeId2);
                    }
                }
            }
        }
    }

    /**
     * Returns early when the submit component or its fields are absent, and in that case
     * restaurant_id is not set even when the common protocol holds an eleShopHash.
     */
    public void readSubmitComponent(@NonNull @NotNull IDMContext root) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16501")) {
            ipChange.ipc$dispatch("16501", new Object[]{this, root});
            return;
        }
        IDMComponent submitComponent = root.getComponentByName("alscNrSubmit_alscNrSubmit");
        if (submitComponent == null) {
            return;
        }
        JSONObject fields = submitComponent.getFields();
        if (fields == null) {
            return;
        }
        JSONObject trackingInfo = JsonUtils2.getJsonObject(fields, "trackingInfo");
        // An empty trackingInfo is skipped. putAll merges rather than replaces, so repeated calls
        // add up keys and let newer values win.
        if (trackingInfo != null && trackingInfo.size() > 0) {
            Map<String, Object> trackingInfoMap = JsonMapUtils.toMap(trackingInfo);
            if (trackingInfoMap != null) {
                Map<String, String> trackingInfoMapString = JsonMapUtils.toStringMap(trackingInfoMap);
                if (trackingInfoMapString != null) {
                    getTrackingParams().putAll(trackingInfoMapString);
                }
            }
        }
        // Reads the same common protocol component as readCommonProtocol, here only for
        // eleShopHash.
        IDMComponent commonComponent = root.getComponentByName("alscNrCommonProtocal_alscNrCommonProtocal");
        String eleShopHash = "";
        if (commonComponent != null) {
            JSONObject commonField = commonComponent.getFields();
            if (commonField != null) {
                JSONObject extInfo = commonField.getJSONObject("extInfo");
                if (extInfo != null) {
                    eleShopHash = JsonUtils2.getString(extInfo, "eleShopHash");
                }
            }
        }
        // An empty hash leaves any earlier restaurant_id in place.
        if (StringUtils2.isNotEmpty(eleShopHash)) {
            getBaseParams().put("restaurant_id", eleShopHash);
        }
    }

    /**
     * order_id comes from bizOrderId, and result is "1" or "0" from success. The fixed keys go in
     * first, then the merged params, then the scheme error price params, so a later source with
     * the same key, such as result, overrides an earlier one. A null map passed to
     * setSchemeErrorPriceParams would make putAll throw here.
     */
    public void trackSubmitClick(@NonNull @NotNull JSONObject checkoutState, boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16452")) {
            ipChange.ipc$dispatch("16452", new Object[]{this, checkoutState, Boolean.valueOf(success)});
            return;
        }
        final String orderId = JsonUtils2.getString(checkoutState, "bizOrderId");
        final String result = success ? "1" : "0";
        // The anonymous HashMap's instance initializer runs as it is built, so it reads the params
        // as they are at click time.
        UTTrackerUtil.trackClick("/eleme-nr-tb-trade.checkout.submit-order-btn--click", new HashMap<String, String>() {
            static {
                ReportUtil.addClassCallTime(371061559);
            }

            {
                put("order_id", orderId);
                put("result", result);
                put("entity_type", "order");
                put("lbehavor_biztype", "newretail");
                put("lbehavor_actiontype", "buy");
                putAll(SubmitParams.this.getMergedParams());
                putAll(SubmitParams.this.getSchemeErrorPriceParams());
            }
        }, new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(371061560);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "16335")) {
                    return (String) ipChange2.ipc$dispatch("16335", new Object[]{this});
                }
                return "submit-order-btn";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "16339")) {
                    return (String) ipChange2.ipc$dispatch("16339", new Object[]{this});
                }
                return "1";
            }
        });
    }

    static {
        ReportUtil.addClassCallTime(-281177814);
    }

    /**
     * Joins with an underscore: "cart" with storeId "42" gives "cart_42", and before any storeId
     * is set string concatenation gives "cart_null".
     */
    public String suffixWithStoreId(String param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16351")) {
            return (String) ipChange.ipc$dispatch("16351", new Object[]{this, param});
        }
        return param + "_" + getStoreId();
    }
}
