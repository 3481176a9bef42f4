/*
 * Owns one HttpClient configured from a PoolConfig and serves both as a CallbackHost and as a
 * Function driven by SparseArray messages. The constructor sets timeouts and pool options and
 * wraps each configured interceptor. It then tunes the dispatcher and finally creates the
 * ProcessStartTracker. After construction, createSession hands out request builders that share
 * that single client and settings. handleAppState starts the tracker and reports it only when the
 * csj_settings entry in ConfigHub enables tracking.
 */
package com.lorradex.http6;

import android.os.Bundle;
import android.util.SparseArray;

import com.lorradex.adcache.ClientSwitch;
import com.lorradex.adcache.HttpClient;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.http8.Dispatcher2;
import com.lorradex.http8.NetworkInterceptor;
import com.lorradex.http8.ResponseBody2;
import com.lorradex.ipc.HttpResponse2;
import com.lorradex.ipc.Interceptor2;
import com.lorradex.ipc.bridge.RequestAdapter;
import com.lorradex.ipc.RequestBuilder;
import com.lorradex.ipc.bridge.RequestBuilderProxy;
import com.lorradex.meta.VersionInfo;
import com.lorradex.netconfig.PoolConfig;
import com.lorradex.proxy.CallbackHost;
import com.lorradex.proxy.CsjSettings;
import com.lorradex.proxy.ProcessInfo;
import com.lorradex.tracker.ProcessStartTracker;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * 服务管理器
 */
@VersionInfo(value = {0, 1, 904, 21})
@ATSKeep
public class ServiceSessionManager implements CallbackHost, Function {

    // Slot 0 holds an Integer command and slot 1 its argument. Code 1 wraps a new builder in
    // RequestBuilderProxy. Code 2 wraps a non-null Function in RequestAdapter before calling
    // onEvent, and passes null through. Code 3 unboxes slot 1 as the foreground flag, so null
    // there throws. Codes 2, 3 and any unknown code return null, and a null code throws on
    // unboxing.
    @Override
    public Object apply(Object entry) {
        SparseArray arr = (SparseArray) entry;
        int code = (Integer) arr.get(0);
        switch (code) {
            case 1: {
                RequestBuilder b = createSession();
                return b != null ? new RequestBuilderProxy(b) : b;
            }
            case 2: {
                Object h = arr.get(1);
                onEvent((Interceptor2) (h != null ? new RequestAdapter((Function) h) : h));
                return null;
            }
            case 3: {
                handleAppState((Boolean) arr.get(1));
                return null;
            }
            default:
                return null;
        }
    }
    
    public final HttpClient client;
    public final PoolConfig settings;
    // Created last in the constructor from the tracker config; handleAppState starts, reports and
    // deactivates it.
    public final ProcessStartTracker pushController;
    
    /**
     * 构造函数
     */
    public ServiceSessionManager(PoolConfig settings) {
        this.settings = settings;
        
        // 初始化 HTTP 客户端
        HttpClient.ClientBuilder builder = new HttpClient.ClientBuilder()
            .connectTimeout(settings.getConnectTimeout(), TimeUnit.MILLISECONDS)
            .readTimeout(settings.getReadTimeout(), TimeUnit.MILLISECONDS)
            .writeTimeout(settings.getWriteTimeout(), TimeUnit.MILLISECONDS)
            .poolOptions(buildBundle(settings))
            .clientOptions(settings.getClientOptions());
            
        // 添加自定义拦截器
        settings.getInterceptors().forEach(item -> {
            // Each item must be an Interceptor2; an item of another type throws ClassCastException
            // during construction.
            final Interceptor2 interceptor = (Interceptor2) item;
            builder.addInterceptor(new NetworkInterceptor() {
                @Override
                public ResponseBody2 intercept(Chain chain) throws IOException {
                    // Both callbacks receive null, so the interceptor only learns that a call
                    // began and ended. If proceed throws, onResponse is skipped and the exception
                    // propagates.
                    interceptor.onRequest((RequestBuilder) null);
                    ResponseBody2 response = chain.proceed(chain.request());
                    interceptor.onResponse((HttpResponse2) null);
                    return response;
                }
            });
        });
        
        this.client = builder.setEnabled(true).build();
        
        // 配置分发器
        Dispatcher2 dispatcher = client.getClient().getDispatcher();
        // A negative idle-slot value turns ClientSwitch off and leaves the dispatcher's idle slots
        // unchanged. Zero or more turns it on and applies that value: -1 disables, while 4 enables
        // with 4 slots. ClientSwitch is set even when there is no dispatcher.
        int idleSlots = settings.getIdleSlots();
        ClientSwitch.setEnabled(idleSlots >= 0);
        
        if (dispatcher != null) {
            dispatcher.setMaxRequests(settings.getMaxRequests());
            dispatcher.setMaxRequestsPerHost(settings.getMaxRequestsPerHost());
            if (idleSlots >= 0) {
                dispatcher.setIdleSlots(idleSlots);
            }
        }
        
        this.pushController = new ProcessStartTracker(settings.getTrackerConfig());
    }
    
    /**
     * 构建 Bundle 配置
     */
    private static Bundle buildBundle(PoolConfig settings) {
        // Only valid values are stored: the idle count when it is 0 or more, and the idle time, as
        // a long, only when it is above 0. For example, count -1 with time 0 gives an empty
        // Bundle.
        Bundle bundle = new Bundle();
        int idleCount = settings.getMaxIdleCount();
        
        if (idleCount >= 0) {
            bundle.putInt("max_idle_cnt", idleCount);
        }
        
        int idleTime = settings.getMaxIdleTime();
        if (idleTime > 0) {
            bundle.putLong("max_idle_time", idleTime);
        }
        
        return bundle;
    }
    
    @Override
    public RequestBuilder createSession() {
        // Every call builds a fresh ClientRequestBuilder over the shared client and settings.
        return new ClientRequestBuilder(settings, client);
    }
    
    @Override
    public void handleAppState(boolean isForeground) {
        // 获取 CSJ 设置
        CsjSettings dbHelper = (CsjSettings) ConfigHub.get("csj_settings");
        // A missing or disabled settings entry returns before the tracker is touched.
        if (dbHelper == null || !dbHelper.isTrackingEnabled()) {
            return;
        }
        
        ProcessStartTracker.setEnabled(true);
        pushController.start();
        
        // 获取当前进程信息
        ProcessInfo processInfo = (ProcessInfo) ConfigHub.get("app_process");
        boolean isMainProcess = processInfo != null && processInfo.isEnabled();
        
        // A push process, or a foreground process that is not the main one, reports here. The main
        // process reports in the next block. A background process that is neither main nor push
        // never reports.
        if (isPushProcess() || (!isMainProcess && isForeground)) {
            pushController.report();
            pushController.setActive(false);
        }
        
        if (isMainProcess) {
            pushController.report();
            pushController.setActive(false);
        }
    }
    
    /**
     * 检查是否为推送进程
     */
    private static boolean isPushProcess() {
        // Requires an app_process entry in ConfigHub, since a missing one throws
        // NullPointerException. Matches names ending in :push or :pushservice, such as app:push.
        ProcessInfo processInfo = (ProcessInfo) ConfigHub.get("app_process");
        String processName = processInfo.getName();
        return processName != null 
            && (processName.endsWith(":push") || processName.endsWith(":pushservice"));
    }
    
    // Does nothing with the interceptor, so apply code 2 has no effect beyond building the
    // adapter.
    @Override
    public void onEvent(Interceptor2 interceptor) {
    }
}
