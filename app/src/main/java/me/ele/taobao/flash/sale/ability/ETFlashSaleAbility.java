/*
 * Bridges a flash-sale ability interface to a UEF event tracker, a CEP event processor and a
 * behavior tracker. Ability-side events are converted to UEF events and committed. UEF observers
 * forward matching events back through the caller's callbacks. Raw opportunity subscriptions are
 * grouped under this instance's identity tag, and feature queries are answered from the behavior
 * tracker. Most callback methods reply through sendResult, which does nothing when no callback was
 * given. UEF observers are kept by name so unobserveUEF and onDestroy can detach them, and
 * onDestroy also drops every CEP subscription made under this instance's tag.
 */
package me.ele.taobao.flash.sale.ability;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.UEFEventTracker;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.observer.IUEFObserver;
import com.taobao.android.abilityidl.ability.AbsETFlashSaleAbility;
import com.taobao.android.abilityidl.ability.ETFlashSaleCallbackResult;
import com.taobao.android.abilityidl.ability.ETFlashSaleEventFilter;
import com.taobao.android.abilityidl.ability.ETFlashSaleObserveRawOpportunitiesExtParams;
import com.taobao.android.abilityidl.ability.ETFlashSaleObserveUEFExtParams;
import com.taobao.android.abilityidl.ability.ETFlashSaleQueryFeatureExtParams;
import com.taobao.android.abilityidl.ability.ETFlashSaleRawOpportuniesEvent;
import com.taobao.android.abilityidl.ability.ETFlashSaleRawOpportuniesResult;
import com.taobao.android.abilityidl.ability.ETFlashSaleRequestBaseTrackParamsExtParams;
import com.taobao.android.abilityidl.ability.ETFlashSaleRequestTorchPassExtParams;
import com.taobao.android.abilityidl.ability.ETFlashSaleSendUEFEventExtParams;
import com.taobao.android.abilityidl.ability.ETFlashSaleSendUEFEventSyncExtParams;
import com.taobao.android.abilityidl.ability.ETFlashSaleUEFEvent;
import com.taobao.android.abilityidl.ability.ETFlashSaleUnobserveRawOpportunitiesExtParams;
import com.taobao.android.abilityidl.ability.ETFlashSaleUnobserveUEFExtParams;

import me.ele.taobao.flash.sale.ability.behavior.UserBehaviorTracker;
import me.ele.taobao.flash.sale.ability.cep.CepEventProcessor;
import me.ele.taobao.flash.sale.ability.tracking.FlashSaleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class ETFlashSaleAbility extends AbsETFlashSaleAbility {

    /**
     * 注册过的观察者，key 是 observerName；onDestroy 时统一取消。
     */
    private final Map<String, UefObserver> observerRegistry = new ConcurrentHashMap<>();

    /**
     * Fire-and-forget commit. A null event is reported as a failure with a msg entry; otherwise
     * the converted event is committed and success is reported with no data.
     */
    @Override
    public void sendUEFEvent(@NotNull IAbilityContext abilityContext, @NotNull ETFlashSaleSendUEFEventExtParams params) {
        if (params.event == null) {
            sendResult(false, Collections.singletonMap("msg", "event is null"), params.getOnResult());
            return;
        }
        UEFEventTracker.getInstance().commitEvent(toUefEvent(params.event));
        sendResult(true, null, params.getOnResult());
    }

    /**
     * Replies through the return value instead of a callback. The ErrorResult slot is null in both
     * branches, so failure is signalled only by success being false.
     */
    @NotNull
    @Override
    public Result<ETFlashSaleCallbackResult, ErrorResult> sendUEFEventSync(@NotNull IAbilityContext abilityContext, @NotNull ETFlashSaleSendUEFEventSyncExtParams params) {
        if (params.event == null) {
            ETFlashSaleCallbackResult failed = new ETFlashSaleCallbackResult();
            failed.success = false;
            failed.data = Collections.singletonMap("msg", "event is null");
            return new Result<>(failed, null);
        }
        // The two-argument commit returns a map. It is copied into data, so data is never null on
        // success: it is an empty map when the tracker returns null.
        Map saved = UEFEventTracker.getInstance().commitEvent(toUefEvent(params.event), true);
        ETFlashSaleCallbackResult ok = new ETFlashSaleCallbackResult();
        ok.success = true;
        ok.data = saved != null ? new HashMap<>(saved) : new HashMap<>();
        return new Result<>(ok, null);
    }

    @Override
    public void observeUEF(@NotNull IAbilityContext abilityContext, @NotNull String observerName, @NotNull List<ETFlashSaleEventFilter> eventFilter, @NotNull ETFlashSaleObserveUEFExtParams params) {
        // Validation happens before anything is registered with UEF, so a rejected call leaves no
        // observer behind.
        if (StringUtils.isBlank(observerName) || eventFilter.isEmpty()) {
            sendResult(false, Collections.singletonMap("msg", "observerName or filter list is empty"), params.getOnResult());
            return;
        }
        UefObserver observer = new UefObserver(observerName, eventFilter, params);
        UEF.observe(observer);
        // A second call with the same name replaces the stored entry, so unobserveUEF and
        // onDestroy only see the most recent observer for that name.
        observerRegistry.put(observerName, observer);
        sendResult(true, null, params.getOnResult());
    }

    @Override
    public void unobserveUEF(@NotNull IAbilityContext abilityContext, @NotNull String observerName, @NotNull ETFlashSaleUnobserveUEFExtParams params) {
        if (StringUtils.isBlank(observerName)) {
            sendResult(false, Collections.singletonMap("msg", "observerName is empty"), params.getOnResult());
            return;
        }
        // Removing and then unobserving means an unknown name simply skips UEF; the call still
        // reports success.
        UefObserver observer = observerRegistry.remove(observerName);
        if (observer != null) {
            UEF.unobserve(observer);
        }
        sendResult(true, null, params.getOnResult());
    }

    /**
     * There is no validation here. Null or empty options become an immutable empty map, and
     * otherwise they are copied into a new HashMap so later changes to the caller's map do not
     * reach the processor. The callbacks are read once into finals for the anonymous listener,
     * which delivers results and events until unsubscribe.
     */
    @Override
    public void observeRawOpportunities(@NotNull IAbilityContext abilityContext, @NotNull String observerName, @NotNull List<String> codes, @NotNull ETFlashSaleObserveRawOpportunitiesExtParams params) {
        final Function1<ETFlashSaleRawOpportuniesResult, Unit> onResult = params.getOnResult();
        final Function1<ETFlashSaleRawOpportuniesEvent, Unit> onEvent = params.getOnEvent();
        final Map<String, ? extends Object> rawOptions = params.options;
        final Map<String, Object> options = rawOptions == null || rawOptions.isEmpty()
                ? Collections.<String, Object>emptyMap()
                : new HashMap<>(rawOptions);
        // Passing identityTag() as the group is what lets onDestroy drop every subscription of
        // this instance with one unsubscribeGroup call.
        CepEventProcessor.getInstance().subscribe(
                observerName,
                identityTag(),
                codes,
                options,
                new CepEventProcessor.OpportunityListener() {
                    // The payload's "config" is used only if it is a Map, and otherwise becomes an
                    // empty map. "preEvents" goes through toUefEventList, which keeps only
                    // UEFEvent items.
                    @Override
                    public void onResult(@NotNull Map<String, Object> payload) {
                        if (onResult == null) {
                            return;
                        }
                        ETFlashSaleRawOpportuniesResult callback = new ETFlashSaleRawOpportuniesResult();
                        Object config = payload.get("config");
                        callback.config = config instanceof Map ? (Map<String, Object>) config : new HashMap<String, Object>();
                        Object preEvents = payload.get("preEvents");
                        callback.previousEvents = toUefEventList(preEvents);
                        onResult.invoke(callback);
                    }

                    @Override
                    public void onEvent(@NotNull String ignored, @NotNull FlashSaleEvent event) {
                        if (onEvent == null) {
                            return;
                        }
                        ETFlashSaleRawOpportuniesEvent callback = new ETFlashSaleRawOpportuniesEvent();
                        callback.events = Collections.singletonList(toSaleEvent(event));
                        onEvent.invoke(callback);
                    }

                    @Override
                    public void onFailure(@NotNull String ignored) {
                        if (onResult == null) {
                            return;
                        }
                        ETFlashSaleRawOpportuniesResult callback = new ETFlashSaleRawOpportuniesResult();
                        callback.config = Collections.emptyMap();
                        callback.previousEvents = Collections.emptyList();
                        onResult.invoke(callback);
                    }
                }
        );
    }

    @Override
    public void unobserveRawOpportunities(@NotNull IAbilityContext abilityContext, @NotNull String observerName, @NotNull ETFlashSaleUnobserveRawOpportunitiesExtParams params) {
        // Catching Throwable turns any unsubscribe error into a failed callback; msg falls back to
        // a fixed text when the throwable has no message.
        try {
            CepEventProcessor.getInstance().unsubscribe(observerName);
            sendResult(true, null, params.getOnResult());
        } catch (Throwable t) {
            sendResult(
                    false,
                    Collections.singletonMap("msg", t.getMessage() == null ? "unsubscribe error" : t.getMessage()),
                    params.getOnResult()
            );
        }
    }

    /**
     * Only the special key triggers a query, and other keys are ignored. Without that key the
     * reply is success with an empty map.
     */
    @Override
    public void queryFeature(@NotNull IAbilityContext abilityContext, @NotNull List<String> keys, @NotNull ETFlashSaleQueryFeatureExtParams params) {
        if (keys.contains("__query_uef_based_features__")) {
            JSONArray queries = null;
            Map<String, ?> options = params.options;
            if (options != null) {
                Object rawQueries = options.get("queries");
                // Only a fastjson JSONArray is accepted; a plain List or any other type leaves
                // queries null, which is what gets passed to the tracker.
                if (rawQueries instanceof JSONArray) {
                    queries = (JSONArray) rawQueries;
                }
            }
            JSONObject result = UserBehaviorTracker.inst.queryBehaviorSequenceAsJson(queries);
            // fastjson's JSONObject implements Map<String, Object>, so the result is passed
            // directly as the callback's data.
            sendResult(true, result, params.getOnResult());
            return;
        }
        sendResult(true, new HashMap<String, Object>(), params.getOnResult());
    }

    /**
     * super runs first. CEP errors are swallowed so the UEF observer cleanup below still runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            CepEventProcessor.getInstance().unsubscribeGroup(identityTag());
        } catch (Throwable ignored) {
        }
        if (observerRegistry.isEmpty()) {
            return;
        }
        // Iterating a snapshot of the names lets each entry be removed from the map inside the
        // loop.
        for (String observerName : new HashSet<>(observerRegistry.keySet())) {
            UefObserver observer = observerRegistry.remove(observerName);
            if (observer != null) {
                UEF.unobserve(observer);
            }
        }
    }

    /**
     * Every reply goes through here. A null callback drops the reply silently, and a null payload
     * leaves data at its default.
     */
    private void sendResult(boolean success,
                            Map<String, Object> payload,
                            Function1<? super ETFlashSaleCallbackResult, Unit> onResult) {
        if (onResult == null) {
            return;
        }
        ETFlashSaleCallbackResult callback = new ETFlashSaleCallbackResult();
        callback.success = success;
        if (payload != null) {
            callback.data = payload;
        }
        onResult.invoke(callback);
    }

    /**
     * The identity hash is stable for this object's lifetime but is not guaranteed unique across
     * objects. It is the group key shared by observeRawOpportunities and onDestroy.
     */
    @NotNull
    private String identityTag() {
        return String.valueOf(System.identityHashCode(this));
    }

    /**
     * A non-list or an empty list gives an immutable empty list, and items that are not UEFEvent
     * are skipped. For example, [event, "x", null] yields a one-element list.
     */
    private static List<ETFlashSaleUEFEvent> toUefEventList(Object raw) {
        if (!(raw instanceof List<?>)) {
            return Collections.emptyList();
        }
        List<?> list = (List<?>) raw;
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        List<ETFlashSaleUEFEvent> result = new ArrayList<>(list.size());
        for (Object item : list) {
            if (item instanceof UEFEvent) {
                ETFlashSaleUEFEvent converted = toSaleEvent((UEFEvent) item);
                if (converted != null) {
                    result.add(converted);
                }
            }
        }
        return result;
    }

    /**
     * Null in gives null out. The key is set by the constructor, so if a later field copy throws,
     * the partly filled event is still returned. A null beginTime becomes 0.
     */
    private static com.ralrolia.android.uef.UEFEvent toUefEvent(ETFlashSaleUEFEvent event) {
        if (event == null) {
            return null;
        }
        com.ralrolia.android.uef.UEFEvent uefEvent = new com.ralrolia.android.uef.UEFEvent(event.eventKey);
        try {
            uefEvent.eventId = event.eventId;
            uefEvent.pageName = event.pageName;
            uefEvent.arg1 = event.arg1;
            uefEvent.setBeginTime(event.beginTime == null ? 0L : event.beginTime.longValue());
            uefEvent.uefBiz = event.uefBiz;
            uefEvent.uefPhase = event.uefPhase;
            uefEvent.spm = event.spm;
            uefEvent.uefId = event.uefId;

            // UEF 的 properties 是 Map<String, String>，值统一按 toString 转换；
            // 若 uefId 非空，同时写入 properties 的 _uef_id。
            Map<String, String> normalized = stringifyProperties(event.properties);
            // For example, properties {count: 3, flag: null} with uefId "u1" become {count: "3",
            // flag: "", _uef_id: "u1"}. Any _uef_id already present in properties is overwritten.
            if (StringUtils.isNotBlank(event.uefId)) {
                normalized.put("_uef_id", event.uefId);
            }
            uefEvent.updateProperties(normalized);
        } catch (Exception ignore) {
        }
        return uefEvent;
    }

    /**
     * Always returns a new mutable HashMap, even for null input, so toUefEvent can add _uef_id to
     * it. Null values become empty strings, and non-null values use toString.
     */
    private static Map<String, String> stringifyProperties(Map<String, ?> source) {
        if (source == null) {
            return new HashMap<>();
        }
        Map<String, String> result = new HashMap<>(source.size());
        for (Map.Entry<String, ?> entry : source.entrySet()) {
            Object value = entry.getValue();
            result.put(entry.getKey(), value == null ? "" : value.toString());
        }
        return result;
    }

    /**
     * The reverse mapping of toUefEvent. beginTime is boxed and is never null here, and properties
     * are copied into a new map, or an empty one when absent. An _uef_id written on commit
     * therefore reappears in properties.
     */
    private static ETFlashSaleUEFEvent toSaleEvent(com.ralrolia.android.uef.UEFEvent event) {
        if (event == null) {
            return null;
        }
        ETFlashSaleUEFEvent saleEvent = new ETFlashSaleUEFEvent();
        saleEvent.eventKey = event.getKey();
        saleEvent.eventId = event.eventId;
        saleEvent.pageName = event.pageName;
        saleEvent.arg1 = event.arg1;
        saleEvent.beginTime = Long.valueOf(event.getBeginTime());
        saleEvent.uefBiz = event.uefBiz;
        saleEvent.uefPhase = event.uefPhase;
        saleEvent.spm = event.spm;
        saleEvent.uefId = event.uefId;
        saleEvent.properties = event.properties == null
                ? new HashMap<String, Object>()
                : new HashMap<String, Object>(event.properties);
        return saleEvent;
    }

    /**
     * The params callback is never invoked, so a caller waiting for a reply receives nothing.
     */
    @Override
    public void requestBaseTrackParams(@NonNull IAbilityContext abilityContext,
            @NonNull ETFlashSaleRequestBaseTrackParamsExtParams params) {
        // Intentionally a no-op.
    }

    /**
     * As with requestBaseTrackParams, no callback is invoked.
     */
    @Override
    public void requestTorchPass(@NotNull IAbilityContext abilityContext, @NotNull ETFlashSaleRequestTorchPassExtParams params) {
        // Intentionally a no-op.
    }

    /**
     * Adapter handed to UEF.observe. Filters are converted once at construction, and all four UEF
     * lifecycle callbacks forward the event the same way through dispatchEvent.
     */
    public static class UefObserver extends IUEFObserver {

        private final String observerName;
        private final List<EventFilter> eventFilters;
        private ETFlashSaleObserveUEFExtParams extParams;

        UefObserver(String observerName, List<ETFlashSaleEventFilter> eventFilter, ETFlashSaleObserveUEFExtParams extParams) {
            this.observerName = observerName;
            this.eventFilters = convertFilters(eventFilter);
            this.extParams = extParams;
        }

        @Override
        public String observerName() {
            return observerName;
        }

        @Override
        public List<EventFilter> getEventFilters() {
            return eventFilters;
        }

        /**
         * Returning null gives the tracker no response object from this observer.
         */
        @Override
        public JSONObject onEvent(com.ralrolia.android.uef.UEFEvent event) {
            dispatchEvent(event);
            return null;
        }

        @Override
        public void beginEvent(com.ralrolia.android.uef.UEFEvent event) {
            dispatchEvent(event);
        }

        @Override
        public void updateEvent(com.ralrolia.android.uef.UEFEvent event) {
            dispatchEvent(event);
        }

        @Override
        public void endEvent(com.ralrolia.android.uef.UEFEvent event) {
            dispatchEvent(event);
        }

        /**
         * Each callback converts the event anew with toSaleEvent, so the receiver gets a fresh
         * object with its own properties map every time.
         */
        private void dispatchEvent(com.ralrolia.android.uef.UEFEvent event) {
            if (event == null || extParams == null) {
                return;
            }
            Function1<ETFlashSaleUEFEvent, Unit> onEvent = extParams.getOnEvent();
            if (onEvent != null) {
                onEvent.invoke(toSaleEvent(event));
            }
        }

        /**
         * Null entries are skipped. The ability's eventId maps to the field eventid. Properties
         * are stringified into args only when non-empty, for example {x: 1, y: null} becomes {x:
         * "1", y: ""}; otherwise args keeps EventFilter's default.
         */
        private static List<EventFilter> convertFilters(List<ETFlashSaleEventFilter> source) {
            if (source == null || source.isEmpty()) {
                return Collections.emptyList();
            }
            List<EventFilter> result = new ArrayList<>(source.size());
            for (ETFlashSaleEventFilter filter : source) {
                if (filter == null) {
                    continue;
                }
                EventFilter converted = new EventFilter();
                converted.eventid = filter.eventId;
                converted.arg1 = filter.arg1;
                converted.spm = filter.spm;
                converted.uefBiz = filter.uefBiz;
                converted.uefPhase = filter.uefPhase;
                converted.uefId = filter.uefId;
                if (filter.properties != null && !filter.properties.isEmpty()) {
                    Map<String, String> stringified = new HashMap<>(filter.properties.size());
                    for (Map.Entry<String, ?> entry : filter.properties.entrySet()) {
                        Object value = entry.getValue();
                        stringified.put(entry.getKey(), value == null ? "" : value.toString());
                    }
                    converted.args = stringified;
                }
                result.add(converted);
            }
            return result;
        }
    }
}
