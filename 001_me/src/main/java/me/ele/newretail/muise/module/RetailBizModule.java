/*
 * Exposes retail business methods to script code under the module name "retailBizUtils". Several
 * methods forward their arguments as event objects on EventBusWrapper, covering tab styles, tab
 * visibility and submit-time requests. When a reply is wanted, the event carries the script's
 * MUSCallback, so the outcome depends on whichever subscribers are registered. Other methods write
 * shared state: the RetailSmartBuilder and CacheManager singletons, or tags on the owning
 * MUSDKInstance such as a per-instance key-value cache and the last DOM-mode state object.
 * setStageAndPropertyToApm routes timing stages and properties either to the instance's APM or,
 * outside DOM mode, to the monitor procedure of the hosting fragment's page.
 */
package me.ele.newretail.muise.module;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.performance.WMInstanceApm;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.IProcedure;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.muise.page.WeexCommonFragment;
import me.ele.muise.tools.WeexInstanceUtils;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.muise.bridge.CallbackHolder;
import me.ele.newretail.muise.bridge.NamedCallback;
import me.ele.newretail.pack.ui.activity.PackActivity;
import me.ele.newretail.pack.ui.tab.TabJsonHolder;
import me.ele.newretail.pack.ui.tab.TabResponseData;
import me.ele.newretail.submit.RetailSmartBuilder;
import me.ele.newretail.submit.cache.CacheManager;

public class RetailBizModule extends RetailUtilModule {
    private static transient IpChange $ipChange;

    /**
     * Tag key for the per-instance memory cache map on mInstance; both putMemoryCache and
     * containsMemoryCache read it.
     */
    public static final String MEMORY_HEADER = "retail_weex_memory_cache";
    /**
     * Tag key for the options object stored by updateUnicornState.
     */
    public static final String UNICORN_WHITE_SCREEN_STATE = "unicorn_white_screen_state";
    public static final String MODULE_NAME = "retailBizUtils";

    public static final String TAB_BIG_MARKET_NAME = "retail_market";
    /**
     * This name and its alias are the only page names getTabVisible acts on.
     */
    public static final String TAB_SUPER_MARKET_NAME = "SuperMarketTab";
    public static final String TAB_SUPER_MARKET_NAME_ALIAS = "retail_supermarket_channel";
    public static final String TAB_E_SHOP_NAME = "retail_eshop";

    /**
     * The same object passed to super, kept as a MUSDKInstance for tag access. Methods that read
     * or write tags check it for null first, either directly or through setMemoryStorage.
     */
    public MUSDKInstance mInstance;

    public RetailBizModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
        this.mInstance = instance;
    }

    @MUSMethod(uiThread = true)
    public void setSmartBuildData(JSONObject params) {
        if (AndroidInstantRuntime.support($ipChange, "11082")) {
            $ipChange.ipc$dispatch("11082", new Object[]{this, params});
            return;
        }
        // Failures from the smart request are printed and swallowed, so the script side receives
        // no error.
        try {
            RetailSmartBuilder.getInstance().smartRequest(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //超市tab样式通知
    @MUSMethod(uiThread = true)
    public void changeSuperMarketTabStyle(JSONObject params) {
        if (AndroidInstantRuntime.support($ipChange, "11036")) {
            $ipChange.ipc$dispatch("11036", new Object[]{this, params});
            return;
        }
        try {
            // Posts the raw params wrapped in TabResponseData; any exception is dropped without
            // logging.
            EventBusWrapper.getDefault().post(new TabResponseData(params));

        } catch (Exception e) {

        }
    }

    //其他tab样式通知
    @MUSMethod(uiThread = true)
    public void changeCommonTabStyle(JSONObject params) {
        if (AndroidInstantRuntime.support($ipChange, "11028")) {
            $ipChange.ipc$dispatch("11028", new Object[]{this, params});
            return;
        }
        try {
            // Unlike the super-market variant, the params go out wrapped in TabJsonHolder and
            // failures are printed.
            EventBusWrapper.getDefault().post(new TabJsonHolder(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DOM 模式下，将带有 state 的参数记录到实例上
     *
     * @param options 需包含 state
     */
    @MUSMethod(uiThread = false)
    public void updateUnicornState(JSONObject options) {
        if (AndroidInstantRuntime.support($ipChange, "11107")) {
            $ipChange.ipc$dispatch("11107", new Object[]{this, options});
            return;
        }
        try {
            if (mInstance == null) {
                return;
            }
            // The state is stored only in DOM mode and only when options carries "state". Each
            // call replaces the previous tag value, so the last state wins. A null options in DOM
            // mode throws inside the try and is ignored.
            if (WeexInstanceUtils.isDomMode(mInstance) && options.containsKey("state")) {
                mInstance.setTag(UNICORN_WHITE_SCREEN_STATE, options);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 超市tab是否展示，通过事件回调
     */
    @MUSMethod(uiThread = true)
    public void getTabVisible(JSONObject params, MUSCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "11050")) {
            $ipChange.ipc$dispatch("11050", new Object[]{this, params, callback});
            return;
        }
        try {
            // Any exception, including one from a null params, is printed, and the callback is
            // never invoked.
            Activity activity = ViewUtils5.getActivity(getInstance().getContext().getUIContext());
            String tabName = params.getString("page");
            // Returning here also leaves the callback uncalled, so the script side gets no answer
            // when there is no activity or the page name is empty.
            if (activity == null || TextUtils.isEmpty(tabName)) {
                return;
            }
            // Both names qualify only when the host is a PackActivity; for example, page
            // "retail_market" in a PackActivity posts nothing. The callback travels in a
            // NamedCallback for a subscriber to answer.
            if ((tabName.equals(TAB_SUPER_MARKET_NAME) ||
                    tabName.equals(TAB_SUPER_MARKET_NAME_ALIAS)) && activity instanceof PackActivity) {
                EventBusWrapper.getDefault().post(new NamedCallback(tabName, callback));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void setFlowerChannelTime(JSONObject params) {
        if (AndroidInstantRuntime.support($ipChange, "11065")) {
            $ipChange.ipc$dispatch("11065", new Object[]{this, params});
            return;
        }
        try {
            JSONObject param = (JSONObject) JsonUtils2.toJSON(params);
            String startBookTimeMills = JsonUtils2.getString(param, "startBookTimeMills");
            String endBookTimeMills = JsonUtils2.getString(param, "endBookTimeMills");
            boolean isSendNow = JsonUtils2.getBoolean(param, "isSendNow");
            // isSendNow takes precedence: when it is true, all caches are reset and both time
            // fields are ignored.
            if (isSendNow) {
                CacheManager.getInstance().resetCaches();
            } else {
                // Each time is applied independently. With only startBookTimeMills set, the begin
                // time and a browsing timestamp (current millis as a decimal string) are stored,
                // and the end time is left as it was.
                if (StringUtils2.isNotEmpty(startBookTimeMills)) {
                    CacheManager.getInstance().setBookingBeginTime(startBookTimeMills);
                    CacheManager.getInstance().setBrowsingBookingTime(System.currentTimeMillis() + "");
                }
                if (StringUtils2.isNotEmpty(endBookTimeMills)) {
                    CacheManager.getInstance().setBookingEndTime(endBookTimeMills);
                }
            }
        } catch (Exception e) {
            // Unlike the other methods, errors here are logged through NrLog rather than printed.
            NrLog.error("RetailBusinessModule setFlowerTime", "invoke data error：" + e);
        }
    }

    @MUSMethod(uiThread = true)
    public void getSubmitTimeData(JSONObject data, MUSCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "11046")) {
            $ipChange.ipc$dispatch("11046", new Object[]{this, data, callback});
            return;
        }
        // data is not read; the callback travels in a CallbackHolder and is answered, if at all,
        // by an event subscriber.
        EventBusWrapper.getDefault().post(new CallbackHolder(callback));
    }

    @MUSMethod(uiThread = true)
    public void setMemoryStorage(String key, Object data, boolean coverable) {
        if (AndroidInstantRuntime.support($ipChange, "11075")) {
            $ipChange.ipc$dispatch("11075", new Object[]{this, key, data, Boolean.valueOf(coverable)});
            return;
        }
        if (mInstance == null) {
            return;
        }
        // Null or empty keys are ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Writes when the key is absent or coverable is true. An existing key with coverable false
        // returns early and keeps the first value; an existing key with coverable true is
        // overwritten.
        if (!((!containsMemoryCache(key)) || coverable)) {
            return;
        }
        putMemoryCache(key, data);
    }

    private void putMemoryCache(String key, Object data) {
        if (AndroidInstantRuntime.support($ipChange, "11058")) {
            $ipChange.ipc$dispatch("11058", new Object[]{this, key, data});
            return;
        }
        // The map is created lazily on the first write and stored as a tag. ConcurrentHashMap
        // rejects null values, so data must be non-null.
        ConcurrentHashMap<String, Object> cache = (ConcurrentHashMap<String, Object>) mInstance.getTag(MEMORY_HEADER);
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
            mInstance.setTag(MEMORY_HEADER, cache);
        }
        cache.put(key, data);
    }

    private boolean containsMemoryCache(String key) {
        if (AndroidInstantRuntime.support($ipChange, "11041")) {
            return ((Boolean) $ipChange.ipc$dispatch("11041", new Object[]{this, key})).booleanValue();
        }
        ConcurrentHashMap<String, Object> cache = (ConcurrentHashMap<String, Object>) mInstance.getTag(MEMORY_HEADER);
        // If no map exists yet, nothing has been stored, so the key counts as absent.
        return cache == null ? false : cache.containsKey(key);
    }

    @MUSMethod(uiThread = false)
    public void setStageAndPropertyToApm(JSONObject params) {
        if (AndroidInstantRuntime.support($ipChange, "11085")) {
            $ipChange.ipc$dispatch("11085", new Object[]{this, params});
            return;
        }
        try {
            if (mInstance == null) {
                return;
            }

            // DOM mode reports to the instance's WMInstanceApm; otherwise reports go to the
            // procedure of the page held by the WeexCommonFragment tag.
            if (WeexInstanceUtils.isDomMode(mInstance)) {
                WMInstanceApm wmInstanceApm = mInstance.getWeexInstanceApm();
                if (wmInstanceApm == null) {
                    return;
                }
                final JSONObject stage = params.getJSONObject("stage");
                if (stage != null) {
                    for (Map.Entry<String, Object> child : stage.entrySet()) {
                        final String stageName = child.getKey();
                        final Object stageTimeStampObj = child.getValue();
                        if (stageName != null && stageTimeStampObj != null) {
                            // Timestamps are parsed from their string form, so 1234 or "1234" both
                            // become 1234L. A non-numeric value throws, the outer catch swallows
                            // it, and the remaining entries are skipped.
                            wmInstanceApm.addStage(stageName, Long.parseLong(String.valueOf(stageTimeStampObj)));
                        }
                    }
                }
                final JSONObject property = params.getJSONObject("property");
                if (property != null) {
                    for (Map.Entry<String, Object> child : property.entrySet()) {
                        final String propertyName = child.getKey();
                        final Object propertyValObj = child.getValue();
                        if (propertyName != null && propertyValObj != null) {
                            // Property values are stringified, so true becomes "true"; entries
                            // with a null key or value are skipped.
                            wmInstanceApm.addProperty(propertyName, String.valueOf(propertyValObj));
                        }
                    }
                }
            } else {
                Object fragmentTag = mInstance.getTag("WeexCommonFragment");
                // Without a WeexCommonFragment tag, nothing is reported outside DOM mode.
                if (fragmentTag instanceof WeexCommonFragment) {
                    IPage page = ((WeexCommonFragment) fragmentTag).getPage();

                    IProcedure procedure = ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page);
                    // If the page has no procedure, nothing is recorded.
                    if (procedure == null) {
                        return;
                    }
                    final JSONObject stage = params.getJSONObject("stage");
                    if (stage != null) {
                        for (Map.Entry<String, Object> child : stage.entrySet()) {
                            final String stageName = child.getKey();
                            final Object stageTimeStampObj = child.getValue();
                            if (stageName != null && stageTimeStampObj != null) {
                                procedure.stage(stageName, Long.parseLong(String.valueOf(stageTimeStampObj)));
                            }
                        }
                    }
                    final JSONObject property = params.getJSONObject("property");
                    if (property != null) {
                        for (Map.Entry<String, Object> child : property.entrySet()) {
                            final String propertyName = child.getKey();
                            final Object propertyValObj = child.getValue();
                            if (propertyName != null && propertyValObj != null) {
                                procedure.addProperty(propertyName, String.valueOf(propertyValObj));
                                // A "pageName" property also renames the page itself when the page
                                // is a monitor Page.
                                if (TextUtils.equals(propertyName, "pageName") && page instanceof Page) {
                                    ((Page) page).setPageName(String.valueOf(propertyValObj));
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
        }
    }
}
