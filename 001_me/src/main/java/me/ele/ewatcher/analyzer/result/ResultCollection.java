/*
 * Stores analyzer results keyed by analyzer name and flattens them into semicolon-joined reason
 * and detail strings, which reportTo writes onto a PageModel2 report. containsAny and matchesGroup
 * check whether any name in a given list has a stored result; matchesGroup takes that list from
 * the configured page elements for a page. The file field is carried alongside the results and is
 * set only through setFile.
 */
package me.ele.ewatcher.analyzer.result;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.event.PageModel2;

public class ResultCollection {
    /**
     * A HashMap, so the order of joined reasons and details is not fixed, and adding the same
     * analyzer name twice keeps only the later result.
     */
    private Map<String, AnalyzerResult> results = new HashMap<>();
    private File file;

    public void addResult(String analyzerName, AnalyzerResult result) {
        results.put(analyzerName, result);
    }

    public String getReasons() {
        StringBuilder sb = new StringBuilder();
        for (AnalyzerResult result : results.values()) {
            if (result != null && !TextUtils.isEmpty(result.getReason())) {
                sb.append(result.getReason()).append(";");
            }
        }

        // Drops the trailing separator, so reasons "a" and "b" give "a;b", and a collection with
        // no non-empty reason gives "".
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }

        return sb.toString();
    }

    public String getDetails() {
        StringBuilder sb = new StringBuilder();

        for (AnalyzerResult result : results.values()) {
            if (result != null && !TextUtils.isEmpty(result.getDetail())) {
                sb.append(result.getDetail()).append(";");
            }
        }

        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }

        return sb.toString();
    }

    public boolean containsAny(List<String> analyzerNames) {
        // A null list yields false, as does an empty one.
        if (analyzerNames != null) {
            for (String analyzerName : analyzerNames) {
                if (results.containsKey(analyzerName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean matchesGroup(String pageName) {
        List<String> pageElements = ApmContext.getConfigProvider().getPageElements(pageName);
        return containsAny(pageElements);
    }

    public boolean containsKey(String analyzerName) {
        return results.containsKey(analyzerName);
    }

    public void reportTo(PageModel2 report) {
        String rs = getReasons();
        String ds = getDetails();

        // Keys are written only when there is text, so an empty collection leaves the report
        // untouched.
        if (!TextUtils.isEmpty(rs)) {
            report.putAnalyzerString("reason", getReasons());
        }

        if (!TextUtils.isEmpty(ds)) {
            report.putAnalyzerString("detail", getDetails());
        }
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
