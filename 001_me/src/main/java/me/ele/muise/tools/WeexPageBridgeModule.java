/*
 * Exposes native services to JavaScript pages running on a MUS instance: phone dialing, REST and
 * MTOP requests, a short-lived key/value handoff store, template preloading, ad exposure and click
 * tracking, address selection, loading and popover signals, performance monitoring, toasts, page
 * refresh, engine warmup, pickers, popup height, keyboard and video fixes. Most methods read the
 * host context through getInstance().getUIContext() and act only when it is of a specific type;
 * otherwise they do nothing and leave any callback uncalled. The account and address services are
 * looked up once in the constructor and shared by the request and address methods. onDestroy
 * removes the address listener that changeAddress registers. The storage map is static, so it is
 * shared by every module instance in the process.
 */
package me.ele.muise.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.StickyBus;
import me.ele.base.utils.KeyboardHelper2;
import me.ele.base.utils.PhoneUtils;
import me.ele.muise.engine.WeexEngine2;
import me.ele.muise.page.ScrollInterceptListener;
import me.ele.muise.page.WeexCommonFragment;
import me.ele.muise.page.WeexPageActivity;
import me.ele.muise.page.WeexPopupActivity;
import me.ele.muise.utils.PickerBridge;
import me.ele.muise.widget.popover.PopoverMessageReceiver;
import me.ele.naivetoast.NaiveToast;
import me.ele.o2oads.AdTracker;
import me.ele.router.Request2;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;

/**
 * MUSDK 提供方法接口给 base参考{@link MUSModule}
 */
public class WeexPageBridgeModule extends MUSModule {

    /**
     * Also used as the log tag for toast errors.
     */
    public static final String MODULE_NAME = "weexPageBridge";

    /**
     * Tag key on the MUSDKInstance under which setCustomMonitorData keeps its outer HashMap of
     * sections.
     */
    public static final String CUSTOM_MONITOR = "weexCommonMonitorData";

    /**
     * Section name that setCustomMonitorData matches case-insensitively; it is also the key of the
     * inner map inside the outer map.
     */
    public static final String CUSTOM_MONITOR_TAG = "TAG";

    public static final String CUSTOM_MONITOR_EXTRA = "EXTRA";

    public static final String CUSTOM_MONITOR_FIELDS = "FIELDS";

    /**
     * Checked at the top of every method except the constructor: when
     * AndroidInstantRuntime.support reports the method's key, the call and its arguments go to
     * ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Static, so a value stored by one page's module can be read by another's; reading a key
     * removes it, so each stored value is handed out at most once.
     */
    private static final Map<String, JSONObject> storageMap = new HashMap<>();
    /**
     * Stays null if the lookup in the constructor throws; changeAddress and onDestroy test
     * addressService for null before use.
     */
    protected AccountBridge userService;
    protected AddressService addressService;

    public WeexPageBridgeModule(String name, MUSDKInstance instance) {
        super(name, instance);
        // A failure is printed and swallowed so the module still constructs; if the account lookup
        // throws, the address lookup is never attempted.
        try {
            userService = BaseApplication.getInstance(AccountBridge.class);
            addressService = BaseApplication.getInstance(AddressService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes phoneNum and the page's UI context to PhoneUtils.dial; any exception, including one
     * from a null params, is printed and swallowed, so the JS side gets no error.
     */
    @MUSMethod
    public void dial(JSONObject params) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26855")) {
            ipChange.ipc$dispatch("26855", new Object[]{this, params});
            return;
        }
        try {
            PhoneUtils.dial(getInstance().getUIContext(), params.getString("phoneNum"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once without a callback, since the response can only reach JS through it. A new
     * MuiseRestBridge is made per call and given the session id.
     */
    @MUSMethod
    public void pizzaRequest(JSONObject json, MUSCallback musCallback) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26924")) {
            ipChange.ipc$dispatch("26924", new Object[]{this, json, musCallback});
            return;
        }
        if (musCallback == null) {
            return;
        }
        // Coordinates are sent only when the address service reports a location; otherwise the
        // bridge gets null.
        double[] latlng = addressService.hasLocation() ? addressService.getLatLng() : null;
        new MuiseRestBridge().sendRestRequest(json, userService.getSessionId(), latlng, musCallback);
    }

    /**
     * Same flow as pizzaRequest, but through MuiseMtopBridge with a version string taken from the
     * request JSON.
     */
    @MUSMethod
    public void mtopRequest(JSONObject json, MUSCallback musCallback) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26904")) {
            ipChange.ipc$dispatch("26904", new Object[]{this, json, musCallback});
            return;
        }
        if (musCallback == null) {
            return;
        }
        double[] latlng = addressService.hasLocation() ? addressService.getLatLng() : null;
        // If version is absent, String.valueOf(json.get("version")) yields the text "null" rather
        // than a null reference.
        new MuiseMtopBridge().sendRequest(json, userService.getSessionId(), String.valueOf(json.get("version")), latlng, musCallback);
    }

    /**
     * 存储数据到js 侧使用updateLocalStorage({key:'message_module_key',data:{msg:'hello todo'}});
     * 取回需要丢弃相同key值的数据，因此不提供可删除的接口
     *
     * @param json{key, data}
     */
    @MUSMethod(uiThread = false)
    public void updateLocalStorage(JSONObject json) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26969")) {
            ipChange.ipc$dispatch("26969", new Object[]{this, json});
            return;
        }
        // Alias that shares the same static store as mus_updateStorage.
        mus_updateStorage(json);
    }

    @MUSMethod(uiThread = false)
    public void mus_updateStorage(JSONObject json) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26911")) {
            ipChange.ipc$dispatch("26911", new Object[]{this, json});
            return;
        }
        // Both key and data must be present; otherwise nothing is stored.
        if (json == null || !json.containsKey("key") || !json.containsKey("data")) {
            return;
        }
        String key = json.getString("key");
        JSONObject data = json.getJSONObject("data");

        // A later call with the same key replaces the earlier value, so {key:'k', data:{msg:'a'}}
        // followed by {key:'k', data:{msg:'b'}} leaves only msg 'b'.
        storageMap.put(key, data);
    }

    /**
     * 获取js侧存储的数据
     * 每次取回的数据都会清空当前的key值
     *
     * @param json
     * @return {}
     */
    @MUSMethod(uiThread = false)
    public JSONObject getLocalStorage(JSONObject json) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26862")) {
            return ((JSONObject) ipChange.ipc$dispatch("26862", new Object[]{this, json}));
        }
        // Alias that reads and clears the same store as mus_getStorage.
        return mus_getStorage(json);
    }

    @MUSMethod(uiThread = false)
    public JSONObject mus_getStorage(JSONObject json) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26908")) {
            return ((JSONObject) ipChange.ipc$dispatch("26908", new Object[]{this, json}));
        }
        // A missing key gives an empty object, while a key that was never stored, or was already
        // read, gives null from the map lookup.
        if (json == null || !json.containsKey("key")) {
            return new JSONObject();
        }
        String key = json.getString("key");
        JSONObject jsonObject = storageMap.get(key);
        // Removing after reading means a second call with the same key returns null.
        storageMap.remove(key);
        return jsonObject;
    }

    /**
     * 模板预加载接口
     *
     * @param json {bizTypes: "", urlList: ['']}
     */
    @MUSMethod
    public void loadTemplates(JSONObject json, MUSCallback musCallback) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26885")) {
            ipChange.ipc$dispatch("26885", new Object[]{this, json, musCallback});
            return;
        }
        // Without a callback, no preload starts.
        if (musCallback == null) {
            return;
        }
        // bizTypes takes precedence over urlList when both are present; if neither is present, the
        // callback is never invoked.
        if (json != null && json.containsKey("bizTypes")) {
            TemplatePreloader.preloadTemplate(json.getString("bizTypes"), musCallback);
        } else if (json != null && json.containsKey("urlList")) {
            // The url list is converted to a List<String> before it is handed to the preloader.
            TemplatePreloader.preloadTemplates(json.getJSONArray("urlList").toJavaList(String.class), musCallback);
        }
    }

    @MUSMethod
    public void trackAdExpose(JSONObject json) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26964")) {
            ipChange.ipc$dispatch("26964", new Object[]{this, json});
            return;
        }
        // Reporting happens only when adInfo is present; args is optional and passed as null when
        // absent.
        if (json == null) {
            return;
        }
        if (json.containsKey("adInfo")) {
            Map args = null;
            if (json.containsKey("args")) {
                // getInnerMap hands the nested object's backing map to the tracker.
                args = json.getJSONObject("args").getInnerMap();
            }
            AdTracker.reportExposureObject(json.getJSONObject("adInfo"), args);
        }
    }

    @MUSMethod
    public void trackAdClick(JSONObject json) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26959")) {
            ipChange.ipc$dispatch("26959", new Object[]{this, json});
            return;
        }
        // Same shape as trackAdExpose, but reported as a click.
        if (json == null) {
            return;
        }
        if (json.containsKey("adInfo")) {
            Map args = null;
            if (json.containsKey("args")) {
                args = json.getJSONObject("args").getInnerMap();
            }
            AdTracker.reportClickObject(json.getJSONObject("adInfo"), args);
        }
    }

    @MUSMethod
    public void changeAddress(final MUSCallback musCallback) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26840")) {
            ipChange.ipc$dispatch("26840", new Object[]{this, musCallback});
            return;
        }
        // The listener is keyed by this module, so onDestroy can remove it through
        // unregister(this).
        if (addressService != null) {
            addressService.registerAddressListener(this, new AddressService.AddressChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAddressChange(AddressSuggestion s) {
                    final IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "26986")) {
                        ipChange2.ipc$dispatch("26986", new Object[]{this, s});
                        return;
                    }
                    double[] latlng = addressService.getLatLng();
                    JSONObject ret = new JSONObject();
                    // Index 0 of getLatLng is sent as latitude and index 1 as longitude.
                    ret.put("latitude", latlng[0]);
                    ret.put("longitude", latlng[1]);
                    ret.put("cityId", addressService.getCityId());
                    ret.put("districtId", addressService.getDistrictId());
                    ret.put("address", addressService.getAddress());
                    ret.put("cityName", addressService.getCityName());
                    ret.put("geoHash", addressService.getGeoHash());
                    musCallback.invoke(ret);
                    // Unregistering right after invoking means each changeAddress call answers
                    // only the first address change that follows it.
                    addressService.unregister(WeexPageBridgeModule.this);
                }
            });
        }
        // The change_address route is requested even when addressService is null, in which case
        // the callback is never invoked.
        Request2.builder(BaseApplication.get(), "eleme://change_address").getOptions();
    }

    @MUSMethod
    public void handleLoading(JSONObject json) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26864")) {
            ipChange.ipc$dispatch("26864", new Object[]{this, json});
            return;
        }
        // Wraps the visible flag in a CardNode, attaches the current instance when there is one,
        // and posts the node on StickyBus.
        CardNode node = new CardNode(json.getBoolean("visible"));
        if (getInstance() != null) {
            node.instance = getInstance();
        }
        StickyBus.getDefault().post(node);
    }

    @MUSMethod
    public void sendPopoverMsg(JSONObject jsonObject) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26937")) {
            ipChange.ipc$dispatch("26937", new Object[]{this, jsonObject});
            return;
        }
        // The receiver is whatever object was stored as the PopoverEventListener tag on this
        // instance; anything else is ignored.
        Object tag = getInstance().getTag("PopoverEventListener");
        if (tag instanceof PopoverMessageReceiver) {
            boolean isEnableClose = true;
            // closeDisable is inverted, so true gives isEnableClose false; a missing or unparsable
            // value leaves closing enabled.
            if (jsonObject != null && jsonObject.containsKey("closeDisable")) {
                try {
                    isEnableClose = !jsonObject.getBoolean("closeDisable");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ((PopoverMessageReceiver) tag).onMessage(jsonObject, isEnableClose);
        }
    }

    @Override
    protected void onDestroy() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26915")) {
            ipChange.ipc$dispatch("26915", new Object[]{this});
            return;
        }
        // Removes any listener left by changeAddress before the instance is destroyed, so a later
        // address change cannot call back into this module.
        if (addressService != null) {
            addressService.unregister(this);
        }
        super.onDestroy();
    }

    @MUSMethod
    public void interceptBackTapEvent(Boolean needIntercept, MUSCallback callback) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26880")) {
            ipChange.ipc$dispatch("26880", new Object[]{this, needIntercept, callback});
            return;
        }
        // Only a UI context that implements ScrollInterceptListener receives the flag and
        // callback; otherwise the callback is never invoked.
        if (getInstance().getUIContext() instanceof ScrollInterceptListener) {
            ((ScrollInterceptListener) getInstance().getUIContext()).setInterceptScroll(needIntercept, callback);
        }
    }


    /**
     * logTiming(obj: {id: string, value: number, extras: {}, tags: {}, logLevel: number, module: string}): void
     * id: 	指标ID
     * value: 	 指标对应的数值
     * extras 	对象，可选，key, value 分别表示自定义字段
     * tags	对象，可选，key, value 分别表示自定义标签，非字符串的值会转为字符串
     * logLevel	可选，指标的聚合等级，默认为0
     * module string可选，该性能数据所应用的模块名称
     */
    @MUSMethod(uiThread = false)
    public void logTiming(JSONObject data) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26897")) {
            ipChange.ipc$dispatch("26897", new Object[]{this, data});
            return;
        }
        // id and value are required; logLevel defaults to 0 through getIntValue, and module stays
        // null when absent.
        String monitorId = data.getString("id");
        long value = data.getLong("value");
        Map<String, Object> extras = getNestedMap(data, "extras");
        Map<String, Object> tags = getNestedMap(data, "tags");
        int logLevel = data.getIntValue("logLevel");
        String muiseModule = null;
        if (data.containsKey("module")) {
            muiseModule = data.getString("module");
        }
        HashMap<String, String> modifiedTags = new HashMap<>();
        // Every tag is kept; non-string values are turned into strings with toString, so {count:
        // 3} becomes "3".
        for (String key : tags.keySet()) {
            if (tags.get(key) instanceof String) {
                modifiedTags.put(key, (String) tags.get(key));
            } else {
                modifiedTags.put(key, tags.get(key).toString());
            }
        }
        // extras is copied into a new HashMap because getNestedMap returns the nested JSON's
        // backing map.
        MuiseMonitor.getInstance().reportWithDuration(monitorId, value, new HashMap<String, Object>(extras), modifiedTags, muiseModule, logLevel);
    }

    /**
     * Same inputs as logTiming, without a value, reported by level only.
     */
    @MUSMethod(uiThread = false)
    public void logCount(JSONObject data) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26891")) {
            ipChange.ipc$dispatch("26891", new Object[]{this, data});
            return;
        }
        String monitorId = data.getString("id");
        Map<String, Object> extras = getNestedMap(data, "extras");
        Map<String, Object> tags = getNestedMap(data, "tags");
        int logLevel = data.getIntValue("logLevel");
        String muiseModule = null;
        if (data.containsKey("module")) {
            muiseModule = data.getString("module");
        }
        HashMap<String, String> modifiedTags = new HashMap<>();
        // Unlike logTiming, non-string tags are dropped rather than converted, so {a:"x", b:2}
        // keeps only a.
        for (String key : tags.keySet()) {
            if (tags.get(key) instanceof String) {
                modifiedTags.put(key, (String) tags.get(key));
            }
        }
        MuiseMonitor.getInstance().reportWithLevel(monitorId, new HashMap<String, Object>(extras), modifiedTags, muiseModule, logLevel);

    }

    /**
     * 自定义指标数据监控
     * param: object: {metricName:string, fields: {}, extras: {},tags: {}, logLevel: number, module: string}
     *     metricName：指标的名称
     *     fields：{field: value}, 指标的数值，key/value 格式，只保留数值
     *     extras：对象，可选，key, value 分别表示自定义字段
     *     tags：对象，可选，key, value 分别表示自定义标签，只保留字符串
     *     logLevel：可选，指标的聚合等级，默认为0
     *     module: 该性能数据所应用的模块名称
     *
     */

    @MUSMethod(uiThread = false)
    public void logCustom(JSONObject object) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26895")) {
            ipChange.ipc$dispatch("26895", new Object[]{this, object});
            return;
        }
        // metricName names the metric; logLevel defaults to 0 and module stays null when absent.
        String metricName = object.getString("metricName");
        Map<String, Object> fields = getNestedMap(object, "fields");
        Map<String, Object> extras = getNestedMap(object, "extras");
        Map<String, Object> tags = getNestedMap(object, "tags");
        int logLevel = object.getIntValue("logLevel");
        String muiseModule = null;
        if (object.containsKey("module")) {
            muiseModule = object.getString("module");
        }
        HashMap<String, String> modifiedTags = new HashMap<>();
        for (String key : tags.keySet()) {
            if (tags.get(key) instanceof String) {
                modifiedTags.put(key, (String) tags.get(key));
            }
        }
        HashMap<String, Number> modifiedFields = new HashMap<>();
        // Only Number fields survive, so fields {fcp:120, note:"x"} reach the monitor as
        // {fcp:120}.
        for (String key : fields.keySet()) {
            if (fields.get(key) instanceof Number) {
                modifiedFields.put(key, (Number) fields.get(key));
            }
        }

        MuiseMonitor.getInstance().reportWithAppInfo(metricName, modifiedFields, new HashMap<String, Object>(extras), modifiedTags, muiseModule, logLevel);
    }

    /**
     * Returns the nested object's backing map, not a copy, or a new empty HashMap when the key is
     * absent, so callers can loop over the result without a null check.
     */
    private Map<String, Object> getNestedMap(JSONObject data, String nestedKey) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26931")) {
            return ((Map<String, Object>) ipChange.ipc$dispatch("26931", new Object[]{this, data, nestedKey}));
        }
        Map<String, Object> nestedMap = new HashMap<>();
        if (data.containsKey(nestedKey)) {
            nestedMap = data.getJSONObject(nestedKey).getInnerMap();
        }

        return nestedMap;
    }

    @MUSMethod
    public void toast(JSONObject json) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26955")) {
            ipChange.ipc$dispatch("26955", new Object[]{this, json});
            return;
        }
        // Nothing is shown without a UI context.
        if (getInstance().getUIContext() == null)
            return;
        String msg = "";
        int duration = Toast.LENGTH_SHORT;
        // A parse failure is recorded in MUSExceptionMonitor and logged, then the method continues
        // with whatever msg and duration were read so far.
        try {
            if (json != null) {
                msg = json.getString("message");
                if (json.containsKey("duration")) {
                    // The JS duration is passed straight to NaiveToast; Toast.LENGTH_SHORT is used
                    // when it is absent.
                    duration = json.getInteger("duration");
                }
            }
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("WeexPageUtilModule.toast", e);
            MUSLog.e(MODULE_NAME, "alert param parse error ", e);
        }
        //msg 为空时不弹toast
        if (TextUtils.isEmpty(msg)) {
            MUSLog.e(MODULE_NAME, "toast param parse is null ");
            return;
        }
        // enqueue queues the toast for display.
        NaiveToast.makeText(getInstance().getUIContext(), msg, duration).enqueue();
    }

    //刷新页面
    @MUSMethod
    public void hardRefresh() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26868")) {
            ipChange.ipc$dispatch("26868", new Object[]{this});
            return;
        }
        // The fragment is found through the WeexCommonFragment tag on this instance, and loadUrl
        // is called with null; without that tag nothing happens.
        Object tag = getInstance().getTag("WeexCommonFragment");
        if (tag instanceof WeexCommonFragment) {
            ((WeexCommonFragment) tag).loadUrl(null);
        }
    }

    /**
     * 自定义线上监控数据
     * section: 目前只处理 "TAG"
     * data -> [key,value]
     * key: 字符类型
     * value：转为字符类型
     */
    @MUSMethod(uiThread = false)
    public void setCustomMonitorData(String section, JSONObject data) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26945")) {
            ipChange.ipc$dispatch("26945", new Object[]{this, section, data});
            return;
        }
        // Entries accumulate across calls: the outer map and the TAG map are created lazily and
        // kept in the instance tag.
        if (this.getInstance() == null || data == null) {
            return;
        }
        Object tagMap = this.getInstance().getTag(CUSTOM_MONITOR);
        // The outer map is created and stored even when the section is not TAG.
        if (tagMap == null) {
            tagMap = new HashMap<String, Object>();
            this.getInstance().setTag(CUSTOM_MONITOR, tagMap);
        }
        if (tagMap instanceof HashMap) {
            if (CUSTOM_MONITOR_TAG.equalsIgnoreCase(section)) {
                Object sectionMap = ((HashMap) tagMap).get(CUSTOM_MONITOR_TAG);
                if (sectionMap == null) {
                    sectionMap = new HashMap<String, Object>();
                    ((HashMap<String, Object>) tagMap).put(CUSTOM_MONITOR_TAG, sectionMap);
                }
                if (sectionMap instanceof HashMap) {
                    Set<Map.Entry<String, Object>> dataEntries = data.entrySet();
                    for (Map.Entry<String, Object> entry : dataEntries) {
                        Object tagItem = entry.getValue();
                        // Null values and empty keys are skipped; the other values are stored with
                        // String.valueOf, so {abTest: 1} stores "1" and replaces any earlier
                        // abTest.
                        if (tagItem != null && !TextUtils.isEmpty(entry.getKey())) {
                            ((HashMap<String, Object>) sectionMap).put(entry.getKey(), String.valueOf(tagItem));
                        }
                    }
                }
            }
        }
    }

    /**
     * 用来预热引擎增加打开速度， weex 引擎预创建
     */
    @MUSMethod
    public void warmupEngine(JSONObject json) throws UnsupportedEncodingException {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26971")) {
            ipChange.ipc$dispatch("26971", new Object[]{this, json});
            return;
        }
        // Only weex_tpl is URL-encoded, in UTF-8; page_name is appended as given, so weex_tpl "a/b
        // c" becomes "a%2Fb+c".
        String weexTpl = json.getString("weex_tpl");
        String pageName = json.getString("page_name");
        String url = "eleme://weex_page?weex_tpl=" + URLEncoder.encode(weexTpl, "utf-8") + "&page_name=" + pageName;
        // The weex_page request is built with the page's UI context and opened through
        // WeexEngine2.openWeexPage.
        WeexEngine2.openWeexPage(Request2.builder(getInstance().getUIContext(), url).toBuilder());
    }

    @MUSMethod
    public void datePicker(JSONObject bridgeModel, MUSCallback callback) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26848")) {
            ipChange.ipc$dispatch("26848", new Object[]{this, bridgeModel, callback});
            return;
        }
        // Pickers need an Activity context; otherwise the callback is never invoked.
        if (getInstance().getUIContext() instanceof Activity) {
            Activity context = (Activity) getInstance().getUIContext();
            // style "customScroll" selects the custom scroll picker, and any other or missing
            // style selects the standard date picker.
            if (bridgeModel.containsKey("style") && bridgeModel.getString("style").equals("customScroll")) {
                PickerBridge.showCustomDatePicker(context, bridgeModel, callback);
            } else {
                PickerBridge.showDatePicker(context, bridgeModel, callback);
            }
        }
    }

    @MUSMethod
    public void optionsSelect(JSONObject bridgeModel, MUSCallback callback) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26918")) {
            ipChange.ipc$dispatch("26918", new Object[]{this, bridgeModel, callback});
            return;
        }
        // Shows the options picker with the raw model and callback, and only when the UI context
        // is an Activity.
        if (getInstance().getUIContext() instanceof Activity) {
            Activity context = (Activity) getInstance().getUIContext();
            PickerBridge.showOptionsPicker(context, bridgeModel, callback);
        }
    }

    @MUSMethod
    public void closeOptionsSelect(JSONObject bridgeModel) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26846")) {
            ipChange.ipc$dispatch("26846", new Object[]{this, bridgeModel});
            return;
        }
        // bridgeModel is not read; the picker tied to the Activity is dismissed.
        if (getInstance().getUIContext() instanceof Activity) {
            Activity context = (Activity) getInstance().getUIContext();
            PickerBridge.dismissOptionsPicker(context);
        }
    }

    @MUSMethod
    public void adjustPopupHeight(JSONObject height, MUSCallback callback) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26832")) {
            ipChange.ipc$dispatch("26832", new Object[]{this, height, callback});
            return;
        }
        // Only a WeexPopupActivity host gets the raw height JSON and callback; otherwise the
        // callback is never invoked.
        if (getInstance().getUIContext() instanceof WeexPopupActivity) {
            final WeexPopupActivity activity = (WeexPopupActivity) getInstance().getUIContext();
            activity.updateHeightWithCallback(height, callback);
        }
    }

    @MUSMethod
    public void hideKeyboard() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26875")) {
            ipChange.ipc$dispatch("26875", new Object[]{this});
            return;
        }
        // Passes the page's UI context to KeyboardHelper2.hideSoftInput.
        KeyboardHelper2.hideSoftInput(getInstance().getUIContext());
    }

    @MUSMethod
    public void fixVideoFlicker() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26860")) {
            ipChange.ipc$dispatch("26860", new Object[]{this});
            return;
        }
        // Acts only inside a WeexPageActivity, where it asks the activity to adjust its render
        // height.
        if (getInstance().getUIContext() instanceof WeexPageActivity) {
            WeexPageActivity activity = (WeexPageActivity) getInstance().getUIContext();
            activity.adjustRenderHeight();
        }
    }

}
