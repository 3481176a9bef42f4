/*
 * Sets up and tears down a debugging session for one bound App, optionally linked to a remote tool
 * over a WebSocket. install builds a fresh RVToolsContext from the start parameters. In NETWORK
 * mode it fetches a socket URL, connects synchronously, starts the request dispatcher and
 * heartbeat, installs the core (replacement JS bridge, mock tools and APM recording), then
 * handshakes and may record the device id. Any other mode installs only the core. bindApp must run
 * before install, because initCore reads mApp without a null check. uninstall resets the core at
 * once and closes the network 500 ms later on the main looper.
 */
package com.alibaba.ariver.tools.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.MockTools;
import com.alibaba.ariver.tools.biz.apm.task.ApmMonitorTaskManager;
import com.alibaba.ariver.tools.biz.apm.task.IApmTaskManager;
import com.alibaba.ariver.tools.connect.ConnectHelper;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcher;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcherFactory;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.jsapiintercept.RVToolsBridgeHelper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsBlankScreenExtension;
import com.alibaba.ariver.tools.extension.RVToolsPageLifeCycleExtension;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * 调试主类
 */
@Keep
public class DefaultRVToolsManagerImpl implements RVToolsManager {

    /**
     * Each method, including those of the anonymous classes, first asks AndroidInstantRuntime
     * whether this field supports the method's key. If it does, the call and its arguments are
     * forwarded there and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "RVTools_RVToolsManager";

    /**
     * 当前的app实例
     */
    private App mApp;

    /**
     * A new instance is made on every install, so state from an earlier session is not carried
     * over.
     */
    private RVToolsAppLifeCycleManager mAppLifeCycleManager;
    /**
     * Held weakly so the session does not keep the Activity alive. getBindActivity and the toast
     * runnable dereference this field directly, so bindActivity must be called before either of
     * them.
     */
    private WeakReference<Activity> mAttachedActivity;
    private RVToolsBridgeHelper mRVToolsBridgeHelper;
    /**
     * Holds the start parameters and, in network mode, the network config. It is null until
     * install, so every getter that reads it needs install to have run first.
     */
    private RVToolsContext mRVToolsContext;
    /**
     * Set only in network mode, after the socket is open; while it is null, both
     * dispatchOperationMessage overloads drop the request silently.
     */
    private RequestDispatcher mRequestDispatcher;
    /**
     * Null outside network mode; the handshake and unInitNetWork both use it.
     */
    private WebSocketWrapper mWebSocketWrapper;
    private Heartbeat mHeartbeat;
    /**
     * Written by setPage and read by getCurrentPage, both under the lock on this.
     */
    private WeakReference<Page> mCurrentPage;
    /**
     * Bound to the main looper. It runs the delayed network teardown and posts toasts requested
     * from other threads.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private MockTools mMockTools;
    private IApmTaskManager mApmMonitorTaskManager;

    @Override
    public RVToolsManager install(RVToolsStartParam startParam) {
        if (AndroidInstantRuntime.support($ipChange, "240872")) {
            return (RVToolsManager)$ipChange.ipc$dispatch("240872", new Object[]{this, startParam});
        } else {
            RVLogger.d("RVTools_RVToolsManager", "begin install");
            this.mAppLifeCycleManager = new RVToolsAppLifeCycleManagerImpl();
            // 初始化入参时的上下文
            this.mRVToolsContext = new RVToolsContext();
            this.mRVToolsContext.setRVToolsStartParam(startParam);

            // Any start mode other than NETWORK takes the default branch and gets only the core,
            // with no socket, dispatcher or heartbeat.
            switch(startParam.getStartMode()) {
                case NETWORK:
                    // initNetWork must come first because the handshake below sends over
                    // mWebSocketWrapper. If it throws, initCore and the handshake never run, and
                    // install fails with a RuntimeException.
                    this.initNetWork(startParam);
                    this.initCore();
                    HandshakeResponse response = this.requestHandleShake(startParam);
                    // The device id is stored only when the server echoes this app's id, compared
                    // case-insensitively; for example "abc" and "ABC" match. On a mismatch the
                    // handshake still counts as successful, but no device id is stored.
                    if (startParam.getCurrentAppId().equalsIgnoreCase(response.getAppId())) {
                        this.mRVToolsContext.getNetWorkConfig().setDeviceId(response.getDeviceId());
                    }
                    break;
                default:
                    this.initCore();
            }

            return this;
        }
    }

    @Override
    public RVToolsManager bindApp(App app) {
        if (AndroidInstantRuntime.support($ipChange, "240709")) {
            return (RVToolsManager)$ipChange.ipc$dispatch("240709", new Object[]{this, app});
        } else {
            this.mApp = app;
            // Three extensions are registered on the bound app: the blank-screen and app-lifecycle
            // ones against App, and the page-lifecycle one against Page.
            this.mApp.getExtensionManager().getExtensionRegistry().register(RVToolsBlankScreenExtension.class, App.class);
            this.mApp.getExtensionManager().getExtensionRegistry().register(RVToolsPageLifeCycleExtension.class, Page.class);
            this.mApp.getExtensionManager().getExtensionRegistry().register(RVToolsAppLifeCycleExtension.class, App.class);
            return this;
        }
    }

    @Override
    public RVToolsManager bindActivity(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "240700")) {
            return (RVToolsManager)$ipChange.ipc$dispatch("240700", new Object[]{this, activity});
        } else {
            this.mAttachedActivity = new WeakReference<>(activity);
            return this;
        }
    }

    @Override
    public App getBindApp() {
        return AndroidInstantRuntime.support($ipChange, "240784") ? (App)$ipChange.ipc$dispatch("240784", new Object[]{this}) : this.mApp;
    }

    @Override
    public Activity getBindActivity() {
        // Returns null once the Activity has been collected.
        return AndroidInstantRuntime.support($ipChange, "240763") ? (Activity)$ipChange.ipc$dispatch("240763", new Object[]{this}) : this.mAttachedActivity.get();
    }

    @Override
    public void uninstall() {
        if (!AndroidInstantRuntime.support($ipChange, "240898")) {
            RVLogger.d("RVTools_RVToolsManager", "uninstall tools");
            if (this.mUiHandler != null) {
                // The core is reset synchronously. The network is closed 500 ms later on the main
                // looper, so during that interval the socket, heartbeat and dispatcher stay live
                // after the bridge has been restored.
                this.unInitCore();
                // 延迟断开网络连接
                this.mUiHandler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "240935")) {
                            $ipChange.ipc$dispatch("240935", new Object[]{this});
                        } else {
                            try {
                                // Throwables from the teardown are logged and swallowed, so a
                                // failing disconnect does not propagate out of the posted runnable
                                // on the main thread.
                                if (DefaultRVToolsManagerImpl.this.mRVToolsContext.isNetWorkMode()){
                                    DefaultRVToolsManagerImpl.this.unInitNetWork();
                                }
                            } catch (Throwable e) {
                                RVLogger.e("RVTools_RVToolsManager", "uninstall found error", e);
                            }

                        }
                    }
                }, 500L);
            }

        } else {
            $ipChange.ipc$dispatch("240898", new Object[]{this});
        }
    }

    @Override
    public void dispatchOperationMessage(OperationRequest operationRequest) {
        if (AndroidInstantRuntime.support($ipChange, "240718")) {
            $ipChange.ipc$dispatch("240718", new Object[]{this, operationRequest});
        } else {
            if (this.mRequestDispatcher != null) {
                this.mRequestDispatcher.dispatchRequest(operationRequest);
            }

        }
    }

    @Override
    public void dispatchOperationMessage(OperationRequest operationRequest, long delayT) {
        if (AndroidInstantRuntime.support($ipChange, "240727")) {
            $ipChange.ipc$dispatch("240727", new Object[]{this, operationRequest, delayT});
        } else {
            if (this.mRequestDispatcher != null) {
                // Same as the overload above, but the delay is passed through to
                // RequestDispatcher, which decides how to apply it.
                this.mRequestDispatcher.dispatchRequest(operationRequest, delayT);
            }

        }
    }

    @Override
    public RVToolsContext getContext() {
        return AndroidInstantRuntime.support($ipChange, "240795") ? (RVToolsContext)$ipChange.ipc$dispatch("240795", new Object[]{this}) : this.mRVToolsContext;
    }

    @Override
    public WebSocketWrapper getWebSocketWrapper() {
        return AndroidInstantRuntime.support($ipChange, "240853") ? (WebSocketWrapper)$ipChange.ipc$dispatch("240853", new Object[]{this}) : this.mWebSocketWrapper;
    }

    @Override
    public RVToolsStartMode getStartMode() {
        return AndroidInstantRuntime.support($ipChange, "240845") ? (RVToolsStartMode)$ipChange.ipc$dispatch("240845", new Object[]{this}) : this.mRVToolsContext.getRVToolsStartParam().getStartMode();
    }

    @Override
    public Role getRole() {
        return AndroidInstantRuntime.support($ipChange, "240837") ? (Role)$ipChange.ipc$dispatch("240837", new Object[]{this}) : this.mRVToolsContext.getRVToolsStartParam().getRole();
    }

    @Override
    public String getCurrentAppId() {
        return AndroidInstantRuntime.support($ipChange, "240807") ? (String)$ipChange.ipc$dispatch("240807", new Object[]{this}) : this.mRVToolsContext.getRVToolsStartParam().getCurrentAppId();
    }

    @Override
    @Nullable
    public Page getCurrentPage() {
        if (AndroidInstantRuntime.support($ipChange, "240814")) {
            return (Page) $ipChange.ipc$dispatch("240814", new Object[]{this});
        } else {
            // The lock pairs with setPage. When setPage has never been called, the App's active
            // page is used instead. Once a page has been set, a collected reference returns null
            // rather than falling back to the active page.
            synchronized(this) {
                if (this.mCurrentPage != null) {
                    return this.mCurrentPage.get();
                }
                return this.mApp.getActivePage();
            }
        }
    }

    @Override
    @NotNull
    public String getCurrentPageUrl() {
        if (AndroidInstantRuntime.support($ipChange, "240824")) {
            return (String)$ipChange.ipc$dispatch("240824", new Object[]{this});
        } else {
            String appId = this.getCurrentAppId();
            Page page = this.getCurrentPage();
            String result;
            // Builds a key for the page in use. With app id "abc": no page gives "abc_null_page",
            // an empty URI gives "abc_empty_page_uri", and otherwise the key is whatever
            // UrlUtils.getHash extracts from the page URI.
            if (page == null) {
                RVLogger.d("RVTools_RVToolsManager", "null page");
                result = appId + "_null_page";
            } else {
                String pageUri = page.getPageURI();
                if (TextUtils.isEmpty(pageUri)) {
                    RVLogger.d("RVTools_RVToolsManager", "empty page uri");
                    result = appId + "_empty_page_uri";
                } else {
                    result = UrlUtils.getHash(pageUri);
                }
            }

            return result;
        }
    }

    @Override
    public void setPage(Page page) {
        if (AndroidInstantRuntime.support($ipChange, "240887")) {
            $ipChange.ipc$dispatch("240887", new Object[]{this, page});
        } else {
            synchronized(this) {
                // Each call replaces the previous page, and wrapping it in a fresh WeakReference
                // leaves the page's lifetime unaffected.
                this.mCurrentPage = new WeakReference<>(page);
            }

        }
    }

    @Override
    public void restartApp() {
        if (!AndroidInstantRuntime.support($ipChange, "240885")) {
            // While RVTools.hasRun() is false, the restart command is only logged and dropped.
            if (!RVTools.hasRun()) {
                RVLogger.d("RVTools_RVToolsManager", "init processing, ignore restart command");
            } else {
                if (this.mApp != null) {
                    // Restarts from the server, reusing the app's own current start params.
                    this.mApp.restartFromServer(this.mApp.getStartParams());
                }

            }
        } else {
            $ipChange.ipc$dispatch("240885", new Object[]{this});
        }
    }

    @Override
    public RVToolsAppLifeCycleManager getAppLifeCycleManager() {
        return AndroidInstantRuntime.support($ipChange, "240751") ? (RVToolsAppLifeCycleManager)$ipChange.ipc$dispatch("240751", new Object[]{this}) : this.mAppLifeCycleManager;
    }

    @Override
    public IApmTaskManager getApmMonitorTaskManager() {
        return AndroidInstantRuntime.support($ipChange, "240733") ? (IApmTaskManager)$ipChange.ipc$dispatch("240733", new Object[]{this}) : this.mApmMonitorTaskManager;
    }

    private void initCore() {
        if (!AndroidInstantRuntime.support($ipChange, "240860")) {
            // Swaps the bound app's native bridge for the tools' helper; unInitCore restores it
            // with resetNativeBridge.
            this.mRVToolsBridgeHelper = new RVToolsBridgeHelper();
            this.mRVToolsBridgeHelper.replaceNativeBridge(this.mApp);
            this.mMockTools = new MockTools();
            this.mMockTools.install();
            // The APM manager is created only when the app context exists. Otherwise
            // getApmMonitorTaskManager returns null, which is why unInitCore checks it.
            if (this.mApp.getAppContext() != null) {
                this.mApmMonitorTaskManager = new ApmMonitorTaskManager(this.mApp.getAppContext().getContext());
                this.mApmMonitorTaskManager.startRecord();
            }
        } else {
            $ipChange.ipc$dispatch("240860", new Object[]{this});
        }
    }

    private void unInitCore() {
        if (!AndroidInstantRuntime.support($ipChange, "240894")) {
            // Assumes initCore has run: the bridge helper and mock tools are dereferenced without
            // null checks.
            this.mRVToolsBridgeHelper.resetNativeBridge(this.mApp);
            this.mMockTools.uninstall();
            if (this.mApmMonitorTaskManager != null) {
                this.mApmMonitorTaskManager.stopRecord();
                this.mApmMonitorTaskManager.tearDown();
            }
        } else {
            $ipChange.ipc$dispatch("240894", new Object[]{this});
        }
    }

    private void initNetWork(RVToolsStartParam startParam) {
        if (!AndroidInstantRuntime.support($ipChange, "240864")) {
            String webSocketUrl = this.requestWebSocketUrl(startParam);
            // requestWebSocketUrl returns "" on any fetch error. That case shows a toast and
            // throws, which aborts install before the core is set up.
            if (TextUtils.isEmpty(webSocketUrl)) {
                this.showToast("获取Websocket Server Url失败", 1);
                throw new RuntimeException("webSocketUrl=null");
            }
            // 针对此次当前实例中的网络上下文生成装配
            RVToolsNetWorkConfig config = new RVToolsNetWorkConfig();
            config.setWebSocketUrl(webSocketUrl);
            this.mRVToolsContext.setNetWorkConfig(config);

            this.mWebSocketWrapper = new WebSocketWrapper(startParam.getCurrentAppId());

            try {
                // Blocks until the connection attempt ends. An IOException is reported with a
                // toast and rethrown as a RuntimeException.
                this.mWebSocketWrapper.connectSync(webSocketUrl, null);
            } catch (IOException e) {
                this.showToast("连接服务端失败", 1);
                RVLogger.e("RVTools_RVToolsManager", e.getMessage(), e);
                throw new RuntimeException("connect web socket server failed");
            }

            // connectSync can return normally with the connection still closed, so the state is
            // checked again here before anything depends on the socket.
            if (!this.mWebSocketWrapper.isConnectionOpened()) {
                throw new RuntimeException("connect web socket server failed");
            } else {
                // 此时网络通信已经连接完毕
                RVLogger.d("RVTools_RVToolsManager", "connectSync finish");
                // The heartbeat sends through the dispatcher, so it can only be built after the
                // dispatcher exists.
                this.mRequestDispatcher = new RequestDispatcher(this.mWebSocketWrapper);
                this.mHeartbeat = new Heartbeat(this.mRequestDispatcher);
                this.mHeartbeat.startHeartbeat();
                // Heartbeat replies are only logged. When the socket closes, the heartbeat is
                // terminated so it stops sending over a dead connection.
                this.mWebSocketWrapper.registerResponseHandler(MessageType.HEARTBEAT, new ResponseHandler() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String data) {
                        if (AndroidInstantRuntime.support($ipChange, "241029")) {
                            $ipChange.ipc$dispatch("241029", new Object[]{this, webSocketWrapper, data});
                        } else {
                            RVLogger.d("RVTools_RVToolsManager", "receive ide heartbeat response: " + data);
                        }

                    }

                    @Override
                    public void onWebSocketClose() {
                        if (AndroidInstantRuntime.support($ipChange, "241013")) {
                            $ipChange.ipc$dispatch("241013", new Object[]{this});
                        } else {
                            if (DefaultRVToolsManagerImpl.this.mHeartbeat != null) {
                                RVLogger.d("RVTools_RVToolsManager", "terminate heartbeat");
                                DefaultRVToolsManagerImpl.this.mHeartbeat.terminateHeartbeat();
                            }

                        }
                    }

                    @Override
                    public boolean needKeep() {
                        return AndroidInstantRuntime.support($ipChange, "240995") ? (Boolean)$ipChange.ipc$dispatch("240995", new Object[]{this}) : true;
                    }
                });
            }
        } else {
            $ipChange.ipc$dispatch("240864", new Object[]{this, startParam});
        }
    }

    private void unInitNetWork() {
        if (!AndroidInstantRuntime.support($ipChange, "240896")) {
            // 断开连接，结束心跳，停止请求分发
            if (this.mWebSocketWrapper != null) {
                this.mWebSocketWrapper.disconnect();
            }

            if (this.mHeartbeat != null) {
                this.mHeartbeat.terminateHeartbeat();
            }

            if (this.mRequestDispatcher != null) {
                this.mRequestDispatcher.quit();
            }
        } else {
            $ipChange.ipc$dispatch("240896", new Object[]{this});
        }
    }

    /**
     * 与服务端握手，失败时卸载并抛出异常
     */
    private HandshakeResponse requestHandleShake(RVToolsStartParam startParam) {
        if (AndroidInstantRuntime.support($ipChange, "240878")) {
            return (HandshakeResponse)$ipChange.ipc$dispatch("240878", new Object[]{this, startParam});
        } else {
            // Sends this app's id and waits for a reply, passing 3000 as the timeout. A null reply
            // means the handshake failed.
            HandshakeResponse handshakeResponse = ConnectHelper.requestHandshakeSync(this.mWebSocketWrapper, new HandshakeRequest(startParam.getCurrentAppId()), 3000L);
            if (handshakeResponse == null) {
                this.showToast("握手失败", 1);
                // By this point the core is installed. uninstall resets it and schedules the
                // network teardown before the exception ends install.
                this.uninstall();
                throw new RuntimeException("handshakeResponse = null");
            } else {
                return handshakeResponse;
            }
        }
    }

    private String requestWebSocketUrl(RVToolsStartParam startParam) {
        if (AndroidInstantRuntime.support($ipChange, "240881")) {
            return (String)$ipChange.ipc$dispatch("240881", new Object[]{this, startParam});
        } else {
            // The factory chooses the fetcher from the client bundle's start params.
            WebSocketInfoFetcher webSocketInfoFetcher = WebSocketInfoFetcherFactory.createWebSocketInfoFetcher(startParam.getTinyAppStartClientBundle().startParams);

            try {
                RVLogger.d("RVTools_RVToolsManager", "request WebSocket Server Url begin");
                String url = webSocketInfoFetcher.fetchWebSocketInfo().getWebSocketUrl();
                RVLogger.d("RVTools_RVToolsManager", "request WebSocket Server Url finished, url= " + url);
                return url;
            } catch (Throwable e) {
                RVLogger.e("RVTools_RVToolsManager", "init failed: ", e);
                return "";
            }
        }
    }

    private void showToast(final String text, final int duration) {
        if (!AndroidInstantRuntime.support($ipChange, "240889")) {
            Runnable uiRun = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "240581")) {
                        $ipChange.ipc$dispatch("240581", new Object[]{this});
                    } else {
                        // If the Activity has been collected by the time the runnable runs, no
                        // toast is shown.
                        if (DefaultRVToolsManagerImpl.this.mAttachedActivity.get() != null) {
                            Toast.makeText((Context)DefaultRVToolsManagerImpl.this.mAttachedActivity.get(), text, duration).show();
                        }

                    }
                }
            };
            // Runs at once on the UI thread; from any other thread it is posted to the main
            // looper, so the toast appears later.
            if (RVToolsCommonUtil.isUiThread()) {
                uiRun.run();
            } else {
                this.mUiHandler.post(uiRun);
            }

        } else {
            $ipChange.ipc$dispatch("240889", new Object[]{this, text, duration});
        }
    }
}
