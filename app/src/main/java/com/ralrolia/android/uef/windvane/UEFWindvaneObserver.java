/*
 * Forwards UEF lifecycle events to a broadcast message channel named by a biz type. The
 * constructor turns a JSON array of filter configs into EventFilter objects. start registers the
 * observer with UEF and opens the channel; close unregisters by biz type and closes the channel.
 * Each begin, update or end callback posts a JSON message carrying the callback name and the event
 * serialized as a JSON string. bizType also serves as the observer name, the same string close
 * passes to UEF.unobserve.
 */
package com.ralrolia.android.uef.windvane;

import android.content.Context;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.observer.IUEFObserver;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weaver.broadcast.MessageChannel;

import java.util.ArrayList;
import java.util.List;

public class UEFWindvaneObserver extends IUEFObserver {
    private static transient IpChange $ipChange;
    /**
     * Null when no non-empty config array was given; otherwise one filter per non-empty entry.
     */
    private List<EventFilter> eventFilters;
    /**
     * Created only in start, and only with a non-blank bizType and a non-null context; callbacks
     * drop events without posting while it is null.
     */
    private MessageChannel messageChannel;
    private String bizType;
    private Context context;

    public UEFWindvaneObserver(Context context,String bizType, JSONArray eventsArray) {
        this.context = context;
        this.bizType = bizType;
        if (eventsArray != null && !eventsArray.isEmpty()) {
            eventFilters = new ArrayList<>();
            for (int index = 0; index < eventsArray.size(); index++) {
                JSONObject eventCfg = eventsArray.getJSONObject(index);
                // Null or empty entries are skipped, so positions in eventFilters can differ from
                // those in the config array.
                if (eventCfg == null || eventCfg.isEmpty()) {
                    continue;
                }
                EventFilter eventFilter = new EventFilter();
                eventFilter.uefId = eventCfg.getString("uefId");
                eventFilter.eventid = eventCfg.getString("eventid");
                eventFilter.uefBiz = eventCfg.getString("uefBiz");
                eventFilter.uefPhase = eventCfg.getString("uefPhase");
                JSONObject argCfg = eventCfg.getJSONObject("args");
                if (argCfg != null && !argCfg.isEmpty()) {
                    for (String argKey : argCfg.keySet()) {
                        // Only args entries with a non-blank key and a non-blank value become
                        // filter properties; for {"a":"1","b":""} only a is kept.
                        if (StringUtils.isNotBlank(argKey) && StringUtils.isNotBlank(argCfg.getString(argKey))) {
                            eventFilter.updateProperty(argKey, argCfg.getString(argKey));
                        }
                    }
                }
                eventFilters.add(eventFilter);
            }
        }
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93287")) {
            ipChange.ipc$dispatch("93287", new Object[]{this});
            return;
        }
        // Registration happens even when no channel can be opened, so events still reach this
        // observer but are not posted anywhere.
        UEF.observe(this);
        if (StringUtils.isNotBlank(bizType) && context != null) {
            messageChannel = new MessageChannel(context, bizType, null);
        }
    }

    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93241")) {
            ipChange.ipc$dispatch("93241", new Object[]{this});
            return;
        }
        // Unregisters by bizType, the same value observerName reports.
        UEF.unobserve(bizType);
        if (messageChannel != null) {
            messageChannel.close();
        }
    }

    @Override
    public String observerName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93282")) {
            return (String) ipChange.ipc$dispatch("93282", new Object[]{this});
        }
        return bizType;
    }

    @Override
    public void beginEvent(UEFEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93232")) {
            ipChange.ipc$dispatch("93232", new Object[]{this, event});
            return;
        }
        if (messageChannel != null) {
            // Posted message shape: {"event":"beginEvent","data":"<event as JSON string>"}.
            messageChannel.postMessage(formatEvent("beginEvent", event));
        }
    }

    @Override
    public void updateEvent(UEFEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93309")) {
            ipChange.ipc$dispatch("93309", new Object[]{this, event});
            return;
        }
        if (messageChannel != null) {
            messageChannel.postMessage(formatEvent("updateEvent", event));
        }
    }

    @Override
    public void endEvent(UEFEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93255")) {
            ipChange.ipc$dispatch("93255", new Object[]{this, event});
            return;
        }
        if (messageChannel != null) {
            messageChannel.postMessage(formatEvent("endEvent", event));
        }
    }

    @Override
    public List<EventFilter> getEventFilters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93270")) {
            return (List) ipChange.ipc$dispatch("93270", new Object[]{this});
        }
        // May be null when the constructor received no usable config array.
        return eventFilters;
    }

    private JSONObject formatEvent(String eventType, UEFEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93261")) {
            return (JSONObject) ipChange.ipc$dispatch("93261", new Object[]{this, eventType, event});
        }
        JSONObject callInfo = new JSONObject();
        callInfo.put("event", eventType);
        // data holds a JSON string rather than a nested object, so a receiver has to parse it a
        // second time.
        callInfo.put("data", JSON.toJSONString(event));
        return callInfo;
    }
}
