/*
 * Turns service-lifecycle callbacks into sampled metric records and passes some of them on for
 * reporting. Each callback builds a ChainCallRecord and hands it to prepareEntry. prepareEntry
 * samples by config.sampleRate, admits the record into the MetricsStore limiter and makes sure the
 * PeriodicFlusher is running. The flusher later hands assembled chains back to sendChain, which
 * trims and logs them. Acquire and ad-show events also go through recordEntry, which scores the
 * entry and keeps the built report as pendingEntry, while failure callbacks schedule a report on
 * the main handler two seconds later.
 */
package com.lorradex.bridge2;

import android.util.Log;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.MainHandler2;
import com.lorradex.event.AcquireEvent;
import com.lorradex.event.AdShowEvent;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.metrics.ChainCallRecord;
import com.lorradex.metrics.HealthScorer;
import com.lorradex.metrics.MetricsConfig;
import com.lorradex.metrics.MetricsStore;
import com.lorradex.metrics.PeriodicFlusher;
import com.lorradex.metrics.ReportBuilder;
import com.lorradex.logger.EventLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责进行自检数据编排
 */
@VersionInfo(value = {0, 1, 683, 233})
public class AtsReporter implements ServiceListener {

    /**
     * 自检扩展数据
     */
    public Map<String, Object> extras = new ConcurrentHashMap<>(1);
    /**
     * 自检缓存数量限制
     */
    public final MetricsStore limiter = new MetricsStore();

    /**
     * 分配评估分数
     */
    public final HealthScorer counter = new HealthScorer();

    /**
     * 创建报告结构
     */
    public final ReportBuilder builder = new ReportBuilder();

    /**
     * 负责数据发送
     */
    public final PeriodicFlusher dispatcher = new PeriodicFlusher(limiter, counter, new PeriodicFlusher.SnapshotListener() {
        @Override
        public void onSnapshot(JSONObject chain) {
            // Chains from the flusher are routed to sendChain, which reads the current config when
            // it runs, so a later updateConfig changes the size limit for the chains that follow.
            sendChain(chain);
        }
    });

    /**
     * 单例
     */
    public static final AtsReporter INSTANCE = new AtsReporter();

    // Replaced as a whole and volatile, so readers on other threads see either the old settings or
    // the new ones; updateConfig also pushes each new value to limiter and dispatcher.
    public volatile MetricsConfig config = MetricsConfig.defaults();
    // Number of reports built by recordEntry on this instance, compared with
    // config.maxSnapshotPerSession to cap how many are kept.
    public volatile int entryCount;

    // Holds the most recent report built by recordEntry; each new report overwrites the previous
    // one.
    public volatile JSONObject pendingEntry;
    // Holds the last chain that sendChain passed to the logger, after any trimming.
    public volatile JSONObject lastChain;

    private AtsReporter() {
    }

    @Override
    public void onCreateFailed(String key, Throwable e) {
        // The failure comes before any proxy exists, so the record carries only the key, success
        // false and -1 codes.
        prepareEntry(new ChainCallRecord("create_failed", "ats_b", key, "", "", -1, 0, false, -1, -1));

        JSONObject info = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("key", key);
            object.put("msg", "sv cr failed");
            info.put("object", object);
            info.put("scene", "ats_b");

            // The stack trace is added only when a throwable was supplied. A JSONException keeps
            // the fields already put, and the report is still scheduled.
            if (e != null) {
                info.put("exception", Log.getStackTraceString(e));
            }
        } catch (JSONException ignored) {
        }

        reportExceptionDelayed(info);
    }

    @Override
    public void onProxyCreated(ServiceModel model, int proxyKey, Object targetProxy, Object transformedProxy) {
        // A null model is recorded with an empty key, and success means a transformed proxy was
        // produced.
        prepareEntry(ChainCallRecord.fromAts("proxy_create", model == null ? "" : model.key, model, transformedProxy != null));
    }

    @Override
    public void onProxyFailed(ServiceModel model, int proxyKey, String errorMessage, Throwable error) {
        String key = model == null ? "" : model.key;
        prepareEntry(ChainCallRecord.fromAts("proxy_failed", key, model, false));

        JSONObject info = new JSONObject();
        try {
            info.put("key", key);
            info.put("msg", errorMessage);
            info.put("type", proxyKey);
        } catch (JSONException ignored) {
        }

        // proxyKey is reported under type, so different proxy kinds can be told apart in the error
        // report.
        reportErrorDelayed("ats_b_proxy", info, error);
    }

    @Override
    public void onReuse(ServiceModel model, Object sourceProxy, Object sourceTarget, boolean direct, JSONObject extra, Throwable error) {
        // Counts as successful only when the reuse was not direct and no error occurred; for
        // example, direct=false with error=null gives true.
        prepareEntry(ChainCallRecord.fromAts("reuse", model == null ? "" : model.key, model, !(direct || error != null)));

        // The source target is cached by service key. The model check is needed because model.key
        // is read, and the target check because the concurrent map rejects null values.
        if (model != null && sourceTarget != null && extras != null) {
            extras.put(model.key, sourceTarget);
        }
    }

    @Override
    public void onRegUpdate(String key, Object obj, int errorCode, int errorCode2) {
        prepareEntry(new ChainCallRecord("reg_update", "ats_b", key, "", "", -1, 0, true, errorCode, errorCode2));
    }

    @Override
    public void onException(int code, String message, Throwable error) {
        // The message serves as the record's key, and the code fills both code slots.
        prepareEntry(new ChainCallRecord("exception", "ats_b", message, "", "", -1, 0, false, code, code));

        JSONObject info = new JSONObject();
        try {
            info.put("msg", message);
            info.put("code", code);
        } catch (JSONException ignored) {
        }
        reportErrorDelayed("ats_b_e", info, error);
    }

    @Override
    public void onCreate(String key, Object proxy, int code) {
        prepareEntry(new ChainCallRecord("create", "ats_b", key, "", "", -1, 0, true, code, code));
    }

    @Override
    public void onUpdate(String key, Object proxy, Object target, int loadType, int errorCode) {
        prepareEntry(new ChainCallRecord("update", "ats_b", key, "", "", -1, 0, true, loadType, errorCode));
    }

    @Override
    public void onShareUpdate(String key, Object sharedProxy, Object target, int code, int errorCode) {
        prepareEntry(new ChainCallRecord("share_update", "ats_b", key, "", "", -1, 0, true, code, errorCode));
    }

    @Override
    public void onRelease(String key, Object proxy, int errorCode) {
        prepareEntry(new ChainCallRecord("release", "ats_b", key, "", "", -1, 0, true, errorCode, errorCode));
    }

    @Override
    public void onAcquire(AcquireEvent event) {
        if (event == null) {
            return;
        }
        // prepareEntry can return null, for example when the record was not sampled, and
        // recordEntry returns early on a null entry.
        MetricsStore.MetricsEntry entry = prepareEntry(ChainCallRecord.fromAcquire(event));
        recordEntry("init", event.key, entry);
    }

    @Override
    public void onAdShow(AdShowEvent event) {
        if (event == null) {
            return;
        }
        MetricsStore.MetricsEntry entry = prepareEntry(ChainCallRecord.fromBridge(event));
        recordEntry("ad_show", event.key, entry);
    }

    public void setPendingEntry(String type, JSONObject data) {
        this.pendingEntry = data;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public JSONObject getLastChain() {
        return lastChain;
    }

    public JSONObject getPendingEntry() {
        return pendingEntry;
    }

    /**
     * 更新配置
     */
    public void updateConfig(JSONObject raw) {
        // Parsed once and then shared, so limiter, dispatcher and the sampling and recording
        // checks all use the same settings object.
        this.config = MetricsConfig.fromJson(raw);
        limiter.setConfig(config);
        dispatcher.setConfig(config);
    }

    /**
     * 延迟上报错误信息
     */
    private void reportErrorDelayed(String tag, JSONObject info, Throwable error) {
        //延迟发送
        MainHandler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main handler 2000 ms later, outside the callback that raised it,
                // with the tag, info and error captured at scheduling time.
                EventTracker2.getInstance().report(tag, info, error);
            }
        }, 2000);
    }

    /**
     * 延迟上报异常
     */
    private void reportExceptionDelayed(JSONObject info) {
        //延迟发送
        MainHandler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Logged under the name exception after the same 2000 ms delay.
                EventLogger.log("exception", info, false);
            }
        }, 2000);
    }


    /**
     * 发送结果
     */
    private void sendChain(JSONObject chainObject) {
        if (chainObject == null) {
            return;
        }

        // The limit counts characters of the serialized JSON; for example, maxPayloadKb 4 allows
        // 4096 characters.
        int maxBytes = config.maxPayloadKb * 1024;
        // Entries are dropped from the end one at a time until the chain fits or only one entry is
        // left, so a chain with one oversized entry is still logged.
        while (chainObject.toString().length() > maxBytes
                && chainObject.optJSONArray("entries") != null
                && chainObject.optJSONArray("entries").length() > 1) {
            chainObject.optJSONArray("entries").remove(chainObject.optJSONArray("entries").length() - 1);
            try {
                // entry_count is rewritten after each removal so it matches the array, and trimmed
                // marks that entries were dropped.
                chainObject.put("entry_count", chainObject.optJSONArray("entries").length());
                chainObject.put("trimmed", true);
            } catch (JSONException ignored) {
            }
        }
        lastChain = chainObject;
        EventLogger.log("ats_chain", chainObject, false);
    }

    /**
     * 封装上报结构
     */
    private void recordEntry(String scene, String key, MetricsStore.MetricsEntry entry) {
        // Nothing is recorded when reporting is disabled, when the per-instance cap has been
        // reached, or when no entry was admitted.
        if (!config.enabled || entryCount >= config.maxSnapshotPerSession || entry == null) {
            return;
        }

        // Only entries that score below healthThreshold are reported; with a threshold of 80, a
        // score of 79 is recorded and 80 is skipped.
        if (counter.score(entry) >= config.healthThreshold) {
            return;
        }

        JSONObject entryObject = builder.buildReport(scene, key, entry).toJson();
        // Uses the same character limit as sendChain, and trimPayload receives that limit in
        // characters.
        if (entryObject.toString().length() > (config.maxPayloadKb * 1024)) {
            entryObject = builder.trimPayload(entryObject, config.maxPayloadKb * 1024);
        }
        // The count goes up only after a report is actually built, so skipped entries do not use
        // up the session cap.
        entryCount++;

        setPendingEntry(scene, entryObject);
    }

    /**
     * 封装准备
     */
    private MetricsStore.MetricsEntry prepareEntry(ChainCallRecord record) {
        // Unsampled records stop here, before the limiter or the flusher is touched.
        if (record == null || !shouldSample()) {
            return null;
        }
        MetricsStore.Admission allowed = limiter.admit(record);
        if (allowed.admitted) {
            //强制发送
            dispatcher.flushNow("entry_limit");
            //进行准入
            allowed = limiter.admit(record);
        }

        //检测情况去开启定时器
        dispatcher.ensureRunning();
        // Returns the entry from the latest admission attempt.
        return allowed.entry;
    }

    /**
     * 概率采样
     *
     * @return 是否可以上报
     */
    private boolean shouldSample() {
        // A rate of 1 or more always samples. Below that, Math.random() in [0,1) is compared with
        // the rate, so 0.25 keeps about a quarter of records and 0 or less keeps none.
        return config.sampleRate >= 1 || Math.random() < config.sampleRate;
    }
}
