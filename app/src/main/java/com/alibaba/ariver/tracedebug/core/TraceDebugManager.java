/*
 * Drives a debug session between the mini-program and an IDE over a WebSocket. The constructor
 * creates the reporter and the native perf monitor and stamps both startup base times with the
 * current time. init then opens the channel on an urgent executor thread. When the channel reports
 * it is connected, the reporter gets the channel, the device info built by prepareDeviceInfo is
 * sent, and the extension point is told to start; incoming JSON messages are then dispatched as
 * IDE commands. A closed connection runs exitTraceDebug, which stops monitoring and clears the
 * channel, URL and view manager.
 */
package com.alibaba.ariver.tracedebug.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.NetworkUtil;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.tracedebug.bean.DeviceInfo;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * TraceDebug Core 类，启动 WebSocket 进行 IDE 与小程序通信
 *
 */
public class TraceDebugManager implements TraceDebugWSChannelCallback {

    private static final String TAG = "AriverTraceDebug:" + TraceDebugManager.class.getSimpleName();

    private App mApp;
    private TraceDebugNativePerfMonitor mNativePerfMonitor;
    private TraceDataReporter mReporter;
    private TraceDebugWSChannel mChannel;
    private TraceDebugViewManager mViewManager;
    /**
     * When null, init shows the debug panel and builds the default URL from channelId; the same
     * null check later decides whether the panel status is toggled on connect and on close.
     */
    private String mWebSocketUrl;
    private TraceDebugMode mTraceDebugMode;
    private DeviceInfo mDeviceInfo;

    public TraceDebugManager(App app, TraceDebugMode traceDebugMode) {
        this(app, null, traceDebugMode);
    }

    /**
     * Both base times start equal to construction time; init may replace the tiny-app base with
     * one from the extension point, and initialTraceDebug replaces the appx base.
     */
    public TraceDebugManager(App app, String webSocketUrl, TraceDebugMode traceDebugMode) {
        mApp = app;
        mWebSocketUrl = webSocketUrl;
        mTraceDebugMode = traceDebugMode;
        mReporter = new TraceDataReporter(mApp);
        mNativePerfMonitor = new TraceDebugNativePerfMonitor(mApp, mReporter);

        long now = System.currentTimeMillis();
        mReporter.setAppxStartupBaseTime(now);
        mReporter.setTinyAppStartupBaseTime(now);

        // The extension point may yield null, so the onInit hook is optional here.
        TraceDebugPoint traceDebugPoint = (TraceDebugPoint) ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
        if (traceDebugPoint != null) {
            traceDebugPoint.onInit(mReporter, mTraceDebugMode);
        }
    }

    public TraceDataReporter getReporter() {
        return mReporter;
    }

    private void startNativePerfMonitor() {
        if (mNativePerfMonitor != null) {
            RVLogger.d(TAG, "startNativePerfMonitor...");
            mNativePerfMonitor.start();
        }
    }

    private void stopNativePerfMonitor() {
        if (mNativePerfMonitor != null) {
            RVLogger.d(TAG, "stopNativePerfMonitor...");
            mNativePerfMonitor.stop();
        }
    }

    /**
     * Returns without doing anything when a channel already exists or the start params carry no
     * channelId, so repeated calls open at most one connection until exitTraceDebug clears
     * mChannel.
     */
    protected void init(final App app, final String useAgent) {
        if (mChannel != null) {
            return;
        }
        Bundle startParams = app.getStartParams();
        String channelId = BundleUtils.getString(startParams, "channelId");
        if (TextUtils.isEmpty(channelId)) {
            RVLogger.d(TAG, "init ws...channelId is null, return");
            return;
        }
        RVLogger.d(TAG, "init...");
        long tinyAppStartupBaseTime = ((TraceDebugPoint) ExtensionPoint.as(TraceDebugPoint.class).node(app).create())
                .getTinyAppStartupBaseTime();
        // A non-positive value means the extension gave no time; for example, 0 falls back to the
        // appx base time set at construction, so both bases are then equal.
        if (tinyAppStartupBaseTime <= 0) {
            tinyAppStartupBaseTime = mReporter.getAppxStartupBaseTime();
        }
        mReporter.setTinyAppStartupBaseTime(tinyAppStartupBaseTime);
        RVLogger.d(TAG, "setTinyAppStartupBaseTime: " + tinyAppStartupBaseTime);
        // Native FPS, CPU and memory sampling runs only in TRACE_DEBUG mode.
        if (mTraceDebugMode == TraceDebugMode.TRACE_DEBUG) {
            startNativePerfMonitor();
        }
        // Device info must be ready before connecting, because onChannelConnected sends it as soon
        // as the channel opens.
        prepareDeviceInfo(); //构造本设备（客户端）信息
        mChannel = new TraceDebugWSChannel(app.getAppId(), this);
        final String url;
        // An explicit URL, from the constructor or forceSetWebSocketAddr, skips the panel;
        // otherwise the panel is shown and the URL is built from channelId, with the app id as
        // role id.
        if (mWebSocketUrl != null) {
            url = mWebSocketUrl;
        } else {
            mViewManager = new TraceDebugViewManager( app, mTraceDebugMode);
            mViewManager.showTraceDebugPanel();
            url = String.format("wss://debug-channel.example/group/connect/%s?scene=tinyAppDebug&roleType=TINYAPP&roleId=%s",
                    channelId, app.getAppId());
        }
        RVLogger.d(TAG, "start open channel connect, mWebSocketUrl: " + url);

        // The caller's user agent string goes into the handshake as the User-Agent header.
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", useAgent);
        // Connecting runs off the calling thread, and a thrown failure is only logged; the channel
        // callbacks report the outcome.
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                try {
                    RVLogger.d(TAG, "connect: " + url);
                    mChannel.connect(url, headers);
                } catch (Exception exception) {
                    RVLogger.e(TAG, "trace debug connect error!", exception);
                }
            }
        });
    }

    /**
     * 构造本设备（客户端）信息
     */
    private void prepareDeviceInfo() {
        // The app model comes from the app info manager first and falls back to the one attached
        // to the App; app fields are copied only when a model is found.
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(mApp.getAppId()));
        if (appModel == null) {
            appModel = mApp.getData(AppModel.class);
        }
        if (appModel != null) {
            mDeviceInfo = DeviceInfo.getDeviceInfo();
            mDeviceInfo.setAppId(appModel.getAppId());
            mDeviceInfo.setAppName(appModel.getAppInfoModel().getName());
            mDeviceInfo.setAppVersion(appModel.getAppVersion());
            mDeviceInfo.setAppHome(appModel.getAppInfoModel().getMainUrl());
            mDeviceInfo.setPackageSize(appModel.getAppInfoModel().getPackageSize());
            mDeviceInfo.setPackageUrl(appModel.getAppInfoModel().getPackageUrl());
            mDeviceInfo.setSubPackages(appModel.getAppInfoModel().getSubPackages());

            mDeviceInfo.setNewPackageSize(appModel.getAppInfoModel().getNewPackageSize());
            mDeviceInfo.setNewPackageUrl(appModel.getAppInfoModel().getNewPackageUrl());
            mDeviceInfo.setNewSubPackages(appModel.getAppInfoModel().getNewSubPackages());
        }
        // Start time is the appx base and base time is the tiny-app base, so the IDE can relate
        // reported timestamps to both.
        mDeviceInfo.setStartTime(mReporter.getAppxStartupBaseTime());
        mDeviceInfo.setBaseTime(mReporter.getTinyAppStartupBaseTime());
        AppConfigModel appConfigModel = mApp.getData(AppConfigModel.class);
        if (appConfigModel != null) {
            // The page count is the size of the pages list in the app config.
            mDeviceInfo.setConfigPageNum(appConfigModel.getPages().size());
        }
        AppContext appContext = mApp.getAppContext();
        if (appContext != null) {
            try {
                final Context context = appContext.getContext().getApplicationContext();
                mDeviceInfo.setDevNetworkType(NetworkUtil.getDetailNetworkType(context));
                //收集 appx 版本号、应用名称、客户端版本号
                AppModel appxModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make("66666692"));
                // The appx version is read from the extend infos of a fixed app id's model, and
                // only when that key is present.
                if (appxModel != null && appxModel.getExtendInfos().containsKey("appxVersion")) {
                    mDeviceInfo.setAppxVersion(appxModel.getExtendInfos().getString("appxVersion"));
                }
                String packageName = context.getPackageName();
                PackageInfo packInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                // A non-zero label resource is resolved through the resources; otherwise the
                // non-localized label is used, and an empty result leaves the client name unset.
                String clientName = null;;
                //获取 App 名称
                if (packInfo.applicationInfo.labelRes != 0) {
                    clientName = context.getResources().getString(packInfo.applicationInfo.labelRes);
                } else if (packInfo.applicationInfo.nonLocalizedLabel != null) {
                    clientName = packInfo.applicationInfo.nonLocalizedLabel.toString();
                }
                if (!TextUtils.isEmpty(clientName)) {
                    mDeviceInfo.setClientName(clientName);
                }
                //获取客户端自身版本号
                mDeviceInfo.setClientVersion(packInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // Only a missing package is caught; the device info then keeps the fields that
                // were set before the failure.
                e.printStackTrace();
            }
        }
        RVLogger.d(TAG, "mDeviceInfo: " + mDeviceInfo.toString());
    }

    /**
     * Replaces only the appx base time; the tiny-app base set in init stays, so the two logged
     * values can differ.
     */
    protected void initialTraceDebug(long startTime) {
        mReporter.setAppxStartupBaseTime(startTime);
        RVLogger.d(TAG, "on initialTraceDebug, appx: " + mReporter.getAppxStartupBaseTime() + ", client: " + mReporter.getTinyAppStartupBaseTime());
    }

    public boolean isWSConnected() {
        return mChannel != null && mChannel.isConnected();
    }

    /**
     * 强制更换 WebSocket 连接地址
     */
    public void forceSetWebSocketAddr(String webSocketAddr) {
        // The value is read by init and cleared by exitTraceDebug, so it must be set before init
        // for the session that should use it.
        RVLogger.d(TAG, "force set ws addr: " + webSocketAddr);
        mWebSocketUrl = webSocketAddr;
    }

    @Override
    public void onChannelConnected(String id) {
        RVLogger.d(TAG, "onChannelConnected id: " + id);
        // The reporter needs the channel before anything can be sent to the IDE, so this
        // assignment comes before sendDeviceInfo and onStart.
        mReporter.setChannel(mChannel);
        // The panel exists only on the default-URL path, so the toggle is limited to that case.
        if (mWebSocketUrl == null) {
            mViewManager.toggleTraceDebugPanelStatus();
        }
        sendDeviceInfo();
        TraceDebugPoint traceDebugPoint = (TraceDebugPoint) ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
        if (traceDebugPoint != null) {
            traceDebugPoint.onStart(mReporter, mTraceDebugMode);
        }
    }

    /**
     * Also drops the monitor reference, so startNativePerfMonitor does nothing for the rest of
     * this manager's life.
     */
    protected void exitTraceDebug() {
        RVLogger.d(TAG, "exitTraceDebug...");
        stopNativePerfMonitor();
        if (mChannel != null) {
            RVLogger.d(TAG, "close channel...");
            mChannel.close();
        }
        mNativePerfMonitor = null;
        mChannel = null;
        mWebSocketUrl = null;
        mViewManager = null;
    }

    @Override
    public void onConnectClosed(String id) {
        RVLogger.d(TAG, "onConnectClosed id:" + id);
        // The panel is not toggled once the app has exited.
        if (mWebSocketUrl == null && !mApp.isExited()) {
            mViewManager.toggleTraceDebugPanelStatus();
        }
        exitTraceDebug();
        TraceDebugPoint traceDebugPoint = (TraceDebugPoint) ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
        if (traceDebugPoint != null) {
            traceDebugPoint.onStop();
        }
    }

    @Override
    public void onConnectError(String id, int error, String errorMessage) {
        // Errors are only logged; the session is not torn down here.
        RVLogger.e(TAG, "onConnectError id:" + id +  " ,error:" + error + " ,errorMessage:" + errorMessage);
    }

    @Override
    public void onMessage(byte[] data) {
        // Bytes are decoded with the platform default charset.
        onMessage(new String(data));
    }

    @Override
    public void onMessage(String message) {
        RVLogger.e(TAG, "onMessage message:" + message);
        try {
            JSONObject jsonObject =  JSONObject.parseObject(message);
            RVLogger.d(TAG, jsonObject.toJSONString());
            parseIDECommand(jsonObject);
        } catch (Exception e) {
            // A parse failure goes through the error path with code 1 and the raw message, which
            // only logs it.
            onConnectError("", 1, String.format("data parse error, message=%s", message));
        }
    }

    /**
     * A message without a type, or with an unknown type, is ignored.
     */
    private void parseIDECommand(JSONObject jsonObject) {
        if (jsonObject.containsKey("type")) {
            String type = jsonObject.getString("type");
            switch (type) {
                //断开连接
                case IdeCommand.DISCONNECT:
                    mChannel.close();
                    break;
                //IDE 请求获取设备信息
                case IdeCommand.GETDEVICEINFO:
                    sendDeviceInfo();
                    break;
                //IDE 请求刷新
                case IdeCommand.REFRESH:
                    // Refresh is answered with a refresh message that carries no payload.
                    sendNullData();
                    break;
                default:
            }
        }
    }

    private void sendNullData() {
        try {
            // A send failure is printed and swallowed, so it cannot break message handling.
            mReporter.sendTraceMessage(TraceProtocolType.refresh, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendDeviceInfo() {
        try {
            // A send failure is printed and swallowed, so a failed send during connect or a
            // command does not propagate.
            mReporter.sendTraceMessage(TraceProtocolType.getDeviceInfo, mDeviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These are the values of the type field that parseIDECommand acts on.
     */
    private interface IdeCommand {

        String DISCONNECT = "disconnect";
        String GETDEVICEINFO = "getDeviceInfo";
        String REFRESH = "refresh";
    }
}
