/*
 * Keeps two id-keyed maps of event and opportunity configuration, loaded first from a JSON copy in
 * FlashSalePrefs and refreshed through an mtop query once the stored timestamp is an hour old.
 * init registers the singleton with FlashEventTracker; handle then stores each tracked event in a
 * bounded recent-events deque and passes it to every subscriber's consumer. subscribe calls are
 * queued in pendingTasks until the first config load or failure sets ready. Each subscription is
 * checked against the loaded opportunities and answered with the matching configuration plus any
 * cached events that already match. A consumer notifies its listener when one of the subscribed
 * opportunities' rules references the event's type.
 */
package me.ele.taobao.flash.sale.ability.cep;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.taobao.flash.sale.mtop.MtopPrefetchRequest;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.ability.prefs.FlashSalePrefs;
import me.ele.taobao.flash.sale.ability.tracking.EventFilterConfig;
import me.ele.taobao.flash.sale.ability.tracking.FlashEventTracker;
import me.ele.taobao.flash.sale.ability.tracking.FlashSaleEvent;
import me.ele.taobao.flash.sale.log.Logger2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * CEP 事件处理器：拉取机会配置，并把命中的事件分发给订阅者。
 */
public class CepEventProcessor extends FlashEventTracker.BaseHandler implements IRemoteBaseListener {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support accepts it for the
     * method's key, the call and its arguments go to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "CEP";

    /**
     * Name that getName reports to the tracker.
     */
    private static final String PROCESSOR_NAME = "CEPEventProcessor";
    /**
     * The three reason strings below are the only values this class passes to
     * OpportunityListener.onFailure.
     */
    private static final String DISABLED_REASON = "CEP_DISABLED";
    private static final String INVALID_OBSERVER_NAME = "CEP_INVALID_OBSERVER_NAME";
    private static final String INVALID_OPPORTUNITY_IDS = "CEP_INVALID_OPPORTUNITY_IDS";

    private static final String QUERY_API_NAME = "mtop.alsc.eleme.trigger.opportunity.query";
    private static final String QUERY_API_VERSION = "1.0";

    private static final String CONFIG_JSON_KEY = "cep_config_json";
    private static final String CONFIG_TS_KEY = "cep_config_ts";
    /**
     * Freshness window for the cached config: 60 * 60 * 1000 = 3,600,000 ms, one hour.
     */
    private static final long CONFIG_TTL_MS = 60 * 60 * 1000L;

    private static final String EVENTS_KEY = "events";
    private static final String OPPORTUNITIES_KEY = "opportunities";

    /**
     * Fallback for the orange key cep_session_cached_events_limit, which dispatchEvent reads again
     * for each event.
     */
    private static final int MAX_CACHED_EVENTS = 200;

    /**
     * Volatile so the unlocked first read in getInstance sees a fully built object.
     */
    private static volatile CepEventProcessor instance;

    /**
     * Compiled spmCode regexes keyed by their source text, shared by all calls to
     * matchesOpportunity; entries are never evicted.
     */
    private static final ConcurrentHashMap<String, Pattern> PATTERN_CACHE = new ConcurrentHashMap<>();
    /**
     * Pulls each quoted string that follows a "value" key out of an eventRuleExpress text, e.g.
     * {"value":"e1"} and {"value" : "e2"} give e1 and e2.
     */
    private static final Pattern VALUE_PATTERN = Pattern.compile("\"value\"\\s*:\\s*\"([^\"]+)\"");

    @NonNull
    private volatile ParamsProvider requestParamsProvider = new ParamsProvider() {
        private static transient IpChange $ipChange;

        @NonNull
        @Override
        public Map<String, String> getParams() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "142015")) {
                return (Map) ipChange.ipc$dispatch("142015", new Object[]{this});
            }
            Map<String, String> params = new HashMap<>(4);
            params.put("bizGroup", "LUCP_CEP_Trigger");
            params.put("latitude", "0");
            params.put("longitude", "0");
            params.put("cityId", "");
            return params;
        }
    };

    /**
     * Becomes true on the first flushPendingTasks, whether the config loaded or failed, and is
     * never reset, so later subscriptions run at once.
     */
    private volatile boolean ready = false;
    @NonNull
    private volatile Map<String, JSONObject> eventsById = Collections.emptyMap();
    @NonNull
    private volatile Map<String, JSONObject> opportunitiesById = Collections.emptyMap();
    /**
     * Subscriptions waiting for ready; guarded by its own monitor, not by lock.
     */
    private final List<Runnable> pendingTasks = new ArrayList<>();

    /**
     * requesting guards requestRemoteConfig against overlap, prefetching lets scheduleRefresh
     * queue a check at most once, and started makes init run only once.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    private final AtomicBoolean prefetching = new AtomicBoolean(false);
    private final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Newest events sit at the tail; the head is dropped when the deque grows past the configured
     * limit.
     */
    private final ConcurrentLinkedDeque<FlashSaleEvent> recentEvents = new ConcurrentLinkedDeque<>();

    /**
     * Guards the three name, oppId and group structures below; consumersByObserver also has its
     * own monitor so dispatchEvent can snapshot it without taking lock.
     */
    private final Object lock = new Object();
    private final Set<String> subscribedNames = new HashSet<>();
    private final Map<String, List<String>> oppIdsByObserver = new HashMap<>();
    private final Map<String, Set<String>> observersByGroup = new HashMap<>();
    /**
     * Insertion-ordered, so consumers receive each event in subscription order.
     */
    private final Map<String, EventConsumer> consumersByObserver = new LinkedHashMap<>();

    /**
     * Takes effect from the next remote request; a request already built keeps the old parameters.
     */
    public void setParamsProvider(@NonNull ParamsProvider provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141941")) {
            ipChange.ipc$dispatch("141941", new Object[]{this, provider});
        } else {
            this.requestParamsProvider = provider;
        }
    }

    @NonNull
    public static CepEventProcessor getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141453")) {
            return (CepEventProcessor) ipChange.ipc$dispatch("141453", new Object[0]);
        }
        CepEventProcessor local = instance;
        if (local != null) {
            return local;
        }
        synchronized (CepEventProcessor.class) {
            if (instance == null) {
                instance = new CepEventProcessor();
            }
            return instance;
        }
    }

    /**
     * 加载本地缓存配置并注册到事件追踪器。
     */
    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141458")) {
            ipChange.ipc$dispatch("141458", new Object[]{this});
            return;
        }
        // The orange switch is read with a default of true, so CEP stays on when the key is
        // absent.
        if (!FlashSaleOrangeConfig.getBoolean("LBehavior", "lbehavior_switch_cep", true)) {
            Logger2.log(LOG_TAG, "init skip: orange switch off");
            return;
        }
        // A second init, even from another thread, does nothing and does not register the handler
        // twice.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        // The cache read runs on an executor, so the handler may receive events before any config
        // is applied; getFilters then returns only the two fixed filters.
        scheduleCachedConfigLoad();
        FlashEventTracker.getInstance().register(this);
    }

    /**
     * 清空已缓存事件。
     */
    public void clearEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141914")) {
            ipChange.ipc$dispatch("141914", new Object[]{this});
        } else {
            // Only the recent-event cache is emptied; subscriptions and config stay, and later
            // preEvents results will start from an empty history.
            recentEvents.clear();
        }
    }

    /**
     * Runs the task now if config is ready, or parks it until flushPendingTasks drains the queue.
     */
    private void runWhenReady(@NonNull Runnable task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141763")) {
            ipChange.ipc$dispatch("141763", new Object[]{this, task});
            return;
        }
        if (ready) {
            task.run();
            return;
        }
        synchronized (pendingTasks) {
            // Checked again under the monitor because flushPendingTasks may set ready between the
            // unlocked read and this block; without it a task could be added after the queue was
            // drained and never run.
            if (ready) {
                task.run();
            } else {
                pendingTasks.add(task);
            }
        }
    }

    /**
     * The switch is checked again here, so turning it off makes init register the handler without
     * loading the cached config.
     */
    private void scheduleCachedConfigLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141460")) {
            ipChange.ipc$dispatch("141460", new Object[]{this});
        } else if (FlashSaleOrangeConfig.getBoolean("LBehavior", "lbehavior_switch_cep", true)) {
            ExecutorHelper.execute(() -> CepEventProcessor.this.loadCachedConfig());
        }
    }

    /**
     * Runs on a worker thread. A missing, empty or unparsable cached string leaves the maps as
     * they are and does not set ready.
     */
    private void loadCachedConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141470")) {
            ipChange.ipc$dispatch("141470", new Object[]{this});
            return;
        }
        JSONObject config = null;
        String json = FlashSalePrefs.getString(CONFIG_JSON_KEY, null);
        if (json != null && !json.isEmpty()) {
            try {
                config = JSON.parseObject(json);
            } catch (Throwable ignore) {
                config = null;
            }
        }
        // Only a config that has at least one of the two keys is applied, which also marks the
        // processor ready and runs queued subscriptions.
        if (config != null && (config.containsKey(EVENTS_KEY) || config.containsKey(OPPORTUNITIES_KEY))) {
            applyConfig(config);
        }
    }

    /**
     * Public entry point for the remote refresh; the actual TTL check and request happen on an
     * executor thread.
     */
    public void scheduleRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141420")) {
            ipChange.ipc$dispatch("141420", new Object[]{this});
            return;
        }
        if (!FlashSaleOrangeConfig.getBoolean("LBehavior", "lbehavior_switch_cep", true)) {
            return;
        }
        // Nothing in this class sets prefetching back to false, so only the first call that gets
        // here schedules refreshIfStale.
        if (prefetching.compareAndSet(false, true)) {
            ExecutorHelper.execute(() -> CepEventProcessor.this.refreshIfStale());
        }
    }

    private void refreshIfStale() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141465")) {
            ipChange.ipc$dispatch("141465", new Object[]{this});
            return;
        }
        long ts = FlashSalePrefs.getLong(CONFIG_TS_KEY, 0L);
        // With no stored timestamp ts is 0, so the difference is the whole current time and a
        // request is sent; a copy saved 30 minutes ago gives 1,800,000 < 3,600,000 and returns.
        if (System.currentTimeMillis() - ts < CONFIG_TTL_MS) {
            return;
        }
        requestRemoteConfig();
    }

    private void requestRemoteConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141385")) {
            ipChange.ipc$dispatch("141385", new Object[]{this});
            return;
        }
        // Returns at once if another thread is inside this method; callers get no failure callback
        // in that case.
        if (!requesting.compareAndSet(false, true)) {
            return;
        }
        try {
            Mtop mtopInstance = MtopPrefetchRequest.getMtop();
            // Failing here still runs onConfigFailed so queued subscriptions are not left waiting
            // forever.
            if (mtopInstance == null) {
                Logger2.log(LOG_TAG, "doRequest fail: mtopInstance is null");
                onConfigFailed();
                return;
            }
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(QUERY_API_NAME);
            mtopRequest.setVersion(QUERY_API_VERSION);
            JSONObject data = new JSONObject();
            // The provider's string map becomes the JSON body; the request is sent as POST with
            // this instance as the listener.
            data.putAll(buildRequestParams());
            mtopRequest.setData(data.toJSONString());
            MtopBusiness business = new MtopPrefetchRequest(mtopInstance, mtopRequest, null);
            business.reqMethod(MethodEnum.POST);
            business.registerListener(this);
            business.startRequest();
        } catch (Throwable t) {
            Logger2.log(LOG_TAG, "doRequest exception: " + t.getMessage());
            onConfigFailed();
        } finally {
            // Cleared as soon as this method returns, whether or not startRequest succeeded; the
            // callbacks clear it again.
            requesting.set(false);
        }
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141774")) {
            ipChange.ipc$dispatch("141774", new Object[]{this, Integer.valueOf(requestType), response, outDo, context});
            return;
        }
        requesting.set(false);
        if (response != null && response.isApiSuccess() && response.getDataJsonObject() != null) {
            try {
                // Re-parses the response's JSON text into a fastjson object so the same helpers as
                // the cache path can read it.
                JSONObject raw = JSON.parseObject(response.getDataJsonObject().toString());
                JSONObject config = unwrapData(raw);
                // applyConfig unwraps once more, so a response nested as data.data still reaches
                // the events and opportunities keys.
                if (applyConfig(config)) {
                    Logger2.log(LOG_TAG, "CEP config ready: events=" + eventsById.size() + " opps=" + opportunitiesById.size());
                    saveConfigToCache(config);
                } else {
                    // A failed parse is not cached and leaves the old maps, but queued
                    // subscriptions still run against them.
                    flushPendingTasks();
                }
            } catch (Throwable t) {
                Logger2.log(LOG_TAG, "onSuccess exception: " + t.getMessage());
                onConfigFailed();
            }
            return;
        }
        // API failure or a missing data object ends up in onConfigFailed as well, so every outcome
        // releases pendingTasks.
        Logger2.log(LOG_TAG, "onSuccess fail: apiSuccess=" + (response != null && response.isApiSuccess()) + " retCode=" + (response == null ? "null" : response.getRetCode()));
        onConfigFailed();
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141691")) {
            ipChange.ipc$dispatch("141691", new Object[]{this, Integer.valueOf(requestType), response, context});
            return;
        }
        requesting.set(false);
        Logger2.log(LOG_TAG, "onError: retCode=" + (response == null ? "null" : response.getRetCode()));
        onConfigFailed();
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141809")) {
            ipChange.ipc$dispatch("141809", new Object[]{this, Integer.valueOf(requestType), response, context});
            return;
        }
        requesting.set(false);
        Logger2.log(LOG_TAG, "onSystemError: retCode=" + (response == null ? "null" : response.getRetCode()));
        onConfigFailed();
    }

    /**
     * A failure only ends the waiting; it does not retry or clear the current maps.
     */
    private void onConfigFailed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141750")) {
            ipChange.ipc$dispatch("141750", new Object[]{this});
        } else {
            flushPendingTasks();
        }
    }

    /**
     * Builds both maps before publishing either, so a parse exception leaves the old pair intact
     * and returns false without setting ready.
     */
    private boolean applyConfig(@Nullable JSONObject configObj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141831")) {
            return ((Boolean) ipChange.ipc$dispatch("141831", new Object[]{this, configObj})).booleanValue();
        }
        try {
            JSONObject resolved = unwrapData(configObj);
            Map<String, JSONObject> events = parseById(resolved, EVENTS_KEY, "eventId");
            Map<String, JSONObject> opportunities = parseById(resolved, OPPORTUNITIES_KEY, "opportunityId");
            // The two volatile writes are separate, so a reader on another thread may briefly pair
            // new events with old opportunities.
            eventsById = Collections.unmodifiableMap(events);
            opportunitiesById = Collections.unmodifiableMap(opportunities);
            // Queued subscriptions run here, on the thread that applied the config, after both
            // maps are in place.
            flushPendingTasks();
            return true;
        } catch (Throwable t) {
            Logger2.log(LOG_TAG, "parseAndApply exception: " + t.getMessage());
            return false;
        }
    }

    /**
     * Also called on failure paths, so ready means only that waiting has ended, not that config
     * exists.
     */
    private void flushPendingTasks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141652")) {
            ipChange.ipc$dispatch("141652", new Object[]{this});
            return;
        }
        // Set before the queue is copied, so any runWhenReady that takes the monitor afterwards
        // runs its task directly instead of adding to a list nobody will drain.
        ready = true;
        List<Runnable> pending;
        synchronized (pendingTasks) {
            if (pendingTasks.isEmpty()) {
                return;
            }
            pending = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        // Tasks run outside the monitor on the caller's thread, so a slow subscriber listener
        // cannot block new runWhenReady calls.
        for (Runnable task : pending) {
            task.run();
        }
    }

    @Override
    @Nullable
    public JSONObject handle(FlashSaleEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141701")) {
            return (JSONObject) ipChange.ipc$dispatch("141701", new Object[]{this, event});
        }
        if (event == null) {
            return null;
        }
        dispatchEvent(event);
        return null;
    }

    @Override
    public List<EventFilterConfig> getFilters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141448")) {
            return (List) ipChange.ipc$dispatch("141448", new Object[]{this});
        }
        Map<String, JSONObject> events = eventsById;
        List<EventFilterConfig> filters = new ArrayList<>(events.size() + 2);
        EventFilterConfig timeFilter = new EventFilterConfig();
        timeFilter.uefId = "900275";
        filters.add(timeFilter);
        EventFilterConfig timeCheckFilter = new EventFilterConfig();
        timeCheckFilter.uefId = "900283";
        filters.add(timeCheckFilter);
        for (JSONObject event : events.values()) {
            if (event == null) {
                continue;
            }
            String eventType = event.getString("eventType");
            if (eventType != null && !eventType.isEmpty()) {
                EventFilterConfig filter = new EventFilterConfig();
                filter.eventid = eventType;
                String spmCode = event.getString("spmCode");
                if (spmCode != null && !spmCode.isEmpty() && spmCode.length() <= 200) {
                    filter.spm = spmCode;
                }
                filters.add(filter);
            }
        }
        return filters;
    }

    @NonNull
    private List<FlashSaleEvent> snapshotRecentEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141935")) {
            return (List) ipChange.ipc$dispatch("141935", new Object[]{this});
        }
        return new ArrayList<>(recentEvents);
    }

    /**
     * 缓存非 900299 的事件，并把带 eventId 的事件分发给已注册的订阅者。
     */
    private void dispatchEvent(@NonNull FlashSaleEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141876")) {
            ipChange.ipc$dispatch("141876", new Object[]{this, event});
            return;
        }
        if (!"900299".equals(event.uefId)) {
            recentEvents.offerLast(event);
            // Read for each event, so changing the orange value takes effect on the next event; a
            // limit of 0 empties the cache after every insert.
            int maxEvents = FlashSaleOrangeConfig.getInt("LBehavior", "cep_session_cached_events_limit", MAX_CACHED_EVENTS);
            // Drops from the head until the size fits, e.g. limit 200 with 201 entries removes the
            // single oldest event; the null check stops the loop if another thread empties the
            // deque.
            while (recentEvents.size() > maxEvents && recentEvents.pollFirst() != null) {
            }
        }
        if (event.eventId == null || event.eventId.isEmpty()) {
            return;
        }
        EventConsumer[] consumers;
        // Copies the consumers to an array under the monitor and calls them after releasing it, so
        // a consumer may subscribe or unsubscribe without deadlock.
        synchronized (consumersByObserver) {
            if (consumersByObserver.isEmpty()) {
                return;
            }
            consumers = consumersByObserver.values().toArray(new EventConsumer[0]);
        }
        for (EventConsumer consumer : consumers) {
            consumer.accept(event);
        }
    }

    /**
     * The switch and name are checked now; oppId validation waits for config, so listener
     * callbacks may come later on another thread or synchronously on this one.
     */
    public void subscribe(@Nullable String observerName, @Nullable String bizGroupName, @Nullable List<String> opportunityIDs, @Nullable Map<String, Object> params, @Nullable OpportunityListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141949")) {
            ipChange.ipc$dispatch("141949", new Object[]{this, observerName, bizGroupName, opportunityIDs, params, listener});
        } else if (!FlashSaleOrangeConfig.getBoolean("LBehavior", "lbehavior_switch_cep", true)) {
            Logger2.log(LOG_TAG, "subscribe reject: CEP disabled (orange off)");
            notifyError(listener, DISABLED_REASON);
        } else if (observerName == null || observerName.isEmpty()) {
            notifyError(listener, INVALID_OBSERVER_NAME);
        } else {
            // Deferred because filterValidOppIds needs opportunitiesById to be loaded.
            runWhenReady(() -> CepEventProcessor.this.doSubscribe(observerName, bizGroupName, opportunityIDs, params, listener));
        }
    }

    private void doSubscribe(String observerName, String bizGroupName, List opportunityIDs, Map params, OpportunityListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141641")) {
            ipChange.ipc$dispatch("141641", new Object[]{this, observerName, bizGroupName, opportunityIDs, params, listener});
        } else {
            registerSubscription(observerName, bizGroupName, opportunityIDs, params, listener);
        }
    }

    /**
     * Removes the observer from its consumer, oppId list and every group set; an unknown name
     * changes nothing.
     */
    public void unsubscribe(@Nullable String observerName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141970")) {
            ipChange.ipc$dispatch("141970", new Object[]{this, observerName});
            return;
        }
        if (observerName == null || observerName.isEmpty()) {
            return;
        }
        // consumersByObserver is locked inside lock here, the same order as registerSubscription,
        // so the two paths cannot deadlock.
        synchronized (lock) {
            if (subscribedNames.remove(observerName)) {
                synchronized (consumersByObserver) {
                    consumersByObserver.remove(observerName);
                }
                oppIdsByObserver.remove(observerName);
                for (Set<String> members : observersByGroup.values()) {
                    members.remove(observerName);
                }
            }
        }
    }

    /**
     * Removes the group entry and every observer it held; observers whose name was already removed
     * by unsubscribe are skipped.
     */
    public void unsubscribeGroup(@Nullable String bizGroupName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141681")) {
            ipChange.ipc$dispatch("141681", new Object[]{this, bizGroupName});
            return;
        }
        if (bizGroupName == null) {
            return;
        }
        synchronized (lock) {
            Set<String> observers = observersByGroup.remove(bizGroupName);
            if (observers == null || observers.isEmpty()) {
                return;
            }
            for (String name : observers) {
                if (subscribedNames.remove(name)) {
                    synchronized (consumersByObserver) {
                        consumersByObserver.remove(name);
                    }
                    oppIdsByObserver.remove(name);
                }
            }
        }
    }

    /**
     * A name is rejected while it is still subscribed, so each observer belongs to at most one
     * group; unsubscribe it first to register again.
     */
    private void registerSubscription(@Nullable String observerName, @Nullable String bizGroupName, @Nullable List<String> opportunityIDs, @Nullable Map<String, Object> params, @Nullable OpportunityListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141409")) {
            ipChange.ipc$dispatch("141409", new Object[]{this, observerName, bizGroupName, opportunityIDs, params, listener});
            return;
        }
        if (observerName == null || observerName.isEmpty()) {
            notifyError(listener, INVALID_OBSERVER_NAME);
            return;
        }
        // Only ids present in the current opportunitiesById survive, e.g. requesting [a, b, x]
        // with a and b configured keeps [a, b]; order and duplicates of the request are kept.
        List<String> filteredOppIds = filterValidOppIds(opportunityIDs);
        if (filteredOppIds.isEmpty()) {
            Logger2.log(LOG_TAG, "subscribe reject: no valid oppIds requested=" + opportunityIDs
                    + " oppsConfig.size=" + opportunitiesById.size());
            notifyError(listener, INVALID_OPPORTUNITY_IDS);
            return;
        }
        synchronized (lock) {
            // Checked under lock so two concurrent subscriptions with one name cannot both
            // succeed.
            if (subscribedNames.contains(observerName)) {
                notifyError(listener, INVALID_OBSERVER_NAME);
                return;
            }
            // The consumer is registered before the name is recorded, all under lock, so
            // unsubscribe cannot see the name without its consumer.
            registerConsumer(observerName, filteredOppIds, listener);
            subscribedNames.add(observerName);
            oppIdsByObserver.put(observerName, new ArrayList<>(filteredOppIds));
            if (bizGroupName != null && !bizGroupName.isEmpty()) {
                Set<String> members = observersByGroup.get(bizGroupName);
                if (members == null) {
                    members = new HashSet<>();
                    observersByGroup.put(bizGroupName, members);
                }
                members.add(observerName);
            }
        }
        Logger2.log(LOG_TAG, "subscribe ok: name=" + observerName + " oppIds=" + filteredOppIds);
        // onResult runs after the lock is released, so the listener may call subscribe or
        // unsubscribe from inside it.
        if (listener != null) {
            listener.onResult(buildSubscribeResult(filteredOppIds, params));
        }
    }

    private void registerConsumer(@NonNull String observerName, @NonNull List<String> oppIds, @Nullable OpportunityListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141901")) {
            ipChange.ipc$dispatch("141901", new Object[]{this, observerName, oppIds, listener});
            return;
        }
        synchronized (consumersByObserver) {
            // The lambda keeps the filtered list itself, while oppIdsByObserver holds a separate
            // copy.
            consumersByObserver.put(observerName, event -> notifyMatchingOpportunities(listener, oppIds, event));
        }
    }

    /**
     * Walks the subscribed ids in order and calls onEvent once, for the first opportunity that
     * matches, then stops. An opportunity matches when an event config named in its
     * eventRuleExpress has an eventType equal to the incoming eventId, e.g. rule value e1 with
     * eventsById e1.eventType = "click" matches eventId "click".
     */
    private void notifyMatchingOpportunities(OpportunityListener listener, List oppIds, FlashSaleEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141471")) {
            ipChange.ipc$dispatch("141471", new Object[]{this, listener, oppIds, event});
            return;
        }
        if (listener == null) {
            return;
        }
        // Takes one snapshot of both maps so a concurrent applyConfig cannot mix versions during
        // this walk.
        String eventId = event.eventId == null ? "" : event.eventId;
        Map<String, JSONObject> opportunities = this.opportunitiesById;
        Map<String, JSONObject> events = this.eventsById;
        Iterator it = oppIds.iterator();
        while (it.hasNext()) {
            String oppId = (String) it.next();
            JSONObject opportunity = opportunities.get(oppId);
            if (opportunity != null) {
                boolean hit = false;
                // Ids named in the rule expression take priority; the plain eventIds array is
                // consulted only when the expression names none.
                Set<String> ruleEventIds = collectEventIds(Collections.singleton(opportunity));
                if (!ruleEventIds.isEmpty()) {
                    Iterator it2 = ruleEventIds.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        JSONObject ruleEvent = events.get((String) it2.next());
                        if (ruleEvent != null) {
                            Object eventType = ruleEvent.get("eventType");
                            if (eventType != null && eventId.equals(String.valueOf(eventType))) {
                                hit = true;
                                break;
                            }
                        }
                    }
                } else {
                    // Here the array values are compared directly with the incoming eventId as
                    // strings, with no lookup in eventsById.
                    JSONArray eventIds = opportunity.getJSONArray("eventIds");
                    if (eventIds != null && containsEventId(eventIds, eventId)) {
                        hit = true;
                    }
                }
                if (hit) {
                    Logger2.log(LOG_TAG, "CEP dispatch: oppId=" + oppId + " eventId=" + eventId);
                    listener.onEvent(oppId, event);
                    return;
                }
            }
        }
    }

    @NonNull
    private List<String> filterValidOppIds(@Nullable List<String> requestedOppIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141438")) {
            return (List) ipChange.ipc$dispatch("141438", new Object[]{this, requestedOppIds});
        }
        if (requestedOppIds == null || requestedOppIds.isEmpty()) {
            return Collections.emptyList();
        }
        Map<String, JSONObject> opportunities = this.opportunitiesById;
        List<String> valid = new ArrayList<>();
        for (String id : requestedOppIds) {
            if (id != null && !id.isEmpty() && opportunities.containsKey(id)) {
                valid.add(id);
            }
        }
        return valid;
    }

    @NonNull
    private static <K> List<JSONObject> resolveOpportunities(@NonNull Collection<K> keys, @NonNull Map<K, JSONObject> lookup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141858")) {
            return (List) ipChange.ipc$dispatch("141858", new Object[]{keys, lookup});
        } else if (keys.isEmpty() || lookup.isEmpty()) {
            return new ArrayList<>(0);
        } else {
            List<JSONObject> result = new ArrayList<>(keys.size());
            for (K key : keys) {
                JSONObject opportunity = lookup.get(key);
                if (opportunity != null) {
                    result.add(opportunity);
                }
            }
            return result;
        }
    }

    @NonNull
    private Map<String, Object> buildSubscribeResult(@NonNull List<String> oppIds, @Nullable Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141363")) {
            return (Map) ipChange.ipc$dispatch("141363", new Object[]{this, oppIds, params});
        }
        Map<String, JSONObject> opportunities = this.opportunitiesById;
        Map<String, JSONObject> events = this.eventsById;
        List<JSONObject> matchedOpps = resolveOpportunities(oppIds, opportunities);
        Set<String> matchedEventIds = collectEventIds(matchedOpps);
        Map<String, JSONObject> matchedEvents = new HashMap<>(matchedEventIds.size());
        for (String id : matchedEventIds) {
            JSONObject event = events.get(id);
            if (event != null) {
                matchedEvents.put(id, event);
            }
        }
        // preEvents is filtered by the caller's startTime, read from params.
        List<FlashSaleEvent> preEvents = matchPreEvents(matchedOpps, events, getStartTime(params));
        Map<String, Object> config = new HashMap<>();
        config.put(EVENTS_KEY, matchedEvents);
        config.put(OPPORTUNITIES_KEY, matchedOpps);
        Map<String, Object> result = new HashMap<>();
        result.put("success", Boolean.TRUE);
        result.put("config", config);
        result.put("preEvents", preEvents);
        return result;
    }

    /**
     * Accepts a number or a numeric string, e.g. 1500 or "1500" give 1500; null params, a missing
     * key, another type or text such as "abc" give 0, which means no time filter.
     */
    private static long getStartTime(@Nullable Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141894")) {
            return ((Long) ipChange.ipc$dispatch("141894", new Object[]{params})).longValue();
        } else if (params == null) {
            return 0L;
        } else {
            Object raw = params.get("startTime");
            if (raw instanceof Number) {
                return ((Number) raw).longValue();
            }
            if (!(raw instanceof String)) {
                return 0L;
            }
            try {
                return Long.parseLong((String) raw);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    @NonNull
    private List<FlashSaleEvent> matchPreEvents(@NonNull List<JSONObject> opportunities, @NonNull Map<String, JSONObject> events, long startTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141372")) {
            return (List) ipChange.ipc$dispatch("141372", new Object[]{this, opportunities, events, Long.valueOf(startTime)});
        } else if (opportunities.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<FlashSaleEvent> recent = snapshotRecentEvents();
            if (recent.isEmpty()) {
                return Collections.emptyList();
            }
            // The resolved list holds event configs from eventsById; matchesOpportunity reads
            // their eventType and spmCode fields.
            List<JSONObject> matchedOpps = resolveOpportunities(collectEventIds(opportunities), events);
            if (matchedOpps.isEmpty()) {
                return Collections.emptyList();
            }
            List<FlashSaleEvent> matched = new ArrayList<>();
            for (FlashSaleEvent event : recent) {
                // A startTime of 0 or less lets every cached event through regardless of
                // getBeginTime.
                if (event != null
                        && (startTime <= 0 || event.getBeginTime() >= startTime)
                        && matchesOpportunity(event, matchedOpps)) {
                    matched.add(event);
                }
            }
            return matched;
        }
    }

    /**
     * A null listener silently drops the failure.
     */
    private static void notifyError(@Nullable OpportunityListener listener, @NonNull String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141443")) {
            ipChange.ipc$dispatch("141443", new Object[]{listener, reason});
        } else if (listener != null) {
            listener.onFailure(reason);
        }
    }

    @NonNull
    private Map<String, String> buildRequestParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141360")) {
            return (Map) ipChange.ipc$dispatch("141360", new Object[]{this});
        }
        return requestParamsProvider.getParams();
    }

    @Nullable
    private static JSONObject unwrapData(@Nullable JSONObject response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141986")) {
            return (JSONObject) ipChange.ipc$dispatch("141986", new Object[]{response});
        } else if (response == null) {
            return null;
        } else {
            Object data = response.get("data");
            return data instanceof JSONObject ? (JSONObject) data : response;
        }
    }

    @NonNull
    private static Map<String, JSONObject> parseById(@Nullable JSONObject parent, @NonNull String fieldName, @NonNull String idKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141842")) {
            return (Map) ipChange.ipc$dispatch("141842", new Object[]{parent, fieldName, idKey});
        } else if (parent == null) {
            return Collections.emptyMap();
        } else {
            Object value = parent.get(fieldName);
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                Map<String, JSONObject> map = new HashMap<>(array.size());
                for (int i = 0; i < array.size(); i++) {
                    Object item = array.get(i);
                    if (item instanceof JSONObject) {
                        JSONObject obj = (JSONObject) item;
                        String id = obj.getString(idKey);
                        if (id != null && !id.isEmpty()) {
                            map.put(id, obj);
                        }
                    }
                }
                return map;
            } else if (!(value instanceof JSONObject)) {
                return Collections.emptyMap();
            } else {
                JSONObject obj2 = (JSONObject) value;
                Map<String, JSONObject> map2 = new HashMap<>(obj2.size());
                for (Map.Entry<String, Object> entry : obj2.entrySet()) {
                    String id = entry.getKey();
                    if (id != null && !id.isEmpty() && (entry.getValue() instanceof JSONObject)) {
                        map2.put(id, (JSONObject) entry.getValue());
                    }
                }
                return map2;
            }
        }
    }

    /**
     * Saves the config text and the time of saving; refreshIfStale measures the TTL from that
     * time.
     */
    private static void saveConfigToCache(@Nullable JSONObject config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141920")) {
            ipChange.ipc$dispatch("141920", new Object[]{config});
        } else if (config != null) {
            FlashSalePrefs.putString(CONFIG_JSON_KEY, config.toJSONString());
            FlashSalePrefs.putLong(CONFIG_TS_KEY, System.currentTimeMillis());
        }
    }

    @NonNull
    private static Set<String> collectEventIds(@NonNull Collection<JSONObject> opportunities) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141432")) {
            return (Set) ipChange.ipc$dispatch("141432", new Object[]{opportunities});
        }
        Set<String> eventIds = new HashSet<>();
        for (JSONObject opp : opportunities) {
            if (opp != null) {
                JSONObject strategy = opp.getJSONObject("strategy");
                if (strategy != null) {
                    String expr = strategy.getString("eventRuleExpress");
                    if (expr != null && !expr.isEmpty()) {
                        Matcher matcher = VALUE_PATTERN.matcher(expr);
                        while (matcher.find()) {
                            String id = matcher.group(1);
                            if (id != null && !id.isEmpty()) {
                                eventIds.add(id);
                            }
                        }
                    }
                }
            }
        }
        return eventIds;
    }

    /**
     * Compares by string form, so a numeric 42 in the array matches the eventId "42".
     */
    private static boolean containsEventId(@NonNull JSONArray eventIds, @NonNull String eventId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141349")) {
            return ((Boolean) ipChange.ipc$dispatch("141349", new Object[]{eventIds, eventId})).booleanValue();
        }
        for (int i = 0; i < eventIds.size(); i++) {
            Object value = eventIds.get(i);
            if (value != null && eventId.equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用 CEP 规则匹配本事件，仅对规则中指定的 spmCode（正则）做匹配；不满足即过滤。规则未指定 spmCode 则放行。
     */
    private static boolean matchesOpportunity(@NonNull FlashSaleEvent event, @Nullable Collection<JSONObject> opportunities) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141426")) {
            return ((Boolean) ipChange.ipc$dispatch("141426", new Object[]{event, opportunities})).booleanValue();
        }
        String uefId = event.uefId;
        // These two uefIds pass without any rule check, matching the two fixed filters that
        // getFilters always adds.
        if ("900275".equals(uefId) || "900283".equals(uefId)) {
            return true;
        }
        if (opportunities == null || opportunities.isEmpty()) {
            return false;
        }
        String eventId = event.eventId;
        if (eventId == null || eventId.isEmpty()) {
            return false;
        }
        for (JSONObject opp : opportunities) {
            if (opp != null) {
                Object eventType = opp.get("eventType");
                if (eventType != null && eventId.equals(String.valueOf(eventType))) {
                    Object rawSpmCode = opp.get("spmCode");
                    String spmCode = rawSpmCode instanceof String ? (String) rawSpmCode : null;
                    if (spmCode == null || spmCode.isEmpty()) {
                        return true;
                    }
                    // Patterns longer than 200 characters are never compiled, so such a rule can
                    // match only through a later config in the collection.
                    if (spmCode.length() <= 200) {
                        String spm = event.spm;
                        if (spm != null && !spm.isEmpty()) {
                            // The spm must contain a match, not equal the pattern, since find is
                            // used; e.g. spmCode "a\.b" matches spm "x.a.b.c".
                            Pattern pattern = PATTERN_CACHE.get(spmCode);
                            if (pattern == null) {
                                try {
                                    pattern = Pattern.compile(spmCode);
                                    PATTERN_CACHE.put(spmCode, pattern);
                                } catch (Throwable ignored) {
                                    // An invalid regex is skipped and not cached, so it is
                                    // compiled again on every call.
                                    continue;
                                }
                            }
                            if (pattern.matcher(spm).find()) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141670")) {
            return (String) ipChange.ipc$dispatch("141670", new Object[]{this});
        }
        return PROCESSOR_NAME;
    }

    /**
     * One per subscriber, built by registerConsumer and called from dispatchEvent.
     */
    private interface EventConsumer {
        void accept(@NonNull FlashSaleEvent event);
    }

    /**
     * onEvent is the only method implementers must provide; onResult and onFailure default to
     * doing nothing.
     */
    public interface OpportunityListener {
        void onEvent(@NonNull String oppId, @NonNull FlashSaleEvent event);

        default void onResult(@NonNull Map<String, Object> result) {
        }

        default void onFailure(@NonNull String reason) {
        }
    }
}
