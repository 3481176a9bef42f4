/*
 * Keeps an in-memory and on-disk copy of plan configuration content in step with the plan
 * configuration that a provider reports, fetching only the changed items from a remote source.
 * Cold start loads the JSON cache file, reports it to the listener, then diffs it against the
 * provider's current configuration; resume and external updates run the same diff without the
 * cache load. A patch holding any non-delete delta schedules a delayed request through the task
 * provider, and the network result is merged with the current content and diffed again. Only a
 * merge that matches the target configuration is written and reported; a mismatch falls back to a
 * full request, and failed requests get one delayed retry unless the failure is a traffic-limit
 * code. Collaborators are held through weak references, so callers must keep them alive, and the
 * builder requires all five settings.
 */
package com.taobao.android.upp.syncconfig;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.upp.diff.DiffAlgorithmI;
import com.taobao.android.upp.diff.DiffUtils;
import com.taobao.android.upp.diff.Patch;
import com.taobao.android.upp.diff.delta.AbstractDelta;
import com.taobao.android.upp.diff.delta.DeltaType;
import com.taobao.android.upp.diff.exception.DiffException;
import com.taobao.android.upp.syncconfig.config.ConfigItem;
import com.taobao.android.upp.syncconfig.config.PlanConfig;
import com.taobao.android.upp.syncconfig.config.PlanConfigDiffAlgorithm;
import com.taobao.android.upp.syncconfig.config.RequestParamsException;
import com.taobao.android.upp.syncconfig.config.UPPRequestParamsUtils;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentUtils;
import com.taobao.android.upp.syncconfig.utils.FileTools;
import com.taobao.android.upp.syncconfig.utils.UppDebugUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;
import java.util.Random;

/**
 * 动态配置管理实现
 * <p>
 * 触发时机：
 * 1、启动时
 * 2、切换到前台时
 *
 */
public final class UPPConfigManager {

    private static final String TAG = "UPPConfigManager";

    /**
     * Upper bound in milliseconds (600000, ten minutes) for the random request delay, used when
     * the plan config gives no usable delay of zero or more.
     */
    private static final int DEFAULT_DELAY_TIME = 10 * 60 * 1000;

    /**
     * Current content; null means nothing cached yet, which makes the next request a full one. It
     * is set by the cache read at cold start, replaced only after a successful cache write, and
     * cleared before a full retry.
     */
    private PlanConfigContent planConfigContent;

    /**
     * Joined directly with the file name, so it must end with a path separator.
     */
    private String cacheDir;

    private DiffAlgorithmI diffAlgorithm = new PlanConfigDiffAlgorithm();

    private WeakReference<UppConfigUpdateListener> uppConfigUpdateListenerRef;

    private WeakReference<ConfigProvider> configProviderRef;

    private WeakReference<RequestProvider> requestProviderRef;

    private WeakReference<TaskProvider> taskProviderRef;

    /**
     * Last runnable handed to the task provider; posting a new one removes this one first, so only
     * one scheduled request is pending at a time.
     */
    private Runnable cacheRunnable;

    private long initTime = getClockUptimeMillis();

    /**
     * Uptime recorded just before each call to the request provider.
     */
    private long lastRequestTime;

    /**
     * Retries made since the last fresh request; reset to zero whenever a new non-retry request is
     * scheduled.
     */
    private int currentRetryRequestCount;

    /**
     * With a limit of 1, a retry is allowed only while the count is 0, so each fresh request gets
     * at most one retry.
     */
    private static final int DEFAULT_RETRY_REQUEST_DELAY_COUNT = 1;

    private static final int DEFAULT_RETRY_REQUEST_DELAY_TIME = 60 * 1000;

    /**
     * Failures whose errorType matches one of these codes, or whose message equals the first
     * value, do not trigger a retry.
     */
    private static final String REQUEST_LIMIT_OUT_MSG = "sentinel";
    private static final String REQUEST_LIMIT_OUT_CODE = "SENTINEL";//流控异常
    private static final String A_SERVER_FAIL_SYS_TRAFFIC_LIMIT = "FAIL_SYS_TRAFFIC_LIMIT";//后端限流


    /**
     * Instances come only from Build.create, which checks that every collaborator is set.
     */
    private UPPConfigManager() {
    }

    /**
     * 冷启动时调用
     */
    public void onColdStart() {
        coldStart();
    }

    /**
     * 切换到前台时调用
     */
    public void onResume() {
        activeAcquirement();
    }

    /**
     * 运行时外部设置配置
     */
    synchronized public void updateConfig(PlanConfig planConfig) {
        UppDebugUtils.logD(TAG, "updateConfig 外部设置更新");
        // Not immediate, so the request waits a random delay bounded by the plan config.
        execute(planConfig, false);
    }

    public PlanConfigContent getCurrentPlanConfigContent() {
        return getPlanConfigContent();
    }


    synchronized private void coldStart() {
        // The cache is loaded before the diff so that only items missing or changed relative to it
        // are requested; the listener is told even when the cache is absent and the content is
        // null.
        setPlanConfigContent(readCache());
        notifyConfigUpdate(UppConfigUpdateListener.UpdateType.cache, getPlanConfigContent());
        activeAcquirement();
    }

    synchronized private void activeAcquirement() {
        UppDebugUtils.logD(TAG, "activeAcquirement 内部主动同步");
        PlanConfig localConfig = null;
        // Covers both a provider that was never set and one already garbage collected; in either
        // case there is no config and nothing happens.
        if (!isNull(configProviderRef)) {
            localConfig = configProviderRef.get().getConfig();
        }
        if (null == localConfig) {
            return;
        }
        execute(localConfig, false);
    }


    private void execute(PlanConfig newPlanConfig, boolean immediate) {
        // A null patch, from a failed diff, counts as no change, so nothing is requested.
        Patch<ConfigItem> patch = diff(getPlanConfigContent(), newPlanConfig);
        if (isChange(patch)) {
            UppDebugUtils.logD(TAG, "execute 配置变化");
            // A patch made only of DELETE deltas needs no network data: it goes straight to the
            // merge with null network content and no request parameters.
            if (isNeedRequest(patch)) {
                UppDebugUtils.logD(TAG, "execute 需要请求配置内容");
                RequestParams requestParams;
                try {
                    // Builds the request string from the deltas; a RequestParamsException here
                    // reports an error to the listener and no request is made.
                    String paramStrings = UPPRequestParamsUtils.getRequestParams(patch.getDeltas());
                    requestParams = new RequestParams();
                    // Decided from the content held now: full when nothing is cached, diff
                    // otherwise.
                    requestParams.requestType = getRequestType();
                    requestParams.diffParams = paramStrings;
                    requestParams.publishId = newPlanConfig.getVersion();
                    requestDelta(new InternalRequestParams(requestParams, patch, newPlanConfig, immediate));
                } catch (RequestParamsException e) {
                    UppDebugUtils.logE(TAG, "execute 请求参数生成异常" + e.getMessage());
                    if (!isNull(uppConfigUpdateListenerRef)) {
                        uppConfigUpdateListenerRef.get().error(UppConfigUpdateListener.ERROR_TYPE_CREATE_REQUEST_PARAMS, e.getMessage());
                    }
                    e.printStackTrace();
                }
            } else {
                UppDebugUtils.logD(TAG, "execute 配置更新，只存在删除的情况，不发起请求");
                dataProcess(null, new InternalRequestParams(null, patch, newPlanConfig, immediate));
            }
        } else {
            UppDebugUtils.logD(TAG, "execute 配置未变化");
        }
    }


    private boolean isChange(Patch<ConfigItem> patch) {

        return null != patch && !patch.isEmpty();

    }

    /**
     * True as soon as any delta is not a DELETE; for example [DELETE, CHANGE] gives true and
     * [DELETE, DELETE] gives false, as does an empty or null patch.
     */
    private boolean isNeedRequest(Patch<ConfigItem> patch) {

        if (null != patch && !patch.isEmpty()) {
            List<AbstractDelta<ConfigItem>> abstractDeltas = patch.getDeltas();
            for (AbstractDelta<ConfigItem> delta : abstractDeltas) {
                if (delta.getType() != DeltaType.DELETE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 如果没有缓存这里请求全量的参数，有缓存的话，请求diff的参数
     */
    private RequestParams.RequestType getRequestType() {
        return getPlanConfigContent() == null ? RequestParams.RequestType.all : RequestParams.RequestType.diff;
    }


    private long getClockUptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    private void updateLastRequestTime() {
        lastRequestTime = getClockUptimeMillis();
    }

    private long getRequestUpdateTime() {
        return lastRequestTime;
    }

    private long getInitTime() {
        return initTime;
    }

    /**
     * Parses the config's delay; "30000" gives 30000, "-5" keeps the default 600000, and a value
     * that fails to parse also keeps the default, after logging and committing an event with the
     * config as JSON.
     */
    private long getPlanConfigDelayTime(PlanConfig newPlanConfig) {
        long delayTime = DEFAULT_DELAY_TIME;
        try {
            long providerDelayTime = Long.valueOf(newPlanConfig.getDelayTime());
            if (providerDelayTime >= 0) {
                delayTime = providerDelayTime;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            UppDebugUtils.logE(TAG, "getPlanConfigDelayTime error" + e.getMessage());
            UppDebugUtils.commitEvent("delayTime exception", "planConfig : " + JSON.toJSONString(newPlanConfig));
        }
        return delayTime;
    }


    private void setPlanConfigContent(PlanConfigContent planConfigContent) {
        this.planConfigContent = planConfigContent;
    }

    private PlanConfigContent getPlanConfigContent() {
        return planConfigContent;
    }

    private String getConfigPath() {
        return cacheDir + "configContent.json";
    }

    /**
     * 读取缓存
     */
    private PlanConfigContent readCache() {
        // A missing file, an empty file or a parse failure all return null, which the rest of the
        // class treats as having no cache.
        File file = new File(getConfigPath());
        if (file.exists()) {
            try {
                byte[] bytes = FileTools.readFile(file);
                if (null != bytes && bytes.length > 0) {
                    return JSON.parseObject(bytes, PlanConfigContent.class);
                }
            } catch (Throwable e) {
                UppDebugUtils.logE(TAG, "readCache， Fail to load content utils data. " + e.getMessage());
            }
        }
        return null;
    }


    /**
     * 写缓存
     */
    private void writeCache(PlanConfigContent config) {
        UppDebugUtils.logD(TAG, "readCache， writeCache");
        // A null config is ignored. The in-memory content is replaced only when the file write
        // succeeds; on failure the old content stays and an event is committed.
        if (null != config) {
            if (FileTools.writeFile(getConfigPath(), JSON.toJSONBytes(config))) {
                setPlanConfigContent(config);
            } else {
                UppDebugUtils.commitEvent("write cache error", "");
            }
        }
    }


    /**
     * True for an unset reference as well as for one whose referent has been collected.
     */
    private boolean isNull(WeakReference weakReference) {
        return null == weakReference || weakReference.get() == null;
    }


    /**
     * 对比差异
     */
    private Patch<ConfigItem> diff(PlanConfigContent planConfigContent, PlanConfig planConfig) {
        List mConfig = planConfig == null ? null : planConfig.getPlanConfig();
        List<ConfigItem> content = null;
        try {
            //数据从Json解析在取的时候可能有类型转换错误，可以在这里进行捕获
            content = PlanConfigContentUtils.extractConfigItem(planConfigContent);
        } catch (Throwable e) {
            UppDebugUtils.logE(TAG, "diff extractConfigItem 异常，异常内容:" + JSON.toJSONString(planConfigContent));
            callbackConfigUpdateFailed(UppConfigUpdateListener.ERROR_TYPE_DIFF, e.getMessage());
            e.printStackTrace();
        }

        Patch<ConfigItem> patch = null;
        try {
            // On DiffException the listener is told and null is returned; execute reads null as no
            // change, while dataProcess reads it as inconsistent and retries in full.
            patch = DiffUtils.diff(content, mConfig, diffAlgorithm);
        } catch (DiffException e) {
            UppDebugUtils.commitEvent("planConfigContent diff error", "");
            UppDebugUtils.logE(TAG, "planConfigContent diff error. " + " old: " + JSON.toJSONString(content) + ", new:" + JSON.toJSONString(mConfig));
            callbackConfigUpdateFailed(UppConfigUpdateListener.ERROR_TYPE_DIFF, e.getMessage());
            e.printStackTrace();
        }

        return patch;
    }


    /**
     * diff回调配置更新失败通知
     *
     * @param errorType    异常类型
     * @param errorMessage 异常内容
     */
    private void callbackConfigUpdateFailed(String errorType, String errorMessage) {
        if (!isNull(uppConfigUpdateListenerRef)) {
            uppConfigUpdateListenerRef.get().error(errorType, errorMessage);
        }
    }


    private void requestDelta(final InternalRequestParams internalRequestParams) {
        // A fresh request clears the retry count first, so it gets its own retry.
        cancelRetryRequest();
        requestDelta(internalRequestParams, false);
    }


    /**
     * 重试请求
     */
    synchronized private void retryRequest(InternalRequestParams params) {
        // The counter goes from 0 to 1 on the first retry; any later failure in the same chain
        // finds 1 and stops.
        if (isAllowRetryRequest()) {
            currentRetryRequestCount++;
            UppDebugUtils.commitEvent("retryRequest", String.valueOf(currentRetryRequestCount));
            UppDebugUtils.logD(TAG, "retryRequest 请求重试~~~~~~~~~当前次数：" + currentRetryRequestCount);
            // Forced off so the delay is the fixed retry time instead of zero.
            params.immediate = false;
            requestDelta(params, true);
        } else {
            UppDebugUtils.logD(TAG, "retryRequest 重试结束！");

        }
    }

    /**
     * 清空本地内容，改为全量请求后重试
     */
    private void retryRequestAll(InternalRequestParams params) {
        try {
            UppDebugUtils.commitEvent("retryRequestAll", "");
            // The copy is shallow: it shares the same requestParams object, so the changes below
            // also change the original's request parameters.
            InternalRequestParams tempParams = params.copy();
            // Clearing the content makes the new patch cover the whole target configuration and
            // makes the later merge start from nothing.
            setPlanConfigContent(null);
            Patch<ConfigItem> patch = DiffUtils.diff(null, tempParams.planConfig.getPlanConfig(), diffAlgorithm);
            String paramStrings = UPPRequestParamsUtils.getRequestParams(patch.getDeltas());
            tempParams.patch = patch;
            // After the delete-only path requestParams is null; it is left null, and only the
            // patch is replaced.
            if (tempParams.requestParams != null) {
                tempParams.requestParams.diffParams = paramStrings;
                tempParams.requestParams.requestType = RequestParams.RequestType.all;
            }
            // Shares the retry counter, so if a retry was already used in this chain the full
            // request is not sent.
            retryRequest(tempParams);
        } catch (Throwable e) {
            e.printStackTrace();
            UppDebugUtils.logE(TAG, "retryRequestAll error." + e.getMessage());
        }
    }


    /**
     * 取消重试
     */
    private void cancelRetryRequest() {
        UppDebugUtils.logD(TAG, "重置重试计数");
        currentRetryRequestCount = 0;
    }


    private boolean isAllowRetryRequest() {
        // hasNetWork returns true here, so only the count decides.
        if (!hasNetWork()) {
            currentRetryRequestCount = 0;
            return false;
        } else {
            return !(currentRetryRequestCount >= DEFAULT_RETRY_REQUEST_DELAY_COUNT);
        }
    }


    /**
     * 请求远端动态配置接口
     */
    private void requestDelta(final InternalRequestParams internalRequestParams, final boolean isRetryRequest) {
        final PlanConfig newPlanConfig = internalRequestParams.planConfig;
        // Delay is 0 when immediate, the retry time for retries, or a random value below the
        // config's limit otherwise.
        long delayTime = computerRequestTime(newPlanConfig, internalRequestParams.immediate, isRetryRequest);
        UppDebugUtils.logD(TAG, "requestDelta delayTime : " + delayTime);
        UppDebugUtils.commitEvent("requestDelta delayTime : " + delayTime, null);
        UtUtils.commitUppEvent("UPP","request_plan_delay",String.valueOf(delayTime),null);
        // Posting replaces any pending request runnable, so a newer request supersedes one still
        // waiting.
        postDelayRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the request provider has been collected, the runnable ends without a
                    // request, callback or retry.
                    if (!isNull(requestProviderRef)) {
                        updateLastRequestTime();
                        requestProviderRef.get().notifyRequest(internalRequestParams.requestParams, new RequestCallback() {
                            @Override
                            public void success(PlanConfigContent netConfigContent) {
                                // The callback runs dataProcess, which is synchronized with the
                                // other state-changing entry points.
                                dataProcess(netConfigContent, internalRequestParams);
                            }

                            @Override
                            public void failed(String errorType, String errorMessage) {
                                // Any other failure takes one delayed retry with the same
                                // parameters; traffic-limit failures only commit an event.
                                if (!A_SERVER_FAIL_SYS_TRAFFIC_LIMIT.equals(errorType) && !REQUEST_LIMIT_OUT_CODE.equals(errorType) && !REQUEST_LIMIT_OUT_MSG.equals(errorMessage)) {
                                    UppDebugUtils.logE(TAG, "请求失败");
                                    retryRequest(internalRequestParams);
                                } else {
                                    UppDebugUtils.logE(TAG, "网络限流， 不触发请求重试！");
                                    UppDebugUtils.commitEvent("requestDelta request limit", "");
                                }
                                UtUtils.commitUppEvent("UPP","request_plan_finish",errorMessage,null);
                            }
                        });

                    }
                } catch (Throwable e) {
                    UppDebugUtils.commitEvent("runnable TimerTask error", null);
                    UppDebugUtils.logE(TAG, "runnable TimerTask error" + e.getMessage());
                } finally {
                    // Clears the cached runnable only if it is still this one, so a newer pending
                    // request is not forgotten.
                    removeCurrentRunnable(this);
                }

            }
        }, delayTime);
    }

    synchronized private void dataProcess(PlanConfigContent netConfigContent, InternalRequestParams params) {
        try {
            // Applies the patch to the current content, filling added or changed items from the
            // network content.
            PlanConfigContent mergeResultContent = PlanConfigContentUtils.mergePlanConfigContent(getPlanConfigContent(), netConfigContent, params.patch);
            // Checks the merge: an empty patch means the merged content matches the target
            // configuration exactly.
            Patch<ConfigItem> diff = diff(mergeResultContent, params.planConfig);
            if (null == diff || !diff.isEmpty()) {
                // A failed diff (null) or remaining differences mean the merge cannot be trusted,
                // so the content is cleared and everything is requested again.
                retryRequestAll(params);
                UtUtils.commitUppEvent("UPP","request_plan_finish","consistency",null);
            } else {
                writeCache(mergeResultContent);
                notifyConfigUpdate(UppConfigUpdateListener.UpdateType.network, mergeResultContent);
                UtUtils.commitUppEvent("UPP","request_plan_finish","success",null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            UppDebugUtils.logE(TAG, "dataProcess 异常, local:" + JSON.toJSONString(getPlanConfigContent()) + ", network:" + JSON.toJSONString(netConfigContent) + ", patch:" + JSON.toJSONString(params.patch) + "dataProcess 异常 :" + e.getMessage());
            UppDebugUtils.commitEvent("mergePlanConfigContent error", null);
            // Exceptions while merging or checking also fall back to a full request.
            retryRequestAll(params);
        }
    }


    /**
     * 计算请求时间
     */
    private long computerRequestTime(PlanConfig newPlanConfig, boolean immediate, boolean isRetryReuest) {
        // For example, a delay of "30000" gives a value from 0 to 29999, and "0" gives 0, sent at
        // once. The long is cast to int, so values outside the int range are truncated, and a
        // result of zero or below also means no delay.
        if (immediate) {
            return 0;
        }
        if (isRetryReuest) {
            return getRetryRequestTime(newPlanConfig);
        }
        int maxDelayTime = (int) getPlanConfigDelayTime(newPlanConfig);
        if (maxDelayTime <= 0) {
            return 0;
        }
        // nextInt needs a positive bound, which the check above guarantees.
        return new Random().nextInt(maxDelayTime);
    }


    /**
     * 配置更新通知出去
     */
    private void notifyConfigUpdate(UppConfigUpdateListener.UpdateType updateType, PlanConfigContent planConfigContent) {
        // With no live listener, nothing is reported and no event is committed.
        if (!isNull(uppConfigUpdateListenerRef)) {
            uppConfigUpdateListenerRef.get().configUpdate(updateType, planConfigContent);
            UppDebugUtils.commitEvent("ConfigUpdate success", updateType.toString());
            // An empty or null content still counts as an update, but it also commits a separate
            // event.
            if(null==planConfigContent || isEmptyCollection(planConfigContent.getPlans())){
                UtUtils.commitUppEvent("UPP","plan_cache_null",null,null);
            }
        }
    }

    private boolean isEmptyCollection(Collection<PlanConfigContentItem> collection) {
        if (collection == null) {
            return true;
        }
        return collection.isEmpty();
    }


    private void postDelayRunnable(final Runnable runnable, long delayMillis) {
        if (null != runnable) {
            // Without a live task provider the runnable is dropped, no request happens and
            // cacheRunnable stays as it was.
            if (!isNull(taskProviderRef)) {
                TaskProvider taskProvider = taskProviderRef.get();
                if (null != cacheRunnable) {
                    taskProvider.removeRunnable(cacheRunnable);
                }
                taskProvider.postDelayRunnable(runnable, delayMillis);
                cacheRunnable = runnable;
            }
        }
    }


    private void removeCurrentRunnable(Runnable runnable) {
        if (null != runnable) {
            if (runnable.equals(cacheRunnable)) {
                cacheRunnable = null;
            }
        }
    }


    private void setUppConfigUpdateListener(UppConfigUpdateListener uppConfigUpdateListener) {
        this.uppConfigUpdateListenerRef = new WeakReference<>(uppConfigUpdateListener);
    }

    private void setConfigProvider(ConfigProvider configProvider) {
        this.configProviderRef = new WeakReference<>(configProvider);
    }

    private void setRequestProvider(RequestProvider requestProvider) {
        this.requestProviderRef = new WeakReference<>(requestProvider);
    }

    private void setTaskProvider(TaskProvider taskProvider) {
        this.taskProviderRef = new WeakReference<>(taskProvider);
    }

    private void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }


    /**
     * Fixed at 60000 milliseconds whatever the plan config says.
     */
    private long getRetryRequestTime(PlanConfig newPlanConfig) {
        return DEFAULT_RETRY_REQUEST_DELAY_TIME;
    }


    /**
     * 检测网络
     */
    private boolean hasNetWork() {
        return true;
    }


    /**
     * Collects the collaborators and cache directory; create throws IllegalArgumentException if
     * any of the five is null.
     */
    public static class Build {
        private UppConfigUpdateListener uppConfigUpdateListener;

        private ConfigProvider configProvider;

        private RequestProvider requestProvider;

        private TaskProvider taskProvider;

        private String cacheDir;

        public Build setUppConfigUpdateListener(UppConfigUpdateListener uppConfigUpdateListener) {
            this.uppConfigUpdateListener = uppConfigUpdateListener;
            return this;
        }

        public Build setConfigProvider(ConfigProvider configProvider) {
            this.configProvider = configProvider;
            return this;
        }

        public Build setRequestProvider(RequestProvider requestProvider) {
            this.requestProvider = requestProvider;
            return this;
        }

        public Build setTaskProvider(TaskProvider taskProvider) {
            this.taskProvider = taskProvider;
            return this;
        }

        public Build setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public UPPConfigManager create() {
            checkMustItem();
            // The manager keeps only weak references to the listener and providers, so the caller
            // must hold them for as long as syncing should work.
            UPPConfigManager uppIncConfigManager = new UPPConfigManager();
            construct(uppIncConfigManager);
            return uppIncConfigManager;
        }

        private void construct(UPPConfigManager uppIncConfigManager) {
            uppIncConfigManager.setUppConfigUpdateListener(uppConfigUpdateListener);
            uppIncConfigManager.setConfigProvider(configProvider);
            uppIncConfigManager.setRequestProvider(requestProvider);
            uppIncConfigManager.setTaskProvider(taskProvider);
            uppIncConfigManager.setCacheDir(cacheDir);
        }

        private void checkMustItem() {
            if (null == uppConfigUpdateListener || null == configProvider
                    || null == requestProvider || null == cacheDir || null == taskProvider) {
                throw new IllegalArgumentException("build设置项不允许为空");
            }
        }
    }


    public interface ConfigProvider {
        /**
         * 提供当前配置
         */
        PlanConfig getConfig();
    }


    public interface RequestProvider {
        /**
         * 通知外部进行配置更新
         */
        void notifyRequest(RequestParams requestParams, RequestCallback requestCallback);
    }


    public interface TaskProvider {
        /**
         * 延迟执行
         */
        void postDelayRunnable(Runnable runnable, long delayMillis);

        /**
         * 直接执行
         */
        void postRunnable(Runnable runnable);

        /**
         * 移除runnable
         */
        void removeRunnable(Runnable runnable);
    }


    /**
     * Success leads to the merge and consistency check; failure leads to a retry unless the
     * failure is a traffic-limit code.
     */
    public interface RequestCallback {
        void failed(String errorType, String errorMessage);

        void success(PlanConfigContent planConfigContent);
    }


    /**
     * requestType is all when no content was cached or during a full retry, diff otherwise;
     * diffParams comes from the patch deltas.
     */
    static public class RequestParams {

        public enum RequestType {
            all,
            diff
        }

        /**
         * 是否需要进行全量请求，还是差异请求
         */
        public RequestType requestType;

        /**
         * 差异化的请求参数
         */
        public String diffParams = "";

        /**
         * 配置版本号
         */
        public String publishId = "";
    }

    /**
     * Carries what a scheduled request needs later: the outgoing parameters, the patch to merge
     * with, the target config to check the merge against, and whether to skip the delay.
     */
    static public class InternalRequestParams {
        private RequestParams requestParams;

        private Patch<ConfigItem> patch;

        private PlanConfig planConfig;

        private boolean immediate;


        private InternalRequestParams(RequestParams requestParams, Patch<ConfigItem> patch, PlanConfig planConfig, boolean immediate) {
            this.requestParams = requestParams;
            this.patch = patch;
            this.planConfig = planConfig;
            this.immediate = immediate;
        }


        /**
         * Shallow copy: the new object points to the same parameters, patch and config.
         */
        private InternalRequestParams copy() {
            return new InternalRequestParams(requestParams, patch, planConfig, immediate);
        }
    }


    /**
     * configUpdate receives the cache content at cold start and each consistent network merge;
     * error receives diff and parameter-building failures.
     */
    public interface UppConfigUpdateListener {

        /**
         * diff 异常
         */
        String ERROR_TYPE_DIFF = "syncConfig";

        /**
         * 参数生成异常
         */
        String ERROR_TYPE_CREATE_REQUEST_PARAMS = "createRequestParams";

        /**
         * 配置更新通知出去
         */
        void configUpdate(UpdateType updateType, PlanConfigContent planConfigContent);

        /**
         * diff错误回调
         */
        void error(String errorType, String message);


        enum UpdateType {
            cache, network
        }
    }
}
