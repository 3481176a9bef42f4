/*
 * Reads the lcep_engine_config group from OrangeConfig into two BizConfig lists, init and
 * runnable, and forwards changes to one ResourceListener. register loads both lists once, then
 * reloads them and calls refresh on every config update. It also passes the "res" entry of each
 * mist-page-res-updated message to onResourceUpdated. downloadPackage counts an attempt, boots the
 * eleme engine and asks MistPageResController for a scene's template model, reporting sync and
 * async failures separately. isEnabled reads the enable key on its own, so the engine counts as on
 * unless that key holds some other text.
 */
package me.ele.wmdynamic.engine2;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.wmdynamic.util.LcepMonitor;

/**
 * LcepEngineConfig
 */
public class LcepEngineConfig {
    /**
     * Each method of this class checks this field first: when it is set and supports the method's
     * id string, the arguments are forwarded to it and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Config group
     */
    public static final String CONFIG_GROUP = "lcep_engine_config";

    /**
     * Key init config.
     */
    private static final String KEY_INIT = "init";

    /**
     * Key runnable config.
     */
    private static final String KEY_RUNNABLE = "runnable";

    /**
     * Key enable config.
     */
    private static final String KEY_ENABLE = "enable";

    /**
     * Value true.
     */
    private static final String VALUE_TRUE = "true";

    /**
     * Entries parsed from the init key. loadConfig clears and refills this same list object in
     * place, so the list handed out by getInitConfigs follows later reloads. Copy-on-write lets a
     * caller keep iterating while a reload runs.
     */
    private List<BizConfig> initConfigs = new CopyOnWriteArrayList<>();

    /**
     * Entries parsed from the runnable key, kept the same way as initConfigs.
     */
    private List<BizConfig> runnableConfigs = new CopyOnWriteArrayList<>();

    /**
     * Register.
     *
     * @param listener the ResourceListener
     */
    public void register(ResourceListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146728")) {
            change.ipc$dispatch("146728", new Object[]{this, listener});
            return;
        }
        // Loading before any listener is registered means the getters already return current data,
        // even if no update ever arrives.
        loadConfig();
        OrangeConfig.getInstance().registerListener(
                new String[]{CONFIG_GROUP}, new OConfigListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfigUpdate(String configName, Map<String, String> map) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "146634")) {
                            change.ipc$dispatch("146634", new Object[]{this, configName, map});
                            return;
                        }
                        // The lists are reloaded before refresh is called, so the listener reads
                        // the new values rather than the previous ones.
                        loadConfig();
                        // A null listener is accepted: config is still loaded and kept current,
                        // and only the notifications are skipped.
                        if (listener != null) {
                            listener.refresh();
                        }
                    }
                }, true);
        LMagexInitializer.getServiceManager().subscribe("mist-page-res-updated", new MessageListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onMessage(PageContext2 pageContext2, Message2 message2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "146742")) {
                    change.ipc$dispatch("146742", new Object[]{this, pageContext2, message2});
                    return;
                }
                // The payload must be a Map. Its "res" entry, which may be null, is handed on
                // unchanged; the listener decides what a null model means.
                Map<String, ResModel> map = (Map<String, ResModel>) message2.getPayload();
                ResModel resModel = map.get("res");
                if (listener != null) {
                    listener.onResourceUpdated(resModel);
                }
            }
        });
    }

    /**
     * Each key is parsed as a JSON array of BizConfig. When the key is absent, the empty-string
     * default is parsed, and a null or empty result leaves the field cleared.
     */
    private void loadConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146685")) {
            change.ipc$dispatch("146685", new Object[]{this});
            return;
        }
        String bizConfigs = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, KEY_INIT, "");
        List<BizConfig> initBizConfigs = JSON.parseArray(bizConfigs, BizConfig.class);
        // Clearing before adding means a reader that iterates between the two steps sees an empty
        // list for that moment.
        this.initConfigs.clear();
        if (CollectionUtils2.isCollectionNotEmpty(initBizConfigs)) {
            this.initConfigs.addAll(initBizConfigs);
        }

        String runnableBizCodes = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, KEY_RUNNABLE, "");
        List<BizConfig> runnableBizConfigs = JSON.parseArray(runnableBizCodes, BizConfig.class);
        this.runnableConfigs.clear();
        if (CollectionUtils2.isCollectionNotEmpty(runnableBizConfigs)) {
            this.runnableConfigs.addAll(runnableBizConfigs);
        }
    }

    /**
     * Gets init config.
     *
     * @return the init config
     */
    public List<BizConfig> getInitConfigs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146707")) {
            return (List<BizConfig>) change.ipc$dispatch("146707", new Object[]{this});
        }
        return initConfigs;
    }

    /**
     * Gets runnable config.
     *
     * @return the runnable config
     */
    public List<BizConfig> getRunnableConfigs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146712")) {
            return (List<BizConfig>) change.ipc$dispatch("146712", new Object[]{this});
        }
        return runnableConfigs;
    }

    /**
     * Download package.
     *
     * @param sceneName the scene name
     * @param success the consumer of the synchronously loaded model
     * @param asyncSuccess the consumer of the asynchronously loaded model
     * @return the template model
     */
    public TemplateModel2 downloadPackage(final String sceneName, Consumer<TemplateModel2> success, Consumer<TemplateModel2> asyncSuccess) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146720")) {
            return (TemplateModel2) change.ipc$dispatch("146720", new Object[]{this, sceneName, success, asyncSuccess});
        }
        // Every attempt is counted here, before loading, so attempts that later fail are included
        // in the TotalCount figure.
        Map<String, String> dimensions = new HashMap<>();
        dimensions.put("point", "PackageDownload");
        dimensions.put("type", "TotalCount");
        LcepMonitor.reportManagerCount(sceneName, dimensions, null);
        try {
            // The bootstrap is run on every call, before the resource controller is used.
            EMagexBootstrap.initEleme(BaseApplication.get());
            // Returns whatever loadResBySceneName yields synchronously. success and asyncSuccess
            // are passed through unchanged, so the caller may receive the same scene's model up to
            // three ways: this return value and each consumer.
            TemplateModel2 bundleTemplateModel2 = MistPageResController.getInstance()
                    .loadResBySceneName(sceneName, success, new Consumer() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void accept(Object o) throws Exception {
                            // The controller's error value is cast to Throwable and reported as a
                            // DownloadError tagged syncDown.
                            onError((Throwable) o);
                        }

                        public void onError(Throwable error) throws Exception {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "146658")) {
                                change.ipc$dispatch("146658", new Object[]{this, error});
                                return;
                            }
                            LcepMonitor.reportManagerErrorCount(sceneName, "PackageDownload", "DownloadError", "syncDown", error.getMessage());
                        }
                    }, asyncSuccess, new Consumer() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void accept(Object o) throws Exception {
                            // The same reporting as the sync path, but tagged asyncDown, so the
                            // two failure paths can be told apart in monitoring.
                            onError((Throwable) o);
                        }

                        public void onError(Throwable error) throws Exception {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "146622")) {
                                change.ipc$dispatch("146622", new Object[]{this, error});
                                return;
                            }
                            LcepMonitor.reportManagerErrorCount(sceneName, "PackageDownload", "DownloadError", "asyncDown", error.getMessage());
                        }
                    });
            return bundleTemplateModel2;
        } catch (LMagexException e) {
            LogUtil2.info("TAG", "getTemplateModelFromSceneName: " + e.toString());
            return null;
        }
    }

    /**
     * Is lcep engine enabled
     *
     * @return the boolean.
     */
    public static boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146701")) {
            return (Boolean) change.ipc$dispatch("146701", new Object[0]);
        }
        // Only the exact lowercase text "true" enables the engine: "TRUE" or "1" disables it. A
        // missing key yields the default "true", which counts as enabled.
        String enabledStr = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, KEY_ENABLE, VALUE_TRUE);
        return VALUE_TRUE.equals(enabledStr);
    }
}
