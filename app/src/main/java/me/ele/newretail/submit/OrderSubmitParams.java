/*
 * Collects the parameters of an order checkout submit and turns them into tracking payloads for
 * UTTrackerUtil. Common params start with is_nr=1, and every read through getCommonParams rewrites
 * biz_type from CacheManager's cache index. Track params come from scheme params and from
 * populateFromContext, which reads the common-protocol component, then the submit component, then
 * pushes the merged result to the page. getAllTrackParams overlays track params on common params,
 * and the track* methods send these maps with fixed or caller-supplied SPM values. A separate
 * shop-id list can be set, filtered against a string and joined with commas.
 */
package me.ele.newretail.submit;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.utils.URLEncodeUtils;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.newretail.common.RetailSwitches;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.checkout.MapUtils2;
import me.ele.newretail.submit.checkout.SubmitTracker;
import me.ele.newretail.submit.params2.SubmitParams;

import org.jetbrains.annotations.NotNull;

public class OrderSubmitParams {

    /**
     * When AndroidInstantRuntime reports support for a method's key, every method hands its
     * arguments to this object and returns its result, skipping the local body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String DEFAULT_BIZ_SCENE = "eleme_order_create";
    /**
     * Held as set, but getBizScene falls back to DEFAULT_BIZ_SCENE whenever this is null or empty.
     */
    private String bizScene = DEFAULT_BIZ_SCENE;
    private boolean autoSubmit;
    private String componentId;
    /**
     * Live map shared with callers of getCommonParams, so their puts persist; setCommonParams
     * swaps it wholesale, and the new map then lacks is_nr unless it carries it.
     */
    private Map<String, String> commonParams = new HashMap();
    private JSONObject extraInfo;
    private Map<String, Object> extraParams;
    /**
     * Stays "0" until the lightningBuy key replaces it.
     */
    private String lightningBuyFlag = "0";
    private String efBuyScene;
    private String pageName;
    private JSONObject protocolInfo;
    private String sceneId;
    /**
     * Read by joinShopIds and pruned in place by filterShopIds, so the list given to setShopIds is
     * the one that changes.
     */
    private List<String> shopIds;
    private boolean submitFlag;
    /**
     * applySubmitComponent puts into whichever map is current, so a map installed through
     * setTrackParams or applySchemeParams has to accept puts.
     */
    private Map<String, String> trackParams = new HashMap();
    /**
     * Only trackSubmitClick reads this, merging it last so its keys override every other entry.
     */
    private Map<String, String> utParams = new HashMap();

    /**
     * Seeds is_nr before anything else, so every common, object and track map built later starts
     * with it.
     */
    public OrderSubmitParams() {
        this.commonParams.put("is_nr", "1");
    }

    public boolean isAutoSubmit() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10155") ? ((Boolean) ipChange.ipc$dispatch("10155", new Object[]{this})).booleanValue() : this.autoSubmit;
    }

    public void setAutoSubmit(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10191")) {
            ipChange.ipc$dispatch("10191", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.autoSubmit = z;
        }
    }

    public String getSceneId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10084") ? (String) ipChange.ipc$dispatch("10084", new Object[]{this}) : this.sceneId;
    }

    public void setSceneId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10166")) {
            ipChange.ipc$dispatch("10166", new Object[]{this, str});
        } else {
            this.sceneId = str;
        }
    }

    /**
     * Set only from the upgradeAddress key of the common-protocol extInfo or by the setter.
     */
    public boolean isSubmitFlag() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10158") ? ((Boolean) ipChange.ipc$dispatch("10158", new Object[]{this})).booleanValue() : this.submitFlag;
    }

    public void setSubmitFlag(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10218")) {
            ipChange.ipc$dispatch("10218", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.submitFlag = z;
        }
    }

    /**
     * Example: after setBizScene("") or setBizScene(null) this returns "eleme_order_create", while
     * the field itself keeps the empty value.
     */
    public String getBizScene() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10104")) {
            return (String) ipChange.ipc$dispatch("10104", new Object[]{this});
        }
        if (StringUtils2.isEmpty(this.bizScene)) {
            return DEFAULT_BIZ_SCENE;
        }
        return this.bizScene;
    }

    public void setBizScene(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10181")) {
            ipChange.ipc$dispatch("10181", new Object[]{this, str});
        } else {
            this.bizScene = str;
        }
    }

    /**
     * Scheme UT params are copied into the live common map and override equal keys; a biz_type
     * coming from the scheme lasts only until the next getCommonParams call rewrites it.
     */
    public void applySchemeParams(@NonNull SubmitParams submitParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10152")) {
            ipChange.ipc$dispatch("10152", new Object[]{this, submitParams});
            return;
        }
        Map<String, String> schemeUTParams = submitParams.getSchemeUTParams();
        getCommonParams().putAll(schemeUTParams);
        // The scheme's error-price params become the track params only when the scheme carries
        // them.
        if (submitParams.getSchemeErrorPriceParams() != null) {
            setTrackParams(submitParams.getSchemeErrorPriceParams());
        }
    }

    public Map<String, Object> getExtraParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10144") ? (Map) ipChange.ipc$dispatch("10144", new Object[]{this}) : this.extraParams;
    }

    public void setExtraParams(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10211")) {
            ipChange.ipc$dispatch("10211", new Object[]{this, map});
        } else {
            this.extraParams = map;
        }
    }

    public String getLightningBuyFlag() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10112") ? (String) ipChange.ipc$dispatch("10112", new Object[]{this}) : this.lightningBuyFlag;
    }

    public void setLightningBuyFlag(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10186")) {
            ipChange.ipc$dispatch("10186", new Object[]{this, str});
        } else {
            this.lightningBuyFlag = str;
        }
    }

    /**
     * Lazily stores "default" in the field when empty, so the first call also changes what
     * applySubmitComponent later sees in the raw field.
     */
    public String getEfBuyScene() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10088")) {
            return (String) ipChange.ipc$dispatch("10088", new Object[]{this});
        }
        if (TextUtils.isEmpty(this.efBuyScene)) {
            this.efBuyScene = "default";
        }
        return this.efBuyScene;
    }

    public void setEfBuyScene(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10170")) {
            ipChange.ipc$dispatch("10170", new Object[]{this, str});
        } else {
            this.efBuyScene = str;
        }
    }

    /**
     * Filled from the storeId key of the common-protocol extInfo; collectComponentParams and
     * withComponentId append it to component names.
     */
    public String getComponentId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10138") ? (String) ipChange.ipc$dispatch("10138", new Object[]{this}) : this.componentId;
    }

    public void setComponentId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10201")) {
            ipChange.ipc$dispatch("10201", new Object[]{this, str});
        } else {
            this.componentId = str;
        }
    }

    /**
     * Returns the live map, so callers that put into it change later track payloads.
     */
    public Map<String, String> getTrackParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10142") ? (Map) ipChange.ipc$dispatch("10142", new Object[]{this}) : this.trackParams;
    }

    public void setTrackParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10205")) {
            ipChange.ipc$dispatch("10205", new Object[]{this, map});
        } else {
            this.trackParams = map;
        }
    }

    public Map<String, String> getUtParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10095") ? (Map) ipChange.ipc$dispatch("10095", new Object[]{this}) : this.utParams;
    }

    public void setUtParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10174")) {
            ipChange.ipc$dispatch("10174", new Object[]{this, map});
        } else {
            this.utParams = map;
        }
    }

    /**
     * biz_type is "1" when the cache index is 0 and "2" for any other index; it is recomputed and
     * written into the shared map on every call, not cached.
     */
    public Map<String, String> getCommonParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10147")) {
            return (Map) ipChange.ipc$dispatch("10147", new Object[]{this});
        }
        this.commonParams.put("biz_type", CacheManager.getInstance().getCacheIndex() == 0 ? "1" : "2");
        return this.commonParams;
    }

    /**
     * A new map built from the common params, so later changes to either side do not reach the
     * other.
     */
    public Map<String, Object> toObjectParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10121")) {
            return (Map) ipChange.ipc$dispatch("10121", new Object[]{this});
        }
        HashMap hashMap = new HashMap();
        hashMap.putAll(getCommonParams());
        return hashMap;
    }

    /**
     * Track params are applied after common ones and win on equal keys; e.g. common restaurant_id
     * "a" and track restaurant_id "b" yield "b".
     */
    public Map<String, String> getAllTrackParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10079")) {
            return (Map) ipChange.ipc$dispatch("10079", new Object[]{this});
        }
        HashMap hashMap = new HashMap();
        hashMap.putAll(getCommonParams());
        hashMap.putAll(getTrackParams());
        return hashMap;
    }

    public void setCommonParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10227")) {
            ipChange.ipc$dispatch("10227", new Object[]{this, map});
        } else {
            this.commonParams = map;
        }
    }

    /**
     * Order matters: the protocol step sets componentId, which the submit step needs for component
     * names, and the page properties are updated last so they include everything the two steps
     * added.
     */
    public void populateFromContext(IDMContext iDMContext, Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10285")) {
            ipChange.ipc$dispatch("10285", new Object[]{this, iDMContext, activity});
            return;
        }
        applyCommonProtocol(iDMContext);
        applySubmitComponent(iDMContext);
        updatePageTrack(activity);
    }

    /**
     * true sends the build-request event and false the adjust-request event, both carrying the
     * merged common and track params.
     */
    public void trackRequestBuild(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10309")) {
            ipChange.ipc$dispatch("10309", new Object[]{this, Boolean.valueOf(z)});
        } else if (z) {
            UTTrackerUtil.trackCustomEvent("/eleme-nr-tb-trade.checkout.build-request--other", getAllTrackParams());
        } else {
            UTTrackerUtil.trackCustomEvent("/eleme-nr-tb-trade.checkout.adjust-request--other", getAllTrackParams());
        }
    }

    /**
     * Pushes the merged common and track params onto the given activity's page properties.
     */
    private void updatePageTrack(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10295")) {
            ipChange.ipc$dispatch("10295", new Object[]{this, activity});
        } else {
            UTTrackerUtil.updatePageProperties(activity, getAllTrackParams());
        }
    }

    /**
     * Missing component, fields or extInfo leaves every value unchanged; each key is applied only
     * when non-empty or present, so absent keys keep earlier values.
     */
    private void applyCommonProtocol(@NonNull @NotNull IDMContext iDMContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10270")) {
            ipChange.ipc$dispatch("10270", new Object[]{this, iDMContext});
            return;
        }
        IDMComponent componentByName = iDMContext.getComponentByName("alscNrCommonProtocal_alscNrCommonProtocal");
        if (componentByName != null) {
            JSONObject fields = componentByName.getFields();
            if (fields != null) {
                JSONObject jSONObject = fields.getJSONObject("extInfo");
                if (jSONObject != null) {
                    String string = JsonUtils2.getString(jSONObject, "ivKey");
                    if (StringUtils2.isNotEmpty(string)) {
                        setBizScene(string);
                    }
                    String string2 = JsonUtils2.getString(jSONObject, "storeId");
                    if (StringUtils2.isNotEmpty(string2)) {
                        setComponentId(string2);
                    }
                    try {
                        // getBoolean defaults to false when the value cannot be read; an exception
                        // here is printed and swallowed, leaving submitFlag as it was.
                        if (jSONObject.containsKey("upgradeAddress")) {
                            setSubmitFlag(JsonUtils2.getBoolean(jSONObject, "upgradeAddress", false));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs three stages on the submit component: copy trackingInfo into track params, set
     * restaurant_id and the lightning-buy flag from the common-protocol extInfo, and write joined
     * shop ids from multiStoreTrackingInfo. Returns early only when the submit component or its
     * fields are missing.
     */
    public void applySubmitComponent(@NonNull @NotNull IDMContext iDMContext) {
        String str;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10302")) {
            ipChange.ipc$dispatch("10302", new Object[]{this, iDMContext});
            return;
        }
        IDMComponent componentByName = iDMContext.getComponentByName("alscNrSubmit_alscNrSubmit");
        if (componentByName == null) {
            return;
        }
        JSONObject fields = componentByName.getFields();
        if (fields == null) {
            return;
        }
        // An absent or empty trackingInfo skips only this stage; the protocol and multi-store
        // stages below still run.
        JSONObject jsonObject = JsonUtils2.getJsonObject(fields, "trackingInfo");
        if (jsonObject != null && jsonObject.size() > 0) {
            Map<String, Object> objectMap = MapUtils2.toMap(jsonObject);
            if (objectMap != null) {
                Map<String, String> stringMap = MapUtils2.toStringMap(objectMap);
                if (stringMap != null) {
                    getTrackParams().putAll(stringMap);
                    try {
                        // Reads the field rather than getEfBuyScene, so nrEfBuyScene is added only
                        // if a scene was set or the getter already filled in "default".
                        if (!TextUtils.isEmpty(this.efBuyScene)) {
                            getTrackParams().put("nrEfBuyScene", this.efBuyScene);
                        }
                        // Per-component order, promo and red-packet params are gathered only when
                        // the switch is open and the checkout has no multi-store tracking block;
                        // an exception here is printed and keeps whatever was already put.
                        if (RetailSwitches.isSubmitLmidSwitchOpen() && !fields.containsKey("multiStoreTrackingInfo")) {
                            getTrackParams().putAll(collectComponentParams(iDMContext));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Looked up again, independently of applyCommonProtocol, to read eleShopHash and
        // lightningBuy.
        IDMComponent componentByName2 = iDMContext.getComponentByName("alscNrCommonProtocal_alscNrCommonProtocal");
        JSONObject fields2;
        JSONObject jSONObject;
        if (componentByName2 != null && (fields2 = componentByName2.getFields()) != null
                && (jSONObject = fields2.getJSONObject("extInfo")) != null) {
            str = JsonUtils2.getString(jSONObject, "eleShopHash");
            // When the key is present the flag is replaced whatever its value, so the "0" default
            // is overwritten.
            if (jSONObject.containsKey("lightningBuy")) {
                setLightningBuyFlag(JsonUtils2.getString(jSONObject, "lightningBuy"));
            }
        } else {
            str = "";
        }
        // An empty hash, including the no-extInfo case, leaves any existing restaurant_id in
        // place.
        if (StringUtils2.isNotEmpty(str)) {
            getCommonParams().put("restaurant_id", str);
        }
        // The join helpers return "" when no id is found, and that empty string passes the null
        // checks and is still written; s_shopids is written only alongside a non-null shopids
        // value.
        JSONObject jsonObject2 = JsonUtils2.getJsonObject(fields, "multiStoreTrackingInfo");
        if (jsonObject2 != null && jsonObject2.size() > 0) {
            String joinRestaurantIds = joinRestaurantIds(jsonObject2);
            if (joinRestaurantIds != null) {
                getTrackParams().put("shopids", joinRestaurantIds);
                getCommonParams().put("shopids", joinRestaurantIds);
            }
            String joinSRestaurantIds = joinSRestaurantIds(jsonObject2);
            if (!(joinSRestaurantIds == null || joinRestaurantIds == null)) {
                getTrackParams().put("s_shopids", joinSRestaurantIds);
                getCommonParams().put("s_shopids", joinSRestaurantIds);
            }
        }
    }

    /**
     * Builds component names by appending componentId, so a null id looks up names ending in
     * "_null". Order, promo and red-packet params are merged in that order, later keys winning;
     * any exception returns the entries gathered so far.
     */
    private Map<String, String> collectComponentParams(@NonNull @NotNull IDMContext iDMContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9853")) {
            return (Map) ipChange.ipc$dispatch("9853", new Object[]{this, iDMContext});
        }
        HashMap hashMap = new HashMap();
        if (iDMContext == null) {
            return hashMap;
        }
        try {
            IDMComponent componentByName = iDMContext.getComponentByName("alscNrShopGoodsList_" + getComponentId());
            if (!(componentByName == null || componentByName.getFields() == null)) {
                hashMap.putAll(SubmitTracker.getOrderParams(componentByName.getFields()));
            }
            IDMComponent componentByName2 = iDMContext.getComponentByName("alscNrPromoInfo_" + getComponentId());
            if (!(componentByName2 == null || componentByName2.getFields() == null)) {
                hashMap.putAll(SubmitTracker.getPromoParams(componentByName2.getFields()));
            }
            hashMap.putAll(SubmitTracker.getRedPackageParams(iDMContext, getComponentId()));
            // -1 stands for no invoice component or no isInvoiceSupported key, and is what
            // updateHeaderParams receives in that case.
            int i = -1;
            IDMComponent componentByName3 = iDMContext.getComponentByName("alscNrInvoice_" + getComponentId());
            if (!(componentByName3 == null || componentByName3.getFields() == null)) {
                JSONObject fields = componentByName3.getFields();
                if (fields.containsKey("isInvoiceSupported")) {
                    i = JsonUtils2.getInteger(fields, "isInvoiceSupported");
                }
            }
            IDMComponent componentByName4 = iDMContext.getComponentByName("alscNrSubmit_alscNrSubmit");
            if (!(componentByName4 == null || componentByName4.getFields() == null)) {
                // Its result is not merged into the returned map; only the submit fields and the
                // invoice value are passed on.
                SubmitTracker.updateHeaderParams(componentByName4.getFields(), i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    // Joins the ids with "##", drops the trailing separator and URL-encodes the result
    private String joinRestaurantIds(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10132")) {
            return (String) ipChange.ipc$dispatch("10132", new Object[]{this, jSONObject});
        }
        StringBuilder sb = new StringBuilder();
        if (jSONObject != null) {
            for (String str : jSONObject.keySet()) {
                JSONObject jSONObject2 = jSONObject.getJSONObject(str);
                if (jSONObject2 != null) {
                    String string = jSONObject2.getString("restaurant_id");
                    if (StringUtils2.isNotEmpty(string)) {
                        sb.append(string);
                        sb.append("##");
                    }
                }
            }
        }
        // Example: ids "a" and "b" build "a##b##", trimmed to "a##b" before encoding; any
        // non-empty id gives at least three characters, so the length check only fails when none
        // was found and "" is returned.
        return sb.length() > 2 ? URLEncodeUtils.encodeURIComponent(sb.substring(0, sb.length() - 2)) : "";
    }

    /**
     * Same join as joinRestaurantIds but over s_restaurant_id, with ids appearing in the key order
     * of the JSONObject.
     */
    private String joinSRestaurantIds(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10125")) {
            return (String) ipChange.ipc$dispatch("10125", new Object[]{this, jSONObject});
        }
        StringBuilder sb = new StringBuilder();
        if (jSONObject != null) {
            for (String str : jSONObject.keySet()) {
                JSONObject jSONObject2 = jSONObject.getJSONObject(str);
                if (jSONObject2 != null) {
                    String string = jSONObject2.getString("s_restaurant_id");
                    if (StringUtils2.isNotEmpty(string)) {
                        sb.append(string);
                        sb.append("##");
                    }
                }
            }
        }
        return sb.length() > 2 ? URLEncodeUtils.encodeURIComponent(sb.substring(0, sb.length() - 2)) : "";
    }

    /**
     * result is "1" for true and "0" for false. Fixed keys go in first, then all track params,
     * then UT params, so a later map holding order_id or result overrides them; order_id is
     * whatever JsonUtils2 returns for a missing key.
     */
    public void trackSubmitClick(final @NonNull @NotNull JSONObject jSONObject, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10253")) {
            ipChange.ipc$dispatch("10253", new Object[]{this, jSONObject, Boolean.valueOf(z)});
            return;
        }
        final String string = JsonUtils2.getString(jSONObject, "bizOrderId");
        final String str = z ? "1" : "0";
        UTTrackerUtil.trackClick("/eleme-nr-tb-trade.checkout.submit-order-btn--click", new HashMap<String, String>() {
            {
                put("order_id", string);
                put("result", str);
                put("entity_type", "order");
                put("lbehavor_biztype", "newretail");
                put("lbehavor_actiontype", "buy");
                putAll(OrderSubmitParams.this.getAllTrackParams());
                putAll(OrderSubmitParams.this.getUtParams());
            }
        }, new UTTrackerUtil.SpmSource() {

            @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "10414") ? (String) ipChange.ipc$dispatch("10414", new Object[]{this}) : "submit-order-btn";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "10426") ? (String) ipChange.ipc$dispatch("10426", new Object[]{this}) : "1";
            }
        });
    }

    /**
     * Starts from a copy of the common params only, not the track params, with caller entries
     * overriding; a null map sends common params alone and str2 becomes the SPM c value.
     */
    public void trackClick(String str, Map<String, String> map, final String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10248")) {
            ipChange.ipc$dispatch("10248", new Object[]{this, str, map, str2});
            return;
        }
        HashMap hashMap = new HashMap(getCommonParams());
        if (map != null) {
            hashMap.putAll(map);
        }
        UTTrackerUtil.trackClick(str, hashMap, new UTTrackerUtil.SpmSource() {

            @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "10373") ? (String) ipChange.ipc$dispatch("10373", new Object[]{this}) : str2;
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "10384") ? (String) ipChange.ipc$dispatch("10384", new Object[]{this}) : "1";
            }
        });
    }

    /**
     * Same payload building as trackClick, sent as an exposure event.
     */
    public void trackExpose(String str, Map<String, String> map, final String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10265")) {
            ipChange.ipc$dispatch("10265", new Object[]{this, str, map, str2});
            return;
        }
        HashMap hashMap = new HashMap(getCommonParams());
        if (map != null) {
            hashMap.putAll(map);
        }
        UTTrackerUtil.trackExpo(str, hashMap, new UTTrackerUtil.SpmSource() {

            @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "10346") ? (String) ipChange.ipc$dispatch("10346", new Object[]{this}) : str2;
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "10354") ? (String) ipChange.ipc$dispatch("10354", new Object[]{this}) : "1";
            }
        });
    }

    /**
     * Routes on the exact strings "click" and "expose"; any other type, including null, sends
     * nothing.
     */
    public void trackEvent(String str, Map<String, String> map, String str2, String str3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10241")) {
            ipChange.ipc$dispatch("10241", new Object[]{this, str, map, str2, str3});
        } else if ("click".equals(str3)) {
            trackClick(str, map, str2);
        } else if ("expose".equals(str3)) {
            trackExpose(str, map, str2);
        }
    }

    /**
     * Example: with componentId "123", "alscNrPromoInfo" becomes "alscNrPromoInfo_123"; a null id
     * yields the suffix "_null".
     */
    public String withComponentId(String str) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10091") ? (String) ipChange.ipc$dispatch("10091", new Object[]{this, str}) : str + "_" + getComponentId();
    }

    /**
     * Every kept id is preceded by a comma, so the result starts with one: ["1", "", "2"] gives
     * ",1,2". Null or empty lists give "".
     */
    public String joinShopIds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10097")) {
            return (String) ipChange.ipc$dispatch("10097", new Object[]{this});
        }
        List<String> list = this.shopIds;
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String str : this.shopIds) {
            if (StringUtils2.isNotEmpty(str)) {
                sb.append(",");
                sb.append(str);
            }
        }
        return sb.toString();
    }

    public void setShopIds(List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10177")) {
            ipChange.ipc$dispatch("10177", new Object[]{this, list});
        } else {
            this.shopIds = list;
        }
    }

    public JSONObject getExtraInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10082") ? (JSONObject) ipChange.ipc$dispatch("10082", new Object[]{this}) : this.extraInfo;
    }

    public void setExtraInfo(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10164")) {
            ipChange.ipc$dispatch("10164", new Object[]{this, jSONObject});
        } else {
            this.extraInfo = jSONObject;
        }
    }

    public JSONObject getProtocolInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10130") ? (JSONObject) ipChange.ipc$dispatch("10130", new Object[]{this}) : this.protocolInfo;
    }

    public void setProtocolInfo(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10195")) {
            ipChange.ipc$dispatch("10195", new Object[]{this, jSONObject});
        } else {
            this.protocolInfo = jSONObject;
        }
    }

    public void setPageName(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10161")) {
            ipChange.ipc$dispatch("10161", new Object[]{this, str});
        } else {
            this.pageName = str;
        }
    }

    public String getPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10075") ? (String) ipChange.ipc$dispatch("10075", new Object[]{this}) : this.pageName;
    }

    /**
     * An empty argument clears the list to null. Otherwise ids that are not substrings of the
     * argument are removed in place, e.g. "12,34" keeps "12" and also "2". The list must support
     * Iterator.remove, and a null entry makes contains throw.
     */
    public void filterShopIds(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10280")) {
            ipChange.ipc$dispatch("10280", new Object[]{this, str});
            return;
        }
        if (StringUtils2.isEmpty(str)) {
            setShopIds(null);
        } else if (this.shopIds != null && !this.shopIds.isEmpty()) {
            Iterator<String> it = this.shopIds.iterator();
            while (it.hasNext()) {
                if (!str.contains(it.next())) {
                    it.remove();
                }
            }
        }
    }
}
