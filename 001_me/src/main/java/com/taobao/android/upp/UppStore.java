/*
 * Keeps the client's copy of the decision data that a remote service returns, and keeps it fresh.
 * Requests are built in sendServiceRequest from the plan store, preview, fatigue and user state,
 * and sent through UppMTopRequest. A successful response goes through updateData, which fills
 * regulations, decision levels, per-source user features, plans, policies, scheme map and caches;
 * global priority, bucket args and tracking follow. Refreshes come from cold start, resume after
 * expiry, preview and login broadcasts, OrangeConfig changes and explicit triggers. The static
 * CUR_STATE and the instance requestStatus are shared gates. The constructor must run after
 * BehaviX has finished initialising, and onColdStart must run before onResume can refresh
 * anything.
 */
package com.taobao.android.upp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.umbrella.trace.UmbrellaTracker;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.Globals;
import com.taobao.android.behavir.cache.CacheKey;
import com.taobao.android.behavir.cache.UCPCache;
import com.taobao.android.behavir.cep.CEPManager;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.fatigue.FatigueManager;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.network.UppRequestParams;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.ThreadUtil;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.behavix.UserActionUtils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.status.GlobalBehaviX;
import com.taobao.android.testutils.DebugUtil;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.UCPServerConfig;
import com.taobao.android.ucp.UcpSolution;
import com.taobao.android.ucp.algo.NativeAlgo;
import com.taobao.android.ucp.bridge.NativeBroadcast;
import com.taobao.android.ucp.entity.plan.PlanWrapper;
import com.taobao.android.ucp.plan.IPlanChangedListener;
import com.taobao.android.ucp.plan.IPlanStore;
import com.taobao.android.ucp.plan.PlanStore;
import com.taobao.android.ucp.preview.PreviewHandler;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tinct.ITinctOperater;
import com.tmall.android.dai.DAIKVStoreage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.MtopResponse;

public class UppStore {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String CHECK_IS_DISABLE_WITH_SCHEME_ID_AND_BIZ_ID = "checkIsDisableWithSchemeIdAndBizId";
    /**
     * One hour in milliseconds, the same value the constructor gives serviceExpireTime before any
     * response has been applied.
     */
    public static final long EXPIRE_TIME = 3600000L;
    /**
     * One minute in milliseconds, the same floor that updateServiceExpireTime enforces on the
     * configured expiry.
     */
    public static final long MIN_EXPIRE_TIME = 60000L;
    /**
     * Process-wide progress flag shared by every instance. isColdStartEventSend compares ordinals,
     * so the declaration order of State matters as well as the value stored here.
     */
    public static volatile State CUR_STATE;
    public static final String NAMESPACE = "uppConfig";
    public static final String NOTIFY_LOGIN_SUCCESS = "NOTIFY_LOGIN_SUCCESS";
    public static final String NOTIFY_LOGOUT = "NOTIFY_LOGOUT";
    public static final String NOTIFY_PREVIEW = "com.taobao.android.upp.NOTIFY_PREVIEW";
    public static final String REGISTER_UCP_PLANS = "registerUCPPlans";
    /**
     * requestStatus value while a request is in flight; sendServiceRequest returns early while it
     * is set.
     */
    public static final int STATUS_REQUEST_END = 1;
    public static final int STATUS_REQUEST_START = 0;
    public static final String TAG = "UppStore";
    /**
     * Set to the current time whenever updateSchemeMapCache stores a new scheme map.
     */
    private static long schemeMapCacheTime;
    /**
     * Static, so every instance shares the scheme map from the latest response that carried one.
     */
    private static JSONObject cachedSchemeMap;
    /**
     * Holds the "args" object of the last successful response. It is written from the posted
     * success runnable and read through getBucketArgs, so it is volatile and read once into a
     * local.
     */
    private volatile JSONObject bucketArgs;
    /**
     * Parsed from the "uppDecisionLevels" switch config. When it is non-empty it takes precedence
     * over the server-sent decisionLevels.
     */
    private JSONObject decisionLevelConfig;
    private JSONObject decisionLevels;
    /**
     * Scheme id to regulation object, replaced only when a response contains "regulations".
     */
    private JSONObject regulations;
    /**
     * Starts at STATUS_REQUEST_END (1) so the first sendServiceRequest is not blocked.
     */
    private int requestStatus;
    /**
     * Merged view of userFeaturesBySource. addUserFeature replaces it with a new object each time
     * instead of mutating it, so a reader that took the reference keeps a consistent snapshot.
     */
    private volatile JSONObject userFeatures;
    /**
     * Feature source name to that source's features; merged into userFeatures by addUserFeature.
     */
    private final Map<String, JSONObject> userFeaturesBySource;
    private IPlanStore planStore;
    /**
     * Read once at construction. The error path uses it to schedule the next retry.
     */
    private final int launchRequestInterval;
    /**
     * Starts at -1, so isDataExpired reports true until a response or an error sets it.
     */
    private long lastRequestTime;
    private long serviceExpireTime;
    /**
     * Set only after onColdStart has triggered its request without throwing; until then
     * updateDataIfNeed does nothing.
     */
    private boolean coldStarted;
    /**
     * Lazily filled from UCPCache by getPolicies, or replaced by updatePolicies from a response.
     */
    private volatile JSONArray policies;
    /**
     * String form of the last policies array, also put into DAIKVStoreage memory by
     * updatePolicies.
     */
    public String mTempPolicies;
    /**
     * global priority structure
     */
    private volatile Map<String, Integer> globalPriorityIndex;
    /**
     * Kept alongside globalPriorityIndex; both are replaced together by updateGlobalPriority.
     */
    private volatile List<String> globalPriorityList;

    static {
        ReportUtil.addClassCallTime(305146553);
        // Every process starts in ON_INIT, so isInitEnd is false until a request is sent or an
        // init event is dispatched.
        CUR_STATE = State.ON_INIT;
        schemeMapCacheTime = 0L;
    }

    /**
     * Fields get their defaults first, so a store built before BehaviX init still answers getters
     * with null or empty values.
     */
    public UppStore() {
        this.regulations = null;
        this.userFeatures = null;
        this.userFeaturesBySource = new ConcurrentHashMap<>();
        this.decisionLevels = null;
        this.serviceExpireTime = 3600000;
        this.lastRequestTime = -1;
        this.requestStatus = 1;
        this.decisionLevelConfig = null;
        this.coldStarted = false;
        this.planStore = new PlanStore();
        this.bucketArgs = null;
        // Computed before the init check, so launchRequestInterval is set on both the early-return
        // path and the full path.
        this.launchRequestInterval = getLaunchRequestInterval();

        // Before BehaviX init ends, the constructor returns early. Decision-level config, the
        // OrangeConfig listener and both broadcast receivers are then never set up for this
        // instance. With the "enableUppStoreFix" switch off, the plan store also gets no change
        // listener.
        if (!BehaviX.isInitEnd()) {
            if (BehaviXSwitch.getSwitchForInit("enableUppStoreFix", true)) {
                // Captures the caller's stack so the log and stability report show who built the
                // store too early.
                String stackString = Log.getStackTraceString(new Throwable());
                String errorMsg = "1.0";

                TLog.loge("UCP", TAG, "bxNotInit", stackString);
                // Reports the early construction as a stability failure that carries the caller's
                // stack.
                UmbrellaTracker.commitFailureStability("eventProcess", "user_action_track_error", errorMsg, "BehaviX", TAG, null, "UppStorebxNotInit", stackString);
                // Looks up UcpSolution at each change instead of at construction. On this early
                // path, plan changes still reach the singleton once it exists.
                this.planStore.setChangedListener(new IPlanChangedListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1188062470);
                        ReportUtil.addClassCallTime(1869917980);
                    }

                    @Override
                    public void onChanged(@Nullable PlanWrapper plan) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "165267")) {
                            ipChange.ipc$dispatch("165267", new Object[]{this, plan});
                            return;
                        }

                        UcpSolution.getInstance().onChanged(plan);
                    }
                });
            }
            return;
        }

        // Full path: UcpSolution is registered directly as the plan listener, then config is
        // loaded and the listeners and receivers are registered.
        this.planStore.setChangedListener(UcpSolution.getInstance());
        loadDecisionLevelConfig();
        registerOrangeListener();
        registerLoginReceiver();
        registerPreviewReceiver();
    }

    public void onColdStart() {
        // When the runtime reports a handler for this method id, the call and its arguments go to
        // that handler and the body below is skipped; the methods below open with the same check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165744")) {
            ipChange.ipc$dispatch("165744", new Object[]{this});
            return;
        }

        try {
            // Cached plans and cached gateway features are loaded before any network call, so
            // decisions made while the request is in flight use the last saved data.
            this.planStore.loadCache();
            addUserFeature("mtop.taobao.upp.service.gateway", UCPCache.get(CacheKey.USER_FEATURES, JSONObject.class));
            if (UCPServerConfig.getInstance().enableSendInitEvent) {
                BHREvent sdkEvent = BHREvent.buildInternalEvent("UCP", "sdkInit", "");
                // State is raised before the event is dispatched, so handlers reached by the
                // dispatch already see isColdStartEventSend as true.
                CUR_STATE = State.COLD_START_EVENT_SEND;
                // The "enableUCPFrontEvent" switch chooses between dispatching the init event to
                // the front and the ordinary internal dispatch.
                if (BehaviXSwitch.getBoolConfig("enableUCPFrontEvent", true)) {
                    BHRDecisionEngine.getInstance().dispatchInternalEventToFront(sdkEvent);
                } else {
                    BHRDecisionEngine.getInstance().dispatchInternalEvent(sdkEvent);
                }
                TLog.loge(TAG, "sdkInit send");
            }

            // coldStart is the only request type for which dispatchLaunchResult also sends the
            // UCPSDKLaunchFinished local broadcast.
            triggerRequest("coldStart");
            // Set after the trigger, so a resume that arrives while onColdStart is running cannot
            // start a second refresh. If anything above throws, this stays false and later resumes
            // do not refresh.
            this.coldStarted = true;
        } catch (Throwable e) {
            ExceptionUtils.catchException(TAG, "coldStart exception", e);
        }
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165763")) {
            ipChange.ipc$dispatch("165763", new Object[]{this});
            return;
        }

        updateDataIfNeed();
    }

    /**
     * 数据过期需要重新请求
     */
    public void updateDataIfNeed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165780")) {
            ipChange.ipc$dispatch("165780", new Object[]{this});
            return;
        }

        // Example: before any response, lastRequestTime is -1, so now minus -1 exceeds the
        // one-hour default and a "loopRefresh" request is sent, but only if onColdStart has
        // completed.
        if (this.coldStarted && isDataExpired()) {
            triggerRequest("loopRefresh");
        }
    }

    @Nullable
    public JSONObject getDecisionLevelWithSchemeId(String schemeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165638")) {
            return (JSONObject) ipChange.ipc$dispatch("165638", new Object[]{this, schemeId});
        }

        // The default "{}" parses to an empty object, which sends the lookup to the
        // server-provided decisionLevels.
        loadDecisionLevelConfig();
        JSONObject levelObj = this.decisionLevelConfig;
        if (levelObj != null && !levelObj.isEmpty()) {
            // Once the local config is non-empty, a scheme id missing from it returns null even if
            // the server map has that id.
            return levelObj.getJSONObject(schemeId);
        }

        levelObj = this.decisionLevels;
        if (levelObj != null) {
            return levelObj.getJSONObject(schemeId);
        }

        return null;
    }

    @Nullable
    public JSONObject getRegulationWithSchemeId(String schemeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165701")) {
            return (JSONObject) ipChange.ipc$dispatch("165701", new Object[]{this, schemeId});
        }

        // Returns null both before any response with "regulations" and for scheme ids the current
        // map lacks.
        if (this.regulations != null) {
            return this.regulations.getJSONObject(schemeId);
        } else {
            return null;
        }
    }

    @Nullable
    public JSONObject getFeatureWithName(String featureName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165656")) {
            return (JSONObject) ipChange.ipc$dispatch("165656", new Object[]{this, featureName});
        }

        if (this.userFeatures != null) {
            return this.userFeatures.getJSONObject(featureName);
        } else {
            return null;
        }
    }

    @Nullable
    public Object getFeatureDataWithName(String featureName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165649")) {
            return (Object) ipChange.ipc$dispatch("165649", new Object[]{this, featureName});
        }

        JSONObject userFeature = getFeatureWithName(featureName);
        if (userFeature != null) {
            return userFeature.get("data");
        }

        return null;
    }

    /**
     * 最新的计划
     *
     * @return plan
     */
    public PlanWrapper getPlan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165686")) {
            return (PlanWrapper) ipChange.ipc$dispatch("165686", new Object[]{this});
        }

        // Delegates to the plan store, which updatePlan fills from responses and onColdStart fills
        // from cache.
        return this.planStore.getPlan();
    }

    /**
     * Any parse or config error is swallowed and reported. decisionLevelConfig then keeps its
     * previous value, or null on the first load.
     */
    private void loadDecisionLevelConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165486")) {
            ipChange.ipc$dispatch("165486", new Object[]{this});
            return;
        }

        try {
            String decisionLevelsConfig = BehaviXSwitch.SwitchCenter.getBehaviXConfig("uppDecisionLevels", "{}", false);
            this.decisionLevelConfig = JSON.parseObject(decisionLevelsConfig);
        } catch (Throwable e) {
            ExceptionUtils.catchException(TAG, e);
        }
    }

    /**
     * 两次请求之间的间隔
     *
     * @return 默认10分钟
     */
    @Deprecated
    private int getLaunchRequestInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165563")) {
            return (int) ipChange.ipc$dispatch("165563", new Object[]{this});
        }

        int defaultInterval = 10 * 60 * 1000;
        int configInterval = BehaviXSwitch.SwitchCenter.getIntConfig("uppLaunchReqTimeInterval",
                defaultInterval, false);
        return configInterval > 10000 ? configInterval : defaultInterval;
    }

    /**
     * Example: with serviceExpireTime 600000 and lastRequestTime 1000000, data counts as expired
     * from time 1600001 onward.
     */
    private boolean isDataExpired() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165571")) {
            return (boolean) ipChange.ipc$dispatch("165571", new Object[]{this});
        }

        return System.currentTimeMillis() - this.lastRequestTime > this.serviceExpireTime;
    }

    /**
     * True once sendServiceRequest has set INIT_END or an init event or launch result has set
     * COLD_START_EVENT_SEND.
     */
    public static boolean isInitEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165723")) {
            return (boolean) ipChange.ipc$dispatch("165723", new Object[0]);
        }

        return CUR_STATE != State.ON_INIT;
    }

    /**
     * Relies on COLD_START_EVENT_SEND being the last enum constant, so only that state passes.
     */
    public static boolean isColdStartEventSend() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165716")) {
            return (boolean) ipChange.ipc$dispatch("165716", new Object[0]);
        }

        return CUR_STATE.ordinal() >= State.COLD_START_EVENT_SEND.ordinal();
    }

    private void triggerRequest(String requestType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165495")) {
            ipChange.ipc$dispatch("165495", new Object[]{this, requestType});
            return;
        }

        // Store-internal triggers pass no caller callback; only the login path supplies one.
        sendServiceRequest(requestType, null);
    }

    /**
     * Two gates must pass: the memory switch for hub requests must be on, and no request may be in
     * flight. requestStatus is only set to START when the request reports start, and success or
     * error set it back to END.
     */
    private void sendServiceRequest(final String requestType,
                                    UppMTopRequest.UppMTopRequestCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165500")) {
            ipChange.ipc$dispatch("165500", new Object[]{this, requestType, callback});
            return;
        }

        if (!BehaviXSwitch.MemorySwitch.enableUppHubRequest()) {
            return;
        }
        if (this.requestStatus == STATUS_REQUEST_START) {
            return;
        }

        UppRequestParams params = new UppRequestParams();
        params.VERSION = "2.0";
        params.requestType = requestType;
        // The plan store reports which plans and identifier it holds, so the request carries the
        // client's current plan state.
        Map<String, String> planParams = this.planStore.getRequestParams();
        params.identifier = planParams.get("identifier");
        params.plans = planParams.get("plans");
        // The pass string of the current plan is sent only when a plan exists; otherwise the
        // params field stays at its default.
        if (this.planStore.getPlan() != null) {
            params.passString = this.planStore.getPlan().getPassString();
        }

        params.previewParam = getPreviewParam();
        // An active preview also asks the service for trace output.
        if (!TextUtils.isEmpty(params.previewParam)) {
            params.extParams.put("enableTrace", "y");
        }
        // stringNotNull keeps the user id parameter present even before a user id is known.
        params.extParams.put("ucpFakeUserId", UserActionUtils.stringNotNull(GlobalBehaviX.userId));
        params.extParams.put("traceLinkId", Globals.getTraceLinkId());
        String summary = FatigueManager.queryFatigueSummary("");
        params.extParams.put("fatigueSummary", summary);
        // Sends the identity of the fatigue result together with the summary queried above.
        params.policiesIdentity = FatigueManager.getFatigueResult().identify;

        Map<String, String> header = new HashMap<>(4);
        header.put("x-biz-type", "upp-hub");
        // Puts the request type into the header as well, e.g. "requestType=coldStart".
        header.put("x-biz-info", "requestType=" + requestType);

        // Set before executing. If onColdStart had already reached COLD_START_EVENT_SEND, this
        // lowers the state to INIT_END, and isColdStartEventSend reads false until
        // dispatchLaunchResult raises it again.
        CUR_STATE = State.INIT_END;
        // Captured so the success path can report the round-trip cost in milliseconds.
        final long startTime = System.currentTimeMillis();

        final UppMTopRequest request = new UppMTopRequest(params);
        // The WUA flag comes from the "enableUCPServiceWUA" switch, off by default.
        request.execute(false, header, BehaviXSwitch.getBoolConfig("enableUCPServiceWUA", false),
                new UppMTopRequest.UppMTopRequestCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1188062471);
                        ReportUtil.addClassCallTime(-2096780215);
                    }

                    @Override
                    public void start() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "165189")) {
                            ipChange.ipc$dispatch("165189", new Object[]{this});
                            return;
                        }

                        // Marks the request as in flight; sendServiceRequest then returns early
                        // until success or error resets it.
                        requestStatus = STATUS_REQUEST_START;
                    }

                    @Override
                    public void success(final MtopResponse response, final JSONObject data) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "165192")) {
                            ipChange.ipc$dispatch("165192", new Object[]{this, response, data});
                            return;
                        }

                        // Reset before the response is processed, so another request may start
                        // while this one's data is still being applied.
                        requestStatus = STATUS_REQUEST_END;
                        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-733264940);
                            }

                            @Override
                            protected void safeRun() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "165806")) {
                                    ipChange.ipc$dispatch("165806", new Object[]{this});
                                    return;
                                }

                                // A user id that changed while the request was in flight is only
                                // reported; the response is still applied below.
                                if (!TextUtils.equals(request.getRequestUserId(), GlobalBehaviX.userId)) {
                                    UtUtils.commitUCPCustomEvent("Exception", "userIdRequestError", request.getRequestUserId(), null);
                                }
                                // Response size is reported as 0 when there is no response or no
                                // byte data.
                                int bytesSize = response == null || response.getBytedata() == null ? 0 : response.getBytedata().length;
                                long reqCost = System.currentTimeMillis() - startTime;
                                TrackUtils.trackPerfWithStepName("UCPServiceEnd",
                                        JSONUtils.buildObject("requestCost", reqCost,
                                                "requestType", requestType,
                                                "responseSize", bytesSize));
                                // The caller's callback runs before the store applies the data, so
                                // it sees the store state from before this response.
                                if (callback != null) {
                                    callback.success(response, data);
                                }

                                // Applied as the gateway source, the only source whose user
                                // features are also written to UCPCache.
                                updateData(data, requestType, "mtop.taobao.upp.service.gateway");
                                // Runs after updateData. Its UCPCache.update therefore comes after
                                // updateData's commitToCache call.
                                updateGlobalPriority(data.getJSONArray("globalPriority"));
                                final JSONObject ossConfig = data.getJSONObject("ossConfig");
                                if (ossConfig != null) {
                                    NativeAlgo.downloadCDNResource(ossConfig.getString("url"));
                                }
                                // Runs after the data is applied, so listeners of the internal
                                // launch event see the updated store.
                                dispatchLaunchResult(requestType, true);

                                JSONObject extensionParams = new JSONObject();
                                // The plans that were sent are logged with commas turned into
                                // underscores, e.g. "p1,p2" becomes "p1_p2".
                                extensionParams.put("cachePlans", params.plans == null ? null : params.plans.replace(',', '_'));
                                extensionParams.put("cacheIdentifier", params.identifier);
                                // Read again after updateData, so the plan state after the update
                                // is logged next to the cachePlans and cacheIdentifier that were
                                // sent.
                                Map<String, String> reqParams = planStore.getRequestParams();
                                {
                                    String plans = reqParams.get("plans");
                                    extensionParams.put("plans", plans == null ? null : plans.replace(',', '_'));
                                }
                                extensionParams.put("identifier", reqParams.get("identifier"));
                                extensionParams.put("previewParam", params.previewParam);
                                // A missing "plan" or "diff" throws here. The exception is
                                // swallowed, and all remaining steps in the block are skipped,
                                // including setBucketArgs, so bucket args keep their previous
                                // value.
                                try {
                                    String planIdentifier = data.getJSONObject("plan").getString("identifier");
                                    extensionParams.put("mtopIdentifier", planIdentifier);

                                    JSONArray diffs = data.getJSONObject("plan").getJSONArray("diff");
                                    // 格式为type|planId_type|planId
                                    StringBuilder sb = new StringBuilder();
                                    boolean first = true;
                                    String unknown = "unknown";
                                    for (Object obj : diffs) {
                                        // Entries that are not objects are skipped without a
                                        // separator, because first is only cleared after an entry
                                        // is written.
                                        if (obj instanceof JSONObject) {
                                            JSONObject o = (JSONObject) obj;
                                            if (!first) {
                                                sb.append("_");
                                            }
                                            String action = o.getString("type");
                                            String planId = o.getString("planId");
                                            action = action == null ? unknown : action;
                                            planId = planId == null ? unknown : planId;
                                            sb.append(action).append('|').append(planId);
                                            first = false;
                                        }
                                    }
                                    extensionParams.put("diff", sb.toString());

                                    // The args are merged into the tracking parameters and, if the
                                    // block gets this far, stored as bucket args. A null here
                                    // makes getBucketArgs return an empty object.
                                    JSONObject args = data.getJSONObject("args");
                                    if (args != null) {
                                        extensionParams.putAll(args);
                                    }

                                    // Reads the cached scheme map, not the static field, so it is
                                    // empty unless updateSchemeMapCache wrote to UCPCache under
                                    // the forward-cache switch.
                                    JSONObject schemeMapCache = Utils.newIfNull(UCPCache.get(CacheKey
                                            .SCHEME_MAP_CACHE, JSONObject.class));
                                    StringBuilder sb1 = new StringBuilder();
                                    // Example: {"s1":{"m1":{},"m2":{}},"s2":{}} gives
                                    // "s1(m1#m2)s2()", with entries joined without a separator.
                                    for (String key : schemeMapCache.keySet()) {
                                        JSONObject mats = Utils.newIfNull(schemeMapCache.getJSONObject(key));
                                        String value = String.format("%s(%s)", key,
                                                TextUtils.join("#", mats.keySet()));
                                        sb1.append(value);
                                    }
                                    extensionParams.put("schemeMapCache", sb1.toString());

                                    setBucketArgs(args);
                                } catch (Exception ignored) {
                                }

                                // The bucket tracking event is sent even when the block above was
                                // cut short by an exception.
                                UtUtils.commitEvent("UCP", UtUtils.getUppEventId(),
                                        "Buckets", requestType, null, extensionParams);
                                UtUtils.casuallyLog("service", data, null);
                                // The request and response are uploaded only when real-time
                                // debugging is enabled in the preview handler.
                                if (PreviewHandler.isEnableRealTimeUtDebug()) {
                                    DebugUtil.uploadServiceForwardRequestToMTop("request",
                                            "service", params, header, data);
                                }
                            }
                        });
                    }

                    @Override
                    public void error(MtopResponse response, final String code, final String msg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "165184")) {
                            ipChange.ipc$dispatch("165184", new Object[]{this, response, code, msg});
                            return;
                        }

                        // Reset right away, so the guard in sendServiceRequest lets the next
                        // request through even before the error is handled.
                        requestStatus = STATUS_REQUEST_END;
                        TrackUtils.trackPerfWithStepName("UCPServiceEnd");
                        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-733264939);
                            }

                            @Override
                            protected void safeRun() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "165425")) {
                                    ipChange.ipc$dispatch("165425", new Object[]{this});
                                    return;
                                }

                                // The caller's callback runs first; the login path uses it to
                                // clear user data.
                                if (callback != null) {
                                    callback.error(response, code, msg);
                                }

                                ExceptionUtils.commitUMError("ServiceError", msg,
                                        JSONUtils.buildObject("requestType", requestType));
                                LogUtils.e("behaviR", TAG, "code = " + code + ", msg = " + msg);
                                // Sets up the retry timing. Example: with interval 600000 and
                                // expiry 3600000, the value is now minus 3000000, so isDataExpired
                                // turns true 600000 ms later. The retry waits
                                // launchRequestInterval whatever the expiry is.
                                setLastRequestTime(System.currentTimeMillis() + launchRequestInterval - serviceExpireTime);
                                // Listeners and the cold-start broadcast learn of the failure just
                                // as they learn of a success.
                                dispatchLaunchResult(requestType, false);

                                JSONObject extensionParams = new JSONObject();
                                extensionParams.put("msg", msg);
                                // The plans and identifier that were sent are logged in the same
                                // underscore form as the success path.
                                extensionParams.put("cachePlans", params.plans == null ? null : params.plans.replace(',', '_'));
                                extensionParams.put("cacheIdentifier", params.identifier);
                                UtUtils.commitEvent("UCP", UtUtils.getUppEventId(),
                                        "Exception", "ServiceFailed", requestType, extensionParams);
                                JSONObject failedJson = new JSONObject();
                                failedJson.put("code", code);
                                failedJson.put("msg", msg);
                                // Failures of explicit "triggerService" requests are uploaded even
                                // when real-time debugging is off.
                                if (PreviewHandler.isEnableRealTimeUtDebug() || requestType.equals("triggerService")) {
                                    DebugUtil.uploadServiceForwardRequestToMTop("Exception",
                                            "ServiceFailed", params, header, failedJson);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 更新数据
     *
     * @param data        服务返回数据
     * @param requestType 请求类型
     * @param version     数据来源的 api 名
     */
    public void updateData(JSONObject data, String requestType, String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165773")) {
            ipChange.ipc$dispatch("165773", new Object[]{this, data, requestType, version});
            return;
        }

        updateSchemeMapCache(data);
        updateConfigFromData(requestType, data, version);
        saveGlobalFeatures(data);
        updateServiceExpireTime(data);
        // Marks the data fresh, so isDataExpired counts from here using the expiry set just above.
        setLastRequestTime(System.currentTimeMillis());
        // Plans registered through REGISTER_UCP_PLANS force a cache write only when
        // "enableUCPRegisterCache" is on; all other request types pass true.
        boolean enableFroceCacheWriteSwitch = REGISTER_UCP_PLANS.equals(requestType) ?
                BehaviXSwitch.getBoolConfig("enableUCPRegisterCache", false) : true;
        updatePlan(data, enableFroceCacheWriteSwitch);
        TrackUtils.upLoadPlan(this.planStore.getPlan());
        updatePolicies(data);
        // A response without "config" passes null to the server config update.
        UCPServerConfig.getInstance().update(data.getJSONObject("config"));
        UCPCache.commitToCache();
        // The trace link id is replaced even when the response lacks it, in which case null is
        // set.
        Globals.setTraceLinkId(data.getString("traceLinkId"));
        updateCep(data);
        applyGrayConfig(data);
    }

    /**
     * A null or unconvertible array becomes an empty list. The index is built from that list, and
     * the raw array, possibly null, is written to UCPCache.
     */
    private void updateGlobalPriority(JSONArray array) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165504")) {
            ipChange.ipc$dispatch("165504", new Object[]{this, array});
            return;
        }

        List<String> globalPriorities = JSONUtils.toJavaList(array, String.class);
        if (globalPriorities == null) {
            globalPriorities = new ArrayList<>();
        }
        // The index is published before the list; getGlobalPriorityMap and the methods below read
        // only the index.
        this.globalPriorityIndex = Utils.toIndexMap(globalPriorities);
        this.globalPriorityList = globalPriorities;
        UCPCache.update(CacheKey.GLOBAL_PRIORITY, array);
    }

    /**
     * Loaded lazily: on the first call after process start, the index is rebuilt from the cached
     * array. A null result from that rebuild is handled by the callers below.
     */
    public Map<String, Integer> getGlobalPriorityMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165681")) {
            return (Map<String, Integer>) ipChange.ipc$dispatch("165681", new Object[]{this});
        }

        Map<String, Integer> m = globalPriorityIndex;
        if (m != null) {
            return m;
        }

        updateGlobalPriority(UCPCache.get(CacheKey.GLOBAL_PRIORITY, JSONArray.class));
        return globalPriorityIndex;
    }

    /**
     * Materials without an entry, or calls with no map at all, get Integer.MAX_VALUE.
     */
    public int getGlobalMaterialPriority(String materialId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165664")) {
            return (int) ipChange.ipc$dispatch("165664", new Object[]{this, materialId});
        }

        Map<String, Integer> map = getGlobalPriorityMap();
        if (map == null) {
            return Integer.MAX_VALUE;
        }

        Integer value = map.get(materialId);
        if (value != null) {
            return value;
        }

        return Integer.MAX_VALUE;
    }

    public boolean isUseGlobalPriority() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165731")) {
            return (boolean) ipChange.ipc$dispatch("165731", new Object[]{this});
        }

        // False when the response carried no "globalPriority" and none is cached, since that
        // yields an empty index.
        Map<String, Integer> map = getGlobalPriorityMap();
        return map != null && !map.isEmpty();
    }

    public JSONArray getPolicies() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165692")) {
            return (JSONArray) ipChange.ipc$dispatch("165692", new Object[]{this});
        }

        // Reads the volatile field once, then falls back to the cached string. A null or empty
        // cache leaves the field null, so the cache is read again on the next call.
        JSONArray p = policies;
        if (p == null) {
            String str = UCPCache.get(CacheKey.POLICIES, String.class);
            if (!TextUtils.isEmpty(str)) {
                p = JSON.parseArray(str);
                policies = p;
            }
        }
        return p;
    }

    private void applyGrayConfig(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165513")) {
            ipChange.ipc$dispatch("165513", new Object[]{this, data});
            return;
        }

        // Each key of "grayConfig" maps to an array of {id, v} objects. Missing config gives an
        // empty object and no work.
        JSONObject grayConfig = Utils.emptyIfNull(data.getJSONObject("grayConfig"));
        for (String key : grayConfig.keySet()) {
            JSONArray bucketIdArr = grayConfig.getJSONArray(key);
            if (bucketIdArr == null) {
                continue;
            }

            // Example: key "a" with [{"id":"1","v":"x"}] calls
            // markUsed("ucp-a","1","x","ucp",true).
            final String module = String.format("ucp-%s", key);
            for (int i = 0; i < bucketIdArr.size(); i++) {
                // Null array entries become empty objects, so markUsed still runs for them, with
                // null id and v.
                JSONObject obj = Utils.emptyIfNull(bucketIdArr.getJSONObject(i));
                ITinctOperater.getInstance().markUsed(module, obj.getString("id"), obj.getString("v"),
                        "ucp", true);
            }
        }
    }

    private void updatePolicies(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165567")) {
            ipChange.ipc$dispatch("165567", new Object[]{this, data});
            return;
        }

        // When "policies" is absent, fatigue config, the memory KV entry and the field all keep
        // their previous values.
        JSONArray p = data.getJSONArray("policies");
        if (p != null) {
            String policiesStr = p.toString();
            FatigueManager.updateConfig(policiesStr, data.getString("policiesIdentity"));
            mTempPolicies = policiesStr;
            DAIKVStoreage.putToMemory("UCP", "SERVICE_POLICIES", mTempPolicies);
            policies = p;
        }
    }

    private void updateCep(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165575")) {
            ipChange.ipc$dispatch("165575", new Object[]{this, data});
            return;
        }

        // CEP is initialised again only when the response carries "cepConfig".
        String cepConfig = data.getString("cepConfig");
        if (cepConfig != null) {
            CEPManager.initializeCEP(cepConfig);
        }
    }

    private String getPreviewParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165579")) {
            return (String) ipChange.ipc$dispatch("165579", new Object[]{this});
        }

        return PreviewHandler.getPreviewParam();
    }

    private void updatePlan(JSONObject data, boolean enableForceCacheWriteSwitch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165524")) {
            ipChange.ipc$dispatch("165524", new Object[]{this, data, enableForceCacheWriteSwitch});
            return;
        }

        // Only a response with a "plan" object changes the plan store. The force flag decides
        // whether the write goes to cache even on paths where it otherwise would not.
        if (data != null) {
            JSONObject plan = data.getJSONObject("plan");
            if (plan != null) {
                this.planStore.setData(plan, enableForceCacheWriteSwitch);
            }
        }
    }

    /**
     * 分桶参数
     *
     * @return args
     */
    @NonNull
    public JSONObject getBucketArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165619")) {
            return (JSONObject) ipChange.ipc$dispatch("165619", new Object[]{this});
        }

        // Reads the volatile field once. When no args are stored, each call gets a new empty
        // object; otherwise it gets the stored object itself.
        JSONObject p = bucketArgs;
        return p == null ? new JSONObject(0) : p;
    }

    private void setBucketArgs(JSONObject bucketArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165583")) {
            ipChange.ipc$dispatch("165583", new Object[]{this, bucketArgs});
            return;
        }

        this.bucketArgs = bucketArgs;
    }

    private void dispatchLaunchResult(String requestType, boolean isSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165533")) {
            ipChange.ipc$dispatch("165533", new Object[]{this, requestType, isSuccess});
            return;
        }

        // Sends an internal UCP event named after the request type, with br_isSuccess set to the
        // outcome.
        JSONObject param = new JSONObject(2);
        param.put("br_isSuccess", isSuccess);
        UppUtils.dispatchRegisterEvent(
                "UCP",
                "internal",
                "UCP",
                requestType,
                "",
                param);
        // Raised on both success and failure, which undoes the INIT_END that sendServiceRequest
        // set.
        CUR_STATE = State.COLD_START_EVENT_SEND;

        // Only cold-start requests announce completion by local broadcast, with isSuccess as the
        // string "true" or "false".
        if ("coldStart".equals(requestType)) {
            Intent intent = new Intent("UCPSDKLaunchFinished");
            intent.putExtra("isSuccess", String.valueOf(isSuccess));
            LocalBroadcastManager.getInstance(BehaviX.getApplication()).sendBroadcast(intent);
        }
    }

    private void updateConfigFromData(String requestType, JSONObject data, String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165539")) {
            ipChange.ipc$dispatch("165539", new Object[]{this, requestType, data, version});
            return;
        }

        // A null response changes nothing here.
        if (data == null) {
            return;
        }

        // Regulations and decision levels are replaced only when present, so a response without
        // them keeps the earlier values.
        JSONObject regulations = data.getJSONObject("regulations");
        if (regulations != null) {
            this.regulations = regulations;
        }

        JSONObject decisionLevels = data.getJSONObject("decisionLevels");
        if (decisionLevels != null) {
            this.decisionLevels = decisionLevels;
        }

        // userFeatures is applied even when absent. The null reaches addUserFeature, which drops
        // that source's features, and for the gateway source the cache entry is overwritten too.
        JSONObject userFeatures = data.getJSONObject("userFeatures");
        if ("mtop.taobao.upp.service.gateway".equals(version)) {
            UCPCache.update(CacheKey.USER_FEATURES, userFeatures);
        }

        addUserFeature(version, userFeatures);
    }

    /**
     * 添加用户特征，按来源分别保存后合并
     *
     * @param featureKey 特征来源
     * @param features   特征
     */
    public synchronized void addUserFeature(String featureKey, JSONObject features) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165555")) {
            ipChange.ipc$dispatch("165555", new Object[]{this, featureKey, features});
            return;
        }

        if (features != null) {
            TLog.loge("addUserFeature", featureKey, String.valueOf(features.keySet()));
        }
        if (TextUtils.isEmpty(featureKey)) {
            return;
        }
        // Removing before the put means a null features argument deletes the source instead of
        // being stored.
        this.userFeaturesBySource.remove(featureKey);
        if (features != null) {
            this.userFeaturesBySource.put(featureKey, features);
        }
        JSONObject mergeFeature = new JSONObject();
        // Sources are merged in ConcurrentHashMap iteration order, not insertion order. When two
        // sources share a feature name, which value wins is not fixed by call order.
        for (JSONObject item : this.userFeaturesBySource.values()) {
            if (item != null) {
                mergeFeature.putAll(item);
            }
        }

        // Publishing a new object keeps readers from seeing a partly merged map.
        this.userFeatures = mergeFeature;
    }

    private void updateServiceExpireTime(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165590")) {
            ipChange.ipc$dispatch("165590", new Object[]{this, data});
            return;
        }

        if (data != null) {
            // Uses the "ucpServiceExpireTime" config, 600000 by default, whenever a response is
            // applied. Example: a configured 30000 is raised to the 60000 floor.
            this.serviceExpireTime = BehaviXSwitch.getIntConfig("ucpServiceExpireTime", 600000);
            if (this.serviceExpireTime < 60000) {
                this.serviceExpireTime = 60000;
            }
        }
    }

    private void saveGlobalFeatures(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165601")) {
            ipChange.ipc$dispatch("165601", new Object[]{this, data});
            return;
        }

        if (data != null) {
            // Stored as a raw string in DAIKVStoreage memory, and only when the response contains
            // it.
            String globalFeatures = data.getString("globalFeatures");
            if (globalFeatures != null) {
                DAIKVStoreage.putToMemory("UPP", "UPPGlobalFeatures", globalFeatures);
            }
        }
    }

    private void setLastRequestTime(long currentTimeValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165548")) {
            ipChange.ipc$dispatch("165548", new Object[]{this, currentTimeValue});
            return;
        }

        this.lastRequestTime = currentTimeValue;
    }

    private void registerOrangeListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165597")) {
            ipChange.ipc$dispatch("165597", new Object[]{this});
            return;
        }

        try {
            // Only the "uppConfig" namespace is watched; the listener checks the name again before
            // acting.
            String[] namespace = {NAMESPACE};
            OrangeConfig.getInstance().registerListener(namespace, new OrangeConfigUpdateListener(), true);
        } catch (Exception e) {
            // A registration failure is only printed, so the store works without config-driven
            // refreshes.
            e.printStackTrace();
        }
    }

    private void registerLoginReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165606")) {
            ipChange.ipc$dispatch("165606", new Object[]{this});
            return;
        }

        IntentFilter intentFilter = new IntentFilter(NOTIFY_LOGIN_SUCCESS);
        intentFilter.addAction(NOTIFY_LOGOUT);
        // From Android 13 (TIRAMISU) on, registering a receiver for non-system broadcasts needs an
        // export flag; this one is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BehaviX.getApplication().registerReceiver(new LoginBroadcastReceiver(this), intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            BehaviX.getApplication().registerReceiver(new LoginBroadcastReceiver(this), intentFilter);
        }
    }

    private void registerPreviewReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165609")) {
            ipChange.ipc$dispatch("165609", new Object[]{this});
            return;
        }

        // Preview notifications arrive through LocalBroadcastManager, so only senders in this
        // process can trigger them.
        LocalBroadcastManager.getInstance(BehaviX.getApplication()).registerReceiver(
                new PreviewBroadcastReceiver(this), new IntentFilter(NOTIFY_PREVIEW));
    }

    /**
     * Static, so it updates the scheme map shared by all instances. A response without
     * "schemeMapCache" keeps the previous map and time.
     */
    private static void updateSchemeMapCache(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165613")) {
            ipChange.ipc$dispatch("165613", new Object[]{data});
            return;
        }

        if (data.get("schemeMapCache") == null) {
            return;
        }

        cachedSchemeMap = data.getJSONObject("schemeMapCache");
        schemeMapCacheTime = System.currentTimeMillis();
        // The map is persisted to UCPCache only when the server config enables forward cache; the
        // success-path tracking reads it from there.
        if (UCPServerConfig.getInstance().enableForwardCache) {
            UCPCache.update(CacheKey.SCHEME_MAP_CACHE, cachedSchemeMap);
        }
    }

    public JSONObject getUserFeaturesJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165708")) {
            return (JSONObject) ipChange.ipc$dispatch("165708", new Object[]{this});
        }

        // Returns an empty object instead of null before any features exist or after logout has
        // cleared them.
        return Utils.newIfNull(userFeatures);
    }

    public void triggerServiceRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165771")) {
            ipChange.ipc$dispatch("165771", new Object[]{this});
            return;
        }

        // Uses "triggerService", whose failures are uploaded even without real-time debugging.
        triggerRequest("triggerService");
    }

    @Nullable
    public JSONObject getCachedSchemeMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165626")) {
            return (JSONObject) ipChange.ipc$dispatch("165626", new Object[]{this});
        }

        // Shares the static map, which is null until a response carries "schemeMapCache".
        return cachedSchemeMap;
    }

    public static class PreviewBroadcastReceiver extends BroadcastReceiver {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * A weak reference, so the registered receiver does not keep the store alive.
         */
        private final WeakReference<UppStore> storeRef;

        static {
            ReportUtil.addClassCallTime(-1566086509);
        }

        PreviewBroadcastReceiver(UppStore store) {
            this.storeRef = new WeakReference<>(store);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "165468")) {
                ipChange.ipc$dispatch("165468", new Object[]{this, context, intent});
                return;
            }

            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.equals(action, NOTIFY_PREVIEW)) {
                handlePreview();
            }
        }

        private void handlePreview() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "165460")) {
                ipChange.ipc$dispatch("165460", new Object[]{this});
                return;
            }

            UppStore store = this.storeRef.get();
            // Previews are ignored while the store is collected or before any request or init
            // event has moved CUR_STATE past ON_INIT.
            if (store != null && isInitEnd()) {
                store.triggerRequest("preview");
            }
        }
    }

    /**
     * Inner, not static, so it can reach planStore, lastRequestTime and triggerRequest of the
     * store that registered it.
     */
    public class OrangeConfigUpdateListener implements OConfigListener {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1305389896);
            ReportUtil.addClassCallTime(-1209827241);
        }

        OrangeConfigUpdateListener() {
        }

        @Override
        public void onConfigUpdate(String namespace, Map<String, String> arg1) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "165075")) {
                ipChange.ipc$dispatch("165075", new Object[]{this, namespace, arg1});
                return;
            }

            try {
                if (TextUtils.equals(NAMESPACE, namespace)) {
                    // A missing key yields "0", which never parses larger than a current numeric
                    // identifier, so no refresh is scheduled.
                    String planIdentifierOrange = OrangeConfig.getInstance().getConfig(NAMESPACE, "planIdentifier", "0");
                    PlanWrapper cur = UppStore.this.planStore.getPlan();
                    // Example: a current identifier "100" and a config value "150" give 50, so a
                    // refresh is scheduled. Non-numeric identifiers give 0 and nothing happens.
                    if (cur != null && getTimeDifference(cur.getIdentifier(), planIdentifierOrange) > 0) {
                        // Random delay of 0 to 59999 ms, so that devices receiving the same config
                        // update do not all request at once.
                        int delay = new Random().nextInt(60000);
                        ThreadUtil.postDelayRunnable(new ThreadUtil.SafeRunnable() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-349238459);
                            }

                            @Override
                            protected void safeRun() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "165211")) {
                                    ipChange.ipc$dispatch("165211", new Object[]{this});
                                    return;
                                }

                                // Zeroing marks the data expired, so if the guards in
                                // sendServiceRequest skip this request, a later resume still
                                // refreshes.
                                lastRequestTime = 0;
                                triggerRequest("orangeChange");
                            }
                        }, delay);
                    }

                    // Offline settings are applied on every update of the namespace, whether or
                    // not a refresh was scheduled.
                    String offlineAllPlans = OrangeConfig.getInstance().getConfig(NAMESPACE, "offlineAllPlans", Boolean.FALSE.toString());
                    planStore.offlineAllPlan(Boolean.parseBoolean(offlineAllPlans));
                    String offlinePlanIdsStr = OrangeConfig.getInstance().getConfig(NAMESPACE, "offlinePlans", "");
                    planStore.offlinePlan(offlinePlanIdsStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Parses both values as longs and returns new minus old; any parse failure, including
         * null, gives 0.
         */
        private long getTimeDifference(String oldIndex, String newIndex) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "165062")) {
                return (long) ipChange.ipc$dispatch("165062", new Object[]{this, oldIndex, newIndex});
            }

            try {
                long oldValue = Long.parseLong(oldIndex);
                long newValue = Long.parseLong(newIndex);
                return newValue - oldValue;
            } catch (Throwable e) {
            }

            return 0;
        }
    }

    /**
     * Holds the store weakly, like the preview receiver. Login handling is posted as a task, while
     * logout clears data inline.
     */
    public static class LoginBroadcastReceiver extends BroadcastReceiver {
        private static transient /* synthetic */ IpChange $ipChange;
        private final WeakReference<UppStore> storeRef;

        static {
            ReportUtil.addClassCallTime(-936713262);
        }

        LoginBroadcastReceiver(UppStore store) {
            this.storeRef = new WeakReference<>(store);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "165238")) {
                ipChange.ipc$dispatch("165238", new Object[]{this, context, intent});
                return;
            }

            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.equals(action, NOTIFY_LOGIN_SUCCESS)) {
                ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1761688543);
                    }

                    @Override
                    protected void safeRun() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "165302")) {
                            ipChange.ipc$dispatch("165302", new Object[]{this});
                            return;
                        }

                        handleUserLogin(intent);
                        NativeBroadcast.sendMessageFromJava("loginChange", JSONUtils.buildObject("userId", GlobalBehaviX.userId), null);
                    }
                });
            } else if (NOTIFY_LOGOUT.equals(action)) {
                // clearUserData accepts a null store, so a collected store is simply skipped.
                clearUserData(this.storeRef.get());
                // Native code is told the user id is now empty after the Java-side data is
                // cleared.
                NativeBroadcast.sendMessageFromJava("loginChange", JSONUtils.buildObject("userId", ""), null);
            }
        }

        /**
         * Cached plans and gateway features are reloaded before the "userLogin" request. Only a
         * non-"autologin" login clears user data when that request fails.
         */
        private void handleUserLogin(Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "165224")) {
                ipChange.ipc$dispatch("165224", new Object[]{this, intent});
                return;
            }

            final UppStore store = this.storeRef.get();
            String from = intent.getStringExtra("message");
            // The "message" extra is compared ignoring case; a null or other value makes
            // clearOnError true.
            final boolean clearOnError = !"autologin".equalsIgnoreCase(from);
            // Logins before CUR_STATE leaves ON_INIT, or after the store is collected, are
            // ignored.
            if (store != null && isInitEnd()) {
                try {
                    store.planStore.loadCache();
                    store.addUserFeature("mtop.taobao.upp.service.gateway", UCPCache.get(CacheKey.USER_FEATURES, JSONObject.class));
                    store.sendServiceRequest("userLogin", new UppMTopRequest.UppMTopRequestCallback() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1761688544);
                            ReportUtil.addClassCallTime(-2096780215);
                        }

                        // start and success add nothing of their own; the store's internal
                        // callback already handles status and data.
                        @Override
                        public void start() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "165349")) {
                                ipChange.ipc$dispatch("165349", new Object[]{this});
                            }
                        }

                        @Override
                        public void success(MtopResponse response, JSONObject data) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "165353")) {
                                ipChange.ipc$dispatch("165353", new Object[]{this, response, data});
                            }
                        }

                        @Override
                        public void error(MtopResponse response, String code, String msg) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "165339")) {
                                ipChange.ipc$dispatch("165339", new Object[]{this, response, code, msg});
                                return;
                            }

                            // Clears features only for logins that were not automatic, so a failed
                            // auto-login keeps the previous user's cached features.
                            if (clearOnError) {
                                clearUserData(store);
                            }
                        }
                    });
                } catch (Throwable e) {
                    ExceptionUtils.catchException("userLogin", e);
                }
            }
        }

        /**
         * Clears UCPCache memory, every feature source and the merged view. The plans in planStore
         * are left untouched.
         */
        private void clearUserData(UppStore store) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "165232")) {
                ipChange.ipc$dispatch("165232", new Object[]{this, store});
                return;
            }

            if (store != null) {
                UCPCache.clearMemory();
                store.userFeaturesBySource.clear();
                store.userFeatures = null;
                UtUtils.casuallyLog("clearUserFeature", "", "");
            }
        }
    }

    /**
     * Order matters: isColdStartEventSend compares ordinals against COLD_START_EVENT_SEND, the
     * last constant.
     */
    public enum State {
        ON_INIT,
        SDK_INIT_EVENT_SEND,
        INIT_END,
        COLD_START_EVENT_SEND
    }
}
