package com.taobao.android.weex_framework.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Performance record of one page instance: its dimensions (e.g. "js_version_info") and the times
 * of its stages, each stage counted with its last and total value.
 */
public class MUSMonitor {
    private final Map<String, String> dims = new ConcurrentHashMap<>();
    private final Map<String, Object> detailSummary = new ConcurrentHashMap<>();

    /** How often a stage was timed, with its last and total time (ms). */
    public static class Count {
        private int count;
        private double last;
        private double total;

        public synchronized void record(double value) {
            count++;
            last = value;
            total += value;
        }

        public synchronized int count() {
            return count;
        }

        public synchronized double last() {
            return last;
        }

        public synchronized double total() {
            return total;
        }
    }

    public void commitDim(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            dims.remove(key);
        } else {
            dims.put(key, value);
        }
    }

    public String getDim(String key) {
        return key == null ? null : dims.get(key);
    }

    /** Records a stage's time under "type_stage", e.g. "page_wlm_download". */
    public void commitTime(String type, String stage, long time) {
        setDetailTime(type + "_" + stage, time);
    }

    public void setDetailTime(String key, long time) {
        if (key == null) {
            return;
        }
        Object count = detailSummary.get(key);
        if (!(count instanceof Count)) {
            count = new Count();
            detailSummary.put(key, count);
        }
        ((Count) count).record(time);
    }

    public Map<String, Object> getDetailSummary() {
        return detailSummary;
    }
}
