/*
 * Keeps one process-wide registry of observers keyed by their observerName and fans begin, update
 * and end events out to them. Each incoming event first goes through a Utils clone helper. Events
 * that arrive as a UTEvent must also pass needCallback, and checkUTEvent fills their blank UEF
 * fields from baseEventIds. postEvent then queues one task on UEFEventQueue. That task walks the
 * registry when it runs and calls the matching phase method on every observer whose filters accept
 * the event. postEventSync instead calls onEvent on the caller's thread and gathers the non-null
 * replies by observer name.
 */
package com.ralrolia.android.uef.observer;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.base.model.EventFilterMng;
import com.ralrolia.android.uef.config.Switcher;
import com.ralrolia.android.uef.utils.Utils;
import com.ut.mini.UTEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum UEFObserverMgr {

    inst;

    private final String TAG = "UEFObserverMgr";

    /**
     * Keyed by observerName. As a ConcurrentHashMap, queued tasks can iterate it while observe and
     * unobserve change it on other threads without a ConcurrentModificationException; such a walk
     * may or may not see those changes.
     */
    private Map<String, IUEFObserver> uefObserverMap;

    /**
     * An event's properties opt into per-phase control only when this key maps to "1". In that
     * case, a phase key below mapped to "0" makes needCallback drop that phase. The three phase
     * keys also serve as the methodTag that postEvent switches on and printUEFEvent uses as a log
     * prefix.
     */
    private static final String EVENT_CALLBACK_LABEL = "_uef_callback_label_";
    private static final String EVENT_CALLBACK_OPEN = "1";
    private static final String EVENT_CALLBACK_CLOSE = "0";
    private static final String EVENT_CALLBACK_KEY_BEGIN = "_uef_callback_beginevent_";
    private static final String EVENT_CALLBACK_KEY_UPDATE = "_uef_callback_updateevent_";
    private static final String EVENT_CALLBACK_KEY_END = "_uef_callback_endevent_";

    /**
     * Default UEF fields per event id, read only by checkUTEvent; the constructor stores one
     * entry, for "2601", with uefId and uefBiz set and uefPhase left unset.
     */
    private Map<String, UEFEvent> baseEventIds;

    UEFObserverMgr() {
        uefObserverMap = new ConcurrentHashMap<String, IUEFObserver>();
        baseEventIds = new ConcurrentHashMap<>();
        UEFEvent event = new UEFEvent();
        event.setEventId("2601");
        event.setUefBiz("scroll");
        event.setUefId("900571");
        baseEventIds.put("2601",event);
    }

    /**
     * Builds each named class through its no-argument constructor and registers it via observe. A
     * null or empty set and blank names are skipped. A class that cannot be found or built, or is
     * not an IUEFObserver, is passed over without logging, and the loop goes on.
     */
    public void registStaticObserver(Set<String> classNames ){
        if(classNames!=null&&!classNames.isEmpty()) {
            for (String className : classNames) {
                if(StringUtils.isNotBlank(className)){
                    try {
                        Class<?> clazz = Class.forName(className);
                        Object o = clazz.newInstance();
                        if (o instanceof IUEFObserver) {
                            observe((IUEFObserver) o);
                        }
                    } catch (ClassNotFoundException e) {
                    } catch (IllegalAccessException e) {
                    } catch (InstantiationException e) {
                    }
                }
            }
        }
    }


    /**
     * The first observer registered under a name keeps it: a later one with the same name, a blank
     * name, or a name in Switcher's blacklist is ignored. Only on success are its filters added to
     * EventFilterMng and a tracking event with its name and class sent.
     */
    public void observe(IUEFObserver uefObserver) {
        if(uefObserver!=null) {
            String key = uefObserver.observerName();
            if (StringUtils.isNotBlank(key) && !uefObserverMap.containsKey(key)&&!Switcher.getUefObserverBlackList().contains(key)) {
                uefObserverMap.put(key, uefObserver);
                EventFilterMng.inst.addFilters(uefObserver.getEventFilters());

                // utlog观察者注册事件
                Map<String, String> attr = new HashMap<>();
                attr.put("bizName", key);
                attr.put("observeClassName", uefObserver.getClass().getName());
                LTracker.customAdvance("19997", "UEF", "_uef_observe_action", "", "", attr);
            }
        }
    }

    public void unobserve(IUEFObserver uefObserver) {
        if(uefObserver!=null){
            unobserve(uefObserver.observerName());
        }
    }

    public void unobserve(String key) {
        if (StringUtils.isNotBlank(key) && uefObserverMap.containsKey(key)) {
            uefObserverMap.remove(key);
        }
    }

    /**
     * Public entry for UEF events: unlike the UTEvent overload, it delivers without the
     * needCallback gate and without checkUTEvent defaults.
     */
    public void beginEvent(UEFEvent event) {
        final UEFEvent eventClone = Utils.cloneUEFEvent(event);
        postEvent(eventClone, EVENT_CALLBACK_KEY_BEGIN);
    }

    /**
     * The converted event is dropped when needCallback rejects this phase, and its blank UEF
     * fields are filled only after it passes.
     */
    void beginEvent(UTEvent event) {
        final UEFEvent eventClone = Utils.cloneUTEvent(event);
        if (needCallback(eventClone, EVENT_CALLBACK_KEY_BEGIN)) {
            checkUTEvent(eventClone);
            postEvent(eventClone, EVENT_CALLBACK_KEY_BEGIN);
        }
    }

    public void updateEvent(UEFEvent event) {
        final UEFEvent eventClone = Utils.cloneUEFEvent(event);
        postEvent(eventClone, EVENT_CALLBACK_KEY_UPDATE);
    }

    void updateEvent(UTEvent event) {
        final UEFEvent eventClone = Utils.cloneUTEvent(event);
        if (needCallback(eventClone, EVENT_CALLBACK_KEY_UPDATE)) {
            checkUTEvent(eventClone);
            postEvent(eventClone, EVENT_CALLBACK_KEY_UPDATE);
        }
    }

    public void endEvent(UEFEvent event) {
        final UEFEvent eventClone = Utils.cloneUEFEvent(event);
        postEvent(eventClone, EVENT_CALLBACK_KEY_END);
    }

    void endEvent(UTEvent event) {
        final UEFEvent eventClone = Utils.cloneUTEvent(event);
        if (needCallback(eventClone, EVENT_CALLBACK_KEY_END)) {
            checkUTEvent(eventClone);
            postEvent(eventClone, EVENT_CALLBACK_KEY_END);
        }
    }

    /**
     * Runs on the caller's thread, not the queue. Observers whose filters reject the event, that
     * return null or that throw are left out, so an empty map means no replies; a null event also
     * yields an empty map.
     */
    public Map<String, JSONObject> postEventSync(final UEFEvent event) {
        Map<String, JSONObject> ret = new HashMap<String, JSONObject>();
        if (event == null) {
            return ret;
        }
        printUEFEvent("sendEventSync", event);
        for (Map.Entry<String, IUEFObserver> iuefObserverEntry : uefObserverMap.entrySet()) {
            IUEFObserver observer = iuefObserverEntry.getValue();
            if (observer != null) {
                boolean isSatisfied = checkFilter(observer, event);
                if (isSatisfied) {
                    try {
                        JSONObject returnValue = observer.onEvent(event);
                        if (returnValue != null) {
                            ret.put(iuefObserverEntry.getKey(), returnValue);
                        }
                    } catch (Throwable tr) {
                        SpmLogCator.handleThrowable("UEFObserverMgr.postEventSync", tr);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Fills only blank fields, and only for event ids that have a default. Example: an event with
     * id "2601", blank uefBiz and its own uefId keeps that uefId but gets uefBiz "scroll".
     */
    private void checkUTEvent(UEFEvent event) {
        UEFEvent baseEvent = baseEventIds.get(event.getEventId());
        if(baseEvent!=null){
            if(StringUtils.isBlank(event.getUefId())){
                event.setUefId(baseEvent.getUefId());
            }
            if(StringUtils.isBlank(event.getUefBiz())){
                event.setUefBiz(baseEvent.getUefBiz());
            }
            if(StringUtils.isBlank(event.getUefPhase())){
                event.setUefPhase(baseEvent.getUefPhase());
            }
        }
    }

    /**
     * Logging happens at post time, but observers are chosen when the task runs, so registry
     * changes in between decide who is called. Each call is wrapped, so one observer's exception
     * goes to SpmLogCator and the rest still run.
     */
    private void postEvent(final UEFEvent event, final String methodTag) {
        printUEFEvent(methodTag, event);
        UEFEventQueue.get().add(new Runnable() {
            @Override
            public void run() {
                Iterator<Map.Entry<String, IUEFObserver>> it
                    = uefObserverMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, IUEFObserver> item = it.next();
                    IUEFObserver observer = item.getValue();
                    if (observer instanceof IUEFObserver) {
                        boolean isSatisfied = checkFilter(observer, event);
                        if (isSatisfied) {
                            try {
                                // methodTag is always one of the three phase keys here, since only
                                // the begin, update and end methods call postEvent.
                                switch (methodTag) {
                                    case EVENT_CALLBACK_KEY_BEGIN: {
                                        observer.beginEvent(event);
                                        break;
                                    }
                                    case EVENT_CALLBACK_KEY_UPDATE: {
                                        observer.updateEvent(event);
                                        break;
                                    }
                                    case EVENT_CALLBACK_KEY_END: {
                                        observer.endEvent(event);
                                        break;
                                    }
                                }
                            } catch (Throwable tr) {
                                SpmLogCator.handleThrowable("UEFObserverMgr", tr);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Null or empty properties mean deliver. Otherwise the event is delivered only when the label
     * key is "1" and the phase key is not "0". Example: label "1" with the end key "0" passes
     * begin and update but drops end. Properties without the label key drop every phase.
     */
    private boolean needCallback(UEFEvent event, String methodTag) {
        Map<String, String> properties = event.getProperties();
        if (properties != null && !properties.isEmpty()) {
            if (EVENT_CALLBACK_OPEN.equals(properties.get(EVENT_CALLBACK_LABEL))) {
                if (!EVENT_CALLBACK_CLOSE.equals(properties.get(methodTag))) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * The line is built only when UEF.enableLog and debug logging are both on; UEF id, biz and
     * phase are added only when the event has properties.
     */
    private void printUEFEvent(String methodTag, UEFEvent event) {
        if(UEF.enableLog&&Logger.isDebug()&& event!=null) {
            StringBuilder log = new StringBuilder();
            log.append(methodTag + "---").append("eventId=" + event.getEventId() + "---")
                .append("arg1=" + event.getArg1() + "---");
            if (!event.getProperties().isEmpty()) {
                log.append("_uef_id=" + event.getUefId() + "---")
                    .append("_uef_biz=" + event.getUefBiz() + "---")
                    .append("_uef_phase=" + event.getUefPhase());
            }
            log.append("---");
            Logger.i(log.toString(), Utils.buildEvent(event));
        }
    }

    /**
     * A non-null list from getEventFilters takes precedence; the event passes if any non-null
     * filter in it accepts it, so an empty list rejects everything. Only when that list is null is
     * the eventFilters set used, and a null or empty set accepts every event.
     */
    private boolean checkFilter(IUEFObserver observer, final UEFEvent event) {
        List<EventFilter> eventFilterList = observer.getEventFilters();
        if (eventFilterList!= null) {
            boolean isSatisfied = false;
            for (EventFilter filter : eventFilterList) {
                if (filter != null && filter.checkFilter(event)) {
                    isSatisfied = true;
                    break;
                }
            }
            return isSatisfied;
        }else{
            Set<EventFilter> eventFilters = observer.eventFilters();
            if(eventFilters!=null&&!eventFilters.isEmpty()){
                boolean isSatisfied = false;
                for (EventFilter filter : eventFilters) {
                    if (filter != null && filter.checkFilter(event)) {
                        isSatisfied = true;
                        break;
                    }
                }
                return isSatisfied;
            }else{
                return true;
            }
        }
    }

}
