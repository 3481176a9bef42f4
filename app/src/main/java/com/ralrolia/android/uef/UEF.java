package com.ralrolia.android.uef;

import android.app.Application;
import android.content.Context;

import com.alibaba.analytics.utils.AppInfoUtil;
import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.ReflectUtils;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.ltracker.utils.TraceUtil;
import com.ralrolia.android.uef.base.applaunch.UEFAppLaunch;
import com.ralrolia.android.uef.base.applaunch.UEFRuntime;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.base.page.DynamicPageEvent;
import com.ralrolia.android.uef.base.page.HomePage;
import com.ralrolia.android.uef.base.page.PageStay;
import com.ralrolia.android.uef.base.utdispatch.UTDispatcher;
import com.ralrolia.android.uef.cache.UEFCache;
import com.ralrolia.android.uef.observer.IUEFObserver;
import com.ralrolia.android.uef.observer.UEFLTrackerListener;
import com.ralrolia.android.uef.observer.UEFObserverMgr;
import com.ralrolia.android.uef.utils.Utils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class UEF {
    public static final String KEY_UEF_ID = "_uef_id";
    public static final String KEY_UEF_BIZ = "_uef_biz";
    public static final String KEY_UEF_PHASE = "_uef_phase";


    public static final String KEY_UEF_LABEL = "_uef_callback_label_";
    public static final String KEY_UEF_BEGINEVENT = "_uef_callback_beginevent_";
    public static final String KEY_UEF_ENDEVENT = "_uef_callback_endevent_";
    public static final String KEY_UEF_UPDATEEVENT = "_uef_callback_updateevent_";
    public static final String KEY_UEF_SOURCE_EVENTID = "_uef_source_event_id";

    /**
     * These are values for KEY_UEF_LABEL. createUEFEvent always writes CALLBACK_OK.
     */
    public static final String CALLBACK_OK = "1";
    public static final String CALLBACK_IGNORE = "0";

    /**
     * Event id for biz/phase events and page lifecycle events. The biz/phase sendEventAndUpload
     * replaces it with 19997.
     */
    public static final String CONSTANT_UEF_EVENT_ID_19995 = "19995";

    private static final String CONSTANT_UEF_EVENT_ID_19997 = "19997";

    /**
     * Stays 0 until the core setup in init finishes, then becomes 1. It is never reset.
     */
    private static final AtomicInteger INITED = new AtomicInteger(0);


    /**
     * Init UEF in main thread
     * Don't use UT, LTracker, UEF ...etc before init
     * @param app application
     */
    public static void init(Application app){
        init(app, null);
    }
    /**
     * Init UEF in main thread
     * Don't use UT, LTracker, UEF ...etc before init
     * @param app application
     * @param callback callback, can be null
     */
    public static void init(Application app, IUEFAdapter callback) {
        // cas
        int init = INITED.get();
        // A call after a successful init does nothing.
        if (isInited()) {
            return;
        }
        // Outside the main process INITED stays 0, so every send method there returns without
        // doing anything.
        if(!AppInfoUtil.isMainProcess(app)){
            return;
        }

        TraceUtil.beginSection("setUEFAdapter");

        // A null callback skips all adapter configuration: page stay, home page SPM, UT dispatch,
        // features and static observers.
        setUEFAdapter(callback);

        LTrackerListenerMgr.instance.registerLTrackerListener(new UEFLTrackerListener());

        TraceUtil.endSection();

        TraceUtil.beginSection("UEFRuntime#initial");
        UEFRuntime.INST.initial();
        TraceUtil.endSection();

        TraceUtil.beginSection("UEFCache#init");
        UEFCache.instance.init();
        TraceUtil.endSection();

        // isInited() is already true while the optional modules below initialise, so they can send
        // events during their own init.
        INITED.compareAndSet(init, 1);
        TraceUtil.beginSection("Reflect#UEFMist");
        // Optional modules are reached by class name through reflection, so none of them has to be
        // a compile-time dependency.
        ReflectUtils.invokeStaticMethod("com.ralrolia.android.uef.mist.UEFMist", "init");
        TraceUtil.endSection();
        TraceUtil.beginSection("Reflect#UEFNetworkEvent");
        ReflectUtils.invokeStaticMethod("com.ralrolia.android.uef.network.UEFNetworkEvent", "init");
        TraceUtil.endSection();
        TraceUtil.beginSection("Reflect#UEFWindvane");
        ReflectUtils.invokeStaticMethod("com.ralrolia.android.uef.windvane.UEFWindvane", "init");
        TraceUtil.endSection();
        TraceUtil.beginSection("Reflect#UEFStore");
        ReflectUtils.invokeStaticMethod("com.ralrolia.android.uef.store.UEFStore", "init");
        TraceUtil.endSection();
        TraceUtil.beginSection("UEFAppLaunch#init");
        UEFAppLaunch.inst.init();
        TraceUtil.endSection();
    }

    /**
     * send a uef event to TLog (non-upload)
     * @param _uef_biz this event's biz
     * @param _uef_phase this event's action
     * @param map other info, can add to callback
     */
    public static void sendEvent(String _uef_biz, String _uef_phase, Map<String, String> map) {
        sendEvent(null, _uef_biz, _uef_phase, map);
    }

    /**
     * send a uef event to TLog (non-upload)
     * @param obj current page(Activity or Fragment)
     * @param _uef_biz this event's biz
     * @param _uef_phase this event's action
     * @param map other info, can add to callback
     */
    public static void sendEvent(Object obj, String _uef_biz, String _uef_phase, Map<String, String> map) {
        if (!isInited()) {
            return;
        }
        // An event needs either a biz or a non-blank _uef_id in map. Without both it is logged and
        // dropped.
        if(StringUtils.isBlank(_uef_biz) && !hasUefId(map)) {
            Logger.e("UEF.tracker", "uefBiz and _uef_id are both blank, sendEvent fail!!!");
            return;
        }
        UEFEvent uefEvent = createUEFEvent(obj, _uef_biz, _uef_phase, map);
        UEFEventTracker.getInstance()
                .commitEvent(uefEvent);
    }

    /**
     * send a uef event
     * @param eventId eventId
     * @param arg1 arg1
     * @param arg2 arg2
     * @param map other info, can add to callback
     */
    public static void sendEvent(String pageName, String eventId, String arg1, String arg2, Map<String, String> map) {
        // Unlike the biz/phase overload, this one has no biz or _uef_id check.
        if (!isInited()) {
            return;
        }
        UEFEvent uefEvent = createUEFEvent(pageName, eventId, arg1, arg2, map);
        // 关闭log日志输出
        uefEvent.setToLog(false);
        UEFEventTracker.getInstance().commitEvent(uefEvent);
    }

    /**
     * send a uef event to TLog and Upload
     * @param _uef_biz this event's biz
     * @param _uef_phase this event's action
     * @param map other info, can add to callback
     */
    public static void sendEventAndUpload(String _uef_biz, String _uef_phase, Map<String, String> map) {
        sendEventAndUpload(null, _uef_biz, _uef_phase, map);
    }

    /**
     * send a uef event to TLog and Upload
     * @param obj current page(Activity or Fragment)
     * @param _uef_biz this event's biz
     * @param _uef_phase this event's action
     * @param map other info, can add to callback
     */
    public static void sendEventAndUpload(Object obj, String _uef_biz, String _uef_phase, Map<String, String> map) {
        if (!isInited()) {
            return;
        }
        if(StringUtils.isBlank(_uef_biz) && !hasUefId(map)) {
            Logger.e("UEF.tracker", "uefBiz and _uef_id are both blank, sendEventAndUpload fail!!!");
            return;
        }
        UEFEvent uefEvent = createUEFEvent(obj, _uef_biz, _uef_phase, map);
        // This is the only difference from the biz/phase sendEvent.
        uefEvent.setEventId(CONSTANT_UEF_EVENT_ID_19997);
        UEFEventTracker.getInstance()
                .commitEvent(uefEvent);
    }

    /**
     * send a uef event and upload it
     * @param eventId eventId
     * @param arg1 arg1
     * @param arg2 arg2
     * @param map other info, can add to callback
     */
    public static void sendEventAndUpload(String pageName, String eventId, String arg1, String arg2, Map<String, String> map) {
        if (!isInited()) {
            return;
        }
        // Differs from the 5-argument sendEvent only in leaving toLog unchanged. The caller's
        // eventId is kept.
        UEFEvent uefEvent = createUEFEvent(pageName, eventId, arg1, arg2, map);
        UEFEventTracker.getInstance().commitEvent(uefEvent);
    }

    /**
     * get(peek) recent event records from cache
     * @param filters filter map(list of orLogic) of events
     *                if filters: [{event1}, {event2, event3}], then event1 || (event2 && event3)
     * @param num max num of returned records
     * @return event record list
     */
    public static List<UEFEvent> getRecords(List<EventFilter> filters, int num) {
        return UEFCache.instance.getRecords(filters, num);
    }

    /**
     * get(peek) recent event records from cache
     * @param filters filter map(list of orLogic) of events(positive condition)
     *                if filters: [{event1}, {event2, event3}], then event1 || (event2 && event3)
     * @param negateFilters filter map(list of orLogic) of events(negative condition), null(no need this condition)
     *                if negateFilters: [{event1}, {event2, event3}], then !event1 && !(event2 && event3)
     * @param num max num of returned records
     * @param callbackKeys add these kv info to returned event records
     * @return event record list
     */
    public static List<UEFEvent> getRecords(List<EventFilter> filters, List<EventFilter> negateFilters, int num, Set<String> callbackKeys) {
        // A null negateFilters applies no negative condition.
        return UEFCache.instance.getRecords(filters, negateFilters, num, callbackKeys);
    }

    /**
     * add event observer
     * @param observer observer
     */
    public static void observe(IUEFObserver observer) {
        UEFObserverMgr.inst.observe(observer);
    }

    /**
     * remove event observer
     * @param observer observer
     */
    public static void unobserve(IUEFObserver observer) {
        UEFObserverMgr.inst.unobserve(observer);
    }

    /**
     * remove event observer
     * @param name observer's name
     */
    public static void unobserve(String name) {
        UEFObserverMgr.inst.unobserve(name);
    }

    private static void setUEFAdapter(IUEFAdapter adapter) {
        if (adapter != null) {
            JSONArray pageStayConfig = adapter.getPageStayConfig();
            PageStay.get().setPageStayConfig(pageStayConfig);
            // The single SPM is set before the SPM set.
            HomePage.inst.updateHomePageSpm(adapter.homePageSpm());
            HomePage.inst.updateHomePageSpmSet(adapter.homePageSpmSet());
            UTDispatcher.inst.parseDispatchConfig(adapter.getUTDispatchConfig());
            DynamicPageEvent.inst.updatePageUEFConfig(adapter.getPageUEFConfig());
            if(adapter instanceof IUEFFeatureAdapter) {
                String config = ((IUEFFeatureAdapter) adapter).getUEFFeatureConfig();
                // The reflective init call declares a String parameter, so a null config is passed
                // as "".
                if (config == null) {
                    config = "";
                }
                Object uefFeature = ReflectUtils.invokeStaticMethod("com.ralrolia.android.uef.feature.UEFFeature", "inst");
                // Feature init is skipped when inst() yields null.
                if (uefFeature != null) {
                    ReflectUtils.invokeMethod(uefFeature, "init",
                            new Object[]{LTracker.getApplication(), config},
                            Context.class, String.class);
                }
            }
            // 注册静态vc到观察者模式中
            if(adapter instanceof IUEFObserverClass){
                UEFObserverMgr.inst.registStaticObserver(((IUEFObserverClass) adapter).getObserverClass());
            }
        }
    }


    public static boolean isInited() {
        // Only the value 1 counts as initialised.
        return INITED.get() == 1;
    }

    public static boolean enableLog = false;

    private static boolean hasUefId(Map<String, String> map) {
        // A missing or blank _uef_id counts as absent.
        return map != null && StringUtils.isNotBlank(map.get(KEY_UEF_ID));
    }

    private static UEFEvent createUEFEvent(Object obj, String _uef_biz, String _uef_phase, Map<String, String> map) {
        // With no page given, the current top page supplies the page SPM.
        Object _top = obj == null ? LTracker.getTopPage() : obj;
        String pageName = LTracker.getPageSpm(_top);
        UEFEvent uefEvent = createUEFEvent(pageName, CONSTANT_UEF_EVENT_ID_19995, "UEF",
                null, map);
        // A blank biz parameter leaves any _uef_biz taken from map in place.
        if ((StringUtils.isNotBlank(_uef_biz))) {
            uefEvent.setUefBiz(_uef_biz);
        }
        // The phase is always overwritten, even with null, so a _uef_phase in map never survives
        // this path.
        uefEvent.setUefPhase(_uef_phase);
        return uefEvent;
    }

    private static UEFEvent createUEFEvent(String pageName, String eventId, String arg1, String arg2, Map<String, String> map) {
        return createUEFEvent(null, pageName, eventId, arg1, arg2, map);
    }

    /**
     * 统一埋点
     */
    public static UEFEvent createUEFPageEvent(Object page, String event) {
        String pageName = LTracker.getPageName(page);
        String objectKey = SpmUtils.getObjectKey(page);
        Map<String, String> pageProperties = LTracker.getPageProperties(page);
        if (pageProperties == null) {
            pageProperties = new HashMap<>();
        }
        pageProperties.put(KEY_UEF_SOURCE_EVENTID, "2001");
        UEFEvent uefEvent = createUEFEvent(objectKey,pageName, UEF.CONSTANT_UEF_EVENT_ID_19995, "UEF",
                null, LTracker.getPageProperties(page));
        int b;
        // This maps in two steps: first the name to an index, then the index to a uefId. An
        // unknown name gives -1, which matches no case. uefId then stays null and the event keeps
        // any _uef_id found in the page properties.
        switch (event){
            case "pageCreate":
                b=0;
                break;
            case "pageAppear":
                b=1;
                break;
            case "pageStay":
                b=2;
                break;
            case "pageStayRun":
                b=3;
                break;
            case "pageReady":
                b=4;
                break;
            case "pageDisappear":
                b=5;
                break;
            case "pageDestroy":
                b=6;
                break;
            default:
                b=-1;
                break;
        }
        String uefId = null;
        switch (b) {
            case 0:
                uefId = "900275";
                break;
            case 1:
                uefId = "900283";
                break;
            case 2:
                uefId = "900291";
                break;
            case 3:
                uefId = "900299";
                break;
            case 4:
                uefId = "900323";
                break;
            case 5:
                uefId = "900307";
                break;
            case 6:
                uefId = "900315";
                break;
        }
        if (StringUtils.isNotBlank(uefId)) {
            uefEvent.setUefId(uefId);
        }
        // Biz and phase are always set here, replacing any _uef_biz or _uef_phase from the page
        // properties.
        uefEvent.setUefBiz("pageLifeCycle");
        uefEvent.setUefPhase(event);
        return uefEvent;
    }

    private static UEFEvent createUEFEvent(String key, String pageName, String eventId, String arg1, String arg2, Map<String, String> map) {
        // A blank key gets a random UUID, so those calls never share a key. For example,
        // createUEFEvent(pageName, ...) always takes this branch.
        String _key = StringUtils.isBlank(key)?Utils.createUUID():key;
        UEFEvent uefEvent = UEFEventTracker.getInstance().getEventByKey(_key);
        uefEvent.setEventId(eventId);
        // The _uef_* entries in map set the event fields only when they are non-blank. Other
        // entries become properties only.
        if(map != null && !map.isEmpty()) {
            // _uef_id
            if (StringUtils.isNotBlank(map.get(KEY_UEF_ID))) {
                uefEvent.setUefId(map.get(KEY_UEF_ID));
            }
            // _uef_biz
            if (StringUtils.isNotBlank(map.get(KEY_UEF_BIZ))) {
                uefEvent.setUefBiz(map.get(KEY_UEF_BIZ));
            }
            // _uef_phase
            if (StringUtils.isNotBlank(map.get(KEY_UEF_PHASE))) {
                uefEvent.setUefPhase(map.get(KEY_UEF_PHASE));
            }
        }

        uefEvent.setArg1(arg1);
        uefEvent.setArg2(arg2);

        // Every map entry is also stored as a property. This happens before the preset properties
        // below.
        uefEvent.updateProperties(map);

        // 以下为一些预置参数，供大家使用
        uefEvent.updateProperty("_UEF_SESSION_ID_", LTracker.getSessionId());
        uefEvent.updateProperty("_UEF_APPKEY_", LTracker.getAppKey());
        uefEvent.updateProperty("_UEF_APPVERSION_", Utils.getVersionName(LTracker.getApplication()));
        // Every created event is labelled CALLBACK_OK.
        uefEvent.updateProperty(KEY_UEF_LABEL, CALLBACK_OK);
        uefEvent.updateProperty("user_id", UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("user_id"));
        uefEvent.updateProperty("city_id", UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("city_id"));
        uefEvent.updateProperty("district_id", UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("district_id"));

        // A blank page name falls back to "UEF".
        uefEvent.setPageName(StringUtils.isBlank(pageName) ? "UEF" : pageName);
        return uefEvent;
    }
}
