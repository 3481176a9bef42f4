/*
 * Collects the results of several UI analyzers under a name each and renders them as text or as a
 * map. addResult fills a HashMap keyed by name, and a repeated name replaces the earlier result.
 * getSummary, getDetail and toAppearance walk that map, so the order of their output follows
 * HashMap iteration, not the order in which results were added. Each method first asks
 * AndroidInstantRuntime whether ipChange supports its key; if so, it returns whatever the dispatch
 * gives and skips the body.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class UiAnalyzerResultGroup {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Null results may be stored here; getSummary and getDetail skip them.
     */
    private final Map<String, UiAnalyzerResult> results = new HashMap<>();

    public void addResult(String name, UiAnalyzerResult result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102137")) {
            ipChange.ipc$dispatch("102137", new Object[]{this, name, result});
            return;
        }
        results.put(name, result);
    }

    public String getSummary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102161")) {
            return (String) ipChange.ipc$dispatch("102161", new Object[]{this});
        }
        StringBuilder summaryBuilder = new StringBuilder();
        // Each entry with a non-empty summary adds "name:summary_". For entries a→"X" and b→"Y"
        // the output is "a:X_b:Y_" in some order, with a trailing underscore. When no entry
        // qualifies, the output is an empty string.
        for (Map.Entry<String, UiAnalyzerResult> entry : results.entrySet()) {
            UiAnalyzerResult result = entry.getValue();
            if (result == null || TextUtils.isEmpty(result.getSummary())) {
                continue;
            }
            summaryBuilder.append(entry.getKey()).append(":")
                    .append(result.getSummary()).append("_");
        }
        return summaryBuilder.toString();
    }

    public String getDetail() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102151")) {
            return (String) ipChange.ipc$dispatch("102151", new Object[]{this});
        }
        StringBuilder detailBuilder = new StringBuilder();
        for (Map.Entry<String, UiAnalyzerResult> entry : results.entrySet()) {
            UiAnalyzerResult result = entry.getValue();
            // Entries are filtered by their summary, not their detail, so a result with a summary
            // but an empty detail still adds "name:" and a newline.
            if (result == null || TextUtils.isEmpty(result.getSummary())) {
                continue;
            }
            detailBuilder.append(entry.getKey()).append(":")
                    .append(result.getDetail()).append("\n");
        }
        return detailBuilder.toString();
    }

    public Map<String, String> toAppearance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102187")) {
            return (Map) ipChange.ipc$dispatch("102187", new Object[]{this});
        }
        // An empty group yields null rather than an empty map.
        if (!hasResults()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, UiAnalyzerResult> entry : results.entrySet()) {
            map.put(entry.getKey(), entry.getValue().getSummary());
        }
        return map;
    }

    public boolean hasResults() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102171")) {
            return ((Boolean) ipChange.ipc$dispatch("102171", new Object[]{this})).booleanValue();
        }
        return results.size() > 0;
    }
}
