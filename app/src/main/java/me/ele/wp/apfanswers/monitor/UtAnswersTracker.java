/*
 * Listens to UT tracker send calls and turns two event ids into events of its own. The listener is
 * installed only when UTTracker can be loaded. For each sent event it resolves an event id and
 * sends a Login event for 1007. For 2101 it caches the global city id and, when spm is present,
 * builds a ClickEvent. That event's titles and extra fields follow the cached demote config,
 * falling back to TITLE_KEYS when no config is available.
 */
package me.ele.wp.apfanswers.monitor;

import android.text.TextUtils;

import com.alibaba.analytics.core.model.LogField;
import com.ut.mini.UTTracker;
import com.ut.mini.module.trackerlistener.UTTrackerListener;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.event2.EventBuilder;
import me.ele.wp.apfanswers.event2.EventType;
import me.ele.wp.apfanswers.event.page.ClickEvent;
import me.ele.wp.apfanswers.response.DemoteConfig;

/**
 * UT 监控数据收集
 */

public class UtAnswersTracker {
    /**
     * 页面点击的一些数据
     */
    private static List<String> TITLE_KEYS = Arrays.asList(
            "tab_title", "entrance_title", "position_title",
            "keywords", "restaurant_name", "name", "title",
            "block_title", "category", "label", "realtitle", "page_title"
    );

    /**
     * ut上本地缓存的 cityId
     */
    private static String cityId;

    static String getCachedCityId() {
        return cityId;
    }

    /**
     * 注册ut监控器
     */
    public static void registerUtListener() {
        try {
            // If loading fails, the ClassNotFoundException is caught below and nothing is
            // registered.
            Class.forName("com.ut.mini.UTTracker");
            UTTrackerListenerMgr.getInstance().registerListener(new UTTrackerListener() {
                @Override
                public String trackerListenerName() {
                    return "AnswersListener";
                }

                @Override
                public void send(UTTracker utTracker, Map<String, String> event) {
                    // The base send runs first, before this listener's own handling.
                    super.send(utTracker, event);
                    if (event != null) {
                        // Falls back to the funcId key when the EVENTID field is null or empty;
                        // for example {EVENTID="", funcId="2101"} resolves to 2101.
                        String eventId = event.get(!TextUtils.isEmpty(event.get(LogField.EVENTID.toString())) ? LogField.EVENTID.toString() : "funcId");
                        //登录成功
                        if ("1007".equals(eventId)) {
                            EventBuilder.create(EventType.Login).setDesc("登录成功").send();
                        } else if ("2101".equals(eventId)) {
                            //缓存cityId
                            String _cityId = utTracker.getGlobalProperty("alsc_cityid");
                            // The comparison only skips reassigning an equal value; a null global
                            // property still replaces a cached id.
                            if (!TextUtils.equals(getCachedCityId(), _cityId)) {
                                cityId = _cityId;
                            }

                            //上报点击事件
                            if (!TextUtils.isEmpty(event.get("spm"))) {

                                // Only sent events carrying a non-empty spm reach here, and their
                                // PAGE value names the click event.
                                ClickEvent event1 = ClickEvent.create(event.get("PAGE"));
                                HashMap<String, Object> ext = new HashMap<>();
                                DemoteConfig demoteConfig = DemoteConfigCache.getConfig();
                                // The config branch needs the config, its inner config and its
                                // common section all non-null. Otherwise only TITLE_KEYS are tried
                                // and the extra map stays empty.
                                if (demoteConfig != null && demoteConfig.getConfig() != null
                                        && demoteConfig.getConfig().getCommon() != null) {
                                    List<String> clkTitles = demoteConfig.getConfig().getCommon().getClkTitles();
                                    if (clkTitles != null) {
                                        // setTitle is called first for each configured non-empty
                                        // key, then for each default key absent from the
                                        // configured list. Each key is therefore tried at most
                                        // once unless the configured list repeats it.
                                        for (String title : clkTitles) {
                                            if (!TextUtils.isEmpty(title)) {
                                                event1.setTitle(event.get(title));
                                            }
                                        }
                                        for (String str : TITLE_KEYS) {
                                            if (!clkTitles.contains(str)) {
                                                event1.setTitle(event.get(str));
                                            }
                                        }
                                    } else {
                                        // With a config but no title list, every default key is
                                        // tried in the order of TITLE_KEYS.
                                        for (String str : TITLE_KEYS) {
                                            event1.setTitle(event.get(str));
                                        }
                                    }
                                    List<String> clkExts = demoteConfig.getConfig().getCommon().getClkExts();
                                    if (clkExts != null) {
                                        for (String str : clkExts) {
                                            // Only configured keys with a non-empty name and a
                                            // non-null value in the sent event are copied into the
                                            // extra map.
                                            if (!TextUtils.isEmpty(str)
                                                    && event.get(str) != null) {
                                                ext.put(str, event.get(str));
                                            }
                                        }
                                    }
                                } else {
                                    for (String str : TITLE_KEYS) {
                                        event1.setTitle(event.get(str));
                                    }
                                }

                                event1.setTabName(event.get("tab_name"));
                                event1.setGoKey(event.get("gokey"));
                                event1.setMiniAppId(event.get("mini_app_id"));
                                event1.setCurrentPagePath(event.get("currentPagePath"));
                                // The raw ext value is set separately from the extra map built
                                // above.
                                event1.setExt(event.get("ext"));

                                //上传 extra 信息
                                event1.setExtra(ext);

                                // report() is called last, after spm, ARG1 and all other fields
                                // are set.
                                event1.setSpm(event.get("spm")).setArg1(event.get("ARG1")).report();

                            }
                        }
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存的 cityId
     */
    public static String getCityId() {
        // Returns the same cached value as getCachedCityId; it is null until a 2101 event supplies
        // a value.
        return cityId;
    }
}
