/*
 * Implements the kernel RPC proxy interface on top of a shared RPC service singleton obtained from
 * GlobalRpcManager. The proxy getters fetch a typed proxy, look up its invoke context and apply
 * setRpcConfig before returning the proxy. The simple-RPC senders follow the same steps with a
 * generic SimpleRpcService proxy, set fixed ext params, and execute one call by operation type in
 * either Base64 byte mode or string mode. setRpcConfig is the shared step: in debugger mode it may
 * redirect the gateway based on the envIndex value, and it then copies the config's set fields
 * onto the context. A library RpcException is rethrown as RVRpcException with its code, and any
 * other throwable is rethrown with code -1.
 */
package com.alibaba.lriver.rpc;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcException;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;

import java.util.HashMap;
import java.util.Map;

import me.ele.rpc.GlobalRpcManager;

public class RVRpcProxyImpl implements RVRpcProxy {

    /**
     * Delegates with a null config, so only the debugger gateway override in setRpcConfig can
     * apply.
     */
    @Override
    public <T> T getRpcProxy(Class<T> rpcProxyClass) throws RVRpcException {
        return getRpcProxy(rpcProxyClass, null);
    }

    /**
     * Delegates with a null config, like getRpcProxy.
     */
    @Override
    public <T> T getPBRpcProxy(Class<T> rpcProxyClass) throws RVRpcException {
        return getPBRpcProxy(rpcProxyClass, null);
    }

    @Override
    public <T> T getRpcProxy(Class<T> rpcProxyClass, RVRpcConfig config) throws RVRpcException {
        if (rpcProxyClass == null) {
            RVLogger.e("NXRpcImpl", "getRpcProxy rpcProxyClazz is null");
        }
        try {
            // The service is one shared instance, so per-call settings must be written to the
            // context tied to this proxy before the proxy is returned.
            MpaasRpcService rpcServiceSingleton = GlobalRpcManager.getRpcServiceSingleton();
            T rpcProxy = rpcServiceSingleton.getRpcProxy(rpcProxyClass);
            RpcInvokeContext rpcInvokeContext = rpcServiceSingleton.getRpcInvokeContext(rpcProxy);
            setRpcConfig(rpcInvokeContext, config);
            return rpcProxy;
        } catch (RpcException rpcException) {
            throw new RVRpcException(rpcException.getCause(), rpcException.getCode());
        } catch (Throwable throwable) {
            // Any non-RPC failure, including a failed lookup, is mapped to code -1.
            throw new RVRpcException(throwable.getCause(), -1);
        }
    }

    /**
     * Uses the same service call as getRpcProxy, so obtaining a proxy works the same way in PB and
     * non-PB mode.
     */
    @Override
    public <T> T getPBRpcProxy(Class<T> rpcProxyClass, RVRpcConfig config) throws RVRpcException {
        if (rpcProxyClass == null) {
            RVLogger.e("NXRpcImpl", "getPBRpcProxy rpcProxyClazz is null");
        }
        try {
            MpaasRpcService rpcServiceSingleton = GlobalRpcManager.getRpcServiceSingleton();
            T rpcProxy = rpcServiceSingleton.getRpcProxy(rpcProxyClass);
            RpcInvokeContext rpcInvokeContext = rpcServiceSingleton.getRpcInvokeContext(rpcProxy);
            setRpcConfig(rpcInvokeContext, config);
            return rpcProxy;
        } catch (RpcException rpcException) {
            throw new RVRpcException(rpcException.getCause(), rpcException.getCode());
        } catch (Throwable throwable) {
            throw new RVRpcException(throwable.getCause(), -1);
        }
    }

    @Override
    public RVRpcResponse sendSimpleRpc(@Nullable Node requestNode, boolean isPBRPC, String operationType, RVRpcConfig config, Object params, Map<String, String> requestMap) throws RVRpcException {
        if (TextUtils.isEmpty(operationType)) {
            RVLogger.e("NXRpcImpl", "sendSimpleRpc operationType is empty");
        }
        try {
            MpaasRpcService rpcServiceSingleton = GlobalRpcManager.getRpcServiceSingleton();
            SimpleRpcService rpcProxy = rpcServiceSingleton.getRpcProxy(SimpleRpcService.class);
            RpcInvokeContext rpcInvokeContext = rpcServiceSingleton.getRpcInvokeContext(rpcProxy);
            // A new map replaces the context's ext params on each call; this overload adds
            // needOpenAuth, which the String overload does not.
            Map<String, String> extParams = new HashMap<>();
            extParams.put("OpenAuthLogin", "YES");
            extParams.put("bizSource", "tinyapp");
            extParams.put("needOpenAuth", "YES");
            rpcInvokeContext.setExtParams(extParams);

            setRpcConfig(rpcInvokeContext, config);
            String response = null;
            // In PB mode, params must be a Base64 String, for example "AAE=", which is sent as the
            // two bytes 0 and 1. The byte reply is re-encoded to Base64. A params value that is
            // not a String fails the cast and reaches the Throwable catch with code -1.
            if (isPBRPC) {
                try {
                    byte[] bytes = rpcProxy.executeRPC(operationType, Base64.decode((String)params, Base64.DEFAULT), null);
                    response = Base64.encodeToString(bytes, Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    RVLogger.e("NXRpcImpl", e);
                }
            } else {
                // An empty or null params string is sent as "[{}]", a JSON array holding one empty
                // object.
                response = rpcProxy.executeRPC(operationType, TextUtils.isEmpty((String)params) ? "[{}]" : (String)params, null);
            }

            // Headers are read from the same context after executeRPC returns, so they belong to
            // this call.
            Map<String, String> responseHeaders = rpcInvokeContext.getResponseHeaders();
            return new RVRpcResponse(responseHeaders, response, "");
        } catch (RpcException rpcException) {
            // Unlike the other catches, this one carries the library's message text rather than
            // its cause.
            throw new RVRpcException(rpcException.getMsg(), rpcException.getCode());
        } catch (Throwable throwable) {
            throw new RVRpcException(throwable.getCause(), -1);
        }
    }

    /**
     * Follows the same flow as the Object overload, but params is typed as String, no cast is
     * needed, needOpenAuth is not sent, and an RpcException is wrapped with its cause rather than
     * its message.
     */
    public RVRpcResponse sendSimpleRpc(Node requestNode, boolean isPBRPC, String operationType, RVRpcConfig config, String params, Map<String, String> requestMap) throws RVRpcException {
        if (TextUtils.isEmpty(operationType)) {
            RVLogger.e("NXRpcImpl", "sendSimpleRpc operationType is empty");
        }
        try {
            MpaasRpcService rpcServiceSingleton = GlobalRpcManager.getRpcServiceSingleton();
            SimpleRpcService rpcProxy = rpcServiceSingleton.getRpcProxy(SimpleRpcService.class);
            RpcInvokeContext rpcInvokeContext = rpcServiceSingleton.getRpcInvokeContext(rpcProxy);
            Map<String, String> extParams = new HashMap<>();
            extParams.put("OpenAuthLogin", "YES");
            extParams.put("bizSource", "tinyapp");
            rpcInvokeContext.setExtParams(extParams);

            setRpcConfig(rpcInvokeContext, config);
            String response = null;
            if (isPBRPC) {
                try {
                    byte[] bytes = rpcProxy.executeRPC(operationType, Base64.decode(params, Base64.DEFAULT), null);
                    response = Base64.encodeToString(bytes, Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    RVLogger.e("NXRpcImpl", e);
                }
            } else {
                response = rpcProxy.executeRPC(operationType, TextUtils.isEmpty(params) ? "[{}]" : params, null);
            }

            Map<String, String> responseHeaders = rpcInvokeContext.getResponseHeaders();
            return new RVRpcResponse(responseHeaders, response, "");
        } catch (RpcException rpcException) {
            throw new RVRpcException(rpcException.getCause(), rpcException.getCode());
        } catch (Throwable throwable) {
            throw new RVRpcException(throwable.getCause(), -1);
        }
    }

    @Override
    public RVRpcResponse sendSimpleRpcJsapi(@Nullable Node requestNode, boolean isPBRPC, String operationType, RVRpcConfig config, Object params, Map<String, String> requestMap) throws RVRpcException {
        return null;
    }

    /**
     * Called on every proxy and simple-RPC path before the context is used. A null context makes
     * it a no-op, while a null config still allows the debugger gateway override.
     */
    private void setRpcConfig(RpcInvokeContext rpcInvokeContext, RVRpcConfig rpcConfig) {
        if (rpcInvokeContext == null) {
            return;
        }
        //若是pre环境,自动设置为pre地址
        if(MiscUtils.isDebugger(LRiverUtil.getApplication().getBaseContext())) {
            String envIndex = RVProxy.get(IEnvProxy.class).getEnvValue("envIndex");
            RVLogger.debug("NXRpcImpl","envIndex:"+ envIndex + ",configGw:"+ (rpcConfig != null ? rpcConfig.getGwUrl() : null));
            // An envIndex of "1" selects one of two pre gateways, depending on whether the appName
            // env value equals "QN". An envIndex of "2" selects the dev gateway. Any other value
            // leaves the gateway unchanged.
            if(TextUtils.equals(envIndex,"1")) {
                String strAppNameRela = RVProxy.get(IEnvProxy.class).getEnvValue("appName");
                boolean isTaobaoPre = "QN".equals(strAppNameRela);

                rpcInvokeContext.setGwUrl(isTaobaoPre? "https://mobilegwpre.alipay.com/mgw.htm" : "https://tinyapp-gateway-pre.alipay.com/mgw.htm");
                RVLogger.debug("NXRpcImpl","taobao pre env,use pre gw");
            }
            if(TextUtils.equals(envIndex,"2")) {
                rpcInvokeContext.setGwUrl("http://gateway-dev.example/mgw.htm");
            }
        }
        // Only fields that are set are copied, so a null timeout, or one of 0 or less, keeps the
        // context's existing timeout.
        if (rpcConfig != null) {
            if (rpcConfig.getTimeout() != null && rpcConfig.getTimeout() > 0L) {
                rpcInvokeContext.setTimeout(rpcConfig.getTimeout());
            }
            if (rpcConfig.getAppId() != null) {
                rpcInvokeContext.setAppId(rpcConfig.getAppId());
            }
            if (rpcConfig.getRequestHeader() != null) {
                rpcInvokeContext.setRequestHeaders(rpcConfig.getRequestHeader());
            }

            if (rpcConfig.isCompress() != null) {
                rpcInvokeContext.setCompress(rpcConfig.isCompress());
            }
            if (rpcConfig.getAppKey() != null) {
                rpcInvokeContext.setAppKey(rpcConfig.getAppKey());
            }
            if (rpcConfig.isResetCookie() != null) {
                rpcInvokeContext.setResetCookie(rpcConfig.isResetCookie());
            }
            rpcConfig.isBgRpc();
            rpcConfig.isAllowRetry();
            rpcConfig.isUrgent();
            rpcConfig.isRpcV2();
            rpcConfig.isAllowBgLogin();
            rpcConfig.isAllowNonNet();
            rpcConfig.isSwitchUserLoginRpc();
            rpcConfig.isGetMethod();
            rpcConfig.isEnableEncrypt();
            rpcConfig.isDisableEncrypt();
        }
    }

}
