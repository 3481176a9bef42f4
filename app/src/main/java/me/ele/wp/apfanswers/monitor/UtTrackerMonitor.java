/*
 * Registers a listener with the UT analytics tracker that inspects every sent log map. Event id
 * 1007 becomes a Login event, and event id 2101 with a non-empty spm becomes a ClickEvent. Click
 * titles and extra fields are read from the map using key lists from the cached demote config when
 * it is present, otherwise from a fixed built-in key list. The alsc_cityid global property seen on
 * the latest click is cached and exposed through getCityId.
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
import me.ele.wp.apfanswers.event.page.ClickEvent;
import me.ele.wp.apfanswers.event2.EventType;
import me.ele.wp.apfanswers.event2.EventBuilder;
import me.ele.wp.apfanswers.response.DemoteConfig;

public class UtTrackerMonitor {

    /**
     * Set on every 2101 event, even to null when the tracker lacks the property; null before the
     * first one.
     */
    private static String cityId;
    /**
     * Built-in title keys, tried in this order whenever the config does not already list them.
     */
    private static List<String> titleKeys = Arrays.asList(new String[]{"tab_title", "entrance_title", "position_title", "keywords", "restaurant_name", "name", "title", "block_title", "category", "label", "realtitle", "page_title"});

    public static void registerUtListener() {
        try {
            // Throws when the UT SDK is absent, so registration is skipped and the trace is only
            // printed.
            Class.forName("com.ut.mini.UTTracker");
            UTTrackerListenerMgr.getInstance().registerListener(new UTTrackerListener() {
                public String trackerListenerName() {
                    return "AnswersListener";
                }

                @Override
                public void send(UTTracker tracker, Map<String, String> map) {
                    // Lets the base listener handle the map before it is read here.
                    super.send(tracker, map);
                    if (map != null) {
                        // The event id comes from the EVENTID field, falling back to funcId when
                        // that is null or empty.
                        String eventId = map.get(LogField.EVENTID.toString());
                        if (TextUtils.isEmpty(eventId)) {
                            eventId = map.get("funcId");
                        } else {
                            eventId = map.get(LogField.EVENTID.toString());
                        }
                        if ("1007".equals(eventId)) {
                            // 登录成功
                            EventBuilder.create(EventType.Login).setDesc("登录成功").send();
                        } else if ("2101".equals(eventId)) {
                            // 点击事件
                            String cityId = tracker.getGlobalProperty("alsc_cityid");
                            // The local cityId shadows the static field, which is why the
                            // class-qualified name is used.
                            if (!TextUtils.equals(UtTrackerMonitor.cityId, cityId)) {
                                UtTrackerMonitor.cityId = cityId;
                            }

                            // Clicks without an spm are dropped; the PAGE value becomes the
                            // click's page name.
                            if (!TextUtils.isEmpty(map.get("spm"))) {
                                ClickEvent clickEvent = ClickEvent.create(map.get("PAGE"));
                                HashMap<String, Object> extMap = new HashMap<>();

                                DemoteConfig config = DemoteConfigCache.getConfig();
                                // When config, its inner config and common are all present, titles
                                // and extras follow the config; if any link is null, the built-in
                                // title keys are used and no extras are added.
                                if (config != null && config.getConfig() != null && config.getConfig().getCommon() != null) {
                                    List<String> clkTitles = config.getConfig().getCommon().getClkTitles();
                                    if (clkTitles != null) {
                                        // Configured title keys go first, skipping empty ones,
                                        // then the built-in keys not in the config list, with
                                        // setTitle called once per key even when the map value is
                                        // null. For example, config [name, foo] gives calls for
                                        // name, foo, then tab_title, entrance_title and the rest
                                        // of the built-in keys except name.
                                        for (String title : clkTitles) {
                                            if (TextUtils.isEmpty(title)) continue;
                                            String var = map.get(title);
                                            clickEvent.setTitle(var);
                                        }
                                        for (String title : titleKeys) {
                                            if (clkTitles.contains(title)) continue;
                                            String var = map.get(title);
                                            clickEvent.setTitle(var);
                                        }
                                    } else {
                                        for (String titleKey : titleKeys) {
                                            String var = map.get(titleKey);
                                            clickEvent.setTitle(var);
                                        }
                                    }
                                    List<String> clkExts  = config.getConfig().getCommon().getClkExts();
                                    if (clkExts != null) {
                                        for (String ext : clkExts) {
                                            // Only non-empty configured keys whose map value is
                                            // non-null go into extMap; a duplicate key just
                                            // overwrites with the same value.
                                            if (!TextUtils.isEmpty(ext) && map.get(ext) != null) {
                                                extMap.put(ext, map.get(ext));
                                            }
                                        }
                                    }
                                } else {
                                    for (String key : titleKeys) {
                                        String var = map.get(key);
                                        clickEvent.setTitle(var);
                                    }
                                }
                                clickEvent.setTabName(map.get("tab_name"));
                                clickEvent.setGoKey(map.get("gokey"));
                                clickEvent.setMiniAppId(map.get("mini_app_id"));
                                clickEvent.setCurrentPagePath(map.get("currentPagePath"));
                                clickEvent.setExt(map.get("ext"));
                                // extMap is set even when empty, as happens with no config or no
                                // clkExts.
                                clickEvent.setExtra(extMap);
                                clickEvent.setSpm(map.get("spm"))
                                        .setArg1(map.get("ARG1"))
                                        .report();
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
     * Returns the alsc_cityid from the most recent click event, or null before any click.
     */
    public static String getCityId() {
        return cityId;
    }
}
