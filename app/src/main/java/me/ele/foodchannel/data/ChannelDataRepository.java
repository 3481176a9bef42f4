/*
 * Builds and sends the food channel's network requests: filter tabs, paged channel content, hot
 * words and category tabs. Each load method decodes the position from getCityId as a geohash into
 * latitude and longitude. It then adds its own query parameters and hands an async GET to
 * NetworkManager with the caller's callback. Address values come from an AddressManager fetched
 * lazily through getService. A fallback position can be set with setFallbackCityId and is used
 * whenever the service's own value is empty.
 */
package me.ele.foodchannel.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.lbehavor.LBehavor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.ServiceLocator;
import me.ele.base.error.Pager;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.LocationUtils;
import me.ele.component.magex.footer.PageResponse;
import me.ele.foodchannel.model.ChannelResponse;
import me.ele.foodchannel.model.HotWordResponse;
import me.ele.service.address.AddressManager;
import me.ele.shopping.biz.model.CategoryRef;

public class ChannelDataRepository {
    /**
     * When ipChange supports a method's id, each method hands the whole call to ipc$dispatch with
     * its arguments and skips its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-819058118);
    }

    /**
     * Header name sent on the page, hot word and category requests, each with a different value so
     * the requests can be told apart; loadFilterTabs sends no such header.
     */
    private String prefHeaderKey = "Eleme-Pref";
    protected AddressManager service;
    /**
     * Position string set by setFallbackCityId; getCityId returns it only when the address service
     * gives an empty value.
     */
    private String fallbackCityId;

    /**
     * Looks the AddressManager up once through ServiceLocator and caches it in service; a subclass
     * may also set the protected field beforehand.
     */
    private AddressManager getService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4124")) {
            return (AddressManager) ipChange.ipc$dispatch("4124", new Object[]{this});
        }
        if (service == null) {
            service = ServiceLocator.getService(AddressManager.class);
        }
        return service;
    }

    /**
     * Sends the request only when tabType is 2; for any other value the method returns without
     * calling the callback at all.
     */
    public void loadFilterTabs(String activityId, int tabType, GatewayCallback<List<CategoryRef>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4154")) {
            ipChange.ipc$dispatch("4154", new Object[]{this, activityId, tabType, callback});
        } else if (tabType != 2) {
        } else {
            double[] geo = LocationUtils.decodeGeoHash(getCityId());
            HashMap hashMap = new HashMap();
            hashMap.put("latitude", Double.valueOf(geo[0]));
            hashMap.put("longitude", Double.valueOf(geo[1]));
            // activityId is sent only when non-empty, so null and "" both leave it out.
            if (!TextUtils.isEmpty(activityId)) {
                hashMap.put("activityId", activityId);
            }
            GatewayRequest request = new GatewayRequest.Builder("/swarm/shops/entrance/get_filter_tabs").addQueryParams(hashMap).setMethod(HttpMethod2.GET).build();
            // The anonymous TypeToken subclass keeps the generic List<CategoryRef> type at
            // runtime, so the response can be parsed as a list.
            NetworkManager.getInstance().requestAsync(request, new TypeToken<List<CategoryRef>>() {

                static {
                    ReportUtil.addClassCallTime(-1135835065);
                }
            }.getType(), callback);
        }
    }

    /**
     * Top-level parameters go into hashMap, while tab, activity and content-mark values go into
     * queryParam, which is sent as one JSON string; pager must be non-null because its params are
     * appended.
     */
    public void loadChannelPage(String tabId, String activityId, String rankId, String bizId, Map<String, Object> queryParam, Pager pager, String contentMarkInfo, GatewayCallback<PageResponse> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4107")) {
            ipChange.ipc$dispatch("4107", new Object[]{this, tabId, activityId, rankId, bizId, queryParam, pager, contentMarkInfo, callback});
            return;
        }
        HashMap hashMap = new HashMap();
        // A non-null queryParam is the caller's own map and is changed in place by the puts below.
        if (queryParam == null) {
            queryParam = new HashMap();
        }
        double[] geo = LocationUtils.decodeGeoHash(getCityId());
        hashMap.put("latitude", Double.valueOf(geo[0]));
        hashMap.put("longitude", Double.valueOf(geo[1]));
        if (tabId != null) {
            queryParam.put("activityTabId", tabId);
        }
        if (activityId != null) {
            queryParam.put("activityId", activityId);
        }
        // The value returned by getPhone() is what gets sent under the "cityId" key.
        hashMap.put("cityId", getService().getPhone());
        if (bizId != null) {
            hashMap.put("bizId", bizId);
        }
        hashMap.put("bizType", "transformer_page_type");
        hashMap.put("marshBizType", "transformer_page_type");
        if (!TextUtils.isEmpty(contentMarkInfo)) {
            queryParam.put("contentMarkInfo", contentMarkInfo);
        }
        if (rankId != null) {
            hashMap.put("rankId", rankId);
        }
        // The stored behaviour history for this key is sent only when non-empty.
        String behavor = LBehavor.instance.getBehavorHistory("a2ogi.11834756.shopList");
        if (!TextUtils.isEmpty(behavor)) {
            hashMap.put("behavior", behavor);
        }
        if (!TextUtils.isEmpty(getService().getStreet())) {
            hashMap.put("poiId", getService().getStreet());
        }
        if (!TextUtils.isEmpty(getService().getCityCode())) {
            hashMap.put("poiName", getService().getCityCode());
        }
        String path = getTransformerPath(bizId);
        hashMap.put("extras[]", "coupon");
        hashMap.put("scene", "app:channel");
        // This must come after every put into queryParam, since a later put would not reach the
        // serialized string.
        hashMap.put("queryParams", JSON.toJSONString(queryParam));
        GatewayRequest request = new GatewayRequest.Builder(path).addQueryParams(hashMap).addQueryParams(pager.getParams()).setConverter(new FastJsonResponseBodyConverter(PageResponse.class)).setMethod(HttpMethod2.GET).build();
        request.addHeader(this.prefHeaderKey, "channel_subpage");
        NetworkManager.getInstance().requestAsyncByClass(request, PageResponse.class, callback);
    }

    /**
     * Chooses the endpoint path. The mock path is used only when the Hawk flag "mockMChannelV2" is
     * true and bizId is exactly "tsfm_wm_channel_717". For example, flag true with bizId "other"
     * still gets the normal path.
     */
    private String getTransformerPath(String bizId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4100")) {
            return (String) ipChange.ipc$dispatch("4100", new Object[]{this, bizId});
        }
        // The default false covers an unset key; the null check below also guards against a stored
        // null.
        Boolean mockMChannelV2 = Hawk.get("mockMChannelV2", false);
        if (mockMChannelV2 == null || !mockMChannelV2.booleanValue() || !"tsfm_wm_channel_717".equals(bizId)) {
            return "/lego/v1/app/queryTransformerPage";
        }
        return "/lego/v1/app/queryTransformerPage/MockChannel";
    }

    public void loadHotWords(String entrancedId, GatewayCallback<HotWordResponse> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4151")) {
            ipChange.ipc$dispatch("4151", new Object[]{this, entrancedId, callback});
            return;
        }
        HashMap hashMap = new HashMap();
        // entrancedId is put as-is, so a null id is passed to the request builder unchanged.
        hashMap.put("activityId", entrancedId);
        double[] geo = LocationUtils.decodeGeoHash(getCityId());
        hashMap.put("latitude", Double.valueOf(geo[0]));
        hashMap.put("longitude", Double.valueOf(geo[1]));
        GatewayRequest request = new GatewayRequest.Builder("/biz.fastbuy/module/hotword").addQueryParams(hashMap).setConverter(new FastJsonResponseBodyConverter(HotWordResponse.class)).setMethod(HttpMethod2.GET).build();
        request.addHeader(this.prefHeaderKey, "channel_hot_word");
        NetworkManager.getInstance().requestAsyncByClass(request, HotWordResponse.class, callback);
    }

    public void loadCategoryTabs(String entrancedId, int secondChannelMode, boolean requestGoodsSupplyTotal, GatewayCallback<ChannelResponse> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4133")) {
            ipChange.ipc$dispatch("4133", new Object[]{this, entrancedId, Integer.valueOf(secondChannelMode), Boolean.valueOf(requestGoodsSupplyTotal), callback});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("activityId", entrancedId);
        // The boolean is sent as the needSupplyCount query value.
        hashMap.put("needSupplyCount", Boolean.valueOf(requestGoodsSupplyTotal));
        double[] geo = LocationUtils.decodeGeoHash(getCityId());
        hashMap.put("latitude", Double.valueOf(geo[0]));
        hashMap.put("longitude", Double.valueOf(geo[1]));
        GatewayRequest request = new GatewayRequest.Builder("/biz.fastbuy/module/getChannelCategoryTab").addQueryParams(hashMap).setConverter(new FastJsonResponseBodyConverter(ChannelResponse.class)).setMethod(HttpMethod2.GET).build();
        request.addHeader(this.prefHeaderKey, "channel_tab");
        NetworkManager.getInstance().requestAsyncByClass(request, ChannelResponse.class, callback);
    }

    // Falls back to the explicitly set value when the service has none.
    private String getCityId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4145")) {
            return (String) ipChange.ipc$dispatch("4145", new Object[]{this});
        }
        String cityId = getService().getAddressText();
        // If both the service value and the fallback are empty, the service value is returned as
        // it is, which may be null or empty.
        if (!TextUtils.isEmpty(cityId) || TextUtils.isEmpty(this.fallbackCityId)) {
            return cityId;
        }
        return this.fallbackCityId;
    }

    /**
     * Takes effect on the next load call, since getCityId reads the field each time rather than
     * caching it.
     */
    public void setFallbackCityId(String fallbackCityId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4163")) {
            ipChange.ipc$dispatch("4163", new Object[]{this, fallbackCityId});
            return;
        }
        this.fallbackCityId = fallbackCityId;
    }
}
