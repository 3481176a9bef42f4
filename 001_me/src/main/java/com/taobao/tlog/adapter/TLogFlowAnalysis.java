/*
 * Detects when one log module floods the log within a short sliding time window, and reports that
 * module. trackLog records each log call's timestamp, module and level in a shared static list. It
 * drops entries older than interval ms relative to the newest one. Once the list holds more than
 * maxFlowCount entries, it counts entries per module and reports the busiest module if that module
 * is above the configured share. The list is cleared after every such check. updateOrangeConfig
 * reloads the five thresholds from Orange config, and the atomics hold the values between calls.
 */
package com.taobao.tlog.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 流量分析类
 * */
public class TLogFlowAnalysis {

    private static final String TAG = "tlog_analysis";
    /**
     * Length of the sliding window in milliseconds; defaults to 1000.
     */
    private static AtomicInteger interval = new AtomicInteger(1000);
    /**
     * The window must hold more than this many entries before the per-module analysis runs.
     */
    private static AtomicInteger maxFlowCount = new AtomicInteger(1000);
    private static AtomicBoolean needOriginalList = new AtomicBoolean(false);
    private static AtomicBoolean trackToEmas = new AtomicBoolean(false);
    /**
     * Percentage of maxFlowCount that the busiest module's count must exceed to be reported;
     * defaults to 80.
     */
    private static AtomicInteger maxFlowMoudlePercent = new AtomicInteger(80);

    public static class FlowData{
        private long ts;
        private String module;
        private String level;

        public FlowData(long time,String element,String level) {
            this.ts = time;
            this.module = element;
            this.level = level;
        }

        @Override
        public String toString() {
            return "{" +
                ""+ ts +"" +
                "," + module  +
                "," + level  +
                '}';
        }
    }

    /**
     * Entries are in arrival order, so the oldest one is at index 0.
     */
    private static ArrayList<FlowData> arrayList = new ArrayList<>();

    public static void trackLog(String level, String module){
        FlowData flowData = new FlowData(System.currentTimeMillis(),module,level);
        arrayList.add(flowData);

        //移除队列头中与最新数据时差超过interval的数据

        while (flowData.ts - arrayList.get(0).ts > interval.get()){
            arrayList.remove(0);
        }
        // With the defaults, this needs 1001 entries inside one window.
        if(arrayList.size() > maxFlowCount.get()){
            Log.d(TAG,"over flow!");
            HashMap<String,Integer> hashMap = new HashMap<>();
            int maxModuleCount = 0;
            String maxModule = "";
            for(int i = 0 ;i < arrayList.size(); i++){
                FlowData temp = arrayList.get(i);
                int count ;
                if(hashMap.get(temp.module) == null){
                    count = 1;
                }else {
                    count = hashMap.get(temp.module) + 1;
                }
                hashMap.put(temp.module,count);

                // The strict comparison means that, on a tie, the module that reached that count
                // first stays the maximum.
                if(count > maxModuleCount){
                    maxModule = temp.module;
                    maxModuleCount = count;
                }
            }
            Log.d(TAG,"maxModule = " + maxModule);
            Log.d(TAG,"maxModuleCount = " + maxModuleCount);
            Log.d(TAG,"originalList = " + arrayList.toString());
            // Uses integer arithmetic: 1000 * 80 / 100 = 800, so the busiest module needs at least
            // 801 of the entries.
            if(maxModuleCount > (maxFlowCount.get() *  maxFlowMoudlePercent.get()/100)){
                trackToUT(maxModule,maxModuleCount);
                if(trackToEmas.get()){
                    BizErrorModule errorModule = new BizErrorModule();
                    errorModule.aggregationType = AggregationType.CONTENT;
                    errorModule.businessType = "TLOG_MONITOR";
                    errorModule.exceptionCode = maxModule + "is over flow in " + interval.get() +" ms";

                    errorModule.exceptionId =  maxModule + "is over flow " + "" + maxFlowCount + " interval " + interval.get() + " flowcount " + maxFlowCount.get();
                    errorModule.exceptionDetail = maxModule + "is over flow " + "" + maxFlowCount + " interval " + interval.get() + " flowcount " + maxFlowCount.get();
                    errorModule.exceptionVersion = "1.0.0.0";
                    // The error module is sent only when a context is available; stageError below
                    // runs either way.
                    if(TLogInitializer.getInstance().getContext() != null){
                        BizErrorReporter.getInstance().send(TLogInitializer.getInstance().getContext(),errorModule);
                    }

                    TLogInitializer.getInstance().gettLogMonitor().stageError(TAG,maxModule,"is over flow in " +interval.get()
                            +"ms, and count is " +maxModuleCount );
                }
            }
            // Clears the list after every analysis, reported or not, so the next report needs a
            // new overflow to build up.
            arrayList.clear();
        }
    }

    public static void updateOrangeConfig(){
        try{
            String flow_analysis_interval = OrangeConfig.getInstance().getConfig(TAG,"flow_analysis_interval","");
            if(!TextUtils.isEmpty(flow_analysis_interval)){
                // A non-numeric value makes Integer.valueOf throw; each key has its own try, so
                // the remaining keys still load. An empty value keeps the current setting.
                interval.set(Integer.valueOf(flow_analysis_interval));
            }
            TLog.loge(TAG,"","get orange config, flow interval is " + interval.get());
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            String flow_analysis_max_count = OrangeConfig.getInstance().getConfig(TAG,"flow_analysis_max_count","");
            if(!TextUtils.isEmpty(flow_analysis_max_count)){
                maxFlowCount.set(Integer.valueOf(flow_analysis_max_count));
            }
            TLog.loge(TAG,"","get orange config, flow maxFlowCount is " + maxFlowCount.get());
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            String flow_analysis_track_original = OrangeConfig.getInstance().getConfig(TAG,"flow_analysis_track_original","");
            if(!TextUtils.isEmpty(flow_analysis_track_original)){
                // Boolean.valueOf returns true only for "true" in any letter case; any other
                // non-empty text sets false.
                needOriginalList.set(Boolean.valueOf(flow_analysis_track_original));
            }
            TLog.loge(TAG,"","get orange config, flow needOriginalList is " + needOriginalList.get());
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            String flow_analysis_track_to_emas = OrangeConfig.getInstance().getConfig(TAG,"flow_analysis_track_to_emas","");
            if(!TextUtils.isEmpty(flow_analysis_track_to_emas)){
                trackToEmas.set(Boolean.valueOf(flow_analysis_track_to_emas));
            }
            TLog.loge(TAG,"","get orange config, flow trackToEmas is " + trackToEmas.get());
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            String flow_analysis_max_module_percent = OrangeConfig.getInstance().getConfig(TAG,"flow_analysis_max_module_percent","");
            if(!TextUtils.isEmpty(flow_analysis_max_module_percent)){
                maxFlowMoudlePercent.set(Integer.valueOf(flow_analysis_max_module_percent));
            }
            TLog.loge(TAG,"","get orange config, flow maxFlowMoudlePercent is " + maxFlowMoudlePercent.get());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void trackToUT(String maxModule,int count){
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("tlog_flow_analysis");
        builder.setProperty("module",maxModule);
        builder.setProperty("count",String.valueOf(count));
        if(needOriginalList.get()){
            // Runs before the list is cleared, so the property holds the whole overflowing window.
            builder.setProperty("originalList",arrayList.toString());
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
