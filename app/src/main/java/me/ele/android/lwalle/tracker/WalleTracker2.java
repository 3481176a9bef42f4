/*
 * Reports LWalle's own diagnostics through LWalle.trackEvent under the "basic" category. Setup and
 * strategy events are sent at once as string maps. Algorithm and resource monitors are turned into
 * record maps by recordMonitor and buffered in monitorRecords. The buffer is guarded by the class
 * lock and sent as one URL-encoded JSON array in a "monitor" event, either when it reaches the
 * WalleSwitcher merge count or when flushMonitorRecords is called directly.
 */
package me.ele.android.lwalle.tracker;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.lwalle.LWalle;

public class WalleTracker2 {
    private transient static IpChange $ipChange;

    private static final String TAG_TRACKER = "Tracker";

    /**
     * Created by getInstance. The constructor is empty, so the record buffer is the only state.
     */
    private static WalleTracker2 sInstance;

    public static WalleTracker2 getInstance() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114558")) {
            return (WalleTracker2) $ipChange.ipc$dispatch("114558",new Object[]{});
        }
        if (sInstance == null) {
            synchronized (WalleTracker2.class) {
                if (sInstance == null) {
                    sInstance = new WalleTracker2();
                }
            }
        }
        return sInstance;
    }

    private WalleTracker2() {

    }

    /*
        基础
    */

    public void trackDeviceLevel(int level) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114516")) {
            $ipChange.ipc$dispatch("114516",new Object[]{this, Integer.valueOf(level)});
            return;
        }
        // Sent at once, not buffered. The level is stringified because trackEvent takes a String
        // map.
        Map<String, String> map = new HashMap<>();
        map.put("level", String.valueOf(level));
        LWalle.trackEvent("basic", "device", map);
    }


    /**
     * The boolean is sent as "1" or "0" and the duration as its decimal string; the so download
     * and so load events use the same encoding.
     */
    public void trackEnv(String model, boolean success, long consume) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114522")) {
            $ipChange.ipc$dispatch("114522",new Object[]{this, model, Boolean.valueOf(success), Long.valueOf(consume)});
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("env", model);
        map.put("success", String.valueOf(success ? 1 : 0));
        map.put("consume", String.valueOf(consume));
        LWalle.trackEvent("basic", "env", map);
    }


    public void trackSoDownload(String so, boolean success, long consume) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114866")) {
            $ipChange.ipc$dispatch("114866",new Object[]{this, so, Boolean.valueOf(success), Long.valueOf(consume)});
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("so", so);
        map.put("success", String.valueOf(success ? 1 : 0));
        map.put("consume", String.valueOf(consume));
        LWalle.trackEvent("basic", "so_download", map);
    }

    public void trackSoLoad(String so, boolean success, long consume) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114883")) {
            $ipChange.ipc$dispatch("114883",new Object[]{this, so, Boolean.valueOf(success), Long.valueOf(consume)});
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("so", so);
        map.put("success", String.valueOf(success ? 1 : 0));
        map.put("consume", String.valueOf(consume));
        LWalle.trackEvent("basic", "so_load", map);
    }


    /*
        算法触发监控
    */

    // 下载
    public void trackDownload(boolean success, long consume, String model, long downloadSize) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114735")) {
            $ipChange.ipc$dispatch("114735",new Object[]{this, Boolean.valueOf(success), Long.valueOf(consume), model, Long.valueOf(downloadSize)});
            return;
        }
        // The size goes under lwalle_arg2 in the extra map and is merged into the buffered record,
        // while the model fills the record's model field.
        Map<String, Object> ex = new HashMap<>();
        ex.put("lwalle_arg2", downloadSize);
        recordMonitor("download", success, consume, model, null, ex);
    }

    // 解析
    public void trackParse(boolean success, long consume, String model) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114788")) {
            $ipChange.ipc$dispatch("114788",new Object[]{this, Boolean.valueOf(success), Long.valueOf(consume), model});
            return;
        }
        // Parse, invoke and queue monitors have no trigger and no extra fields, so they go through
        // trackEvent.
        trackEvent("parse", success, consume, model, null);
    }

    // 校验
    public void trackInvoke(boolean success, long consume, String model) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114782")) {
            $ipChange.ipc$dispatch("114782",new Object[]{this, Boolean.valueOf(success), Long.valueOf(consume), model});
            return;
        }
        trackEvent("invoke", success, consume, model, null);
    }

    // 脚本执行
    public void trackRun(boolean success, long consume, String model, String error) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114820")) {
            $ipChange.ipc$dispatch("114820",new Object[]{this, Boolean.valueOf(success), Long.valueOf(consume), model, error});
            return;
        }
        // The error text goes under lwalle_arg1; a null error is kept as a null entry in the
        // record.
        Map<String, Object> ex = new HashMap<>();
        ex.put("lwalle_arg1", error);
        recordMonitor("run", success, consume, model, null, ex);
    }

    // 入队
    public void trackQueue(boolean success, long consume, String model) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114796")) {
            $ipChange.ipc$dispatch("114796",new Object[]{this, Boolean.valueOf(success), Long.valueOf(consume), model});
            return;
        }
        trackEvent("queue", success, consume, model, null);
    }

    public void trackJTTrigger(boolean success, long consume, String model, String trigger) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114582")) {
            $ipChange.ipc$dispatch("114582",new Object[]{this, Boolean.valueOf(success), Long.valueOf(consume), model, trigger});
            return;
        }
        // Model and trigger are joined into the trigger field, and the model field is left null.
        // For example, model "m" and trigger "t" give "m^t", and a null model gives "null^t",
        // because String.format prints null as that text.
        trackEvent("JTTrigger", success, consume, null, String.format("%s^%s", model, trigger));
    }

    public void trackJSTrigger(boolean success, long consume, String model, String trigger) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114571")) {
            $ipChange.ipc$dispatch("114571",new Object[]{this, Boolean.valueOf(success), Long.valueOf(consume), model, trigger});
            return;
        }
        trackEvent("JSTrigger", success, consume, null, String.format("%s^%s", model, trigger));
    }

    public void trackLTrigger(boolean success, long consume, String model, String trigger) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114599")) {
            $ipChange.ipc$dispatch("114599",new Object[]{this, Boolean.valueOf(success), Long.valueOf(consume), model, trigger});
            return;
        }
        trackEvent("LTrigger", success, consume, null, String.format("%s^%s", model, trigger));
    }

    public void trackUTTrigger(boolean success, long consume, String event, String spm) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114949")) {
            $ipChange.ipc$dispatch("114949",new Object[]{this, Boolean.valueOf(success), Long.valueOf(consume), event, spm});
            return;
        }
        // Here the event name fills the model field and spm fills the trigger field.
        trackEvent("UTTrigger", success, consume, event, spm);
    }

    /*
        资源下载监控
     */
    public void trackResDownload(boolean success, long consume, String bid, long downloadSize) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114836")) {
            $ipChange.ipc$dispatch("114836",new Object[]{this, Boolean.valueOf(success), Long.valueOf(consume), bid, Long.valueOf(downloadSize)});
            return;
        }
        // Resource downloads have no model, so the bid travels as material next to the size.
        Map<String, Object> ex = new HashMap<>();
        ex.put("material", bid);
        ex.put("lwalle_arg2", downloadSize);
        recordMonitor("resDownload", success, consume, null, null, ex);
    }

    /**
     * 事件监控
     * @param event
     * @param success
     * @param consume
     * @param ext1
     * @param ext2
     */
    private void trackEvent(String event, boolean success, long consume, String ext1, String ext2) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114629")) {
            $ipChange.ipc$dispatch("114629",new Object[]{this, event, Boolean.valueOf(success), Long.valueOf(consume), ext1, ext2});
            return;
        }
        recordMonitor(event, success, consume, ext1, ext2, null);
    }

    /**
     *
     * @param event
     * @param success
     * @param consume
     * @param ext1
     * @param ext2
     * @param ex 扩展字段
     */
    private void recordMonitor(String event, boolean success, long consume, String ext1, String ext2,
                               Map<String, Object> ex) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114671")) {
            $ipChange.ipc$dispatch("114671",new Object[]{this, event, Boolean.valueOf(success), Long.valueOf(consume), ext1, ext2, ex});
            return;
        }
        // The class lock covers the add, the size check and the flush together, so no record can
        // slip in between the threshold test and the clear. Java monitors are reentrant, so
        // flushMonitorRecords can take the same lock again here.
        synchronized (WalleTracker2.class) {
            Map<String, Object> record = new HashMap<>();
            record.put("monitor", event);
            // Unlike the basic events, these values stay numbers and are written as JSON numbers
            // when flushed.
            record.put("success", success ? 1 : 0);
            record.put("consume", consume);
            record.put("model", ext1);
            record.put("trigger", ext2);
            // The timestamp is taken when the record is buffered, not when it is sent.
            record.put("timestamp", System.currentTimeMillis());
            if (ex != null) {
                // Extra fields are merged last, so a key in ex replaces a standard field of the
                // same name.
                record.putAll(ex);
            }
            monitorRecords.add(record);

            /**
             * 达到合并阈值，则立即上报
             */
            int count = LWalle.isInitialized() ? WalleSwitcher.getInstance().getTrackerMergeCount() : 20;
            if (monitorRecords.size() >= count) {
                flushMonitorRecords(TAG_TRACKER);
            }
        }
    }

    /**
     * Added to only by recordMonitor, and read and cleared only under the WalleTracker2.class
     * lock.
     */
    private final List<Map<String, Object>> monitorRecords = new CopyOnWriteArrayList<>();

    // 强制上报
    public void flushMonitorRecords(String from) {
        // Sends whatever is buffered; the from argument appears only in the log lines.
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114547")) {
            $ipChange.ipc$dispatch("114547",new Object[]{this, from});
            return;
        }
        synchronized (WalleTracker2.class) {
            // An empty buffer sends nothing, so repeated flushes emit no empty monitor events.
            if (monitorRecords.isEmpty()) {
                Logger2.infoFormat("LWalle", TAG_TRACKER, "forceTrackMonitor, the data is empty, from: %s", from);
                return;
            }

            Logger2.infoFormat("LWalle", TAG_TRACKER, "forceTrackMonitor， data size: %s, form: %s",
                monitorRecords.size(), from);

            // The copy and the clear both happen under the lock, so the records sent are exactly
            // those removed and none is sent twice.
            List<Map<String, Object>> data = new ArrayList<>(monitorRecords);
            monitorRecords.clear();

            Map<String, String> map = new HashMap<>();
            map.put("merge", "1");
            // The whole record list becomes one JSON array string, URL-encoded into a single
            // parameter, and merge is always "1" for this event.
            map.put("merge_data", LwalleUtils.urlEncode(JSON.toJSONString(data)));
            LWalle.trackEvent("basic", "monitor", map);
        }
    }

    /**
     * 脚本更新事件
     * @param success
     * @param bid
     */
    public void trackStrategyUpdate(boolean success, String bid) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114938")) {
            $ipChange.ipc$dispatch("114938",new Object[]{this, Boolean.valueOf(success), bid});
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("success", String.valueOf(success ? 1 : 0));
        map.put("material", bid);
        LWalle.trackEvent("basic", "strategyUpdate", map);
    }

    /**
     * 命中策略事件
     * @param hit
     * @param material 需求id
     * @param exp 实验key
     * @param group 流量分流key
     * @param bucket 桶key
     * @param judge 命中策略失败结果
     */
    public void trackStrategyResult(boolean hit, String material, String exp, String group, String bucket, String judge) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114904")) {
            $ipChange.ipc$dispatch("114904",new Object[]{this, Boolean.valueOf(hit), material, exp, group, bucket, judge});
            return;
        }
        // The strategy details are packed into one JSON object that is URL-encoded and sent under
        // the material key, while success stays a top-level field. For example, hit true with exp
        // "e1" gives success "1" and a material value that decodes to an object whose strategy is
        // "e1".
        Map<String, Object> map = new HashMap<>();
        map.put("material", material);
        map.put("strategy", exp);
        map.put("strategyScene", group);
        map.put("strategyBucket", bucket);
        map.put("errCode", judge);
        Map<String, String> hh = new HashMap<>();
        hh.put("success", String.valueOf(hit ? 1 : 0));
        hh.put("material", LwalleUtils.urlEncode(JSON.toJSONString(map)));
        LWalle.trackEvent("basic", "strategyResult", hh);
    }
}
