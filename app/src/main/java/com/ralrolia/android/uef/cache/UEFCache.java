/*
 * Keeps an in-memory, newest-first history of UEF events, capped at 1000 entries and persisted as
 * JSON in shared preferences. init loads the saved list on LTracker's thread service, and
 * initCacheConfig registers an observer whose beginEvent hands events to insert. insert prepends,
 * trims and marks the cache dirty; cacheToLocal writes the list only when it is dirty. The
 * getRecords overloads read filtered, deduplicated slices from a copy of the history and never
 * remove entries from it.
 */
package com.ralrolia.android.uef.cache;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.observer.IUEFObserver;
import com.ralrolia.android.uef.utils.SharedPreUtils;
import com.ralrolia.android.uef.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public enum UEFCache {
    /**
     * Single enum constant holding the process-wide history.
     */
    instance;

    /**
     * Dirty flag: set to 1 by insert and cleared by cacheToLocal, so unchanged history is not
     * rewritten.
     */
    private static final AtomicInteger NEED_TO_CACHE = new AtomicInteger(0);
    /**
     * Guards insertion and trimming of uefEventHistory.
     */
    private final Object lockObject = new Object();
    private static final String TAG = UEFCache.class.getSimpleName();

    /**
     * Entries beyond this many, counted from the newest, are dropped by checkUEFHistorySize.
     */
    private static final int MAX_SIZE = 1000;
    /**
     * Index 0 holds the newest event.
     */
    private List<UEFEvent> uefEventHistory = new ArrayList<>();
    private static final String KEY_UEFEVENT_HISTORY_LIST = "uef_history_list_cache";

    public void init(){
        // 在子线程访问 读取文件，防止卡主线程
        LTracker.getThreadService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String history = SharedPreUtils.getStringData(LTracker.getApplication(), KEY_UEFEVENT_HISTORY_LIST);
                    if (StringUtils.isNotBlank(history)) {
                        uefEventHistory.addAll(JSON.parseArray(history, UEFEvent.class));
                        Logger.d("after init", "uefEventHistory size:", uefEventHistory.size());
                    }
                    // Trims after loading in case the saved list is longer than MAX_SIZE.
                    checkUEFHistorySize();
                } catch (Throwable e) {
                    // On failure the error is logged, and whatever was already added remains in
                    // the history.
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        });
    }

    /**
     * 初始化缓存配置
     * @param configStr
     */
    public void initCacheConfig(String configStr){
        // A blank string or an empty array registers no observer.
        if(StringUtils.isNotBlank(configStr)){
            JSONArray jsonArray = JSON.parseArray(configStr);
            if(jsonArray != null && !jsonArray.isEmpty()){
                // 将过滤条件配置保存在内存中，不用每次获取history 的时候去解析json。
                final List<EventFilter> filterList = jsonArray.toJavaList(EventFilter.class);
                //插入过滤的事件
                UEF.observe(new IUEFObserver() {
                    @Override
                    public void beginEvent(UEFEvent uefEvent) {
                        insert(uefEvent);
                    }

                    @Override
                    public List<EventFilter> getEventFilters() {
                        return filterList;
                    }

                    @Override
                    public String observerName() {
                        return "UEFCache";
                    }
                });
            }
        }
    }

    /**
     * 插入事件到列表头部
     */
    public void insert(final UEFEvent uefEvent) {
        // A null event is ignored and leaves the dirty flag unchanged.
        if (uefEvent == null) {
            return;
        }
        synchronized (lockObject) {
            Logger.d("insert uef", "uefEvent:", JSON.toJSONString(uefEvent));
            uefEventHistory.add(0, uefEvent);
            Logger.d("after insert", "uefEventHistory size:", uefEventHistory.size());
            // Trimming runs while the lock is still held; the nested synchronized on the same
            // lockObject is reentrant.
            checkUEFHistorySize();
            NEED_TO_CACHE.set(1);
        }
    }

    /**
     *
     * 返回uefhistory只走一遍的，相当于遍历过程中既过滤数据，又判断了条件了。
     * 功能说明
     * 读取缓存列表指定的count条数据并去重，最新的优先，并且删除满足条件的。
     * @param includeFilters 需要读取的事件的过滤条件
     * @param deleteFilters 各种要删除的事件的过滤条件
     * @param count 需要读取条数
     * @param distinctArgs 去重使用的属性key
     * @return 返回指定数量的前count条数据
     */
    public List<UEFEvent> getRecords(List<EventFilter> includeFilters,List<EventFilter> deleteFilters,
                                     int count,Set<String> distinctArgs){
        // The pre-fetch stops at count before deduplication, so duplicates or deleted entries
        // among those events can leave the result shorter than count.
        List<UEFEvent> uefEvents = instance.getRecords(includeFilters,count);
        List<UEFEvent> resultList = new ArrayList<>();
        if(uefEvents.isEmpty()){
            return resultList;
        }
        //去重的存储，并且删除指定列表
        Set<String> queues = new HashSet<>();
        // queues holds keys already returned. removedQueues holds keys whose newest entry hit a
        // delete filter, which also suppresses older entries with the same key.
        Set<String> removedQueues = new HashSet<>();
        List<Map<String,String>> inValidProperties = new ArrayList<Map<String, String>>();

        for (UEFEvent uefEvent : uefEvents) {
            if(uefEvent == null){
                continue;
            }
            Map<String,String> properties = uefEvent.getProperties();
            if(properties == null){
                continue;
            }
            String value = getDistinctValue(distinctArgs,properties);
            // When dedup keys are requested but none are present, the event is counted as
            // incomplete and left out.
            if(distinctArgs != null && !distinctArgs.isEmpty() && StringUtils.isBlank(value)){
                inValidProperties.add(properties);
                continue;
            }
            if(queues.contains(value) || removedQueues.contains(value)){
                continue;
            }
            // Matching events are only left out of the result; the stored history is not modified.
            if(hitDeleteFilter(uefEvent,deleteFilters)){
                removedQueues.add(value);
                continue;
            }

            resultList.add(uefEvent);
            if(StringUtils.isNotBlank(value)){
                queues.add(value);
            }
            if(resultList.size() >=count){
                break;
            }
        }
        //以下是上报统计部分：
        JSONObject property = new JSONObject();
        property.put("completed",resultList.size());//完整的个数
        property.put("unCompleted",inValidProperties.size());//不完整的个数
        property.put("invalidUEFEvents", JSON.toJSON(inValidProperties));//不完整的所有的者内容
        AppMonitor.Counter.commit("UEFCache","historyRecord",property.toJSONString(),inValidProperties.size());
        return resultList;
    }

    /**
     * Synchronizes on the enum instance, not on lockObject.
     */
    public synchronized void cacheToLocal() {
        if (uefEventHistory != null) {
            // compareAndSet writes only when the flag was 1 and clears it atomically, so
            // concurrent calls produce one write per change.
            if (NEED_TO_CACHE.compareAndSet(1, 0)) {
                SharedPreUtils.putData(LTracker.getApplication(), KEY_UEFEVENT_HISTORY_LIST, JSON.toJSONString(uefEventHistory));
                Logger.d("cacheToLocal", "uefEventHistory size:", uefEventHistory.size());
            }
        }
    }

    /**
     * 功能说明
     * * 读取缓存列表中满足过滤条件的前count条数据，最新的优先。
     *
     * @param includeFilters
     * @param count
     * @return
     */
    public List<UEFEvent> getRecords(List<EventFilter> includeFilters, int count) {
        List<UEFEvent> resultList = new ArrayList<>();
        if (uefEventHistory == null || uefEventHistory.isEmpty()) {
            return resultList;
        }
        // 防止uefEventHistory 在遍历的时候，不断变化
        List<UEFEvent> copiedUEFEventHistory = Utils.copyList(uefEventHistory);
        // A zero or negative count means no limit; for example, count 0 on 50 entries can return
        // all 50.
        if(count <= 0){
            count = copiedUEFEventHistory.size();
        }

        for (UEFEvent item : copiedUEFEventHistory) {
            boolean b = checkHistoryItem(item, includeFilters);
            //添加命中的事件
            if (b) {
                resultList.add(item);
            }
            if (resultList.size() >= count) {
                break;
            }
        }
        return resultList;
    }

    //判断是否添加
    private boolean checkHistoryItem(UEFEvent uefEvent, List<EventFilter> includeFilters){
        // With no include filters nothing matches, so getRecords returns an empty list.
        if(includeFilters == null || includeFilters.isEmpty()){
            return false;
        }
        for (EventFilter filter : includeFilters) {
            // Filters are ORed: the first one that accepts the event is enough.
            boolean b = filter.checkFilter(uefEvent);
            if(b){
                return true;
            }
        }
        return false;
    }

    private void checkUEFHistorySize(){
        synchronized (lockObject) {
            if (uefEventHistory == null || uefEventHistory.isEmpty()) {
                return;
            } else {
                List<UEFEvent> list = new ArrayList<>();
                // Example: with 1003 entries, indices 1000 to 1002 are collected and removed,
                // keeping the newest 1000.
                if (uefEventHistory.size() > MAX_SIZE) {
                    for (int index = MAX_SIZE; index < uefEventHistory.size(); index++) {
                        list.add(uefEventHistory.get(index));
                        Logger.d("check to delete", "uefEventHistory:", JSON.toJSONString(uefEventHistory.get(index)));
                    }
                    uefEventHistory.removeAll(list);
                }
                Logger.d("after check", "uefEventHistory size:", uefEventHistory.size());
                // In debug builds this logs the oldest remaining entry.
                if(Logger.isDebug() && !uefEventHistory.isEmpty()) {
                    Logger.d("after check", "last uefEvent:", JSON.toJSONString(uefEventHistory.get(uefEventHistory.size() - 1)));
                }
            }
        }
    }

    //辅助删除判断
    private boolean hitDeleteFilter(UEFEvent uefEvent, List<EventFilter> deleteFilters){
        // A null event is treated as deleted.
        if(uefEvent == null){
            return true;
        }
        if(deleteFilters == null || deleteFilters.isEmpty()){
            return false;
        }
        for (EventFilter deleteFilter : deleteFilters) {
            if(deleteFilter != null){
                boolean b = deleteFilter.checkFilter(uefEvent);
                if(b) {
                    return true;
                }
            }
        }
        return false;
    }

    //获取指定条件下的去重
    private String getDistinctValue(Set<String> distinctArgs,Map<String,String> properties){
        // Empty or null properties give an empty key.
        if(properties == null || properties.isEmpty()){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        if(distinctArgs != null && !distinctArgs.isEmpty()){
            for (String arg : distinctArgs) {
                if(StringUtils.isNotBlank(arg)){
                    String temp = properties.get(arg);
                    // The "spm-cnt" value is replaced by SpmUtils.getPageSpmBySpmId's result
                    // before it joins the key.
                    if("spm-cnt".equals(arg)) {
                        temp = SpmUtils.getPageSpmBySpmId(temp,false);
                    }
                    if(StringUtils.isNotBlank(temp)){
                        // The key joins each present arg name with its value, in set iteration
                        // order. For example, args {a,b} with a=1 and b=2 give "a1b2"; args whose
                        // values are blank contribute nothing.
                        stringBuilder.append(arg).append(temp);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

}
