/*
 * Loads two lists of biz-code items, "init" and "runnable", from the remote config namespace, and
 * keeps them current: registerListeners does the first load, then reloads on every config push and
 * tells the supplied EngineListener. It also forwards page-resource update messages from the event
 * bus to that listener. downloadPackage fetches a scene's template package, counting each attempt
 * and reporting sync and async download failures under the scene name. isEnabled reads a global
 * on/off switch from the same namespace.
 */
package me.ele.wmdynamic.download;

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

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.android.emagex.EMagexBootstrap;
import me.ele.wmdynamic.monitor.DynamicMonitor;

public class EngineConfig {
    private static transient IpChange $ipChange;


    public static final String CONFIG_NAMESPACE = "lcep_engine_config";

    private static final String ENABLE_KEY = "enable";
    private static final String INIT_KEY = "init";
    private static final String RUNNABLE_KEY = "runnable";

    private static final String TRUE_VALUE = "true";


    /**
     * Copy-on-write lists let callers keep iterating an old snapshot while loadConfigs clears and
     * refills the list; the getters hand out these live lists, so holders see later reloads
     * without calling again.
     */
    private List<BizCodeItem> initConfigs = new CopyOnWriteArrayList();
    private List<BizCodeItem> runnableConfigs = new CopyOnWriteArrayList();

    /**
     * engineListener may be null; both callbacks check it, so the configs are still loaded and
     * refreshed without a listener.
     */
    public void registerListeners(final EngineListener engineListener) {
        IpChange ipChange = $ipChange;
        // When $ipChange reports support for this method's id, the call and its arguments go to it
        // and the body below is skipped; each method here begins the same way.
        if (AndroidInstantRuntime.support(ipChange, "115449")) {
            ipChange.ipc$dispatch("115449", new Object[]{this, engineListener});
            return;
        }
        // Loads once up front so getInitConfigs and getRunnableConfigs return data before the
        // first config push arrives.
        loadConfigs();
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_NAMESPACE}, new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "115382")) {
                    ipChange.ipc$dispatch("115382", new Object[]{this, s, map});
                    return;
                }
                // Reloads before notifying, so a listener that reads the getters inside
                // onConfigUpdated already sees the new lists.
                EngineConfig.this.loadConfigs();
                EngineListener listener = engineListener;
                if (listener != null) {
                    listener.onConfigUpdated();
                }
            }
        }, true);
        // Each call adds another subscription, so calling registerListeners twice makes the
        // listener hear every update twice.
        LMagexInitializer.getEventBus().subscribe("mist-page-res-updated", new MessageListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onMessage(PageContext2 pageHost, Message2 message2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "115220")) {
                    ipChange.ipc$dispatch("115220", new Object[]{this, pageHost, message2});
                    return;
                }
                // The message data must be a Map holding a ResModel under "res"; any other payload
                // fails the casts with a ClassCastException.
                Object data = message2.getData();
                ResModel resModel = (ResModel) ((Map) data).get("res");
                EngineListener listener = engineListener;
                if (listener != null) {
                    listener.onResUpdated(resModel);
                }
            }
        });
    }

    private void loadConfigs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115413")) {
            ipChange.ipc$dispatch("115413", new Object[]{this});
            return;
        }
        // A missing key yields the empty default, which is parsed the same way as any other value.
        String initValue = OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE, INIT_KEY, "");
        List<BizCodeItem> initList = JSON.parseArray(initValue, BizCodeItem.class);
        // Replace the previous config so removed biz codes disappear
        this.initConfigs.clear();
        // Only a non-empty parsed list is added, so a missing or empty value leaves the list
        // cleared rather than keeping stale items.
        if (CollectionUtils2.isNotEmpty(initList)) {
            this.initConfigs.addAll(initList);
        }
        // The runnable list is reloaded separately, so a bad value here leaves the init list
        // already replaced.
        String runnableValue = OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE, RUNNABLE_KEY, "");
        List<BizCodeItem> runnableList = JSON.parseArray(runnableValue, BizCodeItem.class);
        this.runnableConfigs.clear();
        if (CollectionUtils2.isNotEmpty(runnableList)) {
            this.runnableConfigs.addAll(runnableList);
        }
    }

    public List<BizCodeItem> getInitConfigs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115430")) {
            return (List) ipChange.ipc$dispatch("115430", new Object[]{this});
        }
        return this.initConfigs;
    }

    public List<BizCodeItem> getRunnableConfigs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115442")) {
            return (List) ipChange.ipc$dispatch("115442", new Object[]{this});
        }
        return this.runnableConfigs;
    }

    /**
     * Returns whatever loadResBySceneName gives for the scene, or null when it throws
     * LMagexException; syncConsumer and asyncConsumer receive results and two inner consumers
     * report the matching failures.
     */
    public TemplateModel2 downloadPackage(final String sceneName, Consumer<TemplateModel2> syncConsumer, Consumer<TemplateModel2> asyncConsumer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115446")) {
            return (TemplateModel2) ipChange.ipc$dispatch("115446", new Object[]{this, sceneName, syncConsumer, asyncConsumer});
        }
        HashMap hashMap = new HashMap();
        hashMap.put("point", "PackageDownload");
        hashMap.put("type", "TotalCount");
        // Counted before the download starts, so every attempt is counted, including those that
        // later fail or throw.
        DynamicMonitor.trackManagerCount(sceneName, hashMap, null);
        try {
            // Runs on every download, before the resource controller is used.
            EMagexBootstrap.init(BaseApplication.get());
            return MistPageResController.getInstance().loadResBySceneName(sceneName, syncConsumer, new Consumer() {
                private static transient IpChange $ipChange;

                @Override
                public void accept(Object o) throws Exception {
                    // The controller passes its error as Object; it is cast to Throwable, so
                    // anything else would throw ClassCastException here.
                    reportSyncError((Throwable) o);
                }

                public void reportSyncError(Throwable throwable) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "115464")) {
                        ipChange.ipc$dispatch("115464", new Object[]{this, throwable});
                        return;
                    }
                    // Tagged "syncDown" so sync failures can be told apart from the "asyncDown"
                    // reports below; both use the throwable's message, which may be null.
                    DynamicMonitor.trackManagerError(sceneName, "PackageDownload", "DownloadError", "syncDown", throwable.getMessage());
                }
            }, asyncConsumer, new Consumer() {
                private static transient IpChange $ipChange;

                @Override
                public void accept(Object o) throws Exception {
                    reportAsyncError((Throwable) o);
                }

                public void reportAsyncError(Throwable throwable) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "115372")) {
                        ipChange.ipc$dispatch("115372", new Object[]{this, throwable});
                        return;
                    }
                    DynamicMonitor.trackManagerError(sceneName, "PackageDownload", "DownloadError", "asyncDown", throwable.getMessage());
                }
            });
        } catch (LMagexException e) {
            // The failure is only logged at verbose level and not sent to DynamicMonitor, so it
            // does not show in the error counts.
            Logger2.verbose("TAG", "getTemplateModelFromSceneName: " + e.toString());
            return null;
        }
    }

    /**
     * Static, so it can be checked without an instance or registered listeners; it reads the
     * switch on every call.
     */
    public static boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115422")) {
            return ((Boolean) ipChange.ipc$dispatch("115422", new Object[0])).booleanValue();
        }
        // Defaults to "true", so a missing key leaves the engine enabled; the match is exact and
        // case-sensitive, so "TRUE" or "1" mean disabled.
        return TRUE_VALUE.equals(OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE, ENABLE_KEY, "true"));
    }
}
