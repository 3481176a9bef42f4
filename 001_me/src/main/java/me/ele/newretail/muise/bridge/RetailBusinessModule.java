/*
 * Bridge methods that scripts in a Weex instance call for retail business features. Most of them
 * hand data to app singletons: smart-build requests, booking times in CacheManager, and tab style,
 * tab visibility and submit time events posted on AppEventBus. Two keep per-instance state. A
 * memory key/value map is stored as a tag on the instance. APM stages and properties go to the
 * instance's WMInstanceApm in DOM mode and to the hosting page's monitor procedure otherwise. Most
 * methods catch exceptions so that a malformed payload ends the call rather than reaching the
 * caller.
 */
package me.ele.newretail.muise.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.performance.WMInstanceApm;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.IProcedure;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.AppEventBus;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.StringUtils;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.muise.page.WeexCommonFragment;
import me.ele.muise.tools.WeexInstanceHelper;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.muise.event.SubmitTimeEvent;
import me.ele.newretail.muise.event.TabVisibleEvent;
import me.ele.newretail.pack.ui.activity.PackActivity;
import me.ele.newretail.pack.ui.tab.CommonTabStyleEvent;
import me.ele.newretail.pack.ui.tab.SuperMarketTabStyleEvent;
import me.ele.newretail.submit.NewRetailSmartInstance;
import me.ele.newretail.submit.cache.CacheManager;

public class RetailBusinessModule extends RetailBaseModule {
    public static final String MODULE_NAME = "retailBizUtils";
    public static final String TAB_E_SHOP_NAME = "retail_eshop";
    public static final String TAB_BIG_MARKET_NAME = "retail_market";
    /**
     * This name and the alias below are the only page values getTabVisible accepts.
     */
    public static final String TAB_SUPER_MARKET_NAME = "SuperMarketTab";
    public static final String TAB_SUPER_MARKET_NAME_ALIAS = "retail_supermarket_channel";
    /**
     * Tag key under which the memory map is stored on the instance, so every module on the same
     * instance shares one map.
     */
    public static final String MEMORY_HEADER = "retail_weex_memory_cache";
    /**
     * Null-checked by the memory and APM methods before use; the callers that survive the check
     * rely on it afterwards.
     */
    public MUSDKInstance mInstance;

    public RetailBusinessModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
        mInstance = instance;
    }


    @MUSMethod(uiThread = true)
    public void setSmartBuildData(JSONObject data) {
        try {
            // Any exception from the smart request is printed and not reported back.
            NewRetailSmartInstance.getInstance().smartRequest(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void changeSuperMarketTabStyle(JSONObject data) {
        try {
            // Exceptions are swallowed here without logging, unlike the other event posts.
            AppEventBus.getInstance().post(new SuperMarketTabStyleEvent(data));
        } catch (Exception e) {
        }
    }

    @MUSMethod(uiThread = true)
    public void changeCommonTabStyle(JSONObject data) {
        try {
            AppEventBus.getInstance().post(new CommonTabStyleEvent(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @MUSMethod(uiThread = true)
    public void getTabVisible(JSONObject data, MUSCallback callback) {
        try {
            Activity activity = ActivityUtils.getActivity(getInstance().getContext().getUIContext());
            String page = data.getString("page");
            if (null == activity || TextUtils.isEmpty(page)) {
                return;
            }
            // Case-sensitive exact match against either supermarket name.
            if (!(page.equals(TAB_SUPER_MARKET_NAME) || page.equals(TAB_SUPER_MARKET_NAME_ALIAS))) {
                return;
            }
            // Only a PackActivity host gets the event posted.
            if (!(activity instanceof PackActivity)) {
                return;
            }
            AppEventBus.getInstance().post(new TabVisibleEvent(page, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the time data for the flower channel
     *
     * @param data {
     *             "startBookTimeMills":"String",//开始预约时间戳
     *             "endBookTimeMills":"String",//结束预约时间戳
     *             "isSendNow":"boolean",
     *             }
     */
    @MUSMethod(uiThread = true)
    public void setFlowerChannelTime(JSONObject data) {
        try {
            // The cast assumes JsonUtils2 returns a JSONObject; a failed cast or read is caught
            // and logged below.
            JSONObject json = (JSONObject) JsonUtils2.toJsonValue(data);
            String bookingBeginTime = JsonUtils2.getString(json, "startBookTimeMills");
            String bookingEndTime = JsonUtils2.getString(json, "endBookTimeMills");
            boolean isSendNow = JsonUtils2.getBoolean(json, "isSendNow");
            // Sending now clears stored booking times and ignores both time fields.
            if (isSendNow) {
                //立即送达,清除当前预约时间
                CacheManager.getInstance().clearBookingTimes();
            } else {
                // A missing or empty begin time leaves the stored one unchanged. The browsing time
                // is written only alongside a new begin time, as the current epoch millis in
                // decimal text.
                if (StringUtils.isNotEmpty(bookingBeginTime)) {
                    CacheManager.getInstance().setBookingBeginTime(bookingBeginTime);
                    long currentTimeMillis = System.currentTimeMillis();
                    CacheManager.getInstance().setBrowsingBookingTime(currentTimeMillis + "");//设置最近预约浏览时间
                }
                // The end time is stored independently, so a payload with only an end time updates
                // just that field.
                if (StringUtils.isNotEmpty(bookingEndTime)) {
                    CacheManager.getInstance().setBookingEndTime(bookingEndTime);
                }

            }
        } catch (Exception e) {
            Logger2.error("RetailBusinessModule setFlowerTime", "invoke data error：" + e);
        }
    }

    @MUSMethod(uiThread = true)
    public void getSubmitTimeData(JSONObject data, MUSCallback callback) {
        // The data argument is not read; only the callback is forwarded in the event.
        AppEventBus.getInstance().post(new SubmitTimeEvent(callback));
    }


    @MUSMethod(uiThread = true)
    public void setMemoryStorage(String key, Object value, boolean overwrite) {
        if (null == mInstance) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (!hasMemoryCache(key)) {
            putMemoryCache(key, value);
            return;
        }

        if (overwrite) {
            putMemoryCache(key, value);
        }

    }

    @MUSMethod(uiThread = false)
    public void setStageAndPropertyToApm(JSONObject jsonObject) {
        try {
            if (mInstance == null) {
                return;
            }

            // DOM mode reports to the instance APM; otherwise the same data goes to the procedure
            // of the fragment's page.
            if (WeexInstanceHelper.isDomMode(mInstance)) {
                WMInstanceApm weexInstanceApm = mInstance.getWeexInstanceApm();
                if (weexInstanceApm == null) {
                    return;
                }

                // set stage
                JSONObject stageJson = jsonObject.getJSONObject("stage");
                if (stageJson != null) {
                    for (Map.Entry<String, Object> entry : stageJson.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (key != null && value != null) {
                            // The stage value is parsed as a long from its text, so 1234 or "1234"
                            // both work. A non-numeric value throws; the outer catch then abandons
                            // all remaining entries, including properties.
                            weexInstanceApm.addStage(key, Long.parseLong(String.valueOf(value)));
                        }
                    }
                }

                // set property
                JSONObject proJson = jsonObject.getJSONObject("property");
                if (proJson != null) {
                    for (Map.Entry<String, Object> entry : proJson.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (key != null && value != null) {
                            // Property values are stringified, so true becomes "true".
                            weexInstanceApm.addProperty(key, String.valueOf(value));
                        }
                    }
                }
                // Returning here keeps DOM mode from also reporting to a page procedure.
                return;
            }

            // The fragment must have put itself on the instance under this tag; without it nothing
            // is recorded.
            Object tag = mInstance.getTag("WeexCommonFragment");
            if (!(tag instanceof WeexCommonFragment)) {
                return;
            }
            IPage page = ((WeexCommonFragment) tag).getPage();
            // No procedure for the page means nothing is recorded.
            IProcedure iProcedure = ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page);
            if (iProcedure == null) {
                return;
            }

            // set stage
            JSONObject stageJson = jsonObject.getJSONObject("stage");
            if (stageJson != null) {
                for (Map.Entry<String, Object> entry : stageJson.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (key != null && value != null) {
                        iProcedure.stage(key, Long.parseLong(String.valueOf(value)));
                    }
                }
            }

            // set property
            JSONObject proJson = jsonObject.getJSONObject("property");
            if (proJson != null) {
                for (Map.Entry<String, Object> entry : proJson.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (key != null && value != null) {
                        iProcedure.addProperty(key, String.valueOf(value));
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Creates the map on the first write and stores it as a tag, so later calls on the same
     * instance reuse it. The cast expects the tag to hold a ConcurrentHashMap.
     */
    private void putMemoryCache(String k, Object v) {
        ConcurrentHashMap<String, Object> cacheList = (ConcurrentHashMap<String, Object>) mInstance.getTag(MEMORY_HEADER);
        if (null == cacheList) {
            cacheList = new ConcurrentHashMap<>();
            mInstance.setTag(MEMORY_HEADER, cacheList);
        }
        cacheList.put(k, v);
    }

    /**
     * Before any write the tag is absent, so every key reports false.
     */
    private boolean hasMemoryCache(String key) {
        ConcurrentHashMap<String, Object> cacheList = (ConcurrentHashMap<String, Object>) mInstance.getTag(MEMORY_HEADER);
        if (null != cacheList) {
            return cacheList.containsKey(key);
        }
        return false;
    }

}
