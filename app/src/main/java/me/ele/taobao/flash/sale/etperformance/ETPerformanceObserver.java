/*
 * Turns a keyed configuration into a flash-sale event handler that watches one page and reacts to
 * its matching events. The constructor splits the key into an event filter, registers itself as a
 * destroy task on the page, and sorts the config's verifyProps either into the filter or into a
 * check run per event. When the tracker delivers an event, handle re-checks those properties
 * against evaluated templates and then acts by type: create or destroy a page extension, prefetch
 * a URL list, or schedule a prerender. When the page is destroyed, run unregisters the handler
 * under the same name that getName builds.
 */
package me.ele.taobao.flash.sale.etperformance;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.taobao.flash.sale.ability.tracking.EventFilterConfig;
import me.ele.taobao.flash.sale.ability.tracking.FlashEventTracker;
import me.ele.taobao.flash.sale.ability.tracking.FlashSaleEvent;
import me.ele.taobao.flash.sale.expression.ScheduleManager;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;

/**
 * Each call checks the instant runtime first, and when it reports a replacement for that method id
 * the call is forwarded through ipc$dispatch and its result is returned instead of running the
 * body below.
 */
public class ETPerformanceObserver extends FlashEventTracker.BaseHandler implements Runnable {

    private static transient IpChange $ipChange;

    /**
     * Holds at most one filter: it is added only when the key has a second segment and the config
     * is a Map, so otherwise getFilters returns an empty list.
     */
    protected List<EventFilterConfig> entries;
    protected String key;
    protected PerformanceExtension page;

    final List<String> observedNames;
    String lastPrerenderJson;

    Map<String, Object> config;
    /**
     * Set only for types other than "lifecycles"; those properties are checked in handle on each
     * event instead of going into the filter.
     */
    Map<String, Object> verifyProps;
    String type;

    public ETPerformanceObserver(PerformanceExtension page, String type,
                                 String key, Object config) {
        this.entries = new ArrayList<>();

        this.observedNames = new ArrayList<>();
        this.lastPrerenderJson = null;
        this.config = null;
        this.verifyProps = null;
        this.type = null;

        this.key = key;
        this.page = page;
        // Registering this object as a destroy task ties run, and so the unregistering, to the
        // page's teardown.
        this.page.addDestroyTask(this);
        this.type = type;
        if (key != null) {
            // Key layout: <prefix>|uefId|spm|arg1|eventName
            String[] parts = key.split("\\|");
            EventFilterConfig filterEntry = null;
            // Segment 0 is never read; a key with no '|' leaves filterEntry null, and the guards
            // below stay safe because they need even more segments. Empty segments leave the
            // filter field unset, so "x||spm" sets spm but not uefId.
            if (parts.length >= 2) {
                filterEntry = new EventFilterConfig();
                if (!TextUtils.isEmpty(parts[1])) {
                    filterEntry.uefId = parts[1];
                }
            }
            if (parts.length >= 3) {
                if (!TextUtils.isEmpty(parts[2])) {
                    filterEntry.spm = parts[2];
                }
            }
            if (parts.length >= 4) {
                if (!TextUtils.isEmpty(parts[3])) {
                    filterEntry.arg1 = parts[3];
                }
            }
            if (parts.length >= 5) {
                if (!TextUtils.isEmpty(parts[4])) {
                    filterEntry.eventName = parts[4];
                }
            }

            //上面是在生成filterEntry，接下来是根据解析出的key，parts
            if (filterEntry != null) {
                if (config instanceof Map) {
                    Object verifyObjs = ((Map) config).get("verifyProps");
                    if (verifyObjs instanceof Map) {

                        // For lifecycle observers the expected values become filter args compared
                        // as strings, so a value of 3 is stored as "3" and a null value is stored
                        // as null.
                        if ("lifecycles".equals(this.type)) {

                            Map filterEntryArgMap = (Map) verifyObjs;

                            if (filterEntry.args == null) {
                                filterEntry.args = new HashMap<>();
                            }

                            for (Map.Entry entry : (Set<Map.Entry>) filterEntryArgMap.entrySet()) {

                                String entryKey = (String) entry.getKey();

                                String entryValue = entry.getValue() != null ? entry.getValue().toString() : null;
                                filterEntry.args.put(entryKey, entryValue);

                            }
                        } else {
                            this.verifyProps = (Map) verifyObjs;
                        }
                    }
                    // The config is kept only together with a filter entry; without a parsable
                    // key, handle never acts on any type.
                    this.config = (Map) config;
                    this.entries.add(filterEntry);
                }
            }
        }
    }

    /**
     * Always returns null, whether the event was acted on or rejected.
     */
    @Override
    public JSONObject handle(FlashSaleEvent event) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142304")) {
            return (JSONObject) ipChange.ipc$dispatch("142304", new Object[]{this, event});
        }

        // Created lazily and at most once per call, so one environment built from this event's
        // properties serves every evaluation below.
        ScheduleManager functionEnvironment = null;

        Logger2.info("ETPerformanceExtension", "UEF.onEvent >> key: " + this.key + " name: " + getName());

        Map<String, Object> verifyPropsMap = this.verifyProps;

        if (verifyPropsMap != null) {

            // Every verified property must match its evaluated template
            for (Map.Entry<String, Object> entry : verifyPropsMap.entrySet()) {
                String argName = entry.getKey();

                String argValueTemplate = entry.getValue() != null ? entry.getValue().toString() : null;

                if (functionEnvironment == null) {
                    functionEnvironment = PerformanceExtensionManager.getInstance()
                            .createFunctionEnvironment(event.properties);
                }

                Object computeResult = functionEnvironment.getExpressionCache().evaluate(argValueTemplate);

                String trueArgValueTemplate = null;
                if (computeResult != null) {
                    trueArgValueTemplate = String.valueOf(computeResult);
                }

                Object argValue = event.properties.get(argName);

                // The property must equal the evaluated string, so a property holding Integer 3
                // fails against a result of "3"; a property that is missing or null also fails.
                // Any single mismatch drops the event.
                if (argValue == null || !argValue.equals(trueArgValueTemplate)) {
                    return null;
                }
            }
        }

        if (this.config != null) {
            if ("lifecycles".equals(this.type)) {
                // If the config holds both keys, only create runs.
                if (this.config.containsKey("create")) {
                    onCreate();
                } else {
                    if (this.config.containsKey("destroy")) {
                        onDestroy();
                    }
                }
            } else if ("prefetchZcache".equals(this.type)) {
                Object prefetchListObj = this.config.get("prefetchList");

                if (prefetchListObj instanceof String) {
                    if (functionEnvironment == null) {
                        functionEnvironment = PerformanceExtensionManager.getInstance()
                                .createFunctionEnvironment(event.properties);
                    }

                    Object computeResult = functionEnvironment.getExpressionCache().evaluate(prefetchListObj);

                    if (computeResult instanceof String) {

                        String prefetchList = (String) computeResult;
                        if (!prefetchList.isEmpty()) {
                            // Split on bare commas without trimming, so "a.js, b.js" yields "a.js"
                            // and " b.js".
                            String[] urls = prefetchList.split(",");
                            this.page.prefetch(Arrays.asList(urls));
                        } else {
                            Logger2.info("ETPerformanceExtension", "UEF.observer prefetchList empty. pageUrl: " + this.page.pageUrl + " computeResult=" + computeResult);
                        }
                    } else {
                        Logger2.info("ETPerformanceExtension", "UEF.observer prefetchList empty. pageUrl: " + this.page.pageUrl + " computeResult=" + computeResult);
                    }

                } else {
                    Logger2.info("ETPerformanceExtension", "UEF.observer prefetchList not available. pageUrl: " + this.page.pageUrl + " prefetchListObj=" + prefetchListObj);
                }
            } else if ("prerender".equals(this.type)) {
                if (functionEnvironment == null) {
                    functionEnvironment = PerformanceExtensionManager.getInstance()
                            .createFunctionEnvironment(event.properties);
                }
                // Recorded before the enable check, so it reflects the last prerender event even
                // when that event is then rejected.
                this.lastPrerenderJson = JSONObject.toJSONString(this.config);
                Object enableArgObj = this.config.get("enable");

                Object computeResult = functionEnvironment.getExpressionCache().evaluate(enableArgObj);

                // Enable passes only as Boolean.TRUE or the exact string "true"; anything else,
                // including a null result, logs a failed prerender for the config's url with code
                // "500" and stops.
                if (!Boolean.TRUE.equals(computeResult)) {
                    if (!"true".equals(computeResult)) {
                        PerformanceExtension.logPrerenderResult(0, String.valueOf(this.config.get("url")), this.page.pageUrl, "500");
                        Logger2.info("ETPerformanceExtension", "UEF.observer prerenderUrl not available. pageUrl: " + this.page.pageUrl + " enable=" + computeResult);
                        return null;
                    }
                }

                Object argValue = this.config.get("url");

                Object computeResult1 = functionEnvironment.getExpressionCache().evaluate(argValue);

                Object aliveTime = this.config.get("aliveTime");
                // Defaults to 60.0 unless the config gives a Number, which is then converted to
                // float, for example 30 becomes 30.0f.
                float aliveTimeFloat = 60.0f;
                if (aliveTime instanceof Number) {
                    aliveTimeFloat = ((Number) aliveTime).floatValue();
                }

                // A URL template that does not evaluate to a String schedules nothing, and no log
                // is written.
                if (computeResult1 instanceof String) {
                    String url = (String) computeResult1;

                    // Outside the enabled environment, switch to the "ppe-" host
                    if (!TrackUtils.isEnabledByEnv()) {
                        if (!url.startsWith("https://ppe-")) {
                            url = url.replaceFirst("https://", "https://ppe-");
                        }
                    }
                    this.page.schedulePrerender(url, aliveTimeFloat);
                }
            }
        }
        return null;
    }

    @Override
    public List<EventFilterConfig> getFilters() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142258")) {
            return (List) ipChange.ipc$dispatch("142258", new Object[]{this});
        }

        List<EventFilterConfig> list = this.entries;
        return list;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142291")) {
            return (String) ipChange.ipc$dispatch("142291", new Object[]{this});
        }

        // The name combines key, type and the page's extension value, and run unregisters under
        // this same string, so all three must stay the same for the observer's lifetime.
        String str = this.key + "_" + this.type + "_" + this.page.extension;
        return str;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142321")) {
            ipChange.ipc$dispatch("142321", new Object[]{this});
            return;
        }

        // Unregisters by name rather than by reference, so another handler registered under an
        // identical name would be removed as well.
        String name = getName();
        Logger2.info("ETPerformanceExtension", "destroy listener invoked. remove observer name: " + name);
        FlashEventTracker.getInstance().unregister(name);
    }

    void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142270")) {
            ipChange.ipc$dispatch("142270", new Object[]{this});
            return;
        }

        String pageUrl = this.page.pageUrl;
        // The id goes into the page extras before the config lookup, so onDestroy can find it even
        // when no extension was ever set up.
        String extensionId = PerformanceExtensionManager.generateExtensionId(pageUrl);
        this.page.extras.put("extensionId", extensionId);
        Map<String, Object> performanceConfig = null;
        // With no global config, or no entry for this page URL, the method stops after storing the
        // id.
        if (PerformanceExtensionManager.getInstance().globalPerformanceConfig != null) {
            performanceConfig = (Map) PerformanceExtensionManager.getInstance().globalPerformanceConfig.get(pageUrl);
        }

        if (performanceConfig == null) {
            return;
        }
        // Setup gets a shallow HashMap copy, so changes made to the map during setup do not reach
        // the shared global config entry.
        PerformanceExtensionManager.setupExtension(pageUrl, extensionId, new HashMap(performanceConfig));
    }

    void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142280")) {
            ipChange.ipc$dispatch("142280", new Object[]{this});
            return;
        }

        // Reads the id stored by onCreate, so if create has not run on this page first, nothing is
        // destroyed.
        String extensionId = (String) this.page.extras.get("extensionId");

        if (extensionId == null) {
            return;
        }
        PerformanceExtension extension = PerformanceExtensionManager.getInstance().getExtension(extensionId);

        // The manager may no longer hold the extension for this id, in which case nothing happens.
        if (extension != null) {
            extension.destroy();
        }
    }
}
