/*
 * Loads a Weex inspector plugin on demand and tells waiting listeners whether loading worked.
 * setup() registers one instance as an inspector agent. When a connection opens, or when a caller
 * asks through InitRemoteInspector, loadInspectorPlugin either initializes at once (the module is
 * not a dynamic feature, or it is already installed) or starts a split install and waits for its
 * session to report installed or failed. InitRemoteInspectorInternal initializes the Weex engine
 * and calls setup on the plugin class by reflection. All state is static: the load-state enum, the
 * install session id, the state listener and the listener list, which is emptied after each
 * success or failure broadcast.
 */
package com.taobao.android.weex_ability.inspector;

import androidx.annotation.NonNull;

import com.alibaba.android.split.core.splitinstall.SplitInstallManager;
import com.alibaba.android.split.core.splitinstall.SplitInstallManagerFactory;
import com.alibaba.android.split.core.splitinstall.SplitInstallRequest;
import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener;
import com.alibaba.android.split.core.tasks.OnFailureListener;
import com.alibaba.android.split.core.tasks.OnSuccessListener;
import com.android.tools.bundleInfo.BundleInfoManager;
import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.riverlogger.inspector.InspectorAgent;
import com.taobao.android.riverlogger.inspector.InspectorCommandHandler;
import com.taobao.android.weex.WeexFactory;
import com.taobao.android.weex.WeexInstanceMode;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.appbundle.AppBundle;
import com.taobao.tao.log.TLog;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import p.r.o.x.y.PrivacyApi;

public class WeexAbilityInspector implements InspectorAgent {

    private static final String FEATURE_NAME = "weex_inspector";

    private static final String TLOG_MODULE = "Weex/WeexAbilityInspector/";

    private static final String INITIAL_CLASS_NAME = "com.taobao.android.weex_inspector.WeexInspector";

    /**
     * Id of the install session, stored by startInstall's success callback; the state listener
     * ignores updates from any other session. It starts at 0.
     */
    private static int mSessionId;

    /**
     * INIT before the first attempt, LOADING while an install is pending, then LOAD_SUCCESS or
     * LOAD_FAIL; only LOAD_SUCCESS stops InitRemoteInspector from trying again.
     */
    private enum LOAD_WEEX_INSPECTOR_STATE {
        INIT,
        LOADING,
        LOAD_SUCCESS,
        LOAD_FAIL,
    }

    /**
     * volatile so a state written inside an install callback is visible to later calls made on
     * other threads.
     */
    private static volatile LOAD_WEEX_INSPECTOR_STATE mLoadInspectorState = LOAD_WEEX_INSPECTOR_STATE.INIT;

    private static SplitInstallStateUpdatedListener mSplitInstallStateUpdatedListener;

    private static final AtomicReference<WeexAbilityInspector> _instance = new AtomicReference<>();

    /**
     * Copy-on-write, so a listener may add or remove listeners during a broadcast without breaking
     * the loop over the list.
     */
    private final static CopyOnWriteArrayList<ILoadInspectorListener> mLoadInspectorListeners = new CopyOnWriteArrayList<>();

    /**
     * Lazy holder: the instance is built on the first getInstance call, and class initialization
     * guarantees there is only one.
     */
    private static final class Holder {
        private static final WeexAbilityInspector INS = new WeexAbilityInspector();
    }

    public static WeexAbilityInspector getInstance() {
        return Holder.INS;
    }

    public static void setup() {
        // compareAndSet from null means repeated setup calls register the agent only once.
        if (_instance.compareAndSet(null, getInstance())) {
            Inspector.registerAgent(_instance.get());
        }
    }
    private void loadInspectorPlugin() {
        TLog.loge(TLOG_MODULE, "remoteLoad", "loadInspectorPlugin:"+mLoadInspectorState);
        //初始化配置没加相关模块
        if (BundleInfoManager.instance().getDynamicFeatureInfo(FEATURE_NAME) == null) {
            TLog.loge(TLOG_MODULE, "remoteLoad", "loadInspectorPlugin 再包内直接访问触发load so:"+mLoadInspectorState);
            // The plugin is not a dynamic feature here, so it is initialized directly without any
            // install.
            InitRemoteInspectorInternal();
            return;
        }

        // This manager is used for the installed-module check and for listener registration, while
        // the install itself is started through SplitInstallManagerFactory.
        SplitInstallManager manager = AppBundle.Companion.instance().getFakeManager();
        if (manager != null) {
            //初始化配置有了相关模块，且该模块已被安装
            if (BundleInfoManager.instance().getDynamicFeatureInfo(FEATURE_NAME) != null
                    && manager.getInstalledModules().contains(FEATURE_NAME)) {
                TLog.loge(TLOG_MODULE, "remoteLoad", "loadInspectorPlugin 正常执行自己的业务逻辑load so:"+mLoadInspectorState);
                InitRemoteInspectorInternal();
            } else {
                //如果正在加载中
                if (mLoadInspectorState == LOAD_WEEX_INSPECTOR_STATE.LOADING) {
                    // A second request during an install only gets onLoading; its listener is
                    // already in the list, so the pending install notifies it later.
                    notifyAllListenersLoading();
                    return;
                }

                // Set before the install starts so that concurrent requests see LOADING and do not
                // start a second install.
                mLoadInspectorState = LOAD_WEEX_INSPECTOR_STATE.LOADING;
                TLog.loge(TLOG_MODULE, "remoteLoad", "触发远程化下载，修改状态位为：LOADING");
                mSplitInstallStateUpdatedListener = new SplitInstallStateUpdatedListener() {
                    @Override
                    public void onStateUpdate(SplitInstallSessionState splitInstallSessionState) {
                        // Only updates for the session started below count; updates from other
                        // sessions fall through.
                        if (mSessionId == splitInstallSessionState.sessionId()) {
                            // 5: installed, 6: failed
                            if (splitInstallSessionState.status() == 5) {
                                TLog.loge(TLOG_MODULE, "remoteLoad", "InitRemoteInspector SplitInstallSessionStatus.INSTALLED 安装完成");
                                InitRemoteInspectorInternal();
                                // Unregistered after handling so the next install attempt
                                // registers a fresh listener.
                                manager.unregisterListener(mSplitInstallStateUpdatedListener);
                            } else if (splitInstallSessionState.status() == 6) {
                                TLog.loge(TLOG_MODULE, "remoteLoad", "splitInstallSessionState == SplitInstallSessionStatus.FAILED 安装失败");
                                manager.unregisterListener(mSplitInstallStateUpdatedListener);
                                notifyAllListenersFailure("安装失败:"+splitInstallSessionState.errorCode());
                            }
                        }
                    }
                };
                manager.registerListener(mSplitInstallStateUpdatedListener);

                SplitInstallRequest request =
                        SplitInstallRequest
                                .newBuilder()
                                .addModule(FEATURE_NAME)
                                .build();
                // Success here only means the session was created and yields its id; completion
                // arrives through the state listener.
                SplitInstallManagerFactory.create(MUSEnvironment.getApplication()).startInstall(request)
                        .addOnSuccessListener(new OnSuccessListener<Integer>() {
                            @Override
                            public void onSuccess(Integer integer) {
                                mSessionId = integer;
                                TLog.loge(TLOG_MODULE, "remoteLoad", "mSessionId "+mSessionId);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                TLog.loge(TLOG_MODULE, "remoteLoad", "Install failed: " + e.getMessage());
                                // notifyAllListenersFailure also sets LOAD_FAIL, so the next
                                // request tries the load again.
                                notifyAllListenersFailure(e.toString());
                                manager.unregisterListener(mSplitInstallStateUpdatedListener);
                            }
                        });
            }
        } else {
            // Without a manager the load fails at once and the state becomes LOAD_FAIL.
            notifyAllListenersFailure("manager is null");
        }

    }

    private void InitRemoteInspectorInternal() {

        try {
            WeexFactory.engine().initApplicationSync(WeexInstanceMode.DOM, MUSEnvironment.getApplication());
            // The plugin class is found by name at run time; if it is not yet loadable, the
            // exception goes to the catch and is reported as a failure.
            Class clazz = Class.forName(INITIAL_CLASS_NAME);
            Method setup_method = clazz.getMethod("setup");
            PrivacyApi.invoke(setup_method, null);
            // State is set before the broadcast, so a listener that calls InitRemoteInspector
            // again takes the success branch.
            mLoadInspectorState = LOAD_WEEX_INSPECTOR_STATE.LOAD_SUCCESS;
            notifyAllListenersSuccess();
        } catch (Exception e) {
            TLog.loge(TLOG_MODULE, "InitRemoteInspectorInternal", "Failed: " + e.getMessage());
            mLoadInspectorState = LOAD_WEEX_INSPECTOR_STATE.LOAD_FAIL;
            notifyAllListenersFailure(e.toString());
        }
    }

    //业务触发，加载的地方
    public void InitRemoteInspector(ILoadInspectorListener iLoadInspectorListener) {
        TLog.loge(TLOG_MODULE, "remoteLoad", "业务触发 InitRemoteInspector mLoadInspectorState:"+mLoadInspectorState);

        // Null listeners are skipped and duplicates are not added, so each listener gets one
        // callback per broadcast.
        if (iLoadInspectorListener != null && !mLoadInspectorListeners.contains(iLoadInspectorListener)) {
            mLoadInspectorListeners.add(iLoadInspectorListener);
        }

        // Any state other than LOAD_SUCCESS, LOAD_FAIL included, starts a new attempt.
        if (mLoadInspectorState != LOAD_WEEX_INSPECTOR_STATE.LOAD_SUCCESS) {
            loadInspectorPlugin();
        } else {
            TLog.loge(TLOG_MODULE, "remoteLoad", "业务触发InitRemoteInspector,状态mLoadInspectorState" + mLoadInspectorState);
            if (iLoadInspectorListener!= null) {
                // Called directly because no broadcast will follow; the listener stays in the list
                // until a later broadcast clears it.
                iLoadInspectorListener.onLoadSuccess();
            }
        }
    }

    public void removeInspectorListener(ILoadInspectorListener iLoadInspectorListener) {
        if (iLoadInspectorListener!= null) {
            mLoadInspectorListeners.remove(iLoadInspectorListener);
        }
    }

    private static void notifyAllListenersSuccess() {
        TLog.loge(TLOG_MODULE, "remoteLoad", "notifyAllListenersSuccess");
        for (ILoadInspectorListener listener : mLoadInspectorListeners) {
            if (listener != null) {
                listener.onLoadSuccess();
            }
        }
        // Each listener hears one final result; later requests must register again.
        mLoadInspectorListeners.clear();
    }

    private static void notifyAllListenersFailure(String error) {
        // The state is set here, so every failure path, including install errors, leaves LOAD_FAIL
        // behind.
        mLoadInspectorState = LOAD_WEEX_INSPECTOR_STATE.LOAD_FAIL;
        TLog.loge(TLOG_MODULE, "remoteLoad", "notifyAllListenersFailure" + error);
        for (ILoadInspectorListener listener : mLoadInspectorListeners) {
            if (listener != null) {
                listener.onLoadFail(error);
            }
        }
        mLoadInspectorListeners.clear();
    }

    /**
     * Unlike the success and failure broadcasts, the list is kept, so the same listeners still get
     * the final result.
     */
    private static void notifyAllListenersLoading() {
        TLog.loge(TLOG_MODULE, "remoteLoad", "notifyAllListenersLoading");
        for (ILoadInspectorListener listener : mLoadInspectorListeners) {
            if (listener != null) {
                listener.onLoading();
            }
        }
    }

    //业务触发，加载的地方
    public void InitTMSInspector() {
        // The bridge lives in the plugin class, so nothing is done until a load has succeeded.
        if (mLoadInspectorState != LOAD_WEEX_INSPECTOR_STATE.LOAD_SUCCESS) {
            TLog.loge(TLOG_MODULE, "remoteLoad", "InitTMSInspector 还未初始化完成 mLoadInspectorState:"+mLoadInspectorState);
            return;
        }
        try {
            Class clazz = Class.forName(INITIAL_CLASS_NAME);
            Method setupTMSInspectorBridge = clazz.getMethod("setupTMSInspectorBridge");
            PrivacyApi.invoke(setupTMSInspectorBridge, null);
        } catch (Exception e) {
            TLog.loge(TLOG_MODULE, "remoteLoad", "InitTMSInspector:"+e.toString());
        }

    }

    @Override
    public Map<String, InspectorCommandHandler> getCommands() {
        // This agent handles no inspector commands.
        return Collections.emptyMap();
    }

    @Override
    public void connectionChanged(boolean connected) {
        // Only an opening connection starts a load; there is no listener to notify.
        if (connected) {
            InitRemoteInspector(null);
        }
    }

    @Override
    public void sessionClosed(@NonNull String s) {

    }

    @Override
    public void sessionOpened(@NonNull String s) {

    }
}
