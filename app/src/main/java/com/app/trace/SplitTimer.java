/*
 * Measures elapsed time for a labelled operation and its steps, keeping each duration in
 * milliseconds in a map keyed by label. start creates the timer, lap records the time since the
 * previous lap or the start, stop records the total under the timer's own label, and writeTo
 * copies entries into a JSONObject.
 */
package com.app.trace;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1181, 218})
public class SplitTimer {
    private static transient IpChange $ipChange;

    // lastLapTime begins equal to startTime so the first lap is measured from the start.
    private SplitTimer(String label, long startTime){
        this.label = label;
        this.startTime = startTime;
        this.lastLapTime = startTime;
    }

    public static SplitTimer start(String label){
        // When the static dispatcher supports this method's id, its result is returned instead of
        // running the body; every method here follows this pattern.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215448")) {
            return (SplitTimer) change.ipc$dispatch("215448", new Object[]{label});
        }
        // elapsedRealtime is monotonic, so durations are unaffected by wall-clock changes.
        return new SplitTimer(label,SystemClock.elapsedRealtime());
    }

    public long stop(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215453")) {
            return (Long) change.ipc$dispatch("215453", new Object[]{this});
        }
        long cost = SystemClock.elapsedRealtime() - startTime;
        // The total shares the map with the laps, so it overwrites a lap with the same label, and
        // a second stop replaces the earlier total.
        splits.put(label,cost);
        return cost;
    }

    public String label;
    public long startTime;
    public Map<String,Long> splits = new HashMap<>();
    public long lastLapTime;

    /**
     * 记录并返回下一个分段的耗时
     *
     * @param lapJmsLabel 标签
     * @return 返回当前分段的耗时
     */
    public long lap(String lapJmsLabel){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215440")) {
            return (Long) change.ipc$dispatch("215440", new Object[]{this, lapJmsLabel});
        }
        long now = SystemClock.elapsedRealtime();
        // Example: start at 1000 ms and lap at 1300 gives 300, then a lap at 1450 gives 150.
        long gap = now - lastLapTime;
        lastLapTime = SystemClock.elapsedRealtime();
        splits.put(lapJmsLabel,gap);
        return gap;
    }

    public void writeTo(JSONObject jmsJson){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215462")) {
            change.ipc$dispatch("215462", new Object[]{this, jmsJson});
            return;
        }
        // With a threshold of 0, splits of exactly 0 ms are left out.
        writeTo(jmsJson,0L);
    }

    /**
     * 写入到JSON对象里去
     *
     * @param jmsJson 要写入的对象
     * @param pastJmsDur 只有大于该时长的分段才会被写入。
     */
    public void writeTo(JSONObject jmsJson, long pastJmsDur){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215466")) {
            change.ipc$dispatch("215466", new Object[]{this, jmsJson, pastJmsDur});
            return;
        }
        if(jmsJson==null)return;

        for(Map.Entry<String,Long> e:splits.entrySet()){
            String key = e.getKey();
            Long value = e.getValue();
            // Null or empty labels are skipped, since HashMap accepts a null key.
            if(TextUtils.isEmpty(key)){
                continue;
            }
            // Strictly greater: with pastJmsDur 100, a split of 100 is dropped and 101 is written.
            if(value>pastJmsDur){
                try{
                    // A failing put is swallowed, so that entry is simply missing.
                    jmsJson.put(key,value);
                }catch(JSONException ex){/*nop*/}
            }
        }
    }
}
