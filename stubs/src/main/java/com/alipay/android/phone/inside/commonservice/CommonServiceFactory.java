// Stand-in for the inside SDK's service registry (com.alipay.android.phone.inside.commonservice.CommonServiceFactory): it hands out one RpcService over the RPC client stand-in, which sends calls to the gateway named in the manifest.
package com.alipay.android.phone.inside.commonservice;

import android.content.Context;

import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.service.common.impl.MpaasDefaultConfig;

import java.lang.annotation.Annotation;
import java.util.Map;

public class CommonServiceFactory {
    private static final CommonServiceFactory INSTANCE = new CommonServiceFactory();
    private volatile RpcService rpcService;

    public static CommonServiceFactory getInstance() {
        return INSTANCE;
    }

    /** Made on first use, in the running application's context. */
    public RpcService getRpcService() {
        if (rpcService == null) {
            synchronized (this) {
                if (rpcService == null) {
                    rpcService = new DefaultRpcService(currentApplication());
                }
            }
        }
        return rpcService;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static class DefaultRpcService extends RpcService {
        private final RpcFactory rpcFactory;

        DefaultRpcService(Context context) {
            rpcFactory = new RpcFactory(new MpaasDefaultConfig(context));
            rpcFactory.setContext(context);
        }

        @Override
        public <T> T getRpcProxy(Class<T> clazz) {
            return rpcFactory.getRpcProxy(clazz);
        }

        @Override
        public <T> T getRpcProxy(Class<T> clazz, Map<String, String> headers) {
            return rpcFactory.getRpcProxy(clazz, headers);
        }

        @Override
        public void addRpcInterceptor(Class<? extends Annotation> annotation, RpcInterceptor interceptor) {
            rpcFactory.addRpcInterceptor(annotation, interceptor);
        }

        @Override
        public RpcInvokeContext getRpcInvokeContext(Object rpcProxy) {
            return rpcFactory.getRpcInvokeContext(rpcProxy);
        }

        @Override
        public void prepareResetCookie(Object rpcProxy) {
            rpcFactory.prepareResetCookie(rpcProxy);
        }
    }
}
