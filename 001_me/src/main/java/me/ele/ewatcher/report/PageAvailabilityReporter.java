/*
 * Turns one analysed page model into outgoing reports: a trace event carrying tags, numeric values
 * and extra data, one count event per key of params, and a flat string tag map passed to the
 * options' onReport hook, after which the model is forwarded to EWatcherTool. report stores the
 * model in the shared pageInfo field first, and every private reporting method reads that field
 * instead of taking a parameter, so they only make sense after report has set it. The three
 * reporting steps run only when analyzerResults is non-empty, while forwarding happens for any
 * model with a page name.
 */
package me.ele.ewatcher.report;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.event.PageModel2;
import me.ele.ewatcher.util.Logger2;
import me.ele.ewatcher.tool.EWatcherTool;
import me.ele.wp.apfanswers.event.CountEvent;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

public class PageAvailabilityReporter {
    private static final String logTag = "a";
    private static final String reportTag = "EWatcher";
    private static final String eventName = "page_availability";
    private static final String monitorTag = "EWatcher";
    private static final String emptyString = "";
    /**
     * The single instance, built once by the static block and returned by getInstance.
     */
    private static final PageAvailabilityReporter instance;

    /**
     * Page currently being reported; replaced on every report call, including calls rejected for a
     * missing page name.
     */
    private PageModel2 pageInfo;

    private PageAvailabilityReporter() {
    }

    public static PageAvailabilityReporter getInstance() {
        return instance;
    }

    static {
        instance = new PageAvailabilityReporter();
    }

    public void report(PageModel2 pageInfo) {
        // Assigned before the check, so even a rejected model replaces the previous one.
        this.pageInfo = pageInfo;
        if (pageInfo == null || TextUtils.isEmpty(pageInfo.pageName)) {
            Logger2.error(logTag, "page name is null");
            return;
        }
        // Without analyzer results nothing is reported, but the page is still forwarded to the
        // tool below.
        if (pageInfo.analyzerResults != null && !pageInfo.analyzerResults.isEmpty()) {
            reportToSls();
            reportInvalidKeys();
            reportToUt();
            Logger2.info(logTag, "report monitor info success");
        }
        forwardToTool(pageInfo);
    }

    /**
     * Sorting makes the output independent of set iteration order, e.g. {"b", "a"} gives "a,b"; a
     * null or empty set gives "".
     */
    private String joinKeys(Set<String> set) {
        if (set == null || set.isEmpty()) {
            return "";
        }
        String[] keys = set.toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder sbKeys = new StringBuilder();
        for (String key : keys) {
            sbKeys.append(key).append(",");
        }
        // Drops the trailing comma; a non-empty set always leaves at least one.
        if (sbKeys.length() > 0) {
            sbKeys.setLength(sbKeys.length() - 1);
        }
        return sbKeys.toString();
    }

    private void reportToSls() {
        // report tags
        HashMap<String, String> tags = new HashMap<>();
        tags.put("pageCode", pageInfo.pageName);
        tags.put("pageType", pageInfo.pageType);
        tags.put("hasScreenShotUrl", TextUtils.isEmpty(pageInfo.screenshotUrl) ? "0" : "1");
        // biz details(tag)
        if (!TextUtils.isEmpty(pageInfo.pageSource)) {
            tags.put("bizTag", pageInfo.pageSource);
        }
        // biz param
        if (pageInfo.pageParams != null && !pageInfo.pageParams.isEmpty()) {
            // Added after the fixed tags, so a page param with the same key, such as pageCode,
            // replaces the fixed value; mergeResults below can in turn replace page params.
            tags.putAll(pageInfo.pageParams);
        }
        // convert analyzer int value to result string
        mergeResults(tags, pageInfo.analyzerInts);
        if (pageInfo.customAnalyzer != null) {
            tags.put("customCode", String.valueOf(pageInfo.customAnalyzer.code));
        }

        // add valid keyTags
        if (pageInfo.ignoredElements != null && !pageInfo.ignoredElements.isEmpty()) {
            String validKeyTags = joinKeys(pageInfo.ignoredElements);
            if (!TextUtils.isEmpty(validKeyTags)) {
                tags.put("validKeyTags", validKeyTags);
            }
        }

        // report values
        HashMap<String, Number> values = new HashMap<>();
        // Analyzer results go in first, so the fixed keys written next win over any result with
        // the same name.
        values.putAll(pageInfo.analyzerResults);
        values.put("blackRate", pageInfo.errorCount);
        values.put("totalTime", pageInfo.analysisCost);
        values.put("countAnalyzerTime", pageInfo.analyzerCounters.get("countAnalyzer"));
        values.put("screenshotAnalyzerTime", pageInfo.analyzerCounters.get("screenshotAnalyzer"));
        // Counts the same ignoredElements set that was joined into validKeyTags, or 0 when it is
        // absent.
        values.put("validKeyTagCount", pageInfo.ignoredElements != null ? pageInfo.ignoredElements.size() : 0);

        // report event
        HashMap<String, Object> extra = new HashMap<>();
        // A fresh id per report links the trace event to the callback sent by notifyResult.
        String ewatcherId = UUID.randomUUID().toString();
        extra.put("ewatcherId", ewatcherId);
        if (!TextUtils.isEmpty(pageInfo.screenshotUrl)) {
            extra.put("screenshotUrl", pageInfo.screenshotUrl);
        }
        if (pageInfo.extra != null) {
            extra.put("pageExtra", pageInfo.extra);
        }
        extra.put("visibleElementCount", pageInfo.pendingCount);
        if (pageInfo.analyzerStrings != null) {
            // Analyzer strings are added last and can replace the earlier extra entries.
            extra.putAll(pageInfo.analyzerStrings);
        }
        sendAvailability(tags, values, extra);
        Logger2.info(logTag, "report ewatcher info to sls");
        notifyResult(ewatcherId);
    }

    /**
     * Maps each analyzer int to a label under the analyzer's own key: 1 gives "success", 0 gives
     * "fail", and any other value, such as 2 or -1, gives "unqualified".
     */
    private void mergeResults(Map<String, String> tags, Map<String, Integer> analyzerMap) {
        for (Map.Entry<String, Integer> data : analyzerMap.entrySet()) {
            String result;
            switch (data.getValue()) {
                case 1:
                    result = "success";
                    break;
                case 0:
                    result = "fail";
                    break;
                default:
                    result = "unqualified";
                    break;
            }
            tags.put(data.getKey(), result);
        }
    }

    /**
     * Sends one count event per params key and nothing when params is null or empty.
     */
    private void reportInvalidKeys() {
        if (pageInfo.params == null || pageInfo.params.isEmpty()) {
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        tags.put("event", "keyElementEmpty");
        tags.put("pageCode", pageInfo.pageName);
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("result", 0);
        // The same tags map is reused, so each event carries event and pageCode plus only the
        // current key in content.
        for (String keyTag : pageInfo.params.keySet()) {
            tags.put("content", keyTag);
            CountEvent.of("ewatcher_event")
                    .setModule(reportTag)
                    .setTags(tags)
                    .send(reportTag, emptyString);
        }
        Logger2.info(logTag, "report invalid keyElement monitor to sls");
    }

    private void sendAvailability(HashMap<String, String> tags, HashMap<String, Number> values,
                                  HashMap<String, Object> extra) {
        // The numeric values form the event payload; tags and extra are attached alongside it at
        // Error level under the EWatcher module.
        TraceEvent.of(eventName, values)
                .setLevel(LogLevel2.Error)
                .setModule(reportTag)
                .setTags(tags)
                .setExtra(extra)
                .send(reportTag, emptyString);
    }

    private void notifyResult(String ewatcherId) {
        // Defaults to 1 when analyzerResults has no "result" entry; otherwise that entry is
        // unboxed.
        int result = 1;
        if (pageInfo.analyzerResults.containsKey("result")) {
            result = pageInfo.analyzerResults.get("result");
        }
        // The anonymous map captures ewatcherId, so the callback receives the same id as the trace
        // event, here under the key "eWatcherId".
        ApmContext.getOptions().notifyCallback(pageInfo.pageName, result, new HashMap<String, Object>() {
            {
                put("eWatcherId", ewatcherId);
                put("pageType", pageInfo.pageType);
                if (!TextUtils.isEmpty(pageInfo.screenshotUrl)) {
                    put("screenshotUrl", pageInfo.screenshotUrl);
                }
            }
        });
    }

    /**
     * Builds a tag map with only string values; later sources replace earlier ones on equal keys,
     * with extra entries applied last.
     */
    private void reportToUt() {
        // report tags
        HashMap<String, String> tags = new HashMap<>();
        tags.put("pageCode", pageInfo.pageName);
        tags.put("pageType", pageInfo.pageType);
        // biz details(tag)
        if (!TextUtils.isEmpty(pageInfo.pageSource)) {
            tags.put("bizTag", pageInfo.pageSource);
        }
        // biz param
        if (pageInfo.pageParams != null && !pageInfo.pageParams.isEmpty()) {
            tags.putAll(pageInfo.pageParams);
        }
        // convert analyzer int value to result string
        mergeResults(tags, pageInfo.analyzerInts);

        // append analyzer ints
        if (pageInfo.analyzerResults != null) {
            for (Map.Entry<String, Integer> data : pageInfo.analyzerResults.entrySet()) {
                // Numbers become decimal strings, e.g. 3 becomes "3".
                tags.put(data.getKey(), String.valueOf(data.getValue()));
            }
        }

        // append custom properties
        if (pageInfo.extra != null) {
            for (Map.Entry<String, Object> data : pageInfo.extra.entrySet()) {
                // String.valueOf turns a null value into the text "null" rather than skipping it.
                tags.put(data.getKey(), String.valueOf(data.getValue()));
            }
        }

        ApmContext.getOptions().onReport(tags);
        Logger2.info(logTag, "report result to ut");
    }

    /**
     * Forwards the model it is given, not the stored field, so direct callers skip all reporting.
     */
    public void forwardToTool(PageModel2 pageInfo) {
        EWatcherTool.getInstance().dispatchPageResult(pageInfo);
    }
}
