/*
 * Lazily builds one process-wide MpaasRpcService from whichever Android context is available and
 * hands out typed RPC proxies from it. The app id and key it exposes are the fixed defaults, not
 * the manifest values.
 */
package me.ele.rpc;

import android.content.Context;

import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.common.impl.MpaasDefaultConfig;
import com.alipay.mobile.framework.service.common.impl.MpaasRpcServiceImpl;
import com.taobao.tao.log.TLog;

import static me.ele.rpc.RpcConstants.DEFAULT_APP_ID;
import static me.ele.rpc.RpcConstants.DEFAULT_APP_KEY;
import static me.ele.rpc.RpcConstants.LOG_TAG;

public class GlobalRpcManager {

    /**
     * Volatile so the double-checked locking below publishes a fully built service to other
     * threads.
     */
    private static volatile MpaasRpcService rpcServiceSingleton;

    public static MpaasRpcService getRpcServiceSingleton() {
        if (rpcServiceSingleton == null) {
            synchronized (GlobalRpcManager.class) {
                if (rpcServiceSingleton == null) {
                    // Prefers the application context saved by NetworkStartupListener, which stays
                    // null until its setDefaultBeans succeeds.
                    Context ctx = NetworkStartupListener.getCtx();
                    if(ctx == null){
                        ctx = TransportEnvUtil.getContext();
                    }

                    // A null context is only logged; the factory and service are still built with
                    // it and cached.
                    if (ctx == null) {
                        TLog.logw(LOG_TAG, "GlobalRpcManager",
                                  "context is null ,in getRpcServiceSingleton method");
                    }

                    RpcFactory factory = new RpcFactory(new MpaasDefaultConfig(ctx));

                    rpcServiceSingleton = new MpaasRpcServiceImpl(factory, ctx);
                }
            }
        }
        return rpcServiceSingleton;
    }

    public static <T> T getRpcProxy2(Class<T> clazz) {
        MpaasRpcService mpaasRpcService = getRpcServiceSingleton();

        // The cast holds because the singleton is only ever created as MpaasRpcServiceImpl.
        return ((MpaasRpcServiceImpl)mpaasRpcService).getRpcProxy(clazz);
    }

    public static String getAppKey() {
        return DEFAULT_APP_KEY;
    }

    public static String getAppId() {
        return DEFAULT_APP_ID;
    }
}
