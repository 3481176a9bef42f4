/*
 * Listens to UEF events that match filters read from a JSON config and stores them through
 * UEFFeatureDao. The constructor parses the config and registers with UEF only when at least one
 * filter was parsed. Every begin, update and end event goes to writeFeature. writeFeature buffers
 * events in waitingList until onDBReady creates the DAO; after that, each event flushes the buffer
 * as one batch on the background thread service. onDBReady also prunes the table by a row cap and
 * by age. close unregisters, drops buffered events and closes the database.
 */
package com.ralrolia.android.uef.feature;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.feature.dao.UEFFeatureDao;
import com.ralrolia.android.uef.feature.thread.UEFFeatureThreadService;
import com.ralrolia.android.uef.observer.IUEFObserver;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UEFFeatureMng extends IUEFObserver {
    private static transient IpChange $ipChange;

    private UEFFeatureDao uefFeatureDao;
    /**
     * Holds events that arrive before the DAO exists; it is emptied on each flush and on close.
     */
    private List<UEFEvent> waitingList = new CopyOnWriteArrayList<>();
    private List<EventFilter> eventFilters;
    /**
     * Default age limit in milliseconds: 30*24*60*60 = 2,592,000 as int, then times 1000L gives
     * 2,592,000,000 as long.
     */
    private long expiredTime = 30 * 24 * 60 * 60 * 1000L;
    private int tableMaxRows = 5000;
    private Context context;
    private JSONObject featureConfigJson;

    public UEFFeatureMng(Context context, String featureConfig) {
        this.context = context;
        // 初始化配置
        parseFeatureConfig(featureConfig);
        eventFilters = parseEventFilters();
        if (isValid()) {
            // A manager with no filters never receives events.
            UEF.observe(this);
        }
    }

    /**
     * 数据库准备好的回调
     */
    public void onDBReady() {
        if (AndroidInstantRuntime.support($ipChange, "93195")) {
            $ipChange.ipc$dispatch("93195", new Object[]{this});
            return;
        }
        // Once uefFeatureDao is non-null, writeFeature stops buffering and writes each batch.
        uefFeatureDao = new UEFFeatureDao();
        checkUEFFeatureDb();
    }

    public boolean isValid() {
        if (AndroidInstantRuntime.support($ipChange, "93180")) {
            return ((Boolean) $ipChange.ipc$dispatch("93180", new Object[]{this})).booleanValue();
        }
        // Null when the config is empty, unparsable or has no "events" array; empty when every
        // entry was skipped.
        return (eventFilters != null && !eventFilters.isEmpty());
    }

    public void close() {
        if (AndroidInstantRuntime.support($ipChange, "93156")) {
            $ipChange.ipc$dispatch("93156", new Object[]{this});
            return;
        }
        // Unregisters by the same name observerName returns.
        UEF.unobserve(observerName());
        waitingList.clear();
        if (uefFeatureDao != null) {
            uefFeatureDao.closeDatabase();
        }
    }

    @Override
    public void beginEvent(UEFEvent uefEvent) {
        if (AndroidInstantRuntime.support($ipChange, "93140")) {
            $ipChange.ipc$dispatch("93140", new Object[]{this, uefEvent});
            return;
        }
        writeFeature(uefEvent);
    }

    @Override
    public void updateEvent(UEFEvent uefEvent) {
        if (AndroidInstantRuntime.support($ipChange, "93225")) {
            $ipChange.ipc$dispatch("93225", new Object[]{this, uefEvent});
            return;
        }
        writeFeature(uefEvent);
    }

    @Override
    public void endEvent(UEFEvent uefEvent) {
        if (AndroidInstantRuntime.support($ipChange, "93158")) {
            $ipChange.ipc$dispatch("93158", new Object[]{this, uefEvent});
            return;
        }
        writeFeature(uefEvent);
    }

    @Override
    public String observerName() {
        if (AndroidInstantRuntime.support($ipChange, "93190")) {
            return (String) $ipChange.ipc$dispatch("93190", new Object[]{this});
        }
        return "UEFFeature";
    }

    @Override
    public List<EventFilter> getEventFilters() {
        if (AndroidInstantRuntime.support($ipChange, "93174")) {
            return (List) $ipChange.ipc$dispatch("93174", new Object[]{this});
        }
        return eventFilters;
    }

    private void writeFeature(UEFEvent uefEvent) {
        if (AndroidInstantRuntime.support($ipChange, "93233")) {
            $ipChange.ipc$dispatch("93233", new Object[]{this, uefEvent});
            return;
        }
        // The event is added before the DAO check, so without a DAO it simply waits for a later
        // flush.
        waitingList.add(uefEvent);
        if (uefFeatureDao != null) {
            // The task gets its own copy, so clearing waitingList lets the next events start a new
            // batch.
            final List<UEFEvent> uefList = new CopyOnWriteArrayList<>(waitingList);
            waitingList.clear();
            UEFFeatureThreadService.DEFAULT.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "93127")) {
                        $ipChange.ipc$dispatch("93127", new Object[]{this});
                        return;
                    }
                    // Read again on the worker thread, since the task runs later than it was
                    // queued.
                    if (uefFeatureDao != null) {
                        uefFeatureDao.writeData(uefList);
                    }
                }
            });
        }
    }

    /**
     * 检查数据库表，对老化数据进行删除操作
     */
    private void checkUEFFeatureDb() {
        if (AndroidInstantRuntime.support($ipChange, "93151")) {
            $ipChange.ipc$dispatch("93151", new Object[]{this});
            return;
        }
        // Two statements in one string. The first keeps only the tableMaxRows newest rows by
        // create_at; with 5000, rows ranked 5001 and beyond are deleted. The second deletes rows
        // whose create_at is earlier than now minus expiredTime.
        StringBuilder sb = new StringBuilder();
        sb.append("delete from ")
            .append("alsc_uef_feature_center")
            .append(" where id not in (select id from ")
            .append("alsc_uef_feature_center")
            .append(" order by ")
            .append("create_at")
            .append(" desc limit ")
            .append(tableMaxRows)
            .append(");");

        sb.append("delete from ")
            .append("alsc_uef_feature_center")
            .append(" where ")
            .append("create_at")
            .append(" < ")
            .append(System.currentTimeMillis() - expiredTime)
            .append(";");
        // Runs on the background thread, because onDBReady is only queued through
        // UEFFeatureThreadService by UEFFeature.
        uefFeatureDao.execSQLWithNoResult(sb.toString());
    }

    private void parseFeatureConfig(String featureConfig) {
        if (AndroidInstantRuntime.support($ipChange, "93206")) {
            $ipChange.ipc$dispatch("93206", new Object[]{this, featureConfig});
        } else if (TextUtils.isEmpty(featureConfig)) {
        } else {
            try {
                featureConfigJson = JSON.parseObject(featureConfig);
                if (featureConfigJson != null) {
                    // fastjson's getLongValue and getIntValue return 0 for a missing key. A config
                    // without these keys therefore replaces the defaults with 0: limit 0 keeps no
                    // ids, and the cutoff becomes the current time.
                    expiredTime = featureConfigJson.getLongValue("expired_time");
                    tableMaxRows = featureConfigJson.getIntValue("table_max_rows");
                }
            } catch (Throwable e) {
                // If parseObject throws, featureConfigJson stays null, so no filters are parsed
                // and the manager is not valid.
                SpmLogCator.handleThrowable("UEFFeature", e);
            }
        }
    }

    /**
     * 解析
     * {
     * "events":[{
     * "spm":"",
     * "uefId":"",
     * "eventid":"",
     * "uefBiz":"",
     * "uefPhase":"",
     * "args":{
     * "":"",
     * "":""
     * }
     * }]
     * }
     */
    private List<EventFilter> parseEventFilters() {
        if (AndroidInstantRuntime.support($ipChange, "93198")) {
            return (List) $ipChange.ipc$dispatch("93198", new Object[]{this});
        }
        if (featureConfigJson == null) {
            return null;
        }
        JSONArray jsonArray = featureConfigJson.getJSONArray("events");
        // No usable "events" array gives null, which isValid treats as invalid.
        if (jsonArray == null || jsonArray.isEmpty()) {
            return null;
        }
        List<EventFilter> list = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            // Null or empty entries are skipped and produce no filter.
            if (jsonObject == null || jsonObject.isEmpty()) {
                continue;
            }
            EventFilter eventFilter = new EventFilter();
            // Keys missing from an entry leave these fields null.
            eventFilter.uefId = jsonObject.getString("uefId");
            eventFilter.eventid = jsonObject.getString("eventid");
            eventFilter.uefBiz = jsonObject.getString("uefBiz");
            eventFilter.uefPhase = jsonObject.getString("uefPhase");

            String spm = jsonObject.getString("spm");
            // spm is stored as a property, not a field, and only when non-empty.
            if (!TextUtils.isEmpty(spm)) {
                eventFilter.updateProperty("spm", spm);
            }
            JSONObject args = jsonObject.getJSONObject("args");
            if (args != null && !args.isEmpty()) {
                for (String key : args.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    // Keys or values that are empty strings are not added as properties.
                    if (!TextUtils.isEmpty(args.getString(key))) {
                        eventFilter.updateProperty(key, args.getString(key));
                    }
                }
            }
            list.add(eventFilter);
        }
        // An entry with only empty values still adds a filter whose fields are all null.
        return list;
    }

}
