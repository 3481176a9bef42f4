/*
 * A script-facing module for the search result page that turns script calls into native search
 * actions. Most methods forward a named event and its JSON payload through dispatchSearchEvent.
 * That method passes it to the XSearchActionPerformer tagged on the instance as
 * "MuiseEventListener", or reports it straight to UT tracking when no performer is attached. Other
 * methods call services directly: ad reporting, gateway and mtop requests carrying user id and
 * location, a key-value store per UI context, and Rainbow experiment lookup. Cart changes arrive
 * on the event bus that the constructor registers and onDestroy unregisters. The static UT fields
 * are shared by every instance and are filled only by saveUTParams.
 */
package me.ele.search.xsearch.muise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.util.MUSThreadUtil;
import com.taobao.android.xsearchplugin.muise.MuiseJSCallbackImpl;
import com.taobao.android.xsearchplugin.weex.weex.XSearchActionPerformer;
import com.taobao.search.rainbow.Rainbow;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.muise.tools.GatewayBridge;
import me.ele.muise.tools.MtopBridge;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.performance.FirstScreenDelayHelper;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.utils.SearchResultPageCache;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.utils.performance.WarmupImproveV2;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.cart.control.CartController;
import me.ele.service.cart.item.CartLine;

public class XSearchEventModule extends MUSModule {

    public static final String MODULE_NAME = "xsearchEvent";
    /**
     * Shared by all instances; starts as "0" until saveUTParams stores the session type, then read
     * by trackUsage as channel_code.
     */
    private static String channelCode = "0";
    /**
     * Reset to empty on each saveUTParams call and set only when the current page's filter bridge
     * is selected.
     */
    private static String brandFilterName = "";
    @Nullable
    private String shopId;
    @Nullable
    private MUSCallback cartNumCallback;
    protected AddressService addressService;
    protected AccountFacade userService;

    /**
     * Registration lets onEvent(CartLine) receive cart changes; a registration failure is printed
     * and swallowed, so the module still works but gets no cart updates.
     */
    public XSearchEventModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
        try {
            EventBusWrapper.getDefault().register(this);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Resolved lazily from the application on first use and cached in the field afterwards.
     */
    private AccountFacade getUserService() {
        if (userService == null) {
            userService = BaseApplication.getInstance(AccountFacade.class);
        }
        return userService;
    }

    public AddressService getAddressService() {
        if (addressService == null) {
            addressService = BaseApplication.getInstance(AddressService.class);
        }
        return addressService;
    }

    @MUSMethod
    public void getCartNum(String shopId, MUSCallback callback) {
        this.cartNumCallback = callback;
        this.shopId = shopId;
        callback.invokeAndKeepAlive(BaseApplication.getInstance(CartController.class).findItem(shopId).getQty());

    }

    @MUSMethod
    public void getSortFilterParamsWithCallback(MUSCallback callback) {
        // When the instance is destroyed or no callback is given, the script receives no reply at
        // all.
        if (getInstance().isDestroyed()) {
            return;
        }
        if (callback == null) {
            return;
        }
        Context context = getInstance().getUIContext();
        JSONObject filterParams = null;
        if (context instanceof XSearchActivity) {
            XSearchActivity searchActivity = (XSearchActivity) context;
            // Converts the result page's filter parameter map to a JSONObject through fastjson; a
            // context that is not an XSearchActivity, or one with no result page, leaves this
            // null.
            filterParams = SearchViewUtils.getResultPage(searchActivity) == null ?
                    null :
                    (JSONObject) JSONObject.toJSON(
                            SearchViewUtils.getResultPage(searchActivity).getFilterParameterMap());
        }
        // A null result is sent as an empty object, so the script always receives a JSON object.
        callback.invoke(filterParams == null ? new JSONObject() : filterParams);
    }

    @MUSMethod
    public void uniSearch(JSONObject params) {
        dispatchSearchEvent("uniSearch", params, null, null);
    }


    /**
     * Central routing for script events. Nothing happens after the instance is destroyed. Without
     * an XSearchActionPerformer tag the event falls back to trackUsage, which records only
     * trackExpo and trackClick. Otherwise events that VaneEventNames marks as async run on
     * SearchExecutor, and all others run synchronously on the calling thread.
     */
    private void dispatchSearchEvent(String eventName, JSONObject extras, CommonPageEvent.NxHandleEvent.NxJSCallback successCallback, CommonPageEvent.NxHandleEvent.NxJSCallback errorCallback) {
        if (getInstance().isDestroyed()) {
            return;
        }
        Object actionPerformer = getInstance().getTag("MuiseEventListener");
        if (!(actionPerformer instanceof XSearchActionPerformer)) {
            // no action performer attached: report the event to UT directly
            trackUsage(eventName, extras);
            return;
        }
        if (VaneEventNames.isAsyncEvent(eventName)) {
            boolean isFlagL = SearchGlobal.getInstance(getInstance().getUIContext()).isFlagL();
            // The executor's flag is the inverse of the page's isFlagL value. The wrapper prints
            // exceptions from the worker instead of letting them propagate; the synchronous branch
            // lets exceptions reach the caller.
            SearchExecutor.getInstance().execute(() -> performBizActionSafely(actionPerformer, eventName, extras, successCallback, errorCallback), !isFlagL);
        } else {
            ((XSearchActionPerformer) actionPerformer).performBizAction(eventName, extras, successCallback, errorCallback);
        }
    }

    /**
     * Static so the queued task holds only its arguments. The cast depends on the instanceof check
     * already made in dispatchSearchEvent.
     */
    private static void performBizActionSafely(Object actionPerformer, String eventName, JSONObject extras, CommonPageEvent.NxHandleEvent.NxJSCallback successCallback, CommonPageEvent.NxHandleEvent.NxJSCallback errorCallback) {
        try {
            ((XSearchActionPerformer) actionPerformer).performBizAction(eventName, extras, successCallback, errorCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod
    public void search(JSONObject params) {
        dispatchSearchEvent("search", params, null, null);
    }

    @MUSMethod
    public void auctionSearch(JSONObject params) {
        dispatchSearchEvent("auctionSearch", params, null, null);
    }

    @MUSMethod(uiThread = false)
    public int getTextLineCount(JSONObject params) {
        return SearchViewUtils2.getTextLineCount(params, getInstance().getUIContext());
    }

    @MUSMethod
    public void expandFoldedShop(JSONObject params) {
        dispatchSearchEvent("expandFoldedShop", params, null, null);
    }

    @MUSMethod
    public void updateMboxHeight(JSONObject params) {
        dispatchSearchEvent("updateMboxHeight", params, null, null);
    }

    @MUSMethod
    public void updateMboxConfig(JSONObject params) {
        dispatchSearchEvent("updateMboxConfig", params, null, null);
    }

    @MUSMethod
    public void updateChatHeaderData(JSONObject params) {
        dispatchSearchEvent("updateChatHeaderData", params, null, null);
    }

    @MUSMethod
    public void showSortView(JSONObject params, MUSCallback callback) {
        // The event name differs from the method name. The MUSCallback is wrapped so the performer
        // can answer the script as the success callback.
        dispatchSearchEvent("showSortSelection", params, MuiseJSCallbackImpl.create(callback), null);
    }

    @MUSMethod
    public void showInnerFilterView(JSONObject params, MUSCallback callback) {
        dispatchSearchEvent("showInnerFilterView", params, MuiseJSCallbackImpl.create(callback), null);
    }

    @MUSMethod
    public void showDropFilterView(JSONObject params, MUSCallback callback) {
        dispatchSearchEvent("showDropFilter", params, MuiseJSCallbackImpl.create(callback), null);
    }

    @MUSMethod
    public void bannerFilterSearch(JSONObject params) {
        dispatchSearchEvent("bannerFilterSearch", params, null, null);
    }

    @MUSMethod
    public void replaceSearch(JSONObject params) {
        dispatchSearchEvent("replaceSearch", params, null, null);
    }

    @MUSMethod
    public void consumeBidding(JSONObject params) {
        // Sent to the performer under the event name "consumeExpo", not "consumeBidding".
        dispatchSearchEvent("consumeExpo", params, null, null);
    }

    @MUSMethod
    public void exposeBidding(JSONObject params) {
        dispatchSearchEvent("exposeBidding", params, null, null);
    }

    @MUSMethod
    @SuppressLint("DefaultLocale")
    public void trackExpo(JSONObject expInfo) {
        // When the page's isOptimizeTwo flag is set and the payload carries the mock ad parameters
        // that WarmupImproveV2 checks for, the exposure is only logged and never dispatched.
        // Otherwise the exposure is counted, the first exposure during the first screen ends
        // first-screen monitoring, and the event is dispatched.
        Context context = getInstance().getUIContext();
        if (SearchGlobal.getInstance(context).isOptimizeTwo() && WarmupImproveV2.hasMockAdParams(expInfo, context)) {
            LogUtil2.info("ESearchWarm", "trackExpo success");
            return;
        }
        SearchViewUtils.onExposure(context);
        if (SearchFirstScreenMonitor.isInFirstScreen()) {
            SearchFirstScreenMonitor.markFirstScreenEnd();
            // Delayed first-screen work is flushed on the main thread: directly when already
            // there, otherwise posted to the UI handler.
            if (MUSThreadUtil.isMainThread()) {
                warmupPerformance(context);
            } else {
                MainHandler2.UiHandler.post(() -> warmupPerformance(context));
            }
        }

        dispatchSearchEvent("trackExpo", expInfo, null, null);
    }

    private static void warmupPerformance(Context context) {
        FirstScreenDelayHelper.flushDelayed(context);
    }

    @MUSMethod
    public void trackExpo1(JSONObject expInfo) {
        dispatchSearchEvent("trackExpo1", expInfo, null, null);
    }

    @MUSMethod
    public void trackClick(JSONObject clickInfo) {
        dispatchSearchEvent("trackClick", clickInfo, null, null);
    }

    @MUSMethod
    public void updateSearchMode(JSONObject mode) {
        // Forwarded under the event name "filterSearchMode".
        dispatchSearchEvent("filterSearchMode", mode, null, null);
    }

    //o2o 广告曝光
    @MUSMethod
    public void adExpose(JSONObject adInfo) {
        if (adInfo == null) {
            return;
        }
        dispatchAdEvent("adExpose", adInfo);
    }

    @MUSMethod
    public void mus_adExpoHandle(JSONObject jsonObject) {
        // Requires an "adInfo" object and passes it with the inner map of "args", or null when
        // "args" is absent. For example, {"adInfo":{…}} calls handleExposure(adInfo, null); a
        // payload without adInfo does nothing.
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.containsKey("adInfo")) {
            Map<String, Object> params = null;
            if (jsonObject.containsKey("args")) {
                params = jsonObject.getJSONObject("args").getInnerMap();
            }
            O2OAdsUtils.handleExposure(jsonObject.getJSONObject("adInfo"), params);
        }
    }

    //o2o广告点击
    @MUSMethod
    public void adClick(JSONObject adInfo) {
        if (adInfo == null) {
            return;
        }
        dispatchAdEvent("adClick", adInfo);
    }

    @MUSMethod
    public void mus_adClickHandle(JSONObject jsonObject) {
        // Same shape as mus_adExpoHandle, but routed to O2OAdsUtils.handleClick.
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.containsKey("adInfo")) {
            Map<String, Object> params = null;
            if (jsonObject.containsKey("args")) {
                params = jsonObject.getJSONObject("args").getInnerMap();
            }
            O2OAdsUtils.handleClick(jsonObject.getJSONObject("adInfo"), params);
        }
    }

    //o2o广告cpa action
    @MUSMethod
    public void adCpaAction(JSONObject adInfo) {
        if (adInfo == null) {
            return;
        }
        dispatchAdEvent("adCpaAction", adInfo);

    }

    @MUSMethod
    public void pizzaRequest(JSONObject mods, MUSCallback callback) {
        if (callback == null) {
            return;
        }
        // Locations stay null when the address service reports no location, so the gateway request
        // is sent without coordinates.
        double[] locations = null;
        if (getAddressService().hasLocation()) {
            locations = getAddressService().getLocation();
        }
        new GatewayBridge().requestGateway(mods, getUserService().getUserId(), locations, callback);
    }

    /**
     * muisevalue 存储
     */
    @MUSMethod(uiThread = false)
    public void updateVcStorage(JSONObject args) {
        // Runs off the UI thread. Each entry with a non-empty key and a non-null value is stored
        // as its toString() under the current UI context. For example, {"a":1,"b":null} stores "a"
        // as "1" and skips "b".
        if (null == args || args.isEmpty()) {
            return;
        }

        for (Map.Entry<String, Object> entry : args.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (TextUtils.isEmpty(key) || null == value) {
                continue;
            }
            ContextValueStore.putValue(getInstance().getUIContext(), key, value.toString());
        }
    }

    @MUSMethod(uiThread = false)
    public JSONObject getVcStorage(JSONObject args) {
        // Returns an object that maps each requested key to its stored value. For example,
        // {"keys":["a"]} after the store above gives {"a":"1"}. It is empty when args is empty or
        // has no "keys" array.
        JSONObject result = new JSONObject();
        if (null == args || args.isEmpty()) {
            return result;
        }

        JSONArray keys = args.getJSONArray("keys");
        if (null == keys) {
            return result;
        }
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.getString(i);
            result.put(key, ContextValueStore.getValue(getInstance().getUIContext(), key));
        }
        return result;
    }

    @MUSMethod
    public void updateStorage(JSONObject args) {
        // Unlike the VcStorage methods, this goes through the performer as an event rather than
        // into ContextValueStore.
        dispatchSearchEvent("updateStorage", args, null, null);
    }

    @MUSMethod(uiThread = false)
    public void removeVcStorage(JSONObject args) {
        // Removes each key listed under "keys" from the UI context's store; empty args or a
        // missing array does nothing.
        if (null == args || args.isEmpty()) {
            return;
        }
        JSONArray keys = args.getJSONArray("keys");
        if (null == keys) {
            return;
        }
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.getString(i);
            ContextValueStore.removeValue(getInstance().getUIContext(), key);
        }
    }

    @MUSMethod
    public void mtopRequest(JSONObject jsonObject, MUSCallback callback) {
        if (callback == null) {
            return;
        }
        double[] locations = null;
        if (getAddressService().hasLocation()) {
            locations = getAddressService().getLocation();
        }
        // String.valueOf turns a missing "version" into the text "null" rather than a null
        // argument.
        new MtopBridge().invokeMtop(jsonObject, getUserService().getUserId(),
                String.valueOf(jsonObject.get("version")), locations, callback);
    }

    @MUSMethod
    public void changeTab(JSONObject params) {
        // Also guards a null instance, which dispatchSearchEvent alone does not. The event is then
        // sent as "xsearch_event_tab_changed".
        if (getInstance() == null || getInstance().isDestroyed()) {
            return;
        }

        dispatchSearchEvent("xsearch_event_tab_changed", params, null, null);
    }

    @MUSMethod(uiThread = false)
    public JSONObject getRainbowBucketValueForExperiment(JSONObject params) {
        JSONObject jsObject = new JSONObject();
        // Without an "experiment" key the result is an empty object. Otherwise "rainbowValue"
        // holds the configured test value, with null mapped to an empty string.
        String rainbowExperiment = params.getString("experiment");
        if (rainbowExperiment == null) {
            return jsObject;
        }
        jsObject.put("rainbowValue", StringUtils2.nullToEmpty(Rainbow.loadTestValueFromConfig(params.getString("experiment"))));
        return jsObject;
    }

    @MUSMethod
    public void disableTabScroll(JSONObject params) {
        // Forwarded under the event name "disableSrpScroll".
        dispatchSearchEvent("disableSrpScroll", params, null, null);
    }

    @MUSMethod
    public void storeSearchParams(JSONObject params) {
        // Saves the page's search parameters asynchronously, keyed by the current UI context.
        SearchResultPageCache.saveCacheAsync(getInstance().getUIContext(), params);
    }

    @MUSMethod
    public void cardExposeAction(JSONObject params) {
        // Maps card event names to performer events and sends only the "data" sub-object:
        // "vane_card_exp" becomes vaneExpose and "shop_card_exp" becomes shopExpose. Any other
        // name is ignored.
        String eventName = params.getString("event");
        if (eventName.equals("vane_card_exp")) {
            dispatchSearchEvent("vaneExpose", params.getJSONObject("data"), null, null);
        } else if (eventName.equals("shop_card_exp")) {
            dispatchSearchEvent("shopExpose", params.getJSONObject("data"), null, null);
        }
    }

    @MUSMethod
    public void cardClickAction(JSONObject params) {
        String eventName = params.getString("event");
        // Only "shop_card_clk" is handled, and it is sent as "vaneClick"; other click names are
        // dropped.
        if (eventName.equals("shop_card_clk")) {
            dispatchSearchEvent("vaneClick", params.getJSONObject("data"), null, null);
        }
    }

    @Override
    protected void onDestroy() {
        // The callback is dropped before unregistering, so an event delivered during teardown
        // finds no callback to invoke. super.onDestroy runs last.
        cartNumCallback = null;
        try {
            EventBusWrapper.getDefault().unregister(this);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * One cart event can reach two consumers. The cart line's name is compared with a shop id, and
     * its type is sent as the count. First, a SearchMuiseViewHolder listener with a matching
     * shopId receives a "cartNumDidChange" window message. Second, the getCartNum subscription is
     * invoked when its stored shop id matches. Both can fire for the same event.
     */
    public void onEvent(CartLine cartLine) {
        if (cartLine == null) {
            return;
        }
        if (null != getInstance()) {
            Object listener = getInstance().getTag("MuiseEventListener");
            if (listener instanceof SearchMuiseViewHolder) {
                String targetShopId = ((SearchMuiseViewHolder) listener).shopId;
                if (StringUtils2.isNotEmpty(targetShopId) && TextUtils.equals(cartLine.getName(), targetShopId)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("shopId", targetShopId);
                    jsonObject.put("cartNum", cartLine.getType());
                    getInstance().sendInstanceMessage("window", "cartNumDidChange", jsonObject);
                }
            }
        }

        if (shopId == null) {
            return;
        }
        if (!TextUtils.equals(cartLine.getName(), shopId)) {
            return;
        }
        if (cartNumCallback == null) {
            return;
        }
        cartNumCallback.invokeAndKeepAlive(cartLine.getType());
    }

    private void dispatchAdEvent(String eventName, JSONObject params) {
        // "adExpose" needs non-empty "expo" and "namespace". "adClick" needs non-empty "o2o" and
        // "etype". In both, args defaults to an empty map when "args" is missing. "adCpaAction"
        // passes the whole payload, and unknown names fall through silently.
        switch (eventName) {
            case "adExpose":
                String ids = params.getString("expo");
                String namespace = params.getString("namespace");
                Map<String, Object> args = new HashMap<>(4);
                if (params.getJSONObject("args") != null) {
                    args = params.getJSONObject("args").getInnerMap();
                }
                if (!TextUtils.isEmpty(ids) && !TextUtils.isEmpty(namespace)) {
                    O2OAdsUtils.reportExposure(ids, namespace, args);
                }
                break;
            case "adClick":
                String cids = params.getString("o2o");
                String type = params.getString("etype");
                Map<String, Object> args1 = new HashMap<>(4);
                if (params.getJSONObject("args") != null) {
                    args1 = params.getJSONObject("args").getInnerMap();
                }
                if (!TextUtils.isEmpty(cids) && !TextUtils.isEmpty(type)) {
                    O2OAdsUtils.handleAdClickWithParams(cids, type, args1);
                }
                break;
            case "adCpaAction":
                O2OAdsUtils.reportCpaAction(params);
                break;
        }
    }

    /**
     * Takes a snapshot of the session type and, on an XSearchActivity whose current page has a
     * selected filter bridge, that bridge's keyword. trackUsage later sends both. Calls from other
     * contexts reset the brand filter to empty.
     */
    public static void saveUTParams(Context context) {
        channelCode = SearchSession.getInstance(context).getTypeString();
        brandFilterName = "";
        if (context instanceof XSearchActivity) {
            final XSearchActivity searchActivity = (XSearchActivity) context;
            final FilterBridge searchFilterBridge = searchActivity.getSearchController().getCurrentPage().getFilterBridge();
            if (searchFilterBridge != null && searchFilterBridge.isSelected()) {
                brandFilterName = searchFilterBridge.getKeyword();
            }
        }

    }

    private void trackUsage(String eventName, JSONObject extras) {
        // Values come from the "params" sub-object when present, otherwise from the whole payload,
        // converted to strings with getString. For example, {"arg1":"x","params":{"k":1}} gives
        // k="1", plus channel_code, brand_filter_name and the encoded rainbow buckets.
        Map<String, String> stringMap = new HashMap<>();
        JSONObject jsonObject;
        if (extras.containsKey("params")) {
            jsonObject = extras.getJSONObject("params");
        } else {
            jsonObject = extras;
        }
        Set<String> keys = jsonObject.keySet();
        for (String key : keys) {
            stringMap.put(key, jsonObject.getString(key));
        }
        stringMap.put("channel_code", channelCode);
        stringMap.put("brand_filter_name", brandFilterName);
        stringMap.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        // Only trackExpo and trackClick are reported, both on "Page_SearchResult". arg1, spmc and
        // spmd are read from the top level of the payload, while spma and spmb are fixed values.
        // Any other event name is dropped.
        switch (eventName) {
            case "trackExpo":
                UTTrackerUtil.trackExpo("Page_SearchResult", extras.getString("arg1"), stringMap, new UTTrackerUtil.BaseSpmTrackable() {
                    @Override
                    public String getSpmc() {
                        return extras.getString("spmc");
                    }

                    @Override
                    public String getSpmd() {
                        return extras.getString("spmd");
                    }

                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "11834799";
                    }

                });
                break;
            case "trackClick":
                UTTrackerUtil.trackClick("Page_SearchResult", extras.getString("arg1"), stringMap, new UTTrackerUtil.BaseSpmTrackable() {
                    @Override
                    public String getSpmc() {
                        return extras.getString("spmc");
                    }

                    @Override
                    public String getSpmd() {
                        return extras.getString("spmd");
                    }

                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "11834799";
                    }

                });
                break;
        }

    }
}
