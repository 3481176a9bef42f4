/*
 * Supplies RPC proxies, preferring an RpcAdapter created by reflection when the class loads and
 * otherwise falling back to a nested resolver. That resolver builds one RpcFactory whose app key
 * comes from the AppDataProvider or a fixed default. It stamps the provider's product id as the
 * app id on each proxy's invoke context.
 */
package com.alipay.mobile.columbus.common;

import android.text.TextUtils;

import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.adapter.RpcAdapter;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.http.inner.CoreHttpManager;
import com.alipay.mobile.framework.service.common.impl.MpaasDefaultConfig;

/**
 * rpc解析器。
 *
 */
public class RpcResolver {
    /**
     * Evaluated once at class load; if this is null, every call falls back to InnerRpcResolver.
     */
    private static RpcAdapter rpcAdapter = (RpcAdapter) ReflectUtil.newInstance(RpcAdapter.class.getName());

    /**
     * 获取远程调用代理
     */
    public static <T> T getRpcProxy(Class<T> cls) {
        if (rpcAdapter != null) {
            return rpcAdapter.getRpcProxy(cls);
        }
        return InnerRpcResolver.getRpcProxy(cls);
    }

    /**
     * The nested class's static block runs only on its first use, so the factory is never built
     * while an adapter is present.
     */
    private static class InnerRpcResolver{

        private static RpcFactory rpcFactory;

        static {
            try {
                rpcFactory = new RpcFactory(new MpaasDefaultConfig(ColumbusService.getInstance().getApplicationContext()) {
                    @Override
                    public String getAppKey() {
                        // The provider is read on every getAppKey call, so a key supplied later is
                        // still picked up.
                        AppDataProvider appDataProvider = ColumbusService.getInstance().getAppDataProvider() ;
                        String appkey = appDataProvider == null? null : appDataProvider.getAppkey();
                        LogUtil.info(LogUtil.TAG, "rpcFactory从DataProvider获取到的appkey："+appkey);
                        if (!TextUtils.isEmpty(appkey)) {
                            return appkey;
                        }
                        // Used when the provider or its app key is missing or empty.
                        return "columbus_appkey";
                    }
                });
                rpcFactory.setContext(ColumbusService.getInstance().getApplicationContext());
                // The returned instance is not kept.
                CoreHttpManager.getInstance(ColumbusService.getInstance().getApplicationContext());
            } catch (Throwable e) {
                // If setup fails, rpcFactory can stay null, and later getRpcProxy calls then fail
                // inside their try and return null.
                LogUtil.warn(LogUtil.TAG, e);
            }
        }
        /**
         * 获取远程调用代理，失败时返回null
         */
        public static <T> T getRpcProxy(Class<T> cls){
            try{
                T t = rpcFactory.getRpcProxy(cls);
                RpcInvokeContext rpcInvokeContext = rpcFactory.getRpcInvokeContext(t);
                AppDataProvider dataProvider = ColumbusService.getInstance().getAppDataProvider();
                // The app id is set to null when no data provider is registered.
                rpcInvokeContext.setAppId(dataProvider == null ? null : dataProvider.getProductId());
                return t;
            }catch(Throwable e){
                LogUtil.warn(LogUtil.TAG, e);
                // Callers receive null on any failure and must check for it.
                return null;
            }
        }
    }
}
