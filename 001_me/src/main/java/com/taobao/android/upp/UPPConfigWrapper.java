/*
 * Connects the UPP plan-config manager to Orange remote config, MTop requests and the app's thread
 * helpers. init builds one UPPConfigManager from four static providers: Orange supplies the
 * PlanConfig, the request provider fetches plan content over MTop, the task provider runs work on
 * background threads, and the update listener pushes new content into UppSolution and tracks it.
 * onColdStart and onResume forward lifecycle calls on a worker thread, and onColdStart also
 * registers an Orange listener whose updates reparse the config and hand it to the manager. init,
 * the lifecycle calls, updateConfig and the update listener all return early when UPPMode says
 * gateway config is not in use.
 */
package com.taobao.android.upp;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.solution.UppSolution;
import com.taobao.android.behavir.util.ThreadUtil;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.behavixswitch.FakeOrangeConfig;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.behavix.safe.BehaviXStoreHelper;
import com.taobao.android.behavix.status.GlobalBehaviX;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.upp.network.UPPRequestParams;
import com.taobao.android.upp.network.UppMTopRequest;
import com.taobao.android.upp.syncconfig.UPPConfigManager;
import com.taobao.android.upp.syncconfig.UPPConfigManager.ConfigProvider;
import com.taobao.android.upp.syncconfig.UPPConfigManager.RequestCallback;
import com.taobao.android.upp.syncconfig.UPPConfigManager.RequestParams;
import com.taobao.android.upp.syncconfig.UPPConfigManager.RequestProvider;
import com.taobao.android.upp.syncconfig.UPPConfigManager.TaskProvider;
import com.taobao.android.upp.syncconfig.UPPConfigManager.UppConfigUpdateListener;
import com.taobao.android.upp.syncconfig.config.PlanConfig;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.android.upp.syncconfig.utils.UppDebugUtils;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.Collection;
import java.util.Map;

public final class UPPConfigWrapper {

    /**
     * Stays null until init runs and also when init returns early in degraded mode, which is why
     * every later use checks it for null.
     */
    private UPPConfigManager mUPPConfigManager;
    private static final String TAG = "UPPConfigWrapper";

    private static final String UPP_CONFIG_KEY = "uppPlanConfig";
    private static final String ORANGE_GROUP_NAME = "uppConfig";

    /**
     * Checks degrade again on each delivery, so content arriving while gateway config is off is
     * dropped before it reaches UppSolution or tracking.
     */
    private static UppConfigUpdateListener mUppConfigUpdateListener = new UppConfigUpdateListener() {

        @Override
        public void configUpdate(UppConfigUpdateListener.UpdateType type, PlanConfigContent
                planConfigContent) {
            if (UPPConfigWrapper.getInstance().isDegradeByOrange()) {
                return;
            }

            UppDebugUtils.uploadConfigContentToTestPlatform();
            UppSolution.getInstance().synchronizeUPPPlans(planConfigContent);
            trackUppPlan(type, planConfigContent);
        }

        // Errors reported by the manager are dropped here without logging.
        @Override
        public void error(String errorCode, String errorMsg) {
        }
    };

    private static ConfigProvider mConfigProvider = new ConfigProvider() {

        @Override
        public PlanConfig getConfig() {
            // The manager pulls its config through this, and a null return means Orange held no
            // usable plan config.
            return getPlanConfigByOrange();
        }
    };

    private static RequestProvider mRequestProvider = new RequestProvider() {

        @Override
        public void notifyRequest(final RequestParams requestParams, final RequestCallback
                callback) {
            // A null RequestParams gives no request, so the callback is never called and the
            // manager gets neither success nor failure; otherwise MTop success and error map one
            // to one onto callback.success and callback.failed.
            final UPPRequestParams uppRequestParams = createUPPRequestParams(requestParams);
            if (uppRequestParams == null) {
                return;
            }
            UppMTopRequest uppMTopRequest = new UppMTopRequest(uppRequestParams);
            uppMTopRequest.execute(new UppMTopRequest.UppMTopRequestCallback() {
                @Override
                public void start() {
                }

                @Override
                public void success(PlanConfigContent config) {
                    callback.success(config);
                }

                @Override
                public void error(String errorCode, String errorMsg) {
                    callback.failed(errorCode, errorMsg);
                }
            });
        }
    };

    private static TaskProvider mTaskProvider = new TaskProvider() {

        @Override
        public void postRunnable(Runnable runnable) {
            // Each runnable is wrapped in a ThreadUtil.SafeRunnable whose safeRun simply runs it;
            // delayed posts take the delay unchanged from the manager.
            ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                @Override
                protected void safeRun() {
                    runnable.run();
                }
            });
        }

        @Override
        public void postDelayRunnable(Runnable runnable, long delay) {
            ThreadUtil.postDelayRunnable(new ThreadUtil.SafeRunnable() {
                @Override
                protected void safeRun() {
                    runnable.run();
                }
            }, delay);
        }

        @Override
        public void removeRunnable(Runnable runnable) {
            BehaviXStoreHelper.removeRunnable(runnable);
        }
    };

    private UPPConfigWrapper() {

    }

    /**
     * Holder idiom: the nested class is initialised on the first call, so the one instance is
     * created then by the JVM's class initialisation.
     */
    public static UPPConfigWrapper getInstance() {
        return Handler.instance;
    }

    private static class Handler {
        private static UPPConfigWrapper instance = new UPPConfigWrapper();
    }

    /**
     * Must run before the lifecycle calls or getCurrentPlanConfigContent can reach a manager;
     * calling it again replaces the manager with a new one using the same providers.
     */
    public void init(Application application) {
        if (isDegradeByOrange()) {
            return;
        }
        mUPPConfigManager = new UPPConfigManager.Build().setConfigProvider(mConfigProvider)
                .setUppConfigUpdateListener(mUppConfigUpdateListener).setRequestProvider
                        (mRequestProvider).setTaskProvider(mTaskProvider).setCacheDir
                        (getUPPCacheDir(application)).create();
    }

    public void onColdStart() {
        if (isDegradeByOrange()) {
            return;
        }
        // The Orange listener is registered after the manager's cold-start handling, and a failure
        // there is recorded under the switch-init key without undoing that call.
        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
            @Override
            protected void safeRun() {
                if (mUPPConfigManager != null) {
                    mUPPConfigManager.onColdStart();
                }
                try {
                    //这里直接使用Orange的api，而不用FakeOrangeConfig主要是为了监听Orange的变化
                    OrangeConfig.getInstance().registerListener(new String[]{
                            ORANGE_GROUP_NAME}, new OrangeConfigUpdateListener(), true);
                } catch (Throwable ex) {
                    BehaviXMonitor.recordThrowable("BehaviX_switch_init_error", null, null, ex);
                }
            }
        });
    }

    public void onResume() {
        if (isDegradeByOrange()) {
            return;
        }
        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
            @Override
            protected void safeRun() {
                if (mUPPConfigManager != null) {
                    mUPPConfigManager.onResume();
                }
            }
        });
    }

    public boolean isDegrade() {
        return isDegradeByOrange();
    }

    /**
     * Null when degraded or before init, otherwise whatever the manager currently holds.
     */
    public PlanConfigContent getCurrentPlanConfigContent() {
        if (isDegradeByOrange()) {
            return null;
        }
        if (mUPPConfigManager != null) {
            return mUPPConfigManager.getCurrentPlanConfigContent();
        }
        return null;
    }

    /**
     * Example: plans with ids 7 and 9 at versions 3 and 5 give params holding orangeConfigVersion,
     * upp_plan_7 = 3 and upp_plan_9 = 5; a null type is sent as the text null, and null content
     * skips tracking entirely.
     */
    private static void trackUppPlan(UppConfigUpdateListener.UpdateType type, PlanConfigContent
            content) {
        if (content == null) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("orangeConfigVersion", Utils.getOrangeLocalVersion(ORANGE_GROUP_NAME));
        Collection<PlanConfigContentItem> items = content.getPlans();
        if (items != null && !items.isEmpty()) {
            for (PlanConfigContentItem item : items) {
                params.put("upp_plan_" + item.getPlanId(), item.getVersion());
            }
        }

        UtUtils.commitUppEvent("UPP", "register_config", type == null ?
                "null" : type.name(), params);
    }

    /**
     * True means UPP config handling is switched off; it is the inverse of
     * UPPMode.isUseGatewayConfig.
     */
    private boolean isDegradeByOrange() {
        return !UPPMode.isUseGatewayConfig();
    }

    /**
     * 返回UPP缓存目录
     */
    final String UPP_ROOT_DIR = File.separator + "upp" + File.separator;

    /**
     * Separators on both sides of upp give a path such as <files>/upp/ with a trailing separator.
     */
    private String getUPPCacheDir(Application application) {
        return application.getFilesDir().getAbsolutePath() + UPP_ROOT_DIR;
    }

    /**
     * Called only from the Orange listener; the manager update runs on a worker thread and is
     * skipped if init never created the manager.
     */
    private void updateConfig(final PlanConfig config) {
        if (isDegradeByOrange()) {
            return;
        }
        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
            @Override
            protected void safeRun() {
                if (mUPPConfigManager != null) {
                    mUPPConfigManager.updateConfig(config);
                }
            }
        });
    }

    /**
     * Prefers the live Orange value and falls back to the FakeOrangeConfig copy when the live
     * value is missing or fails to parse, since getPlanConfig returns null for both. Any exception
     * is logged and recorded, and null is returned.
     */
    private static PlanConfig getPlanConfigByOrange() {
        try {
            PlanConfig realTimeConfig = getRealTimeConfig();
            if (realTimeConfig != null) {
                return realTimeConfig;
            }
            String config = FakeOrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME,
                    UPP_CONFIG_KEY, "");
            if (!TextUtils.isEmpty(config)) {
                return getPlanConfig(config);
            }
        } catch (Throwable e) {
            UppDebugUtils.logE(TAG, "upp getPlanConfigByOrange error [orange]");
            BehaviXMonitor.recordThrowable("upp getPlanConfigByOrange error",
                    null, null, e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Ignores the pushed groupName and configMap. It rereads the whole uppConfig group and mirrors
     * it into FakeOrangeConfig, so the fallback in getPlanConfigByOrange sees the same values,
     * then reparses the config and queues it for the manager.
     */
    public static class OrangeConfigUpdateListener implements OConfigListener {

        private OrangeConfigUpdateListener() {
        }

        @Override
        public void onConfigUpdate(String groupName, Map<String, String> configMap) {
            try {
                Map<String, String> configOrange = OrangeConfig.getInstance().getConfigs
                        (ORANGE_GROUP_NAME);
                FakeOrangeConfig.getInstance().updateConfig(ORANGE_GROUP_NAME, configOrange);
                PlanConfig config = UPPConfigWrapper.getPlanConfigByOrange();
                UPPConfigWrapper.getInstance().updateConfig(config);
            } catch (Throwable e) {
                UppDebugUtils.logE(TAG, "upp onConfigUpdate error [orange]");
                BehaviXMonitor.recordThrowable("upp onConfigUpdate",
                        null, null, e);
            }
        }
    }

    /**
     * diffParams become planIds, the user id comes from GlobalBehaviX, and a null requestType
     * becomes an empty string.
     */
    private static UPPRequestParams createUPPRequestParams(RequestParams requestParams) {
        if (requestParams == null) {
            return null;
        }
        UPPRequestParams params = new UPPRequestParams();
        params.planIds = requestParams.diffParams;
        params.userId = GlobalBehaviX.userId;
        params.requestType = requestParams.requestType != null ? requestParams.requestType
                .toString() : "";
        params.publishId = requestParams.publishId;
        return params;
    }

    /**
     * Null when Orange has no configs for the group, or when the uppPlanConfig entry is absent,
     * empty or unparsable.
     */
    private static PlanConfig getRealTimeConfig() {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(ORANGE_GROUP_NAME);
        if (configs != null) {
            return getPlanConfig(configs.get(UPP_CONFIG_KEY));
        }
        return null;
    }

    /**
     * Parse errors are recorded and returned as null, the same as empty content, so callers cannot
     * tell the two apart.
     */
    private static PlanConfig getPlanConfig(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return JSON.parseObject(content, PlanConfig.class);
        } catch (Throwable e) {
            BehaviXMonitor.recordThrowable("upp getPlanConfig, Json to object error",
                    null, null, e);
        }

        return null;
    }

    /**
     * Runs only when real-time UT upload is enabled; in degraded mode the content is null, so the
     * JSON form of null is logged.
     */
    public void uPPConfigContentLogUpload() {
        if (Utils.isEnableRealTimeUtUpload()) {
            try {
                String uppLogContent = JSON.toJSONString(getCurrentPlanConfigContent());
                LogUtils.i("mobileIntelligentUtils",
                        "JsBridgeBehaviXConfig", uppLogContent);
            } catch (Throwable e) {
                LogUtils.e("mobileIntelligentUtils", "JsBridgeBehaviXConfig",
                        "uPPConfigContentLogUpload 上报异常:" + e.getMessage());
            }
        }
    }
}
