/*
 * Runs one process-wide parallel SDK initialization and passes its single result to an
 * InitListener. On the first call, init registers a one-shot InitResultListener with the
 * InitResultDispatcher singleton, then bootstraps and starts the SDK. That listener unregisters
 * itself and forwards to onSuccess or onFailure. The static flags initStarted, initSucceeded and
 * initFailed, and the resultNotified guard, are shared by all instances. So a later call either
 * retries after a failure, reports an earlier success at once, or only logs while the first run is
 * still going.
 */
package com.lorradex.init;

import android.content.Context;
import android.os.SystemClock;
import android.util.SparseArray;

import com.lorradex.settings5.AdConfig2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.config.ConfigValueSet;
import com.lorradex.core.ContextHolder;
import com.lorradex.core.SdkSettings;
import com.lorradex.bridge7.ConfigDispatcher;
import com.lorradex.error.InitResult;
import com.lorradex.log.Logger;
import com.lorradex.remote.AppConfig2;
import com.lorradex.result.InitResultDispatcher;
import com.lorradex.result.InitResultListener;
import com.lorradex.config7.RequestParams2;
import com.lorradex.config7.RuntimeConfig;
import com.lorradex.config7.SdkBootstrap;
import com.lorradex.config7.TokenConfig;
import com.lorradex.track.InitTracker;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 516, 21})
public class ParallelInit {

    // Set by onFailure and cleared when a retry starts. The retry branch of init checks it.
    public static volatile boolean initFailed;

    public static volatile boolean initSucceeded;

    public static volatile boolean initStarted;

    // Makes sure only one result is passed on per attempt. It is cleared at the start and at each
    // retry, and set by the first onSuccess or onFailure.
    public static final AtomicBoolean resultNotified = new AtomicBoolean(false);

    // Replaced on every init call, including the early return for a null configValueSet, because
    // it is assigned before that check.
    public InitListener listener;

    // True only after failure code 40004 is turned into a success. Cleared when an attempt starts
    // or retries.
    public volatile boolean firstParamsPending = false;

    // Static bridge that lets the anonymous dispatcher listeners reach the private onFailure
    // method.
    public static void dispatchFailure(ParallelInit parallelInit, int code, String msg) {
        parallelInit.onFailure(code, msg);
    }

    public static void dispatchSuccess(ParallelInit parallelInit, JSONObject json) {
        parallelInit.onSuccess(json);
    }

    public void init(Context context, ConfigValueSet configValueSet, InitListener initListener, JSONObject paramsJson) {
        this.listener = initListener;

        // Returns before any static flag changes, so a later call with a valid set still takes the
        // first-run path.
        if (configValueSet == null) {
            Logger.info("TMe", "init csjm parallel configValueSet is null");
            return;
        }

        SdkSettings.getInstance().setSdkAppId(configValueSet.getName());

        if (AppConfig2.getInstance().isEnabled()) {
            ConfigDispatcher.apply(configValueSet);
        }

        Logger.debug("TMe", "init csjm parallel " + initStarted);

        if (!initStarted) {
            Logger.info("TMe", "init csjm parallel");
            initStarted = true;
            resultNotified.set(false);
            initFailed = false;
            this.firstParamsPending = false;

            // The dispatcher is reset and the listener registered before SdkBootstrap.init and
            // start, so a result raised during startup has a receiver.
            InitResultDispatcher.getInstance().reset();
            InitResultDispatcher.getInstance().setListener(new InitResultListener() {
                @Override
                public void onSuccess(JSONObject json) {
                    // Unregisters first, so a later dispatcher result is not forwarded to this
                    // instance again.
                    InitResultDispatcher.getInstance().setListener((InitResultListener) null);
                    ParallelInit.dispatchSuccess(ParallelInit.this, json);
                }

                @Override
                public void onFailure(int code, String msg) {
                    InitResultDispatcher.getInstance().setListener((InitResultListener) null);
                    ParallelInit.dispatchFailure(ParallelInit.this, code, msg);
                }
            });

            SdkBootstrap.init(context, buildConfig(configValueSet));
            // Timing keys are written into paramsJson before start receives the same object.
            reportTiming(paramsJson);
            SdkBootstrap.start(paramsJson);

        } else {
            Logger.info("TMe", "init csjm parallel already");

            // Retry happens only when a listener is given and the previous attempt failed. It
            // resets the per-attempt state and registers a new one-shot listener, then asks
            // AdConfig2 to refresh instead of running the bootstrap again.
            if (initListener != null && initFailed) {
                initFailed = false;
                resultNotified.set(false);
                this.firstParamsPending = false;

                InitResultDispatcher.getInstance().setListener(new InitResultListener() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        InitResultDispatcher.getInstance().setListener((InitResultListener) null);
                        ParallelInit.dispatchSuccess(ParallelInit.this, json);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        InitResultDispatcher.getInstance().setListener((InitResultListener) null);
                        ParallelInit.dispatchFailure(ParallelInit.this, code, msg);
                    }
                });

                AdConfig2.getInstance(ContextHolder.getContext()).refresh(1);
            } else if (initListener != null && initSucceeded) {
                // Reports success with the caller's own paramsJson, not the JSON from the original
                // result.
                initListener.onInitSuccess(paramsJson);
            } else {
                // Reached while the first attempt is running, or when the listener is null. If
                // this is the same instance, the listener stored above still receives the pending
                // result.
                Logger.info("TMe", "parallel sdk is initializing....");
            }
        }
    }

    public boolean isInitialized() {
        return initSucceeded;
    }

    public boolean isPending() {
        return firstParamsPending;
    }

    private void onFailure(int code, String msg) {
        // Set even when a result was already passed on, so the next init call can still take the
        // retry path.
        initFailed = true;
        if (resultNotified.get()) {
            Logger.info("TMe", "parallel init result already notified");
            return;
        }
        resultNotified.set(true);
        notifyFailure(code, msg);
    }

    private void onSuccess(JSONObject json) {
        if (resultNotified.get()) {
            Logger.info("TMe", "parallel init result already notified");
            return;
        }
        resultNotified.set(true);
        Logger.info("TMe", "parallel notifySdkSuccess");
        notifySuccess(json);
    }

    private void notifyFailure(int code, String msg) {
        // Error 40004 still counts as a successful init
        if (code == 40004) {
            this.firstParamsPending = true;
            notifySuccess(null);
            return;
        }

        initSucceeded = false;
        // Packs the failure details into a SparseArray that is handed to the listener together
        // with the code and message.
        SparseArray<Object> result = InitResult.newBuilder().setSuccess(false).setCode(code).setMessage(msg).toSparseArray();
        InitListener initListener = this.listener;
        if (initListener != null) {
            initListener.onInitFailure(code, msg, result);
        }
        // InitTracker.finish runs on both the failure and success paths, whether or not a listener
        // is set.
        InitTracker.finish();
    }

    private void notifySuccess(JSONObject json) {
        initSucceeded = true;
        InitListener initListener = this.listener;
        if (initListener != null) {
            initListener.onInitSuccess(json);
        }
        InitTracker.finish();
    }

    // Stores three intervals in milliseconds. For example, with endTime 400, loadTime 900 and
    // startTime 1000, "0-init" is 500 and "0-start" is 600. "s-m_init_end" is the time elapsed
    // since startTime. A JSONException is ignored, so the keys written before it remain.
    private void reportTiming(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            json.put("0-init", TimingUtil.loadTime - TimingUtil.endTime);
            json.put("0-start", TimingUtil.startTime - TimingUtil.endTime);
            json.put("s-m_init_end", SystemClock.elapsedRealtime() - TimingUtil.startTime);
        } catch (JSONException e) {
        }
    }

    // Maps the ConfigValueSet onto the request built for SdkBootstrap.init. getName feeds both the
    // slot id here and the SDK app id set in init. getConfigMap is used as extras and also,
    // converted, as the runtime config headers.
    private RequestParams2 buildConfig(ConfigValueSet configValueSet) {
        return new RequestParams2.RequestParamsBuilder()
                .setSlotId(configValueSet.getName())
                .setAppId(configValueSet.getSettingsText())
                .setAllowCache(configValueSet.isEnabled())
                .setPlacement(configValueSet.getConfigId())
                .setDebugMode(configValueSet.hasConfig())
                .setPluginValues(ComplianceInfoImpl.convert(configValueSet.getConfigObject()))
                .putExtras(configValueSet.getConfigMap())
                .putExtras(configValueSet.getSettingsMap())
                .setPreload(configValueSet.isConfigEnabled())
                .setExtraJson(configValueSet.getConfigJson())
                .setEnableLog(configValueSet.isCached())
                .setPolicy(new RuntimeConfig.RuntimeConfigBuilder()
                        .setEnabled(configValueSet.isActive())
                        .setPath(configValueSet.getToken())
                        .setLabel(configValueSet.getSource())
                        .setRetries(configValueSet.getVersionCode())
                        .setVerbose(configValueSet.isLogging())
                        .setSizes(configValueSet.getSizes())
                        .addHeaders(ComplianceInfoImpl.convert(configValueSet.getConfigMap()))
                        .build())
                .setNetwork(new TokenConfig.TokenConfigBuilder()
                        .setActive(configValueSet.isConfigDebug())
                        .setToken(configValueSet.getConfigLabel())
                        .setRefreshable(configValueSet.isConfigActive())
                        .setPersistent(configValueSet.isConfigCached())
                        .build())
                .setPluginValues(configValueSet.getValueSet())
                .build();
    }
}
