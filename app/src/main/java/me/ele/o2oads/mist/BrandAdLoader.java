/*
 * Registers the home brand ad with CpmAdProvider, reshapes the returned items into one template
 * JSON and passes it to a single AdsCallback. start registers the ad and an address listener.
 * Later requests, from address changes or the router, register again when loading is false or
 * force an update when it is true. The suppressed flag gates both provider callbacks and
 * onRequested, and destroy clears the callback and unregisters the ad and the listener.
 * collectEntries and buildTemplate turn the provider's item map into {code, name, items} form.
 */
package me.ele.o2oads.mist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.network.MtopInitializer;
import me.ele.o2oads.AdReset;
import me.ele.o2oads.AdSpaceConfig;
import me.ele.o2oads.cpm.CpmAdCallback;
import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdItem;
import me.ele.o2oads.cpm.CpmAdProvider;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;

import rx.Subscription;

/**
 * CPM 品牌广告实现.
 */
public class BrandAdLoader implements AdsDataSource {

    /**
     * While true, update callbacks are dropped and onRequested does nothing. When the ad is registered
     * during this state, it skips its initial update.
     */
    private boolean suppressed;

    /**
     * The only receiver of results; it is null before setCallback and after destroy, and provider
     * results are then dropped.
     */
    private AdsCallback<JSONObject> callback;

    /**
     * True from fetchAd until resetLoaded; tells onRequested whether the ad is already registered
     * and can be force-updated instead of registered again.
     */
    private boolean loading;

    private Subscription subscription;

    @Override
    public void start() {
        fetchAd();
        registerAddressListener();
    }

    private void registerAddressListener() {
        // Registered with this loader as first argument, the same object unregisterAddressListener
        // passes to unregister; an address change is handled like any other request, so it is
        // ignored while suppressed.
        BaseApplication.getInstance(AddressService.class).addAddressChangeListener(
            this, new AddressService.AddressChangeListener() {
                @Override
                public void onAddressChange(AddressSuggestion address) {
                    onRequested("wa");
                }
            });
    }

    private void unregisterAddressListener() {
        BaseApplication.getInstance(AddressService.class).unregister(this);
    }

    private void resetLoaded() {
        this.loading = false;
        CpmAdProvider.unregisterAd("ele_home_brand_ad");
    }

    private void fetchAd() {
        loading = true;
        CpmAdConfigBuilder builder = CpmAdConfigBuilder.create();
        builder.setNeedLoadCacheOnInit(false)
            .setNeedUpdateAdOnInit(!suppressed)
            .setAllowEmptyAd(true)
            .setNeedRetryImageOnUpdate(false)
            .setNeedSerializeImage(false);
        CpmAdProvider.registerAd(
            BaseApplication.get(), "ele_home_brand_ad", AdSpaceConfig.SPACE_IDS_100007, builder, buildRequestParams(),
            new CpmAdCallback() {
                @Override
                public void onAdsUpdated(Map<String, CpmAdItem> map, boolean byPull) {
                    // Results that arrive while suppressed are discarded, not queued; nothing
                    // replays them when suppression ends.
                    if (suppressed) return;
                    if (callback != null) {
                        callback.onSuccess(collectEntries(AdSpaceConfig.SPACE_IDS_100007, map));
                    }
                }

                @Override
                public void onAdsUpdateFailed(String errorCode, String errorMsg) {
                    if (suppressed) return;
                    if (callback != null) {
                        callback.onError(new MistException(errorMsg, errorCode));
                    }
                }
            });
    }

    /**
     * Walks adIds in their order and keeps only items whose creativeExt has an entryItemContent
     * key, so the template order follows the id array, not the map. A null or empty map gives {},
     * while a map with no usable item gives {code, items:[]}.
     */
    public static JSONObject collectEntries(String[] adIds, Map<String, CpmAdItem> taoobaoAds) {
        if (taoobaoAds == null || taoobaoAds.isEmpty()) {
            return new JSONObject();
        }
        List<CpmAdItem> entries = new ArrayList<>();
        for (String entryId : adIds) {
            CpmAdItem entry = taoobaoAds.get(entryId);
            if (entry == null || entry.getCreativeExt() == null || !entry.getCreativeExt().containsKey("entryItemContent")) continue;
            entries.add(entry);
        }
        return buildTemplate(entries);
    }

    public static Map<String, String> buildRequestParams() {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        Map<String, String> extParams = new HashMap<>();
        extParams.put("cityId", addressService.getAreaName());
        extParams.put("ele-user-agent", MtopInitializer.buildGatewayToken());
        return extParams;
    }

    @Override
    public void cancelRequest() {
        // Unsubscribes only a live subscription and nulls the field, so repeated calls do nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * The callback is cleared before unregistering, so no late result reaches the old listener.
     * Because loading is reset, a later onRequested registers the ad again.
     */
    @Override
    public void destroy() {
        cancelRequest();
        this.callback = null;
        resetLoaded();
        unregisterAddressListener();
        AdReset.reset();
    }

    @Override
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    @Override
    public void onRequested(String reason) {
        // Because suppression returns first, a fetchAd started from here always registers with
        // needUpdateAdOnInit true.
        if (suppressed) return;
        if (!loading) {
            fetchAd();
            return;
        }
        // Already registered: the provider is asked to refetch with current params, such as the
        // new area name after an address change, and the callback gets an empty object at once,
        // apart from any later onAdsUpdated.
        CpmAdProvider.forceUpdateAd("ele_home_brand_ad", AdSpaceConfig.SPACE_IDS_100007, buildRequestParams());
        if (callback != null) {
            callback.onSuccess(new JSONObject()); // 用空对象模拟数据更新
        }
        AdReset.reset();
    }

    @Override
    public void setCallback(AdsCallback callback) {
        this.callback = callback;
    }

    /**
     * One request answered to the given callback; the scene comes from the "scene" entry, as in
     * BaseAdsProvider.
     */
    @Override
    public void request(Map params, AdsCallback callback) {
        setCallback(callback);
        onRequested(params != null ? (String) params.get("scene") : null);
    }

    public static class CallbackAdapter implements AdsCallback<JSONObject> {


        ResultListener listener;

        public CallbackAdapter(ResultListener listener) {
            this.listener = listener;
        }

        public void deliver(JSONObject adItems) {
            if (listener != null) {
                // Each success is delivered with a template from MistTemplate.create(null); the
                // JSON result, which may be empty, goes as the data argument.
                listener.onResult(MistTemplate.create(null), adItems);
            }
        }

        @Override
        public void onSuccess(JSONObject result) {
            deliver(result);
        }

        @Override
        public void onError(Throwable e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    static void log(String text) {
        System.out.println(text);
    }

    static JSONObject buildTemplate(List<CpmAdItem> adItems) {
        JSONObject tpl = new JSONObject();
        if (adItems == null) return tpl;
        tpl.put("code", "brand_straight_template");
        JSONArray itemsJson = new JSONArray();
        for (CpmAdItem ad : adItems) {
            Object entryItemContent = null;
            try {
                // entryItemContent is removed from the item's creativeExt before parsing, so the
                // ext copies below never contain it, even when parsing or the String cast fails
                // and content falls back to {}.
                entryItemContent = JSON.parseObject((String)ad.getCreativeExt().remove("entryItemContent"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final JSONObject adJson = new JSONObject();
            adJson.put("pid", ad.getPid());
            if (entryItemContent != null) {
                JSONObject data = (JSONObject)entryItemContent;
                // tpl holds one name, so with several items the last parsed item's name is kept.
                tpl.put("name", data.remove("name"));

                // content is the same object as data, so the action and userTrack removed below
                // disappear from content and live only at the top of adJson.
                adJson.put("content", data);
                adJson.put("action", data.remove("action"));
                JSONObject userTrack = (JSONObject)data.remove("userTrack");
                if (userTrack == null) {
                    userTrack = new JSONObject();
                }
                adJson.put("userTrack", userTrack);
                JSONObject bizParams = userTrack.getJSONObject("bizParams");
                if (bizParams != null) {
                    JSONObject extObj = new JSONObject();
                    extObj.putAll(ad.getCreativeExt());
                    // ext is stored as a JSON string of the remaining creativeExt, not as a nested
                    // object.
                    bizParams.put("ext", extObj.toJSONString());
                }

                JSONArray items = data.getJSONArray("items");
                if (items != null && !items.isEmpty()) {
                    JSONObject extObj = new JSONObject();
                    extObj.putAll(ad.getCreativeExt());
                    String extStr = extObj.toJSONString();
                    // Each sub-item with a userTrack.bizParams gets the same ext string; sub-items
                    // without a userTrack are skipped.
                    for (int i = 0; i < items.size(); i++) {
                        userTrack = items.getJSONObject(i).getJSONObject("userTrack");
                        if (userTrack == null) {
                            continue;
                        }
                        bizParams = userTrack.getJSONObject("bizParams");
                        if (bizParams != null) {
                            bizParams.put("ext", extStr);
                        }
                    }
                }
            } else {
                adJson.put("content", new JSONObject());
            }
            // Shallow copies into new objects, so later changes to the CpmAdItem maps do not show
            // in the template.
            JSONObject ext = new JSONObject();
            ext.putAll(ad.getExt());
            adJson.put("ext", ext);
            JSONObject creativeExt = new JSONObject();
            creativeExt.putAll(ad.getCreativeExt());
            adJson.put("creativeExt", creativeExt);
            itemsJson.add(adJson);
        }
        tpl.put("items", itemsJson);
        return tpl;
    }
}
