/*
 * Reads the "UEF" namespace from EConfig once and copies its non-blank entries into a JSON object.
 * That JSON goes to Switcher, and then UEF is started with the inner adapter and its cache is set
 * up. init must run the config step first, because initUEF and every getter of EleUEFAdapter read
 * the shared configJson field. When that field is null or lacks a key, most getters fall back to a
 * built-in JSON literal. getUEFFeatureConfig has no fallback and returns null instead. Each step
 * is wrapped in its own trace section.
 */
package com.ralrolia.android.ltracker.adapter;

import android.app.Application;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.uef.IUEFAdapter;
import com.ralrolia.android.uef.IUEFFeatureAdapter;
import com.ralrolia.android.uef.IUEFObserverClass;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.cache.UEFCache;
import com.ralrolia.android.uef.config.Switcher;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.utils.AppUtils2;

/**
 * Single-constant enum used as the singleton holder; all state lives on inst, except the static
 * once-flag.
 */
public enum UEFAdapter {
    inst;
    private final String NAMESPACE_UEF = "UEF";
    /**
     * Static guard for the EConfig read: only the first initEConfigData call fetches, and later
     * calls leave uefConfig unchanged.
     */
    private static final AtomicBoolean initUEFEConfigOnce = new AtomicBoolean(false);
    /**
     * Stays null until initUEFConfig finds a non-null uefConfig. It is read later by initUEF and
     * by every EleUEFAdapter getter.
     */
    private JSONObject configJson;
    private Map<String, String> uefConfig;

    /**
     * The order matters: initUEF checks uef_switch and uef_cache_config in configJson, so it must
     * follow initUEFConfig.
     */
    public void init(Application application) {
        AltriaXTrace.beginSection("initUEFConfig");
        initUEFConfig();
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("initUEF");
        initUEF(application);
        AltriaXTrace.endSection();
    }

    private void initUEFConfig() {
        // Because of the once-flag, an earlier public call to initEConfigData means no refetch
        // here. If the fetch gave null, configJson stays null and Switcher is never configured.
        initEConfigData();
        if (uefConfig != null) {
            configJson = new JSONObject();

            for (String key : uefConfig.keySet()) {
                // Null keys and blank values are dropped. For example, {"uef_switch":"", "a":"1"}
                // becomes {"a":"1"}, so a blank uef_switch later counts as absent. Values go in as
                // strings.
                if (key != null && StringUtils.isNotBlank(uefConfig.get(key))) {
                    configJson.put(key, uefConfig.get(key));
                }
            }

            AltriaXTrace.beginSection("Switcher#setConfig");
            // Switcher receives the filtered entries as one serialized JSON string.
            Switcher.setConfig(configJson.toJSONString());
            AltriaXTrace.endSection();
        }
    }

    public void initEConfigData() {
        // compareAndSet flips the flag in one atomic step, so only one caller ever runs the fetch.
        if (initUEFEConfigOnce.compareAndSet(false, true)) {
            AltriaXTrace.beginSection("initEConfigData");
            uefConfig = EConfig.instance().getConfigs(NAMESPACE_UEF);
            AltriaXTrace.endSection();
        }
    }

    private void initUEF(Application application) {
        // UEF starts when configJson is null, when uef_switch is absent or blank, or when it
        // equals "1". Any other value, for example "0", returns here and skips both UEF.init and
        // the cache setup.
        if (configJson != null && StringUtils.isNotBlank(configJson.getString("uef_switch"))) {
            if (!("1".equals(configJson.getString("uef_switch")))) {
                return;
            }
        }

        AltriaXTrace.beginSection("UEF#init");
        // A new EleUEFAdapter is created per call; it reads configJson live rather than copying
        // it.
        UEF.init(application, new EleUEFAdapter());
        AltriaXTrace.endSection();


        AltriaXTrace.beginSection("configJson#getString");
        // Default cache config, a JSON array of three uefId entries. Because blank values were
        // filtered out earlier, containsKey being true implies a non-blank replacement string.
        String configStr = "[{\"uefId\":\"900403\"},{\"uefId\":\"9001171\"},{\"uefId\":\"9007259\"}]";
        if (configJson != null && configJson.containsKey("uef_cache_config")) {
            configStr = configJson.getString("uef_cache_config");
        }
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("UEFCache#initCacheConfig");
        // Runs after UEF.init, so the cache is configured only once UEF has started.
        UEFCache.instance.initCacheConfig(configStr);
        AltriaXTrace.endSection();
    }

    /**
     * Inner, non-static class, so each instance reads the outer inst's configJson on every call.
     * Its private constructor limits creation to UEFAdapter. One object serves as the base
     * adapter, the feature adapter and the observer-class provider.
     */
    public class EleUEFAdapter implements IUEFAdapter, IUEFFeatureAdapter, IUEFObserverClass {

        private EleUEFAdapter() {}

        @Override
        public Set<String> homePageSpmSet() {
            // A fresh set is built per call. Its first entry matches the value returned by
            // homePageSpm.
            Set<String> spms = new HashSet<>();
            spms.add("a2ogi.11834692");
            spms.add("a2f6g.bx1399788");
            return spms;
        }

        @Override
        public JSONArray getUTDispatchConfig() {
            // The remote uef_event_ut_dispatch_config wins when present; otherwise the built-in
            // rules below are used.
            JSONArray config = null;
            if (configJson != null) {
                config = configJson.getJSONArray("uef_event_ut_dispatch_config");
            }
            if (config == null) {
                // Each rule pairs an "In" match (an eventid plus required args) with an "Out"
                // record (uefId, uefBiz, arg1 and, in some rules, an args mapping).
                String local = "[{\"In\":{\"eventid\":\"2101\",\"args\":{\"lbehavor_actiontype\":\"addcart\",\"lbehavor_biztype\":\"waimai\",\"entity_type\":\"dining\"}},\"Out\":{\"uefId\":\"900411\",\"uefBiz\":\"addcart\",\"arg1\":\"UEF\"}},{\"In\":{\"eventid\":\"2101\",\"args\":{\"lbehavor_actiontype\":\"cutcart\",\"lbehavor_biztype\":\"waimai\",\"entity_type\":\"dining\"}},\"Out\":{\"uefId\":\"900419\",\"uefBiz\":\"cutcart\",\"arg1\":\"UEF\"}},{\"In\":{\"eventid\":\"2101\",\"args\":{\"lbehavor_actiontype\":\"addcart\",\"entity_type\":\"item\"}},\"Out\":{\"uefId\":\"900411\",\"uefBiz\":\"addcart\",\"arg1\":\"UEF\"}},{\"In\":{\"eventid\":\"2101\",\"args\":{\"lbehavor_actiontype\":\"cutcart\",\"entity_type\":\"item\"}},\"Out\":{\"uefId\":\"900419\",\"uefBiz\":\"cutcart\",\"arg1\":\"UEF\"}},{\"In\":{\"eventid\":\"2101\",\"args\":{\"spm\":\"a2ogi.13631550.submit-order-btn.d0\"}},\"Out\":{\"uefId\":\"900435\",\"uefBiz\":\"buy\",\"arg1\":\"UEF\"}},{\"In\":{\"eventid\":\"2101\",\"args\":{\"spm\":\"a2ogi.12505354.ConfirmOrderPage_Submit.1\"}},\"Out\":{\"uefId\":\"900435\",\"uefBiz\":\"buy\",\"arg1\":\"UEF\"}},{\"In\":{\"eventid\":\"2101\",\"args\":{\"spm\":\"a2ogi.20922791.ConfirmOrderPage_Submit.1\"}},\"Out\":{\"uefId\":\"900435\",\"uefBiz\":\"buy\",\"arg1\":\"UEF\"}},{\"In\":{\"eventid\":\"2101\",\"args\":{\"spm\":\"a2ogi.20922791.ConfirmOrderPage.1\",\"result\":\"1\"}},\"Out\":{\"uefId\":\"900459\",\"uefBiz\":\"pay_success\",\"arg1\":\"UEF\"}},{\"In\":{\"eventid\":\"2101\",\"args\":{\"spm\":\"a2ogi.12505354.ConfirmOrderPage.1\",\"result\":\"1\"}},\"Out\":{\"uefId\":\"900459\",\"uefBiz\":\"pay_success\",\"arg1\":\"UEF\"}},{\"In\":{\"eventid\":\"2101\",\"args\":{\"lbehavor_actiontype\":\"gopay\",\"lbehavor_biztype\":\"waimai\",\"entity_type\":\"dining\"}},\"Out\":{\"uefId\":\"900427\",\"uefBiz\":\"gopay\",\"arg1\":\"UEF\"}},{\"In\":{\"eventid\":\"2001\",\"args\":{\"spm-cnt\":\"a13.b20058|a13.b_activity_kb_m58662|a2ogi.bx979283|a2ogi.bx979291|a2ogi.bx1032539|a2ogi.NFT|a2ogi.bx942035|a2ogi.HOT|a2ogi.bx982267|a2ogi.bx1157100|a2ogi.bx1158644|a2ogi.bx908859|a2ogi.bx903203|a2ogi.bx841659|a2ogi.bx828379|a2ogi.bx842115|a2ogi.bx828523|a2ogi.bx786787|a2ogi.bx978923|a2ogi.bx992091|a2ogi.bx1161372|a2ogi.bx1162468|a2ogi.bx1154748|a2ogi.b1938191822|a2ogi.b1988325839|a2ogi.b1145326931|a2ogi.b2021828808|a2ogi.b1988720333|a2ogi.b1988654541|a13.b_activity_kb_m24999\"}},\"Out\":{\"uefId\":\"9007259\",\"uefBiz\":\"enterGame\",\"arg1\":\"UEF\",\"args\":{\"entity_type\":\"entity_type\",\"spm-cnt\":\"spm-cnt\"}}},{\"In\":{\"eventid\":\"2001\",\"args\":{\"entity_type\":\"game\"}},\"Out\":{\"uefId\":\"9007259\",\"uefBiz\":\"enterGame\",\"arg1\":\"UEF\",\"args\":{\"entity_type\":\"entity_type\",\"spm-cnt\":\"spm-cnt\"}}},{\"In\":{\"eventid\":\"2101\",\"args\":{\"spm\":\"a2ogi.ElemeAgentPage.ConfirmOrderPage_Submit.1\"}},\"Out\":{\"uefId\":\"900435\",\"uefBiz\":\"buy\",\"arg1\":\"UEF\"}},{\"In\":{\"eventid\":\"2101\",\"args\":{\"spm\":\"a2ogi.ElemeAgentPage.ConfirmOrderPage.1\",\"result\":\"1\"}},\"Out\":{\"uefId\":\"900459\",\"uefBiz\":\"pay_success\",\"arg1\":\"UEF\"}}]";
                // The literal is parsed again on every call, so callers get a new array each time.
                config = JSON.parseArray(local);
            }
            return config;
        }

        @Override
        public JSONArray getPageStayConfig() {
            // The remote uef_page_staytime overrides the built-in list; when it is absent, the
            // default applies.
            JSONArray config = null;
            if (configJson != null) {
                config = configJson.getJSONArray("uef_page_staytime");
            }
            if (config == null) {
                //默认页面停留上报
                String stay = "[{\"time\":10000,\"pageName\":\"Page_SearchResult\",\"pageSpm\":\"a2ogi.11834799\"},{\"time\":10000,\"pageName\":\"Page_SearchResult\",\"pageSpm\":\"a2ogi.11834787\"},{\"time\":10000,\"pageName\":\"Page_Home\",\"pageSpm\":\"a2ogi.11834692\"},{\"time\":10000,\"pageName\":\"a2f6g.12482165\",\"pageSpm\":\"a2f6g.12482165\"},{\"time\":10000,\"pageName\":\"a2f7o.14330915\",\"pageSpm\":\"a2ogi.14330915\"},{\"time\":10000,\"pageName\":\"Page_ShopList\",\"pageSpm\":\"a2ogi.bx121387\"},{\"time\":10000,\"pageName\":\"Page_Emart\",\"pageSpm\":\"a2ogi.13764488\"},{\"time\":10000,\"pageName\":\"Page_Fruits\",\"pageSpm\":\"a2ogi.12532489\"},{\"time\":10000,\"pageName\":\"Page_OrderList\",\"pageSpm\":\"a2ogi.11834828\"}]";
                // Each default entry pairs a pageName and pageSpm with a time of 10000. Like the
                // other fallbacks, it is reparsed per call.
                config = JSON.parseArray(stay);
            }
            return config;
        }

        @Override
        public JSONObject getPageUEFConfig() {
            // The remote uef_page_event_config overrides the built-in map.
            JSONObject config = null;
            if (configJson != null) {
                config = configJson.getJSONObject("uef_page_event_config");
            }
            if (config == null) {
                // Keys are page spm strings. Each value is a list of event definitions with uefId,
                // uefBiz, triggerTimes and an args mapping, and one entry adds a not_empty list.
                String local = "{\"a2ogi.12415004\":[{\"uefId\":\"900403\",\"uefBiz\":\"enterStore\",\"triggerTimes\":1,\"args\":{\"restaurant_id\":\"restaurant_id\",\"long_restaurant_id\":\"long_restaurant_id\",\"tb_store_id\":\"tb_store_id\",\"restaurant_icon\":\"restaurant_icon\",\"title\":\"restaurant_name\",\"restaurant_name\":\"restaurant_name\",\"lbehavor_biztype\":\"lbehavor_biztype\",\"spm-cnt\":\"spm-cnt\",\"spm-url\":\"spm-url\"}}],\"a2ogi.12414902\":[{\"uefId\":\"900403\",\"uefBiz\":\"enterStore\",\"triggerTimes\":1,\"args\":{\"restaurant_id\":\"restaurant_id\",\"long_restaurant_id\":\"long_restaurant_id\",\"tb_store_id\":\"tb_store_id\",\"restaurant_icon\":\"restaurant_icon\",\"title\":\"restaurant_name\",\"restaurant_name\":\"restaurant_name\",\"lbehavor_biztype\":\"lbehavor_biztype\",\"spm-cnt\":\"spm-cnt\",\"spm-url\":\"spm-url\"}}],\"a2ogi.qnprivateshop\":[{\"uefId\":\"900403\",\"uefBiz\":\"enterStore\",\"triggerTimes\":1,\"args\":{\"restaurant_id\":\"restaurant_id\",\"long_restaurant_id\":\"long_restaurant_id\",\"tb_store_id\":\"tb_store_id\",\"restaurant_icon\":\"restaurant_icon\",\"title\":\"restaurant_name\",\"restaurant_name\":\"restaurant_name\",\"lbehavor_biztype\":\"lbehavor_biztype\",\"spm-cnt\":\"spm-cnt\",\"spm-url\":\"spm-url\"}}],\"a2ogi.b68407963\":[{\"uefId\":\"900403\",\"uefBiz\":\"enterStore\",\"triggerTimes\":1,\"args\":{\"restaurant_id\":\"restaurant_id\",\"long_restaurant_id\":\"long_restaurant_id\",\"tb_store_id\":\"tb_store_id\",\"restaurant_icon\":\"restaurant_icon\",\"title\":\"restaurant_name\",\"restaurant_name\":\"restaurant_name\",\"lbehavor_biztype\":\"lbehavor_biztype\",\"spm-cnt\":\"spm-cnt\",\"spm-url\":\"spm-url\"}}],\"a2ogi.11834809\":[{\"uefId\":\"9008732\",\"uefBiz\":\"enterCheckout\",\"triggerTimes\":1,\"args\":{\"restaurant_id\":\"restaurant_id\",\"spm-cnt\":\"spm-cnt\",\"spm-url\":\"spm-url\"}}],\"a2ogi.13631550\":[{\"uefId\":\"9008732\",\"uefBiz\":\"enterCheckout\",\"triggerTimes\":1,\"args\":{\"restaurant_id\":\"restaurant_id\",\"lbehavor_biztype\":\"lbehavor_biztype\",\"spm-cnt\":\"spm-cnt\",\"spm-url\":\"spm-url\"}}],\"a2ogi.12482172\":[{\"uefId\":\"900403\",\"uefBiz\":\"enterStore\",\"triggerTimes\":1,\"args\":{\"restaurant_id\":\"restaurant_id\",\"long_restaurant_id\":\"long_restaurant_id\",\"tb_store_id\":\"tb_store_id\",\"restaurant_icon\":\"restaurant_icon\",\"title\":\"restaurant_name\",\"restaurant_name\":\"restaurant_name\",\"lbehavor_biztype\":\"lbehavor_biztype\",\"spm-cnt\":\"spm-cnt\",\"spm-url\":\"spm-url\"},\"not_empty\":[\"restaurant_id\",\"tb_store_id\",\"restaurant_icon\",\"restaurant_name\"]}]}";
                config = JSON.parseObject(local);
            }
            return config;
        }

        @Override
        public String getUEFFeatureConfig() {
            // Unlike the other getters, there is no fallback: this returns null when configJson is
            // null or uef_event_store_config is absent or was blank.
            String config = null;
            if (configJson != null) {
                config = configJson.getString("uef_event_store_config");
            }
            return config;
        }

        @Override
        public Set<String> getObserverClass() {
            // Observers are given by class name as strings, and a new set is built per call.
            Set<String> classNames = new HashSet<>();
            classNames.add("me.ele.wmdynamic.uef.WMUEFObserver");
            // 加在这下面吧
            if (AppUtils2.isDebuggable(LTracker.getApplication())) {
                classNames.add("com.ralrolia.android.ltracker.adapter.UEFObserverDemo");
            }
            return classNames;
        }

        @Override
        public String homePageSpm() {
            // Kept equal to the first entry of homePageSpmSet.
            return "a2ogi.11834692";
        }
    }
}
