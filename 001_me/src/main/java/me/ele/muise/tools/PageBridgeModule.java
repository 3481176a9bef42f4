/*
 * Exposes native page services to MUS scripts under the module name "weexPageBridge". These cover
 * gateway and mtop requests tagged with the deliverable location, a process-wide read-once
 * key/value store, ad tracking, address changes, loading and popover events, monitoring logs,
 * toasts, pickers and adjustments to the host activity. Many methods read the instance's UI
 * context or a tag and act only when it has the expected type, so a call from any other host does
 * nothing. The account and address services are looked up once in the constructor and are shared
 * by the request and address methods.
 */
package me.ele.muise.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.VisibleForTesting;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.page.MUSPageCache;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.util.MUSLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.PhoneDialer;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.muise.engine.WeexEngine;
import me.ele.muise.page.InterceptScrollHost;
import me.ele.muise.page.WeexCommonFragment;
import me.ele.muise.page.WeexPageActivity;
import me.ele.muise.page.WeexPopupActivity;
import me.ele.muise.utils.WeexPickerBridge;
import me.ele.muise.widget.popover.PopoverStatusListener;
import me.ele.naivetoast.NaiveToast;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.pkg_sdk.prefetch.PkgApiImpl;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;

@SuppressLint("RestrictedApi")
public class PageBridgeModule extends MUSModule {
    public static final String MODULE_NAME = "weexPageBridge";

    /**
     * Instance tag key for per-page custom monitor data; setCustomMonitorData fills only the
     * sub-map stored under CUSTOM_MONITOR_TAG.
     */
    public static final String CUSTOM_MONITOR = "weexCommonMonitorData";
    public static final String CUSTOM_MONITOR_TAG = "TAG";
    public static final String CUSTOM_MONITOR_EXTRA = "EXTRA";
    public static final String CUSTOM_MONITOR_FIELDS = "FIELDS";
    protected AccountFacade userService;
    protected AddressService addressService;
    /**
     * Static, so every module instance and page shares the same entries, and each entry stays
     * until a read removes it.
     */
    private static final Map<String, JSONObject> localStorage = new HashMap<String, JSONObject>();

    public PageBridgeModule(String instanceId, MUSDKInstance musdkInstance) {
        super(instanceId, musdkInstance);
        // A failed lookup is only printed and leaves the field null; changeAddress and onDestroy
        // check for null before using addressService.
        try {
            userService = BaseApplication.getInstance(AccountFacade.class);
            addressService = BaseApplication.getInstance(AddressService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod
    public void dial(JSONObject param) {
        try {
            // Reads the number from "phoneNum"; any exception, including one from a null param, is
            // printed and swallowed.
            PhoneDialer.dial(getInstance().getUIContext(), param.getString("phoneNum"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod
    public void pizzaRequest(JSONObject params, MUSCallback callback) {
        // Without a callback the result could not be returned, so no request is sent.
        if (callback == null) {
            return;
        }
        // The location is attached only when the current address is deliverable; otherwise the
        // bridge receives a null latlng.
        double[] latlng = null;
        if (addressService.isDeliverable()) {
            latlng = addressService.getLatLng();
        }
        GatewayBridge gatewayBridge = new GatewayBridge();
        gatewayBridge.requestGateway(params, userService.getUserId(), latlng, callback);
    }

    @MUSMethod
    public void mtopRequest(JSONObject params, MUSCallback callback) {
        if (callback == null) {
            return;
        }
        double[] latlng = null;
        if (addressService.isDeliverable()) {
            latlng = addressService.getLatLng();
        }
        MtopBridge mtopBridge = new MtopBridge();
        // String.valueOf turns a missing "version" into the text "null" rather than a null
        // reference.
        mtopBridge.invokeMtop(params, userService.getUserId(), String.valueOf(params.get("version")), latlng, callback);
    }

    @MUSMethod(uiThread = false)
    public void updateLocalStorage(JSONObject values) {
        // Alias that delegates to mus_updateStorage, so scripts can call either name.
        mus_updateStorage(values);
    }

    @MUSMethod(uiThread = false)
    public void mus_updateStorage(JSONObject values) {
        // Both "key" and "data" are required, otherwise the call is ignored; writing an existing
        // key replaces its data, e.g. two writes under "cart" keep only the second.
        if (values != null && values.containsKey("key") && values.containsKey("data")) {
            String key = values.getString("key");
            JSONObject data = values.getJSONObject("data");
            localStorage.put(key, data);
        }
    }

    @MUSMethod(uiThread = false)
    public JSONObject getLocalStorage(JSONObject key) {
        // Alias that delegates to mus_getStorage.
        return mus_getStorage(key);
    }

    @MUSMethod(uiThread = false)
    public JSONObject mus_getStorage(JSONObject key) {
        // A request without "key" gets an empty JSONObject, while a key with no stored entry gets
        // null from the map. Because the entry is removed, reading "cart" twice returns the data
        // once and then null.
        if (key != null && key.containsKey("key")) {
            String localKey = key.getString("key");
            // Stored entries are consumed on read
            JSONObject result = localStorage.get(localKey);
            localStorage.remove(localKey);
            return result;
        }
        return new JSONObject();
    }

    @MUSMethod
    public void loadTemplates(JSONObject params, MUSCallback callback) {
        if (callback == null) {
            return;
        }
        // "bizTypes" wins when both keys are present; with neither key the callback is never
        // invoked.
        if (params != null && params.containsKey("bizTypes")) {
            TemplatePreloader.preloadTemplate(params.getString("bizTypes"), callback);
        } else if (params != null && params.containsKey("urlList")) {
            TemplatePreloader.preloadTemplates(params.getJSONArray("urlList").toJavaList(String.class), callback);
        }
    }

    @MUSMethod
    public void trackAdExpose(JSONObject params) {
        if (params == null) {
            return;
        }
        // Nothing is tracked without "adInfo"; "args" is optional and is passed as null when
        // absent. trackAdClick follows the same rules.
        if (params.containsKey("adInfo")) {
            Map args = null;
            if (params.containsKey("args")) {
                args = params.getJSONObject("args").getInnerMap();
            }
            O2OAdsUtils.trackExpose(params.getJSONObject("adInfo"), args);
        }
    }

    @MUSMethod
    public void trackAdClick(JSONObject params) {
        if (params == null) {
            return;
        }
        if (params.containsKey("adInfo")) {
            Map args = null;
            if (params.containsKey("args")) {
                args = params.getJSONObject("args").getInnerMap();
            }
            O2OAdsUtils.trackClick(params.getJSONObject("adInfo"), args);
        }
    }

    @MUSMethod
    public void changeAddress(final MUSCallback callback) {
        if (addressService != null) {
            // The listener is registered under this module and removes itself after the first
            // change, so the callback fires at most once per call.
            addressService.addAddressChangeListener(this, new AddressService.AddressChangeListener() {

                @Override
                public void onAddressChange(AddressSuggestion addressSuggestion) {
                    double[] latlng = addressService.getLatLng();
                    JSONObject result = new JSONObject();
                    // Index 0 of the pair is reported as latitude and index 1 as longitude; the
                    // physical location below uses the same layout.
                    result.put("latitude", latlng[0]);
                    result.put("longitude", latlng[1]);
                    result.put("cityId", addressService.getCityId());
                    result.put("districtId", addressService.getDistrictId());
                    result.put("address", addressService.getAddress());
                    result.put("cityName", addressService.getCityName());
                    result.put("geoHash", addressService.getGeoHash());

                    double[] phyLatlng = addressService.getPhysicalLatLng();
                    result.put("physicalLatitude", phyLatlng[0]);
                    result.put("physicalLongitude", phyLatlng[1]);
                    callback.invoke(result);
                    addressService.removeAddressChangeListener(PageBridgeModule.this);
                }

            });
        }
        // The change-address page opens even when addressService is null, in which case the
        // callback is never invoked.
        RouteRequest.newBuilder(BaseApplication.get(), "eleme://change_address").open();
    }

    @MUSMethod
    public void handleLoading(JSONObject params) {
        // The event carries the instance when one exists, so subscribers can tell which page asked
        // for the loading state.
        LoadingEvent event = new LoadingEvent(params.getBoolean("visible"));
        if (getInstance() != null) {
            event.instance = getInstance();
        }
        EventBusWrapper.getDefault().post(event);
    }

    @MUSMethod
    public void sendPopoverMsg(JSONObject msg) {
        // The popover registers itself as the "PopoverEventListener" tag; without it the message
        // is dropped.
        Object obj = getInstance().getTag("PopoverEventListener");
        if (obj instanceof PopoverStatusListener) {
            // Defaults to true and becomes the negation of "closeDisable", so {"closeDisable":
            // true} gives false, and a value that fails to parse keeps true.
            boolean isFling = true;
            if (msg != null && msg.containsKey("closeDisable")) {
                try {
                    isFling = !msg.getBoolean("closeDisable");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ((PopoverStatusListener) obj).onStatusChanged(msg, isFling);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a still-pending changeAddress listener so it does not outlive this module.
        if (addressService != null) {
            addressService.removeAddressChangeListener(this);
        }
        super.onDestroy();
    }

    @MUSMethod
    public void interceptBackTapEvent(Boolean isIntercept, MUSCallback callback) {
        // Only hosts implementing InterceptScrollHost receive the flag and the callback.
        if (getInstance().getUIContext() instanceof InterceptScrollHost) {
            ((InterceptScrollHost) getInstance().getUIContext()).interceptScrollEvent(isIntercept, callback);
        }
    }

    @MUSMethod(uiThread = false)
    public void logTiming(JSONObject params) {
        String metricName = params.getString("id");
        long duration = params.getLong("value");
        // Missing "extras" or "tags" become empty maps. Unlike logCount and logCustom, which keep
        // only String tags, this method stringifies every tag value, so {"retry": 2} is sent as
        // "2" here but skipped there.
        Map<String, Object> extras = getNestedMap(params, "extras");
        Map<String, Object> tags = getNestedMap(params, "tags");
        // getIntValue yields 0 when "logLevel" is absent.
        int logLevel = params.getIntValue("logLevel");
        String module = null;
        if (params.containsKey("module")) {
            module = params.getString("module");
        }
        HashMap<String, String> tagMap = new HashMap<String, String>();
        for (String key : tags.keySet()) {
            if (tags.get(key) instanceof String) {
                tagMap.put(key, (String) tags.get(key));
            } else {
                tagMap.put(key, tags.get(key).toString());
            }
        }
        // Extras are copied into a new HashMap, so the monitor gets a map separate from the JSON
        // object's backing map.
        WeexMonitor.getInstance().logWithLevelTimed(metricName, duration, new HashMap<String, Object>(extras), tagMap, module, logLevel);
    }

    @MUSMethod(uiThread = false)
    public void logCount(JSONObject params) {
        String metricName = params.getString("id");
        Map<String, Object> extras = getNestedMap(params, "extras");
        Map<String, Object> tags = getNestedMap(params, "tags");
        int logLevel = params.getIntValue("logLevel");
        String module = null;
        if (params.containsKey("module")) {
            module = params.getString("module");
        }
        HashMap<String, String> tagMap = new HashMap<String, String>();
        // Only String tag values are kept; numbers and objects are left out.
        for (String key : tags.keySet()) {
            if (tags.get(key) instanceof String) {
                tagMap.put(key, (String) tags.get(key));
            }
        }
        WeexMonitor.getInstance().logWithLevel(metricName, new HashMap<String, Object>(extras), tagMap, module, logLevel);
    }

    @MUSMethod(uiThread = false)
    public void logCustom(JSONObject params) {
        String metricName = params.getString("metricName");
        Map fields = getNestedMap(params, "fields");
        Map<String, Object> extras = getNestedMap(params, "extras");
        Map<String, Object> tags = getNestedMap(params, "tags");
        int logLevel = params.getIntValue("logLevel");
        String module = null;
        if (params.containsKey("module")) {
            module = params.getString("module");
        }
        HashMap<String, String> tagMap = new HashMap<String, String>();
        for (String key : tags.keySet()) {
            if (tags.get(key) instanceof String) {
                tagMap.put(key, (String) tags.get(key));
            }
        }
        HashMap<String, Number> fieldsMap = new HashMap<String, Number>();
        // Only numeric fields are kept, e.g. {"cost": 12, "name": "x"} sends just cost = 12.
        for (Object key : fields.keySet()) {
            String dimensionKey = (String) key;
            if (fields.get(dimensionKey) instanceof Number) {
                fieldsMap.put(dimensionKey, (Number) fields.get(dimensionKey));
            }
        }
        WeexMonitor.getInstance().sendEvent(metricName, fieldsMap, new HashMap<String, Object>(extras), tagMap, module, logLevel);
    }

    /**
     * Returns the nested object's backing map rather than a copy, or a fresh empty map when the
     * key is absent.
     */
    private Map<String, Object> getNestedMap(JSONObject params, String key) {
        if (params.containsKey(key)) {
            return params.getJSONObject(key).getInnerMap();
        }
        return new HashMap<String, Object>();
    }

    @MUSMethod
    public void toast(JSONObject param) {
        // Without a UI context there is nothing to attach a toast to.
        if (getInstance().getUIContext() == null) {
            return;
        }
        // The message defaults to empty and the duration to Toast.LENGTH_SHORT, overridden by
        // "duration". A parse error is recorded and logged, then the empty-message check below
        // ends the call.
        String message = "";
        int duration = Toast.LENGTH_SHORT;
        try {
            if (param != null) {
                message = param.getString("message");
                if (param.containsKey("duration")) {
                    duration = param.getInteger("duration");
                }
            }
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("WeexPageUtilModule.toast", e);
            MUSLog.e("weexPageBridge", "alert param parse error ", e);
        }
        if (TextUtils.isEmpty(message)) {
            MUSLog.e("weexPageBridge", "toast param parse is null ");
            return;
        }
        NaiveToast.makeText(getInstance().getUIContext(), message, duration).cancel();
    }

    @MUSMethod
    public void hardRefresh() {
        // The fragment is found through the "WeexCommonFragment" instance tag and is refreshed
        // with the reason "hardRefresh".
        Object tagObj = getInstance().getTag("WeexCommonFragment");
        if (tagObj instanceof WeexCommonFragment) {
            ((WeexCommonFragment) tagObj).refreshFragment(null, "hardRefresh");
        }
    }

    @MUSMethod(uiThread = false)
    public void setCustomMonitorData(String type, JSONObject customData) {
        // Data is kept in a map-of-maps tag: CUSTOM_MONITOR maps "TAG" to a String map. The type
        // is compared to "TAG" ignoring case, so "tag" works and other types are ignored. Null
        // values and empty keys are skipped and other values are stringified, e.g. {"scene": 1}
        // stores scene = "1". Repeated calls merge, and a later value for the same key replaces
        // the earlier one.
        if (getInstance() == null || customData == null) {
            return;
        }
        Object viewPropertyObj = getInstance().getTag(CUSTOM_MONITOR);
        if (viewPropertyObj == null) {
            viewPropertyObj = new HashMap<String, HashMap<String, String>>();
            getInstance().setTag(CUSTOM_MONITOR, viewPropertyObj);
        }

        // If the tag already holds something other than a HashMap, the call does nothing.
        if (viewPropertyObj instanceof HashMap) {
            HashMap<String, Object> propertyMap = (HashMap<String, Object>) viewPropertyObj;
            if (CUSTOM_MONITOR_TAG.equalsIgnoreCase(type)) {
                Object uploadObj = propertyMap.get(CUSTOM_MONITOR_TAG);
                if (uploadObj == null) {
                    uploadObj = new HashMap<String, String>();
                    propertyMap.put(CUSTOM_MONITOR_TAG, uploadObj);
                }
                if (uploadObj instanceof HashMap) {
                    HashMap<String, String> uploadMap = (HashMap<String, String>) uploadObj;
                    for (Map.Entry<String, Object> entry : customData.entrySet()) {
                        Object value = entry.getValue();
                        if (value != null && !TextUtils.isEmpty(entry.getKey())) {
                            uploadMap.put(entry.getKey(), String.valueOf(value));
                        }
                    }
                }
            }
        }
    }

    @MUSMethod
    public void warmupEngine(JSONObject params) throws UnsupportedEncodingException {
        String weexTPL = params.getString("weex_tpl");
        String pageName = params.getString("page_name");
        // Only weex_tpl is URL-encoded (a space becomes "+"), while page_name is appended as
        // given; the route builder is then handed to WeexEngine.renderPage.
        String weexUrl = "eleme://weex_page?weex_tpl=" + URLEncoder.encode(weexTPL, "utf-8") + "&page_name=" + pageName;
        WeexEngine.renderPage(RouteRequest.newBuilder(getInstance().getUIContext(), weexUrl)
                .toBuilder());
    }

    @MUSMethod
    public void datePicker(JSONObject options, MUSCallback callback) {
        if (getInstance().getUIContext() instanceof Activity) {
            Activity activity = (Activity) getInstance().getUIContext();
            // A "style" of "customScroll" picks the custom scroll picker; any other or missing
            // style uses the standard one. A host that is not an Activity shows nothing and never
            // invokes the callback.
            if (options.containsKey("style") && options.getString("style").equals("customScroll")) {
                WeexPickerBridge.showCustomDatePicker(activity, options, callback);
            } else {
                WeexPickerBridge.showDatePicker(activity, options, callback);
            }
        }
    }

    @MUSMethod
    public void optionsSelect(JSONObject options, MUSCallback callback) {
        if (getInstance().getUIContext() instanceof Activity) {
            Activity activity = (Activity) getInstance().getUIContext();
            WeexPickerBridge.showOptionsPicker(activity, options, callback);
        }
    }

    @MUSMethod
    public void closeOptionsSelect(JSONObject options) {
        if (getInstance().getUIContext() instanceof Activity) {
            Activity activity = (Activity) getInstance().getUIContext();
            WeexPickerBridge.dismissOptionsPicker(activity);
        }
    }

    @MUSMethod
    public void adjustPopupHeight(JSONObject param, MUSCallback callback) {
        // Only popup hosts can resize; other hosts ignore the call and the callback is not
        // invoked.
        if (getInstance().getUIContext() instanceof WeexPopupActivity) {
            ((WeexPopupActivity) getInstance().getUIContext()).applyPopupConfigWithCallback(param, callback);
        }
    }

    @MUSMethod
    public void hideKeyboard() {
        SoftKeyboardHelper.hideKeyboardForActivity(getInstance().getUIContext());
    }

    @MUSMethod
    public void fixVideoFlicker() {
        // Only WeexPageActivity hosts adjust their render height.
        if (getInstance().getUIContext() instanceof WeexPageActivity) {
            ((WeexPageActivity) getInstance().getUIContext()).adjustRenderHeight();
        }
    }

    @VisibleForTesting
    @MUSMethod(uiThread = false)
    @SuppressLint("RestrictedApi")
    public void clearPkgCache() {
        // Clears the package prefetch state and then every cached MUS page.
        PkgApiImpl.getInstance().clearForTest();
        MUSPageCache.getInstance().removeAllCache();
    }
}
