/*
 * Accepts rewarded-ad requests for init, preload and show, checks their parameters, and moves each
 * one through SDK initialization, ad loading, caching and display until it delivers one final
 * result map to the request's event sinks. The public entry points requestAd, reportUnsupported
 * and maintenance post their work to the scheduler, and SDK callbacks are posted the same way, so
 * the requests, cachedAds and pendingInitRequests collections are changed inside scheduler tasks.
 * Initialization is shared between requests: the first request that needs it starts an attempt,
 * later ones wait in pendingInitRequests, and a generation counter makes stale timeouts and
 * callbacks ignore themselves. A finished load becomes a CachedAd that a matching show consumes or
 * that a preload leaves for a later show. finishRequest is the only place that sets a request's
 * result; it also emits telemetry through logEvent and releases timers, loading indicators and
 * ads.
 */
package me.ele.ads;

import static me.ele.ads.MapUtils2.errorResult;
import static me.ele.ads.MapUtils2.mapOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import me.ele.ads.AdsCallbacks.Cancelable;
import me.ele.ads.AdsCallbacks.EventSink;
import me.ele.ads.AdsCallbacks.EventTracker2;
import me.ele.ads.AdsCallbacks.Listener;
import me.ele.ads.AdsCallbacks.Loader2;
import me.ele.ads.AdsCallbacks.Reporter;
import me.ele.ads.AdsCallbacks.Scheduler2;
import me.ele.ads.AdsCallbacks.Session2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdBridge {
    /**
     * Age limit used by pruneExpired: finished requests, and consumed cache entries whose request
     * finished, are dropped once their completedAt lies more than one day in the past.
     */
    private static final long ONE_DAY_MS = 86_400_000L;
    /**
     * validateParams rejects any operation outside this set with PARAM_INVALID, and
     * sanitizeOperation reports such an operation's error stage as "protocol".
     */
    private static final Set<String> SUPPORTED_ACTIONS = new HashSet<>(Arrays.asList("init", "preload", "show"));
    private final Scheduler2 scheduler;
    private final EventTracker2 bridge;
    /**
     * Every accepted request, keyed by its random UUID. A request stays here after it finishes
     * until pruneExpired removes it a day later. findByResult scans this map to turn a result map
     * back into its request.
     */
    private final Map<String, AdRequest> requests = new LinkedHashMap<>();
    /**
     * Loaded ads keyed by adId, kept in insertion order. Entries leave only through evictCached.
     * releaseCached frees the ad but leaves the entry in this map.
     */
    private final Map<String, CachedAd> cachedAds = new LinkedHashMap<>();
    /**
     * Requests waiting for the current init attempt. The timeout, a thrown send and the result
     * handler each drain it, and finishRequest removes any request that ends early.
     */
    private final Set<AdRequest> pendingInitRequests = new LinkedHashSet<>();
    /**
     * Takes the values UNINITIALIZED, STARTING, READY and FAILED. FAILED is not terminal: the next
     * ensureInitialized call that finds neither READY nor STARTING begins a new attempt.
     */
    private String initState = "UNINITIALIZED";
    /**
     * Incremented once per init attempt. The timeout and result callbacks capture the value, so a
     * callback from an earlier attempt compares unequal and does nothing.
     */
    private long initGeneration;
    private long initStartTime;
    private AdRequest initSlot;
    /**
     * Reset at each attempt start so that reportInitFailure logs only the first outcome of that
     * attempt, whether success, fail or timeout.
     */
    private boolean initFailureReported;
    private AdsCallbacks.Cancelable initTimeoutTask;
    /**
     * Holds configId + "|false" from the first attempt onward. initBlocker compares each later
     * config against it and blocks with SDK_CONFIG_CONFLICT when the id has changed.
     */
    private String initConfigKey;
    /**
     * Interval-clock time of the last prune. pruneExpired skips any call made less than 1,000
     * units after it.
     */
    private long lastMaintenanceTime;
    private Personalization sdk;

    /**
     * Package-private constructor that wires the personalization change listener before any
     * request arrives.
     */
    AdBridge(
            Scheduler2 scheduler,
            EventTracker2 bridge,
            Personalization sdk
    ) {
        this.scheduler = scheduler;
        this.bridge = bridge;
        this.sdk = sdk;
        // Change notifications are re-posted through runGuarded, so they run as scheduler tasks
        // like every other state change here.
        sdk.setChangeListener((tag, ready) -> onInitEvent(tag, ready));
    }

    private void onInitEvent(final String tag, final boolean ready) {
        runGuarded(() -> dispatchInitEvent(tag, ready));
    }

    private void dispatchInitEvent(String tag, boolean ready) {
        handleInitEvent(tag, ready);
    }

    private void handleInitEvent(String tag, boolean ready) {
        // A notification whose tag differs from the sdk's current tag is ignored. A matching one
        // is pushed to the bridge only when init is already READY; an earlier change is applied
        // later by handleInitResult on success.
        if (!Objects.equals(tag, sdk.getTag())) return;
        if ("READY".equals(initState)) applyPersonalization();
    }

    /**
     * Pushes the current personalization outcome to the bridge. A failure here is recorded and
     * swallowed, so init completion and shows continue without it.
     */
    private void applyPersonalization() {
        try {
            bridge.setListener(sdk.getOutcome());
        } catch (RuntimeException | LinkageError e) {
            reportError("personalizationApplyFailed", "");
        }
    }

    /**
     * Runs the task without an owning request, so a thrown error is only recorded and nothing is
     * failed.
     */
    private void runGuarded(Runnable task) {
        runGuardedFor(null, task);
    }

    private void runGuardedFor(final AdRequest request, final Runnable task) {
        scheduler.post(() -> runGuardedReporting(task, request));
    }

    /**
     * If the task throws while its request is still open, the request fails with INTERNAL_ERROR so
     * the caller still receives a final result.
     */
    private void runGuardedReporting(Runnable task, AdRequest request) {
        try {
            task.run();
        } catch (RuntimeException | LinkageError e) {
            reportError("nativeCallbackFailure", request == null ? "" : request.operationId);
            if (request != null && request.result == null) failWith(request, "INTERNAL_ERROR");
        }
    }

    private void runGuardedInit(final Runnable task) {
        scheduler.post(() -> runInitCallback(task));
    }

    /**
     * Guard for init-result handling. On an exception, the current attempt is marked FAILED if it
     * is still STARTING, and every waiting request is failed.
     */
    private void runInitCallback(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException | LinkageError e) {
            reportError("initCallbackFailure", "");
            if ("STARTING".equals(initState)) {
                initState = "FAILED";
                reportInitFailure("fail", "INTERNAL_ERROR");
            }
            // The set is copied because failWith reaches finishRequest, which removes each request
            // from pendingInitRequests during the loop.
            for (AdRequest request : new ArrayList<>(pendingInitRequests)) {
                failWith(request, "INTERNAL_ERROR");
            }
        }
    }

    void requestAd(String operation, Map<String, Object> params, Session2 owner, EventSink eventSink) {
        // Copies the caller's map before posting so that later changes by the caller cannot affect
        // the queued request.
        Map<String, Object> frozenParameters = params == null
                ? new LinkedHashMap<>()
                : new LinkedHashMap<>(params);
        if ("preload".equals(operation) || "show".equals(operation)) {
            // Defaults are filled only when a key is absent. A key present with a null value stays
            // null and is then rejected by validateParams: mediaExtra fails the String check and
            // orientation fails the portrait/landscape check.
            if (!frozenParameters.containsKey("orientation")) {
                frozenParameters.put("orientation", "portrait");
            }
            if (!frozenParameters.containsKey("mediaExtra")) {
                frozenParameters.put("mediaExtra", "");
            }
        }
        runGuarded(() -> requestAdSafely(operation, frozenParameters, owner, eventSink));
    }

    /**
     * Last-resort guard for handleRequest. Because no request id is known at this point, the
     * failure is reported with an empty id and with the slot id read from the parameters.
     */
    private void requestAdSafely(String operation, Map params, Session2 owner, EventSink eventSink) {
        try {
            handleRequest(operation, params, owner, eventSink);
        } catch (RuntimeException | LinkageError e) {
            reportFailure(operation, "", MapUtils2.getString(params, "slotId"), owner, eventSink, "INTERNAL_ERROR");
        }
    }

    /**
     * Rejects an operation at the protocol level with ABILITY_UNAVAILABLE and stage "protocol". No
     * request is registered, and the result goes straight to the sink without any owner check.
     */
    void reportUnsupported(final String operation, final String slotId, final EventSink eventSink) {
        runGuarded(() -> sendUnsupportedResult(eventSink, slotId, operation));
    }

    private void sendUnsupportedResult(EventSink eventSink, String slotId, String operation) {
        try {
            eventSink.push(mapOf("slotId", slotId, "operation", operation, "outcome", "failed",
                    "final", true, "completedAt", scheduler.currentTime(),
                    "error", errorResult("ABILITY_UNAVAILABLE", "protocol")));
            logCallback(null, "unsupported", "onResult", "", true);
        } catch (RuntimeException | LinkageError e) {
            logCallback(null, "unsupported", "onResult", "", false);
        }
    }

    /**
     * Posts an orphan sweep and a prune. Calls can be frequent because pruneExpired throttles
     * itself.
     */
    void maintenance() {
        runGuarded(this::runMaintenance);
    }

    private void runMaintenance() {
        cancelOrphaned();
        pruneExpired();
    }

    /**
     * Sweeps orphans and expired entries before each new request, so the duplicate checks in
     * beginShow and startLoad see only live requests and cache entries.
     */
    private void handleRequest(
            String operation,
            Map<String, Object> params,
            Session2 owner,
            EventSink eventSink
    ) {
        cancelOrphaned();
        pruneExpired();
        // The same UUID serves as both requestId and operationId of the new request.
        String requestId = UUID.randomUUID().toString();
        String invalidCode = validateParams(operation, params);
        // A validation failure is reported before the owner is checked. deliverResult still drops
        // the result when the owner is inactive.
        if (invalidCode != null) {
            reportFailure(operation, requestId, MapUtils2.getString(params, "slotId"), owner, eventSink, invalidCode);
            return;
        }
        // An owner that is null or inactive is dropped silently; no result is produced for it.
        if (owner == null || !owner.isActive()) return;
        AdRequest request = new AdRequest(requestId, requestId, operation, owner, eventSink);
        request.slotId = MapUtils2.getString(params, "slotId");
        // The request is registered before it is dispatched, so a failure raised during dispatch
        // still finds it in requests.
        requests.put(requestId, request);
        try {
            switch (operation) {
                case "init":
                    prepareRequest(request, () -> waitForInit(request));
                    break;
                case "preload":
                case "show":
                    beginShow(request, params);
                    break;
                default:
                    failWith(request, "PARAM_INVALID");
                    break;
            }
        } catch (RuntimeException | LinkageError e) {
            failWith(request, "INTERNAL_ERROR");
        }
    }

    /**
     * Init requests wait for the shared initialization and then complete with the SDK info map as
     * their data.
     */
    private void waitForInit(AdRequest request) {
        ensureInitialized(request, () -> completeRequest(request));
    }

    private void completeRequest(AdRequest request) {
        finishRequest(request, "completed", buildSdkInfo(), null, null);
    }

    /**
     * Returns an error code or null. For init the allowed set stays empty, so any parameter key
     * fails; init with {"slotId":"a"} returns PARAM_INVALID from the final containsAll check. For
     * preload and show, each value is type- and range-checked and unknown keys are rejected.
     */
    private String validateParams(String operation, Map params) {
        if (!SUPPORTED_ACTIONS.contains(operation)) {
            return "PARAM_INVALID";
        }
        Set<String> allowed = new HashSet<>();
        if ("preload".equals(operation) || "show".equals(operation)) {
            allowed.addAll(Arrays.asList("slotId", "mediaExtra", "orientation", "rewardName", "rewardAmount", "userId", "muted", "volume"));
            if (MapUtils2.getString(params, "slotId").isEmpty()) {
                return "PARAM_INVALID";
            }
            if (params.get("rewardName") != null && !(params.get("rewardName") instanceof String)) {
                return "PARAM_INVALID";
            }
            if (params.get("userId") != null && !(params.get("userId") instanceof String)) {
                return "PARAM_INVALID";
            }
            if (params.get("muted") != null && !(params.get("muted") instanceof Boolean)) {
                return "PARAM_INVALID";
            }
            Object volume = params.get("volume");
            if (volume != null) {
                if (!(volume instanceof Number)) {
                    return "PARAM_INVALID";
                }
                double volumeValue = ((Number) volume).doubleValue();
                // Volume must be finite and between 0 and 1 inclusive. For example, 0.5 passes
                // while 1.5 or NaN returns PARAM_INVALID.
                if (Double.isNaN(volumeValue) || Double.isInfinite(volumeValue) || volumeValue < 0.0 || volumeValue > 1.0) {
                    return "PARAM_INVALID";
                }
            }
            // The cast cannot fail, because rewardName was already confirmed to be a String or
            // null.
            String rewardName = (String) params.get("rewardName");
            Object rewardAmount = params.get("rewardAmount");
            // reward name and amount must be given together
            if ((rewardName == null) != (rewardAmount == null)) {
                return "PARAM_INVALID";
            }
            if (rewardName != null && rewardName.isEmpty()) {
                return "PARAM_INVALID";
            }
            if (rewardAmount != null) {
                if (!(rewardAmount instanceof Number)) {
                    return "PARAM_INVALID";
                }
                double amountValue = ((Number) rewardAmount).doubleValue();
                // The amount must be a whole number from 1 to 99999. 10 and 10.0 pass, while 10.5,
                // 0 and 100000 fail; positive infinity fails the upper bound.
                if (Double.isNaN(amountValue) || amountValue < 1.0 || amountValue > 99999.0
                        || amountValue != Math.floor(amountValue)) {
                    return "PARAM_INVALID";
                }
            }
            // requestAd inserts an empty string when mediaExtra is absent, so only an explicit
            // non-String value reaches this failure.
            if (!(params.get("mediaExtra") instanceof String)) {
                return "PARAM_INVALID";
            }
            if (!isFlatPayload(MapUtils2.getString(params, "mediaExtra"))) {
                return "PARAM_INVALID";
            }
            // The value must be exactly "portrait" or "landscape". requestAd fills in portrait
            // when the key is absent.
            if (params.containsKey("orientation")
                    && !Arrays.asList("portrait", "landscape").contains(params.get("orientation"))) {
                return "PARAM_INVALID";
            }
        }
        // Any key outside the whitelist fails, including keys meant only for other operations.
        return allowed.containsAll(params.keySet()) ? null : "PARAM_INVALID";
    }

    // Accepts an empty string or a JSON object whose values contain no nested objects (arrays are searched too).
    private static boolean isFlatPayload(String value) {
        if (value.isEmpty()) {
            return true;
        }
        try {
            JSONObject object = new JSONObject(value);
            // The list works as a work queue: array elements are appended and visited by the same
            // loop, so arrays nested to any depth are flattened without recursion. For example,
            // {"a":[1,[2,{"b":3}]]} queues 1, then [2,{"b":3}], then 2, then {"b":3}, which
            // returns false.
            List<Object> values = new ArrayList<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                values.add(object.get(keys.next()));
            }
            for (int index = 0; index < values.size(); index++) {
                Object item = values.get(index);
                if (item instanceof JSONObject) {
                    return false;
                }
                if (item instanceof JSONArray) {
                    JSONArray array = (JSONArray) item;
                    for (int arrayIndex = 0; arrayIndex < array.length(); arrayIndex++) {
                        values.add(array.get(arrayIndex));
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Data returned by a completed init request. The SDK version comes from the bridge's channel.
     */
    private Map<String, Object> buildSdkInfo() {
        return mapOf(
                "sdkVersion", bridge.getChannel(),
                "platform", "android",
                "capabilities", mapOf(
                        "rewardedVideo", true,
                        "forceCloseShowing", false));
    }

    /**
     * The order of the checks decides which code is reported. For example, a config that is
     * available but disabled on a bridge that is not enabled yields OS_UNSUPPORTED, not
     * FEATURE_DISABLED. Before any attempt initConfigKey is null, so no conflict is possible;
     * after an attempt with configId "A", a config "B" builds "B|false" and is blocked.
     */
    private String initBlocker(AdRequest request) {
        Personalization.PersonalizationConfig config = sdk.getConfig2();
        if (config == null || !config.available) return "FEATURE_DISABLED";
        if (!this.bridge.isEnabled()) return "OS_UNSUPPORTED";
        if (!config.enabled) return "FEATURE_DISABLED";
        if (config.configId == null || config.configId.isEmpty()) {
            return "SDK_NOT_CONFIGURED";
        }
        return initConfigKey != null && !equalsSafe(initConfigKey, config.configId + "|false")
                ? "SDK_CONFIG_CONFLICT" : null;
    }

    /**
     * Runs the blocker check, takes a snapshot of the personalization outcome, calls sdk.reset and
     * then runs the task synchronously. Only show requests record prepareStartedAt, so
     * reportShowPrepare stays silent for preload and init.
     */
    private void prepareRequest(AdRequest request, Runnable task) {
        String blocker = initBlocker(request);
        if (blocker != null) {
            failWith(request, blocker);
            return;
        }
        if ("show".equals(request.operation)) request.prepareStartedAt = scheduler.getInterval();
        try {
            request.outcome = sdk.getOutcome();
        } catch (RuntimeException | LinkageError e) {
            reportError("personalizationCacheReadFailed", request.operationId);
        }
        // A failed or null read falls back to an outcome built from (false, null), so the init
        // call in ensureInitialized always has an outcome to send.
        if (request.outcome == null) {
            request.outcome = new Personalization.Outcome(false, null);
        }
        try {
            sdk.reset();
        } catch (RuntimeException | LinkageError e) {
            reportError("personalizationRefreshFailed", request.operationId);
        }
        task.run();
    }

    /**
     * When init is READY the task runs at once. Otherwise the request is queued with its task, and
     * only a caller that finds neither READY nor STARTING begins a new attempt. That attempt takes
     * its outcome snapshot and its initSlot from this request, which may be a show as well as an
     * init.
     */
    private void ensureInitialized(final AdRequest initRequest, final Runnable task) {
        String blocker = initBlocker(initRequest);
        if (blocker != null) {
            failWith(initRequest, blocker);
            return;
        }
        if ("READY".equals(initState)) {
            applyPersonalization();
            task.run();
            return;
        }
        initRequest.state = "WAIT_INIT";
        initRequest.pendingTask = task;
        pendingInitRequests.add(initRequest);
        // An attempt is already running; this request is resumed by handleInitResult or failed by
        // the timeout.
        if ("STARTING".equals(initState)) return;
        initState = "STARTING";
        long generation = ++initGeneration;
        initStartTime = scheduler.getInterval();
        initSlot = initRequest;
        initFailureReported = false;
        Personalization.PersonalizationConfig config = sdk.getConfig2();
        initConfigKey = config.configId + "|" + "false";
        // The timeout captures this attempt's generation, so if it fires after a later attempt has
        // started it does nothing.
        initTimeoutTask = scheduler.schedule(10_000L, () -> onInitTimeout(generation));
        try {
            // The result callback is posted rather than handled inline, so handleInitResult always
            // runs as a separate scheduler task.
            bridge.sendWithCallback(config, initRequest.outcome, (ok, code) -> onInitResult(generation, ok, code));
        } catch (RuntimeException | LinkageError e) {
            // Cleanup runs only if this attempt is still the current one and still STARTING;
            // otherwise the exception leaves the state unchanged.
            if (generation != initGeneration || !"STARTING".equals(initState)) return;
            cancelHandle(initTimeoutTask);
            initTimeoutTask = null;
            initState = "FAILED";
            reportInitFailure("fail", "INIT_FAILED");
            List<AdRequest> requests = new ArrayList<>(pendingInitRequests);
            pendingInitRequests.clear();
            for (AdRequest request : requests) failWith(request, "INIT_FAILED");
        }
    }

    /**
     * Runs directly from the scheduled task and is not posted through a guard. A result that
     * arrives after this marks FAILED takes the stale branch of handleInitResult and is logged as
     * a late callback.
     */
    private void onInitTimeout(final long gen) {
        if (gen != initGeneration || !"STARTING".equals(initState)) return;
        initState = "FAILED";
        reportInitFailure("timeout", "INIT_TIMEOUT");
        List<AdRequest> requests = new ArrayList<>(pendingInitRequests);
        pendingInitRequests.clear();
        for (AdRequest request : requests) failWith(request, "INIT_TIMEOUT");
    }

    private void onInitResult(final long gen, final Boolean ok, final String code) {
        runGuardedInit(() -> handleInitResult(gen, ok, code));
    }

    /**
     * The state becomes READY only when ok is TRUE and code is null. For ok=true with code
     * "NO_FILL", the state is FAILED and the event code stays "NO_FILL" because it is a known
     * code; an unknown code such as "X" is reported as INIT_FAILED.
     */
    private void handleInitResult(final long gen, final Boolean ok, final String code) {
        if (gen != initGeneration || !"STARTING".equals(initState)) {
            loadErrorDiagnostic(initSlot, "sdk_init", "late_callback");
            reportError("duplicateInitCallback", "");
            return;
        }
        cancelHandle(initTimeoutTask);
        initTimeoutTask = null;
        initState = Boolean.TRUE.equals(ok) && code == null ? "READY" : "FAILED";
        String event = "READY".equals(initState) ? "success" : "fail";
        String eventCode = code == null ? ("READY".equals(initState) ? "" : "INIT_FAILED") : mapErrorCode(code, "INIT_FAILED");
        reportInitFailure(event, eventCode);
        if ("READY".equals(initState)) applyPersonalization();
        final boolean success = "READY".equals(initState);
        // The bridge's attributes are frozen once and attached as sdkError to each request that
        // fails in this round.
        Map<String, Object> sdkError = this.bridge.getAttributes() == null ? null : MapUtils2.freeze(this.bridge.getAttributes());
        List<AdRequest> requests = new ArrayList<>(pendingInitRequests);
        pendingInitRequests.clear();
        for (AdRequest request : requests) {
            if (request.result != null) continue;
            cancelHandle(request.waitHandle);
            request.waitHandle = null;
            // The blockers are checked again, because the config may have changed or been disabled
            // while the request waited.
            String blocker = initBlocker(request);
            if (blocker != null) {
                failWith(request, blocker);
                continue;
            }
            if (success) {
                applyPersonalization();
                // On success each waiter resumes its own continuation: completeRequest for init
                // and loadNow for preload or show.
                request.pendingTask.run();
                continue;
            }
            Map<String, Object> error = errorResult(code == null ? "INIT_FAILED" : mapErrorCode(code, "INIT_FAILED"),
                    sanitizeOperation(request.operation));
            if (sdkError != null) error.put("sdkError", sdkError);
            finishRequest(request, "failed", null, error, null);
        }
    }

    /**
     * Among this page's unconsumed entries whose request has finished, evicts the oldest until one
     * remains. It runs just before a new entry is added, so the page is left with at most two such
     * entries. For example, entries created at 100, 200 and 300 lose 100 and 200.
     */
    private void trimDuplicateCache(final Session2 owner) {
        List<CachedAd> entries = new ArrayList<>();
        for (CachedAd entry : cachedAds.values()) {
            // Pages are compared by reference, not by equals.
            if (entry.owner.getPage() == owner.getPage() && !entry.consumed && entry.request != null
                    && entry.request.result != null) {
                entries.add(entry);
            }
        }
        Collections.sort(entries, (left, right) -> compareCachedAds(left, right));
        while (entries.size() >= 2) evictCached(entries.remove(0));
    }

    private static int compareCachedAds(final CachedAd left, final CachedAd right) {
        return Long.compare(left.createdAt, right.createdAt);
    }

    /**
     * Two requests are interchangeable loads only when page, slot id, personalization tag and user
     * id all match. Orientation, mediaExtra, reward and volume are not compared.
     */
    private boolean isSameSlot(final AdRequest left, final AdRequest right) {
        return left.owner.getPage() == right.owner.getPage() && left.slotId.equals(right.slotId)
                && left.tag.equals(right.tag) && left.userId.equals(right.userId);
    }

    /**
     * Blocks a second unfinished show for the same page and slot; preloads are not blocked here.
     * It then copies the validated parameters into the request, shows a loading indicator for
     * shows only, and starts a 20,000 load timeout that covers preparation, init waiting and the
     * load itself.
     */
    private void beginShow(final AdRequest request, final Map<String, Object> params) {
        for (AdRequest active : requests.values()) {
            if (active == request || !"show".equals(active.operation) || active.result != null) continue;
            if (active.owner.getPage() == request.owner.getPage() && active.slotId.equals(request.slotId)) {
                failWith(request, "SHOW_IN_PROGRESS");
                return;
            }
        }
        // These casts rely on validateParams. For example, a rewardAmount of 10.0 is stored as the
        // integer 10.
        request.userId = params.get("userId") == null ? "" : (String) params.get("userId");
        try {
            request.tag = sdk.getTag();
        } catch (RuntimeException | LinkageError e) {
            request.tag = "";
        }
        // The tag is normalised to "" so that isSameSlot can call equals on it.
        if (request.tag == null) request.tag = "";
        request.mediaExtra = MapUtils2.getString(params, "mediaExtra");
        request.orientation = MapUtils2.getString(params, "orientation");
        request.muted = (Boolean) params.get("muted");
        request.volume = params.get("volume") == null ? null : ((Number) params.get("volume")).doubleValue();
        request.rewardName = (String) params.get("rewardName");
        request.rewardAmount = params.get("rewardAmount") == null ? null : ((Number) params.get("rewardAmount")).intValue();
        if ("show".equals(request.operation)) {
            try {
                request.loading = request.owner.showLoading();
                if (request.loading != null) request.loadingShownAt = scheduler.getInterval();
            } catch (RuntimeException | LinkageError e) {
                logEvent(request, "native_loading", "display_error", -1L, "LOADING_SHOW_FAILED", "close_reason", "fail");
                reportError("loadingShowFailed", request.operationId);
            }
        }
        request.timeout = scheduler.schedule(20_000L, () -> onLoadTimeout(request));
        prepareRequest(request, () -> startLoad(request));
    }

    /**
     * Fires through failWith directly; finishRequest ignores it if the request has already ended.
     */
    private void onLoadTimeout(final AdRequest request) {
        failWith(request, "LOAD_TIMEOUT");
    }

    /**
     * First scans the cache: a show reuses an unconsumed entry for the same page and slot when
     * isSameSlot matches and the entry has not expired on either clock. Any other entry for that
     * page and slot is evicted, so a preload always reloads. Next it scans in-flight loads, and
     * only then waits for init.
     */
    private void startLoad(final AdRequest request) {
        if (!ensureAlive(request)) return;
        for (CachedAd cached : new ArrayList<>(cachedAds.values())) {
            if (cached.owner.getPage() != request.owner.getPage()
                    || !cached.slotId.equals(request.slotId) || cached.consumed) continue;
            if ("show".equals(request.operation) && cached.ad != null && isSameSlot(cached.loadRequest, request)
                    && cached.expiresAt > scheduler.currentTime() && cached.observeUntil > scheduler.getInterval()) {
                request.cacheRoute = "ready_cache";
                attachCache(request, cached);
                return;
            }
            logCachedEvent(cached.loadRequest, "observation_end", "", "replaced");
            evictCached(cached);
        }
        // Another unfinished preload or show for the same page and slot that is not itself
        // following a load is cancelled with reason "replaced", unless the new request is a
        // matching show that can follow it.
        for (AdRequest other : new ArrayList<>(requests.values())) {
            if (other == request || other.result != null || other.source != null) continue;
            if (!("preload".equals(other.operation) || "show".equals(other.operation))) continue;
            if (other.owner.getPage() == request.owner.getPage() && other.slotId.equals(request.slotId)) {
                // a show with identical parameters waits for the load already in flight
                if ("show".equals(request.operation) && isSameSlot(other, request)) {
                    request.cacheRoute = "inflight";
                    request.source = other;
                    other.followers.add(request);
                    request.state = "WAIT_LOAD";
                    return;
                }
                finishRequest(other, "cancelled", null, null, "replaced");
            }
        }
        ensureInitialized(request, () -> loadNow(request));
    }

    private void loadNow(final AdRequest request) {
        doLoad(request);
    }

    /**
     * Sets state LOADING, which the load callbacks require before they accept a result. Setting
     * loadStartedAt turns on the ad_load and ad_cache telemetry for this request.
     */
    private void doLoad(final AdRequest request) {
        if (!ensureAlive(request)) return;
        request.state = "LOADING";
        try {
            Object loadable = request.owner.getHost();
            if (loadable == null) {
                failWith(request, "PAGE_NOT_VISIBLE");
                return;
            }
            request.loadStartedAt = scheduler.getInterval();
            bridge.send(
                    loadable, request.slotId, request.userId,
                    request.mediaExtra, request.orientation, request.rewardName, request.rewardAmount,
                    request.muted, request.volume,
                    "preload".equals(request.operation),
                    new Reporter() {
                        // Holds a loader whose resource-cached notification arrived before its
                        // load result. handleLoaded then marks the new entry resourceCached when
                        // the result brings the same loader.
                        Loader2 loader;

                        @Override public void handleResult(final Loader2 loadable, final boolean resourceReady) {
                            runGuardedFor(request, () -> handleLoaded(request, loadable, resourceReady));
                        }

                        private void handleLoaded(AdRequest request, Loader2 loadable, boolean ok) {
                            // The result is rejected once the request is finished or no longer
                            // LOADING. The returned loader is released unless a cache entry
                            // already owns it.
                            if (!ensureAlive(request) || !"LOADING".equals(request.state)) {
                                loadErrorDiagnostic(request, "ad_load", "late_callback");
                                if (loadable != null && !hasCachedFor(loadable)) loadable.release();
                                return;
                            }
                            if (loadable == null) {
                                failWith(request, "LOAD_FAILED");
                                return;
                            }
                            reportLoadResult(request, "success", "");
                            if (ok || loadable == this.loader) {
                                logCachedEvent(request, "cached", "", "");
                            }
                            // Expiry is capped at 120,000 after the current time. For example, at
                            // a time of 1,000,000 with an SDK expiry of 1,060,000, expiresAt is
                            // 1,060,000. observeUntil carries the remaining 60,000 onto the
                            // interval clock: with the interval at 5,000, it becomes 65,000.
                            long expiresAt = Math.min(scheduler.currentTime() + 120_000L, loadable.getExpireTime());
                            if (expiresAt <= scheduler.currentTime()) {
                                loadable.release();
                                failWith(request, "AD_EXPIRED");
                                return;
                            }
                            // Older finished entries for this page are trimmed before the new one
                            // is added, so the new entry is never a candidate.
                            trimDuplicateCache(request.owner);
                            CachedAd entry = new CachedAd(UUID.randomUUID().toString(),
                                    request.owner, loadable, expiresAt,
                                    scheduler.getInterval() + expiresAt - scheduler.currentTime());
                            entry.slotId = request.slotId;
                            entry.loadRequest = request;
                            entry.resourceCached = ok || loadable == this.loader;
                            // The remembered loader is cleared so that it cannot match a later
                            // load result.
                            this.loader = null;
                            entry.request = request;
                            cachedAds.put(entry.adId, entry);
                            // Followers are detached first and then attached to the same entry.
                            // Clearing source stops startLoad from treating them as still waiting.
                            List<AdRequest> dependents = new ArrayList<>(request.followers);
                            request.followers.clear();
                            attachCache(request, entry);
                            for (AdRequest dependent : dependents) {
                                dependent.source = null;
                                if (ensureAlive(dependent)) attachCache(dependent, entry);
                            }
                        }

                        @Override public void handle(final Loader2 loadable) {
                            runGuarded(() -> handleCached(loadable, request));
                        }

                        // A null loader, a cache event already reported for this request, or a
                        // finished request that no longer holds this unconsumed loader only
                        // produces a duplicate diagnostic. Otherwise the cached event is logged.
                        // In both cases an entry that holds this loader is marked resourceCached
                        // and flushed.
                        private void handleCached(Loader2 loadable, AdRequest request) {
                            if (loadable == null || request.cacheReported
                                    || request.result != null && (request.cached == null
                                    || request.cached.ad != loadable || request.cached.consumed)) {
                                loadErrorDiagnostic(request, "ad_cache", "duplicate_callback");
                            } else {
                                logCachedEvent(request, "cached", "", "");
                            }
                            for (CachedAd candidate : new ArrayList<>(cachedAds.values())) {
                                if (candidate.ad != loadable) continue;
                                candidate.resourceCached = true;
                                flushCachedEvents(candidate);
                                return;
                            }
                            // resource arrived before the load result; remember it for handleLoaded
                            if (ensureAlive(request) && "LOADING".equals(request.state)) {
                                this.loader = loadable;
                            }
                        }

                        @Override public void report(final String errorType, final int errorCode) {
                            runGuardedFor(request, () -> handleError(request, errorType, errorCode));
                        }

                        // Unknown error types become LOAD_FAILED. The SDK's numeric code travels
                        // as a string inside sdkError, and finishRequest copies it into
                        // sdkErrorCode.
                        private void handleError(AdRequest request, String errorType, int errorCode) {
                            if (!ensureAlive(request)) {
                                loadErrorDiagnostic(request, "ad_load", "late_callback");
                                return;
                            }
                            Map<String, Object> error = errorResult(
                                    mapErrorCode(errorType, "LOAD_FAILED"),
                                    sanitizeOperation(request.operation));
                            error.put("sdkError", mapOf("platform", "android", "sdkVersion",
                                    bridge.getChannel(), "code", Integer.toString(errorCode)));
                            finishRequest(request, "failed", null, error, null);
                        }
                    });
        } catch (RuntimeException | LinkageError e) {
            // A synchronous failure from bridge.send fails the load at once.
            failWith(request, "LOAD_FAILED");
        }
    }

    /**
     * A preload completes immediately with the ad id, the expiry and the resource state. Its sinks
     * are copied into pendingSinks before finishRequest clears request.sinks, so the later cached
     * event can still reach them. A show goes on to showCached.
     */
    private void attachCache(final AdRequest request, final CachedAd entry) {
        if (!ensureAlive(request)) return;
        request.cached = entry;
        if ("preload".equals(request.operation)) {
            cancelHandle(request.timeout);
            request.timeout = null;
            entry.pendingSinks.addAll(request.sinks.values());
            finishRequest(request, "completed", mapOf(
                    "slotId", request.slotId, "adId", entry.adId,
                    "expiresAt", entry.expiresAt,
                    "resourceCached", entry.resourceCached), null, null);
            // Set after the preload's result, so the cached event can never reach a sink before
            // that result does.
            entry.preloadCompleted = true;
            flushCachedEvents(entry);
        } else showCached(request, entry.adId);
    }

    /**
     * Sends a single "cached" event, only after the resource is cached and the preload has
     * completed. If the entry has been removed, consumed, expired or has lost its owner, the
     * waiting sinks are dropped instead.
     */
    private void flushCachedEvents(final CachedAd entry) {
        if (!entry.resourceCached || !entry.preloadCompleted || entry.cachedEventSent) return;
        if (cachedAds.get(entry.adId) != entry || entry.ad == null || entry.consumed
                || !entry.owner.isActive() || entry.expiresAt <= scheduler.currentTime()
                || entry.observeUntil <= scheduler.getInterval()) {
            entry.pendingSinks.clear();
            return;
        }
        entry.cachedEventSent = true;
        // The seq is taken from the load request's counter, so the event continues that request's
        // numbering.
        Map<String, Object> event = MapUtils2.freeze(mapOf(
                "slotId", entry.slotId, "adId", entry.adId, "seq", ++entry.loadRequest.seq,
                "timestamp", scheduler.currentTime(), "type", "cached",
                "data", mapOf("resourceCached", true)));
        List<EventSink> sinks = new ArrayList<>(entry.pendingSinks);
        entry.pendingSinks.clear();
        for (EventSink sink : sinks) {
            // The conditions are checked again before each sink, so delivery stops as soon as the
            // entry is removed or consumed or its owner becomes inactive.
            if (cachedAds.get(entry.adId) != entry || entry.consumed || !entry.owner.isActive()) break;
            try {
                sink.onEvent(event);
                logCallback(entry.loadRequest, "preload", "onEvent", "cached", true);
            } catch (RuntimeException | LinkageError e) {
                logCallback(entry.loadRequest, "preload", "onEvent", "cached", false);
                reportError("callbackEventFailed", entry.loadRequest.operationId);
            }
        }
    }

    /**
     * Compares loaders by reference.
     */
    private boolean hasCachedFor(Loader2 loader) {
        for (CachedAd cached : cachedAds.values()) {
            if (cached.ad == loader) return true;
        }
        return false;
    }

    /**
     * Runs its checks in order, each with its own failure code, then consumes the entry. Marking
     * it consumed and pointing cached.request at the show routes every listener callback to this
     * show and keeps any other request from taking the ad.
     */
    private void showCached(final AdRequest request, final String adId) {
        CachedAd cached = cachedAds.get(adId);
        if (cached == null) {
            failWith(request, "AD_NOT_FOUND");
            return;
        }
        if (cached.owner.getPage() != request.owner.getPage()) {
            failWith(request, "AD_OWNER_MISMATCH");
            return;
        }
        if (cached.consumed) {
            failWith(request, "AD_CONSUMED");
            return;
        }
        String blocker = initBlocker(request);
        if (blocker != null) {
            failWith(request, blocker);
            return;
        }
        // An expired entry is evicted before failing, so a later request does not find it again.
        if (cached.expiresAt <= scheduler.currentTime() || cached.observeUntil <= scheduler.getInterval()) {
            evictCached(cached);
            failWith(request, "AD_EXPIRED");
            return;
        }
        if (!request.owner.isVisible() || request.owner.getHost() == null) {
            failWith(request, "PAGE_NOT_VISIBLE");
            return;
        }
        cancelHandle(request.timeout);
        request.timeout = null;
        reportShowPrepare(request, "ready", "");
        logCachedEvent(cached.loadRequest, "observation_end", "", "consumed");
        cached.consumed = true;
        cached.pendingSinks.clear();
        cached.request = request;
        request.cached = cached;
        // A sink reacting to "accepted" may end the request or the owner. ensureAlive runs the
        // orphan sweep, and the ad is released if the show can no longer proceed.
        dispatchEvent(request, "accepted", mapOf());
        if (!ensureAlive(request)) {
            releaseCached(cached);
            return;
        }
        if (!request.owner.isVisible() || request.owner.getHost() == null) {
            releaseCached(cached);
            failRequestWithReason(request, "PAGE_NOT_VISIBLE", "error");
            return;
        }
        // Gives the SDK 5,000 to report onStart; handleStart cancels this timeout.
        request.timeout = scheduler.schedule(5_000L, () -> releaseCachedOnTimeout(request));
        // showRequested keeps failRequestWithReason from releasing the entry itself and makes
        // cancelOrphaned treat the request as shown.
        cached.showRequested = true;
        request.state = "SHOW_PENDING";
        try {
            request.showStartedAt = scheduler.getInterval();
            // The listener is bound to the entry rather than the request, and reads cached.request
            // each time it is called.
            cached.ad.show(request.owner.getHost(), createListener(cached));
        } catch (RuntimeException | LinkageError e) {
            releaseCached(cached);
            failRequestWithReason(request, "SHOW_FAILED", "error");
        }
    }

    private void releaseCachedOnTimeout(final AdRequest request) {
        failRequestWithReason(request, "SHOW_TIMEOUT", "showTimeout");
    }

    private Listener createListener(final CachedAd cached) {
        return new Listener() {
            @Override public void onStart() {
                // The extra maps are read on the calling thread, before the handler is posted.
                final Map mapExtra = JsonMapConverter.extractMap(cached.ad);
                final Map pmapExtra = JsonMapConverter.extractAltMap(cached.ad);
                runGuardedFor(cached.request, () -> handleStart(cached, mapExtra, pmapExtra));
            }

            // Only the first start counts. A start that arrives after the request ended is only
            // logged. Otherwise the show timeout and the loading indicator are cleared, the state
            // becomes SHOWING, and a "shown" event carries both extra maps.
            private void handleStart(CachedAd cached, Map mapExtra, Map pmapExtra) {
                cancelOrphaned();
                if (cached.shown) {
                    loadErrorDiagnostic(cached.request, "ad_show", "duplicate_callback");
                    return;
                }
                cached.shown = true;
                AdRequest request = cached.request;
                if (request.result != null) {
                    loadErrorDiagnostic(request, "ad_show", "late_callback");
                    return;
                }
                reportShow(request, "shown", "");
                logEvent(request, "ad_play", "success", -1L, "", "event", "start");
                cancelHandle(request.timeout);
                request.timeout = null;
                request.closeReason = "shown";
                hideLoading(request);
                request.state = "SHOWING";
                dispatchEvent(request, "shown", mapOf("mediaExtraInfo", mapExtra, "showEcpmInfo", pmapExtra));
            }

            @Override public void onPause() {
                runGuardedFor(cached.request, () -> handlePause(cached));
            }

            // Forwards the pause callback as a "clicked" event; dispatchEvent drops it once the
            // request has finished.
            private void handlePause(CachedAd cached) {
                cancelOrphaned();
                dispatchEvent(cached.request, "clicked", mapOf());
            }

            @Override public void onResume() {
                runGuardedFor(cached.request, () -> handleResume(cached));
            }

            // Releases the ad and completes the show. The end reason depends on cached.skipped,
            // which handleComplete sets: after onComplete the end reason is "skipped", otherwise
            // "closed".
            private void handleResume(CachedAd cached) {
                cancelOrphaned();
                releaseCached(cached);
                AdRequest request = cached.request;
                if (request.result != null) return;
                dispatchEvent(request, "closed", mapOf("skipped", cached.skipped));
                finishRequest(request, "completed",
                        buildEndData(cached, cached.skipped ? "skipped" : "closed"), null, null);
            }

            @Override public void onStop() {
                runGuardedFor(cached.request, () -> handleStop(cached));
            }

            // Sends "videoCompleted" at most once per entry.
            private void handleStop(CachedAd cached) {
                cancelOrphaned();
                if (cached.playbackComplete) return;
                cached.playbackComplete = true;
                dispatchEvent(cached.request, "videoCompleted", mapOf());
            }

            @Override public void onComplete() {
                runGuardedFor(cached.request, () -> handleComplete(cached));
            }

            // Sets skipped and sends "skipped" at most once per entry.
            private void handleComplete(CachedAd cached) {
                cancelOrphaned();
                if (cached.skipped) return;
                cached.skipped = true;
                dispatchEvent(cached.request, "skipped", mapOf());
            }

            @Override public void onProgress(final boolean valid, final int reward) {
                runGuardedFor(cached.request, () -> handleProgress(reward, cached, valid));
            }

            // Only reports with reward 0 are handled. The first report fixes rewardState and sends
            // "rewardChecked". A later report with the opposite validity is recorded as
            // rewardConflict. For example, (true, 0) followed by (false, 0) gives "valid" and then
            // a conflict.
            private void handleProgress(int reward, CachedAd cached, boolean valid) {
                cancelOrphaned();
                if (reward != 0) return;
                if ("unknown".equals(cached.rewardState)) {
                    cached.rewardState = valid ? "valid" : "invalid";
                    cached.rewardType = reward;
                    if (cached.request.result != null) reportError("lateRewardChecked", cached.request.operationId);
                    dispatchEvent(cached.request, "rewardChecked", mapOf("reward", buildRewardMap(cached)));
                } else if (!cached.rewardState.equals(valid ? "valid" : "invalid")) {
                    reportError("rewardConflict", cached.request.operationId);
                }
            }

            @Override public void onError(final String code) {
                runGuardedFor(cached.request, () -> handleError(cached, code));
            }

            // Records the play failure, then fails the show with the mapped code; unknown codes
            // become PLAY_FAILED.
            private void handleError(CachedAd cached, String code) {
                reportPlayFailure(cached, code);
                failRequestWithReason(cached.request, mapErrorCode(code, "PLAY_FAILED"), "error");
            }

            @Override public void onWarning(final String code) {
                runGuardedFor(cached.request, () -> handleWarning(code, cached));
            }

            // Warnings do not end the show. A PLAY_FAILED warning also records a play failure with
            // stage "show"; any other code is mapped to REWARD_VERIFY_FAILED unless it is known,
            // with stage "reward".
            private void handleWarning(String code, CachedAd cached) {
                cancelOrphaned();
                if ("PLAY_FAILED".equals(code)) reportPlayFailure(cached, code);
                dispatchEvent(cached.request, "warning", mapOf("error", errorResult(
                        mapErrorCode(code, "REWARD_VERIFY_FAILED"),
                        "PLAY_FAILED".equals(code) ? "show" : "reward")));
            }
        };
    }

    /**
     * Finishes each unfinished request whose owner is inactive as "abandoned" with reason
     * ownerDestroyed, releasing its ad first. It then evicts every cache entry owned by an
     * inactive owner. Most steps call this first, so a destroyed owner is noticed at the next
     * event of any kind.
     */
    private void cancelOrphaned() {
        List<AdRequest> active = new ArrayList<>(requests.values());
        for (AdRequest request : active) {
            if (request.result != null) continue;
            String reason = !request.owner.isActive() ? "ownerDestroyed" : null;
            if (reason == null) continue;
            boolean wasShown = request.cached != null && request.cached.showRequested;
            if (request.cached != null) releaseCached(request.cached);
            finishRequest(request, wasShown || "ownerDestroyed".equals(reason) ? "abandoned" : "cancelled",
                    request.cached == null ? null : buildEndData(request.cached, reason), null, reason);
        }
        for (CachedAd entry : new ArrayList<>(cachedAds.values())) {
            if (!entry.owner.isActive()) evictCached(entry);
        }
    }

    /**
     * Sweeps orphans first, so a request whose owner was just destroyed already reads as finished.
     */
    private boolean ensureAlive(final AdRequest request) {
        cancelOrphaned();
        return request.result == null;
    }

    /**
     * Like failWith, but the end data carries the given reason. For example, SHOW_TIMEOUT with
     * "showTimeout" yields endReason "showTimeout". The entry is released here only if no show was
     * requested for it.
     */
    private void failRequestWithReason(
            final AdRequest request,
            final String code,
            final String reason
    ) {
        cancelOrphaned();
        if (request.result != null) return;
        if (request.cached != null && !request.cached.showRequested) releaseCached(request.cached);
        finishRequest(request, "failed", request.cached == null ? null : buildEndData(request.cached, reason),
                errorResult(code, sanitizeOperation(request.operation)), null);
    }

    /**
     * Stays empty until a reward report sets rewardState.
     */
    private Map<String, Object> buildRewardMap(final CachedAd cached) {
        Map<String, Object> reward = new LinkedHashMap<>();
        if (!"unknown".equals(cached.rewardState)) {
            reward.put("isRewardValid", "valid".equals(cached.rewardState));
            if (cached.rewardType != null) reward.put("rewardType", cached.rewardType);
        }
        return reward;
    }

    private Map<String, Object> buildEndData(final CachedAd cached, final String reason) {
        return mapOf("slotId", cached.slotId, "adId", cached.adId, "endReason", reason,
                "wasShown", cached.shown, "playbackComplete", cached.playbackComplete,
                "skipped", cached.skipped, "reward", buildRewardMap(cached));
    }

    /**
     * Precondition: request.cached is set, since adId is read from it. Events stop once the
     * request is finished or its owner is inactive. seq increases by one per event for each
     * request.
     */
    private void dispatchEvent(AdRequest request, String type, Map<String, Object> data) {
        if (request.result != null || !request.owner.isActive()) return;
        Map<String, Object> event = MapUtils2.freeze(mapOf("slotId", request.slotId,
                "adId", request.cached.adId, "seq", ++request.seq,
                "timestamp", scheduler.currentTime(), "type", type, "data", data));
        for (EventSink eventSink : new ArrayList<>(request.sinks.values())) {
            try {
                eventSink.onEvent(event);
                logCallback(request, request.operation, "onEvent", type, true);
            } catch (RuntimeException | LinkageError e) {
                logCallback(request, request.operation, "onEvent", type, false);
                reportError("callbackEventFailed", request.operationId);
            }
        }
    }

    /**
     * When an ad is attached, the end data uses reason "error".
     */
    private void failWith(final AdRequest request, final String action) {
        finishRequest(request, "failed", request.cached == null ? null : buildEndData(request.cached, "error"),
                errorResult(action, sanitizeOperation(request.operation)), null);
    }

    /**
     * The logged reason is picked in order: owner destroyed, then consumed, then past observeUntil
     * (expired), then released. The entry is removed from cachedAds, and its ad is released and
     * nulled so it is not released a second time.
     */
    private void evictCached(CachedAd cached) {
        logCachedEvent(cached.loadRequest, "observation_end", "", !cached.owner.isActive() ? "owner_destroyed" : (cached.consumed ? "consumed" : (cached.observeUntil <= scheduler.getInterval() ? "expired" : "released")));
        cached.pendingSinks.clear();
        cachedAds.remove(cached.adId);
        try {
            if (cached.ad != null) {
                cached.ad.release();
                cached.ad = null;
            }
        } catch (RuntimeException | LinkageError e) {
            reportError("releaseFailed", "");
        }
    }

    /**
     * The field is cleared before cancelling, so a second call does nothing. The closed event
     * carries the closeReason that finishRequest sets first.
     */
    private void hideLoading(AdRequest request) {
        AdsCallbacks.Cancelable loading = request.loading;
        request.loading = null;
        if (loading != null) {
            try {
                loading.cancel();
                logEvent(request, "native_loading", "closed", request.loadingShownAt, request.errorCode, "close_reason", request.closeReason);
            } catch (RuntimeException | LinkageError e) {
                logEvent(request, "native_loading", "hide_error", -1L, "LOADING_HIDE_FAILED", "close_reason", request.closeReason);
                reportError("loadingHideFailed", request.operationId);
            }
        }
    }

    /**
     * The first call wins; later calls return without effect. The outcome is mapped to a telemetry
     * locator: failed becomes timeout when the code ends in TIMEOUT and fail otherwise, and every
     * other outcome becomes cancel. For example, LOAD_TIMEOUT gives "timeout" and closeReason
     * "timeout". FEATURE_DISABLED and OS_UNSUPPORTED count as cancel.
     */
    private void finishRequest(
            final AdRequest request,
            String outcome,
            final Map<String, Object> data,
            Map<String, Object> error,
            final String reason
    ) {
        if (request.result != null) return;
        if (error != null) {
            // The caller's error map is copied before stage is set. When the same map is passed on
            // to followers, each follower's stage comes from its own operation.
            error = new LinkedHashMap<>(error);
            error.put("stage", sanitizeOperation(request.operation));
        }
        String requestCode = error == null ? "" : String.valueOf(error.get("code"));
        if (error != null && error.get("sdkError") instanceof Map) {
            Object code = ((Map<?, ?>) error.get("sdkError")).get("code");
            request.sdkErrorCode = code == null ? "" : String.valueOf(code);
        }
        request.errorCode = requestCode;
        request.failureStage = resolveStage(request, "show_prepare", requestCode);
        String locator = "failed".equals(outcome) ? (requestCode.endsWith("TIMEOUT") ? "timeout" : "fail") : "cancel";
        if (Arrays.asList("FEATURE_DISABLED", "OS_UNSUPPORTED").contains(requestCode)) locator = "cancel";
        reportLoadResult(request, locator, requestCode);
        if (!"completed".equals(outcome) && request.loadStartedAt >= 0) {
            logCachedEvent(request, "observation_end", requestCode, reason == null ? "operation_end" : reason);
        }
        reportShowPrepare(request, locator, requestCode);
        reportShow(request, locator, requestCode);
        // Must be set before hideLoading, which logs this value as the close reason.
        request.closeReason = "timeout".equals(locator) ? "timeout" : ("fail".equals(locator) ? "fail" : "cancel");
        Map<String, Object> result = buildResult(request.operationId, request.operation, outcome, data, error, reason);
        result.put("slotId", request.slotId);
        // The result is stored before delivery, so findByResult can locate this request by
        // identity when logging the callback.
        request.result = MapUtils2.freeze(result);
        hideLoading(request);
        cancelHandle(request.timeout);
        cancelHandle(request.waitHandle);
        pendingInitRequests.remove(request);
        request.pendingTask = null;
        for (EventSink sink : new ArrayList<>(request.sinks.values())) {
            deliverResult(request.owner, sink, request.result);
        }
        request.sinks.clear();
        // A preload keeps its cache entry for a later show; every other operation releases its ad
        // here.
        if (request.cached != null && !"preload".equals(request.operation)) {
            releaseCached(request.cached);
        }
        if (request.source != null) request.source.followers.remove(request);
        // A failure or cancellation spreads to waiting followers with the same outcome, error and
        // reason. Completed loads do not spread here, because handleLoaded attaches followers
        // itself.
        if (!"completed".equals(outcome)) {
            List<AdRequest> dependents = new ArrayList<>(request.followers);
            request.followers.clear();
            for (AdRequest dependent : dependents) {
                if (dependent.result == null) finishRequest(dependent, outcome, null, error, reason);
                dependent.source = null;
            }
        }
    }

    private Map<String, Object> buildResult(
            final String requestId,
            final String operation,
            final String outcome,
            final Map<String, Object> data,
            final Map<String, Object> error,
            final String reason
    ) {
        // The "slotId" placeholder is overwritten by both callers.
        Map<String, Object> result = mapOf("slotId", "",
                "operation", operation,
                "outcome", outcome, "final", true, "completedAt", scheduler.currentTime());
        if (data != null) result.put("data", data);
        if (error != null) result.put("error", error);
        if (reason != null) result.put("reason", reason);
        return result;
    }

    /**
     * Used for failures that have no registered request. traceId is the slot id placed in the
     * result.
     */
    private void reportFailure(
            final String operation,
            final String requestId,
            final String traceId,
            final Session2 owner,
            final EventSink eventSink,
            final String code
    ) {
        Map<String, Object> result = buildResult(requestId, operation, "failed", null,
                errorResult(code, sanitizeOperation(operation)), null);
        result.put("slotId", traceId);
        deliverResult(owner, eventSink, MapUtils2.freeze(result));
    }

    /**
     * Delivers only when the owner is active and a sink exists. An exception thrown by the sink is
     * logged and does not propagate.
     */
    private void deliverResult(
            final Session2 owner,
            final EventSink sink,
            final Map<String, Object> result
    ) {
        try {
            if (owner != null && owner.isActive() && sink != null) {
                sink.push(result);
                logCallback(findByResult(result), String.valueOf(result.get("operation")), "onResult", "", true);
            }
        } catch (RuntimeException | LinkageError e) {
            logCallback(findByResult(result), String.valueOf(result.get("operation")), "onResult", "", false);
            reportError("callbackResultFailed", "");
        }
    }

    /**
     * Runs at most once per 1,000 interval units: with the last run at 10,000, a call at 10,500
     * returns and one at 11,000 proceeds. It evicts unconsumed entries past observeUntil and
     * consumed entries whose request finished over a day ago, then removes requests that finished
     * over a day ago.
     */
    private void pruneExpired() {
        if (scheduler.getInterval() - lastMaintenanceTime < 1_000L) return;
        lastMaintenanceTime = scheduler.getInterval();
        for (CachedAd cached : new ArrayList<>(cachedAds.values())) {
            if ((!cached.consumed && cached.observeUntil <= scheduler.getInterval()) || (cached.consumed
                    && cached.request.result != null && scheduler.currentTime() - ((Number) cached.request.result.get("completedAt")).longValue() > ONE_DAY_MS)) {
                evictCached(cached);
            }
        }
        Iterator<Map.Entry<String, AdRequest>> iterator = requests.entrySet().iterator();
        while (iterator.hasNext()) {
            AdRequest request = iterator.next().getValue();
            if (request.result != null && scheduler.currentTime() - ((Number) request.result.get("completedAt")).longValue() > ONE_DAY_MS) {
                iterator.remove();
            }
        }
    }

    /**
     * Releases the ad but keeps the entry in cachedAds, so showCached and hasCachedFor still see
     * it, now with no ad. The entry is removed later by evictCached.
     */
    private void releaseCached(CachedAd cached) {
        logCachedEvent(cached.loadRequest, "observation_end", "", !cached.owner.isActive() ? "owner_destroyed" : (cached.consumed ? "consumed" : (cached.observeUntil <= scheduler.getInterval() ? "expired" : "released")));
        cached.pendingSinks.clear();
        try {
            if (cached.ad != null) {
                cached.ad.release();
                cached.ad = null;
            }
        } catch (RuntimeException | LinkageError e) {
            reportError("releaseFailed", "");
        }
    }

    /**
     * Despite its name, this also logs a success. It logs the sdk_init outcome once per attempt,
     * timed from initStartTime.
     */
    private void reportInitFailure(String count, String error) {
        if (initFailureReported) return;
        initFailureReported = true;
        logEvent(initSlot, "sdk_init", count, initStartTime, error);
    }

    /**
     * Each report method below logs at most once per request, and only after its start time has
     * been set to a value of at least zero.
     */
    private void reportLoadResult(AdRequest request, String result, String error) {
        if (request.loadStartedAt < 0 || request.loadReported) return;
        request.loadReported = true;
        request.loadSucceeded = "success".equals(result);
        logEvent(request, "ad_load", result, request.loadStartedAt, error);
    }

    private void logCachedEvent(AdRequest request, String type, String result, String reason) {
        if (request == null || request.loadStartedAt < 0 || request.cacheReported) return;
        request.cacheReported = true;
        logEvent(request, "ad_cache", type, request.loadStartedAt, result, "end_reason", reason);
    }

    private void reportShowPrepare(AdRequest request, String result, String error) {
        if (request.prepareStartedAt < 0 || request.prepareReported) return;
        request.prepareReported = true;
        logEvent(request, "show_prepare", result, request.prepareStartedAt, error, "cache_route", request.cacheRoute);
    }

    private void reportShow(AdRequest request, String result, String error) {
        if (request.showStartedAt < 0 || request.showReported) return;
        request.showReported = true;
        logEvent(request, "ad_show", result, request.showStartedAt, error);
    }

    /**
     * Logs only once per entry. A failure before onStart counts as an ad_show fail; after onStart
     * it is an ad_play error.
     */
    private void reportPlayFailure(CachedAd cached, String error) {
        AdRequest request = cached.request;
        if (request.result != null || cached.failureReported) {
            loadErrorDiagnostic(request, "ad_play", "late_callback");
            return;
        }
        cached.failureReported = true;
        if (cached.shown) logEvent(request, "ad_play", "error", -1L, mapErrorCode(error, "PLAY_FAILED"), "event", "error");
        else reportShow(request, "fail", mapErrorCode(error, "PLAY_FAILED"));
    }

    /**
     * The extra fields are read as key/value pairs, and an odd trailing element is ignored.
     * Duration is the interval now minus startedAt, with a floor of zero: startedAt 2,000 at
     * interval 2,350 gives 350, and -1 gives duration_valid "false" with duration -1. Failure
     * statuses are also sent to logMetrics.
     */
    private void logEvent(AdRequest request, String eventName, String status, long startedAt, String errorPayload, String... extraFields) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("platform", "android");
        fields.put("app_version", "");
        fields.put("sdk_version", "");
        try {
            fields.put("app_version", sdk.getCategory());
            fields.put("sdk_version", bridge.getChannel());
        } catch (Throwable ignored) {
        }
        fields.put("slot_id", request == null ? "" : request.slotId);
        fields.put("source", request == null ? "" : request.operation);
        fields.put("result", status);
        fields.put("error_code", errorPayload);
        for (int i = 0; i + 1 < extraFields.length; i += 2) {
            fields.put(extraFields[i], extraFields[i + 1]);
        }
        Map<String, Double> numericFields = new LinkedHashMap<>();
        numericFields.put("count", 1.0d);
        // ad_play and callback_dispatch events carry only a count, never a duration.
        if (!Arrays.asList("ad_play", "callback_dispatch").contains(eventName)) {
            fields.put("duration_valid", startedAt >= 0L ? "true" : "false");
            numericFields.put("duration_ms", startedAt >= 0L ? Math.max(0L, scheduler.getInterval() - startedAt) : -1.0d);
        }
        try {
            sdk.recordEventWithAttributes(eventName, new LinkedHashMap<>(fields), new LinkedHashMap<>(numericFields));
        } catch (Throwable ignored) {
        }
        if (Arrays.asList("fail", "error", "timeout", "display_error", "hide_error").contains(status) || ("native_loading".equals(eventName) && Arrays.asList("fail", "timeout").contains(fields.get("close_reason")))) {
            logMetrics(request, eventName, fields, numericFields);
        }
    }

    /**
     * Adds the stage, cause and request identifiers. load_id comes from the request that performed
     * the load: the entry's load request, else the followed source, else the request itself.
     * page_id is the page's identity hash in hex.
     */
    private void logMetrics(AdRequest request, String stageName, Map<String, String> fields, Map<String, Double> numericFields) {
        Map<String, String> metricFields = new LinkedHashMap<>(fields);
        metricFields.put("stage", stageName);
        String causeCode = fields.get("error_code");
        metricFields.put("cause_code", causeCode == null ? "" : causeCode);
        metricFields.put("cause_stage", resolveStage(request, stageName, causeCode));
        if (request != null) {
            metricFields.put("sdk_error_code", request.sdkErrorCode);
            metricFields.put("request_id", request.operationId);
            metricFields.put("show_id", "show".equals(request.operation) ? request.operationId : "");
            AdRequest sourceRequest = request.cached != null ? request.cached.loadRequest : (request.source != null ? request.source : request);
            metricFields.put("load_id", sourceRequest.loadStartedAt >= 0 ? sourceRequest.operationId : "");
            metricFields.put("page_id", Integer.toHexString(System.identityHashCode(request.owner.getPage())));
        }
        try {
            sdk.recordMetrics(stageName, metricFields, new LinkedHashMap<>(numericFields));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Maps an error code to the stage that caused it. For example, INIT_TIMEOUT gives sdk_init,
     * and SHOW_TIMEOUT gives show_prepare before showStartedAt is set and ad_show after. An empty
     * code or an unmatched code falls back to the event name; a native_loading event instead uses
     * the request's recorded failureStage.
     */
    private String resolveStage(AdRequest request, String eventName, String causeCode) {
        if (causeCode != null && !causeCode.isEmpty()) {
            if (causeCode.startsWith("INIT_")) return "sdk_init";
            if (causeCode.startsWith("LOADING_")) return "native_loading";
            if (causeCode.startsWith("LOAD_") || "NO_FILL".equals(causeCode) || "NETWORK_UNAVAILABLE".equals(causeCode)) return "ad_load";
            if (causeCode.startsWith("SHOW_") || "RENDER_FAILED".equals(causeCode)) return request != null && request.showStartedAt < 0L ? "show_prepare" : "ad_show";
            if ("PLAY_FAILED".equals(causeCode)) return request != null && request.cached != null && request.cached.shown ? "ad_play" : "ad_show";
            if (causeCode.startsWith("CALLBACK_")) return "callback_dispatch";
            if (request != null && "native_loading".equals(eventName) && !request.failureStage.isEmpty()) return request.failureStage;
        }
        return eventName;
    }

    /**
     * Diagnostics go only to metrics, never to recordEventWithAttributes, and carry result
     * "diagnostic".
     */
    private void loadErrorDiagnostic(AdRequest request, String stageName, String errorKey) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("error_code", errorKey);
        fields.put("result", "diagnostic");
        logMetrics(request, stageName, fields, Collections.singletonMap("count", 1.0d));
    }

    /**
     * Linear scan that compares maps by reference, not by content.
     */
    private AdRequest findByResult(Map<String, Object> result) {
        for (AdRequest request : requests.values()) {
            if (request.result == result) return request;
        }
        return null;
    }

    /**
     * The extra "source" field replaces the operation that logEvent put in that field.
     */
    private void logCallback(AdRequest request, String api, String callback, String eventType, boolean success) {
        logEvent(request, "callback_dispatch", success ? "success" : "fail",
                -1L, success ? "" : "CALLBACK_DISPATCH_FAILED", "api", api,
                "source", api, "callback", callback, "event_type", eventType);
    }

    /**
     * An apply failure also produces an sdk_init diagnostic tied to the request that started init.
     * Errors thrown by recordEvent are swallowed.
     */
    private void reportError(String errorKey, String error) {
        if ("personalizationApplyFailed".equals(errorKey)) {
            loadErrorDiagnostic(initSlot, "sdk_init", "personalization_apply_failed");
        }
        try {
            sdk.recordEvent(errorKey, error);
        } catch (RuntimeException | LinkageError ignored) {
        }
    }

    private static boolean equalsSafe(final String left, final String right) {
        return Objects.equals(left, right);
    }

    private static void cancelHandle(final AdsCallbacks.Cancelable handle) {
        if (handle != null) handle.cancel();
    }

    private static String sanitizeOperation(final String operation) {
        return !SUPPORTED_ACTIONS.contains(operation) ? "protocol" : operation;
    }

    /**
     * Known codes pass through unchanged; null or any other code becomes the fallback. For
     * example, ("NO_FILL", "LOAD_FAILED") returns NO_FILL, while ("E42", "LOAD_FAILED") returns
     * LOAD_FAILED.
     */
    private static String mapErrorCode(final String code, final String fallback) {
        return code == null || !Arrays.asList("FEATURE_DISABLED", "OS_UNSUPPORTED", "SDK_CONFIG_CONFLICT", "SDK_NOT_CONFIGURED",
                "INIT_FAILED", "INIT_TIMEOUT", "LOAD_FAILED", "LOAD_TIMEOUT", "NO_FILL",
                "NETWORK_UNAVAILABLE", "SHOW_FAILED", "SHOW_TIMEOUT", "RENDER_FAILED", "PLAY_FAILED",
                "REWARD_VERIFY_FAILED").contains(code) ? fallback : code;
    }

    /**
     * Mutable state of one request. Timestamps of -1 mean the phase never started and keep its
     * telemetry silent. The *Reported flags make each telemetry event fire once.
     */
    private final class AdRequest {
        final String requestId;
        final String operationId;
        final String operation;
        final Session2 owner;
        /**
         * Keyed by the sink's unwrap() value with identity comparison, so two wrappers around the
         * same underlying object collapse into one entry.
         */
        final Map<Object, EventSink> sinks = new IdentityHashMap<>();
        long prepareStartedAt = -1L;
        long loadStartedAt = -1L;
        long loadingShownAt = -1L;
        long showStartedAt = -1L;
        boolean loadSucceeded;
        boolean loadReported;
        boolean cacheReported;
        boolean prepareReported;
        boolean showReported;
        String sdkErrorCode = "";
        String errorCode = "";
        String failureStage = "";
        String cacheRoute = "new_load";
        String closeReason = "cancel";
        /**
         * The in-flight load this show is following, cleared once the load attaches or ends.
         */
        AdRequest source;
        int seq;
        String state = "VALIDATING";
        String rewardName;
        Integer rewardAmount;
        Boolean muted;
        Double volume;
        String tag = "";
        String userId = "";
        String slotId = "";
        String mediaExtra = "";
        String orientation = "portrait";
        /**
         * Shows with identical parameters that wait on this request's load.
         */
        final List<AdRequest> followers = new ArrayList<>();
        CachedAd cached;
        Runnable pendingTask;
        Cancelable timeout;
        Cancelable waitHandle;
        Cancelable loading;
        Personalization.Outcome outcome;
        /**
         * A non-null value marks the request finished; only finishRequest sets it.
         */
        Map<String, Object> result;

        AdRequest(String requestId, String operationId, String operation, Session2 owner, EventSink eventSink) {
            this.requestId = requestId;
            this.operationId = operationId;
            this.operation = operation;
            this.owner = owner;
            if (eventSink != null) sinks.put(eventSink.unwrap(), eventSink);
        }
    }

    /**
     * One loaded ad. It is shared by the load request that created it and, once consumed, by the
     * show that uses it.
     */
    private final class CachedAd {
        final String adId;
        final Session2 owner;
        /**
         * Set to null after release, so a release happens at most once.
         */
        Loader2 ad;
        final long expiresAt;
        /**
         * Counterpart of expiresAt on the interval clock; expiresAt is measured with currentTime.
         */
        final long observeUntil;
        /**
         * Interval time at construction, the order trimDuplicateCache uses to evict the oldest
         * entry first.
         */
        final long createdAt = scheduler.getInterval();
        boolean consumed;
        boolean showRequested;
        boolean shown;
        boolean playbackComplete;
        boolean skipped;
        boolean resourceCached;
        boolean preloadCompleted;
        boolean cachedEventSent;
        final List<AdsCallbacks.EventSink> pendingSinks = new ArrayList<>();
        String rewardState = "unknown";
        Integer rewardType;
        AdRequest loadRequest;
        String slotId;
        /**
         * Starts as the load request and is switched to the consuming show in showCached; listener
         * callbacks report to this request.
         */
        AdRequest request;
        boolean failureReported;

        CachedAd(String adId, Session2 owner, Loader2 handle, long expiresAt, long observeUntil) {
            this.adId = adId;
            this.owner = owner;
            this.ad = handle;
            this.expiresAt = expiresAt;
            this.observeUntil = observeUntil;
        }
    }

}
